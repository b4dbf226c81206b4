package com.game.booster;

import com.game.core.Prefs;
import com.game.core.Updatable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * Drives the BoosterManager countdown every frame. The Updatable constructor registers it in the
 * game's Layer, so a Game must already exist.
 */
public final class BoosterUpdater extends Updatable {
    public BoosterManager manager;
    private boolean paused;
    public static BoosterUpdater instance;
    

    @Override
    public final void update(final float delta) {
        if (!paused) {
            final BoosterManager gManager = this.manager;
            if (gManager.timerRunning) {
                // Refreshes the text at most once per second. currentTime holds the last refresh
                // time.
                if (TimeUtils.millis() - gManager.currentTime > 1000L) {
                    long currentTime;
                    gManager.currentTime = TimeUtils.millis();
                    // Whole seconds left, split into hours, minutes and seconds, e.g. 3725 s gives
                    // 01:02:05.
                    currentTime = (gManager.futureTime - TimeUtils.millis()) / 1000L;
                    gManager.hours = 0;
                    gManager.minutes = 0;
                    gManager.seconds = 0;
                    // Hours are not capped, and notifTitle holds the hours text padded to two
                    // digits, e.g. 5 gives "05".
                    if (currentTime >= 3600L) {
                        gManager.hours = (int)currentTime / 3600;
                        currentTime %= 3600L;
                    }
                    if (currentTime >= 60L) {
                        gManager.minutes = (int)currentTime / 60;
                        currentTime %= 60;
                    }
                    gManager.seconds = (int)currentTime;
                    gManager.notifTitle = "00";
                    if (gManager.hours < 10) {
                        gManager.notifTitle = "0" + gManager.hours;
                    }
                    else {
                        gManager.notifTitle = "" + gManager.hours;
                    }
                    gManager.minutesText = "0" + gManager.minutes;
                    // Minutes and seconds are padded to two digits as well.
                    if (gManager.minutes < 10) {
                        gManager.minutesText = "0" + gManager.minutes;
                    }
                    else {
                        gManager.minutesText = "" + gManager.minutes;
                    }
                    gManager.secondsText = "0" + gManager.seconds;
                    if (gManager.seconds < 10) {
                        gManager.secondsText = "0" + gManager.seconds;
                    }
                    else {
                        gManager.secondsText = "" + gManager.seconds;
                    }
                    if (BoosterManager.debugLogging) {
                        Gdx.app.log("GBAlarm", "hh:mm:ss = " + gManager.notifTitle + ":" + gManager.minutesText + ":" + gManager.secondsText);
                    }
                    final BoosterManager gManager2 = gManager;
                    gManager.timeText = gManager2.notifTitle + ":" + gManager2.minutesText + ":" + gManager2.secondsText;
                }
                final long currentTime = TimeUtils.millis();
                // Once the target time passes, the timer stops and the booster is handled using
                // time since LastPlayedDate. scheduleTimer inside that call starts the timer
                // again.
                if (currentTime > gManager.futureTime) {
                    gManager.timerRunning = false;
                    BoosterManager.log("outpassed");
                    long currentTime2;
                    currentTime2 = Prefs.getLong("LastPlayedDate", TimeUtils.millis());
                    gManager.onBoosterReceived(TimeUtils.millis() - currentTime2);
                }
            }
        }
    }
    public BoosterUpdater(final String key, final BoosterCallback callback) {
        this.manager = new BoosterManager(key, callback);
    }
    @Override
    public final void onPause() {
        // Game.pause forwards here, so the countdown stops while the app is paused.
        this.paused = true;
    }
    @Override
    public final void onResume() {
        this.paused = false;
        // Clears the pause and re-evaluates elapsed days before the countdown continues.
        this.manager.onResume();
    }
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
