package com.game.core;

/**
 * Gets one start call, then ticks carrying the remaining time.
 */
public interface TimeListener {
    void onStart();
    void onTick(long timeLeft);
}
