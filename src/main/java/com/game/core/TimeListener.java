package com.game.core;

/**
 * Leaderboard hooks: show the leaderboard, and submit a score to it.
 */
public interface TimeListener {
    void showLeaderboard();
    void submitScore(long score);
}
