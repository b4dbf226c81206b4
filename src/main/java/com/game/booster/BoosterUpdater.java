/*
 * Drives the booster countdown from the per-frame update loop. It refreshes the manager's hh:mm:ss
 * text about once a second from futureTime. Once that time has passed, it hands control to
 * BoosterManager.onBoosterReceived, which schedules the next window. Pausing stops all of this,
 * and resuming lets the manager recompute its window first; the updater registers itself in the
 * game's update layer when built and consumes no input.
 */
package com.game.booster;

import com.game.core.Prefs;
import com.game.core.Updatable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

public final class BoosterUpdater extends Updatable {
    public BoosterManager manager;
    private boolean paused;
    public static BoosterUpdater instance;
    

    @Override
    public final void update(final float delta) {
        if (!paused) {
            final BoosterManager manager = this.manager;
            if (manager.timerRunning) {
                // Refreshes at most once per second, e.g. 3725 seconds left gives 1 hour, 2
                // minutes and 5 seconds, shown as "01:02:05".
                if (TimeUtils.millis() - manager.currentTime > 1000L) {
                    long secondsLeft;
                    manager.currentTime = TimeUtils.millis();
                    secondsLeft = (manager.futureTime - TimeUtils.millis()) / 1000L;
                    manager.hours = 0;
                    manager.minutes = 0;
                    manager.seconds = 0;
                    // Hours are not capped, and hoursText holds the hours text padded to two
                    // digits, e.g. 5 gives "05".
                    if (secondsLeft >= 3600L) {
                        manager.hours = (int)secondsLeft / 3600;
                        secondsLeft %= 3600L;
                    }
                    if (secondsLeft >= 60L) {
                        manager.minutes = (int)secondsLeft / 60;
                        secondsLeft %= 60;
                    }
                    manager.seconds = (int)secondsLeft;
                    manager.hoursText = "00";
                    if (manager.hours < 10) {
                        manager.hoursText = "0" + manager.hours;
                    }
                    else {
                        manager.hoursText = "" + manager.hours;
                    }
                    manager.minutesText = "0" + manager.minutes;
                    if (manager.minutes < 10) {
                        manager.minutesText = "0" + manager.minutes;
                    }
                    else {
                        manager.minutesText = "" + manager.minutes;
                    }
                    manager.secondsText = "0" + manager.seconds;
                    if (manager.seconds < 10) {
                        manager.secondsText = "0" + manager.seconds;
                    }
                    else {
                        manager.secondsText = "" + manager.seconds;
                    }
                    if (BoosterManager.debugLogging) {
                        Gdx.app.log("GBAlarm", "hh:mm:ss = " + manager.hoursText + ":" + manager.minutesText + ":" + manager.secondsText);
                    }
                    manager.timeText = manager.hoursText + ":" + manager.minutesText + ":" + manager.secondsText;
                }
                // Checked every frame, not only on the once-a-second refresh; onBoosterReceived
                // sets timerRunning and futureTime again through scheduleTimer.
                final long currentTime = TimeUtils.millis();
                if (currentTime > manager.futureTime) {
                    manager.timerRunning = false;
                    BoosterManager.log("outpassed");
                    long lastPlayed;
                    lastPlayed = Prefs.getLong("LastPlayedDate", TimeUtils.millis());
                    // Passes the time since LastPlayedDate, so a gap of a day or more grants a
                    // booster and two days or more resets Played.
                    manager.onBoosterReceived(TimeUtils.millis() - lastPlayed);
                }
            }
        }
    }
    /**
     * The Updatable constructor runs first and adds this to Component.game's layer, so the game
     * must exist before this is built.
     */
    public BoosterUpdater(final String notificationTitle, final BoosterCallback callback) {
        this.manager = new BoosterManager(notificationTitle, callback);
    }
    @Override
    public final void onPause() {
        // While paused, update does nothing, so the countdown neither refreshes nor fires.
        this.paused = true;
    }
    @Override
    public final void onResume() {
        // manager.onResume accounts for the time spent away before updates start again.
        this.paused = false;
        this.manager.onResume();
    }
    /**
     * Input is never consumed; the updater only keeps time.
     */
    @Override
    public final boolean touchDown(final int pointer) {
        return false;
    }
    @Override
    public final boolean touchDragged(final int pointer) {
        return false;
    }
    @Override
    public final boolean touchUp(final int pointer) {
        return false;
    }
    @Override
    public final void draw(final float delta) {
    }
    @Override
    public final boolean onBack() {
        return false;
    }
    @Override
    public final void onHide() {
    }
}
