/*
 * Runs a daily booster cycle kept in Prefs: LastPlayedDate marks the start of the current 24-hour
 * window, Played counts consecutive days, BOOSTER holds the stored booster and BOOSTER_RECEIVED
 * the window start of the last scheduled booster. onResume rolls the window forward by whole days
 * and resets Played after a gap of two days or more. It then either hands a booster that is over a
 * day old to onBoosterReceived or sets futureTime to the window's end. onBoosterReceived grants
 * the booster, and scheduleTimer then records the new window, restarts the countdown and asks the
 * BoosterCallback for notifications. BoosterUpdater reads futureTime and currentTime each frame to
 * drive the countdown, and calls back in when it expires.
 */
package com.game.booster;

import com.game.core.Prefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class BoosterManager {
    public static boolean logEnabled;
    public static boolean debugLogging;
    public static final String SETTINGS_PLAYED = "Played";
    public static final String SETTINGS_LAST_PLAYED_DATE = "LastPlayedDate";
    public static final String BOOSTER_NOTIFICATION = "BOOSTER_NOTIFICATION";
    public static final String BOOSTER = "BOOSTER";
    public static final String BOOSTER_RECEIVED = "BOOSTER_RECEIVED";
    public static final String BOOSTER_COLLECTED = "BOOSTER_COLLECTED";
    public static final String ACTION_BOOSTER = "ACTION_BOOSTER";
    public static final boolean BOOSTER_NOTIFICATION_DEF = true;
    public static final int DAY = 86400000;
    public static final int HOUR = 3600000;
    public static final int MINUTE = 60000;
    public static final int SECOND = 1000;
    private BoosterCallback listener;
    /**
     * futureTime is when the current countdown ends, and currentTime is when BoosterUpdater last
     * refreshed the text; both are TimeUtils.millis values.
     */
    long futureTime;
    long currentTime;
    /**
     * BoosterUpdater writes these about once a second from futureTime; timeText joins the padded
     * parts as hh:mm:ss.
     */
    public String hoursText;
    public String minutesText;
    public String secondsText;
    public String timeText;
    public int hours;
    public int minutes;
    public int seconds;
    /**
     * onResume sets this false when less than a day has passed, so LastPlayedDate is left as it
     * is.
     */
    private boolean updateNeeded;
    /**
     * scheduleTimer and onResume set this, and BoosterUpdater clears it when the countdown passes
     * futureTime.
     */
    boolean timerRunning;
    public DateFormat timeFormat;
    /**
     * Read from Prefs only in the constructor and not changed by this class afterwards, so
     * giveBooster stores nothing for the whole first session.
     */
    public boolean firstInstall;
    public BoosterConfig config;
    /**
     * Last known stored booster, which onBoosterReceived compares against to spot a change.
     */
    private int boosterCount;
    /**
     * Values 0 to 4 each name their own day, and anything else, negatives included, reads Day 5+;
     * e.g. 2 gives "Collect Day 2 booster".
     */
    public static String getBoosterLabel(final int played) {
        String msg = "Collect ";
        switch (played) {
            case 0: {
                msg = String.valueOf(msg) + "Day 0";
                break;
            }
            case 1: {
                msg = String.valueOf(msg) + "Day 1";
                break;
            }
            case 2: {
                msg = String.valueOf(msg) + "Day 2";
                break;
            }
            case 3: {
                msg = String.valueOf(msg) + "Day 3";
                break;
            }
            case 4: {
                msg = String.valueOf(msg) + "Day 4";
                break;
            }
            default: {
                msg = String.valueOf(msg) + "Day 5+";
                break;
            }
        }
        return String.valueOf(msg) + " booster";
    }
    
    /**
     * Writes only while logEnabled is set, which the static block turns on.
     */
    public static void log(final String string) {
        if (BoosterManager.logEnabled) {
        	Gdx.app.log("GBAlarm", string);
        }
    }
    
    /**
     * On a first install this stamps LastPlayedDate with now and schedules the first window before
     * onResume runs. onResume then sees under a day and only restarts the countdown.
     */
    public BoosterManager(final String notificationTitle, final BoosterCallback callback) {
        super();
        this.timeText = "00:00:00";
        this.hours = 0;
        this.minutes = 0;
        this.seconds = 0;
        this.updateNeeded = true;
        this.timerRunning = false;
        this.timeFormat = new SimpleDateFormat("HH:mm:ss:SSS");
        // Replaces the shared config each time a manager is built.
        BoosterConfig.init(notificationTitle);
        this.config = BoosterConfig.instance;
        this.listener = callback;
        this.firstInstall = Prefs.getBoolean("firstInstall", true);
        if (this.firstInstall) {
            log("firstInstall");
            Prefs.putBoolean("firstInstall", false);
            Prefs.putLong("LastPlayedDate", TimeUtils.millis());
            this.scheduleTimer();
        }
        // Cached before onResume, so onBoosterReceived compares against the count stored at
        // start-up.
        this.boosterCount = Prefs.getInt("BOOSTER", 0);
        this.onResume();
    }
    
    private void logTime(final String prefix, final long time) {
        log(String.valueOf(prefix) + " " + this.timeFormat.format(new Date(time)));
    }
    
    /**
     * Overwrites BOOSTER with the given value rather than adding to it, e.g. Played 3 stores 3;
     * nothing is stored while firstInstall is set.
     */
    private void giveBooster(final int booster) {
        if (!this.firstInstall) {
            log("HHHHHHHHHHHHHHHHHHHHH giveBoosterToUser " + booster);
            Prefs.putInt("BOOSTER", booster);
        }
        else {
            log("HHHHHHHHHHHHHHHHHHHHH should have given the booster but no. Its first install");
        }
    }
    
    public static boolean isNotificationEnabled() {
        return Prefs.getBoolean("BOOSTER_NOTIFICATION", true);
    }
    
    /**
     * Stored booster plus config.increment, which BoosterConfig starts at 0.
     */
    public final int getBoosterTotal() {
        return Prefs.getInt("BOOSTER", 0) + this.config.increment;
    }
    
    private static void resetCollected() {
        log("resetBoosterCollected");
        Prefs.putBoolean("BOOSTER_COLLECTED", false);
    }
    
    public final void notifyListener() {
        if (this.listener != null) {
            this.listener.onBoosterChanged();
        }
    }
    
    /**
     * Aligns to whole days counted from LastPlayedDate: with LastPlayedDate T and now T+30h, days
     * is 1, BOOSTER_RECEIVED becomes T+24h and futureTime becomes T+48h, 18 hours away.
     */
    public final void scheduleTimer() {
        long timeInterval;
        timeInterval = this.config.dayMillis;
        final long lastPlayed = Prefs.getLong("LastPlayedDate", TimeUtils.millis());
        final long diff = TimeUtils.millis() - lastPlayed;
        final long days = diff / this.config.dayMillis;
        final long day = lastPlayed + (int)days * this.config.dayMillis;
        Prefs.putLong("BOOSTER_RECEIVED", day);
        final long time = day + timeInterval;
        this.timerRunning = true;
        this.futureTime = time;
        this.currentTime = TimeUtils.millis();
        log("startTimerFuture diff " + (time - this.currentTime));
        this.logTime("currentTime", this.currentTime);
        this.logTime("notifyTime", time);
        log("this.callbackNotif " + this.listener);
        // Without a listener, only the timer and BOOSTER_RECEIVED are updated.
        if (this.listener != null) {
            // played is the next day's number, and it is also passed as the notification total.
            int played = Prefs.getInt("Played", 0) + 1;
            this.notifyListener();
            log("is show notif " + Prefs.getBoolean("BOOSTER_NOTIFICATION", true));
            if (Prefs.getBoolean("BOOSTER_NOTIFICATION", true)) {
                played += this.config.increment;
                final String msg = getBoosterLabel(played);
                log("getBoosterNotifMsg " + msg);
                if (msg != null) {
                    // The first notification fires when the window ends, and the collect reminder
                    // fires a day after that and then every day, e.g. 18 and 42 hours away when
                    // the window ends in 18 hours.
                    this.listener.showNotification(this.config.notificationId, msg, played, this.futureTime - TimeUtils.millis());
                    this.listener.scheduleNotification(this.config.collectNotificationId, this.config.notificationTitle, this.config.dayMillis + (this.futureTime - TimeUtils.millis()), this.config.dayMillis);
                }
            }
        }
    }
    
    /**
     * diff is the time since LastPlayedDate when BoosterUpdater calls this, or since
     * BOOSTER_RECEIVED when onResume does. Two days or more stores 0 and resets Played, one day or
     * more stores the current Played, and less grants nothing.
     */
    public final void onBoosterReceived(final long diff) {
        log("onReceive " + diff);
        // Clearing BOOSTER_RECEIVED before onResume keeps that call from handing the booster back
        // here again.
        Prefs.putLong("BOOSTER_RECEIVED", 0L);
        // onResume runs first, so the Played given below already includes its increment or reset.
        this.onResume();
        resetCollected();
        if (diff >= this.config.twoDayMillis) {
            this.giveBooster(0);
            Prefs.putInt("Played", 0);
            log("where have you been?");
        }
        else if (diff >= this.config.dayMillis) {
            log("more than a day");
            this.giveBooster(Prefs.getInt("Played", 0));
        }
        else {
            log("less than a day");
        }
        // Rebuilds the window from the LastPlayedDate that onResume has just rolled forward, and
        // sets BOOSTER_RECEIVED again.
        this.scheduleTimer();
        final int currentAmount = this.boosterCount;
        this.boosterCount = Prefs.getInt("BOOSTER", 0);
        if (currentAmount != this.boosterCount) {
            log("new booster");
        }
        resetCollected();
    }
    
    /**
     * Rolls LastPlayedDate forward by whole days and keeps its time of day. From T with now T+50h,
     * Played resets to 0 and LastPlayedDate becomes T+48h; from T with now T+30h, Played rises by
     * one and LastPlayedDate becomes T+24h.
     */
    public final void onResume() {
        final long lastPlayed = Prefs.getLong("LastPlayedDate", TimeUtils.millis());
        final long diff = TimeUtils.millis() - lastPlayed;
        this.logTime("lastPlayedDate", lastPlayed);
        this.logTime("currentTime", TimeUtils.millis());
        log("resume diff " + diff);
        long played;
        this.updateNeeded = true;
        if (diff >= this.config.twoDayMillis) {
            log("Reset Day to zero");
            Prefs.putInt("Played", 0);
        }
        else if (diff >= this.config.dayMillis) {
            log("Increament day by one");
            played = Prefs.getInt("Played", 0);
            Prefs.putInt("Played", (int)played + 1);
        }
        else {
            log("Same day");
            played = 0L;
            this.updateNeeded = false;
        }
        log("lastUpdatedBe " + this.updateNeeded);
        if (this.updateNeeded) {
            long windowStart = Prefs.getLong("LastPlayedDate", TimeUtils.millis());
            log("lastPlayed " + windowStart);
            final int missingDays = (int)(diff / this.config.dayMillis);
            windowStart += this.config.dayMillis * missingDays;
            Prefs.putLong("LastPlayedDate", windowStart);
            log("missingDays " + missingDays);
        }
        // A missing key reads as now, so sinceReceived is about 0 and no booster is handled.
        long lastBooster = Prefs.getLong("BOOSTER_RECEIVED", TimeUtils.millis());
        log("Last BOOSTER_RECEIVED " + lastBooster);
        // Zero means the booster was just handled. A value over a day old is processed now, and
        // onBoosterReceived restarts the timer, so this method returns.
        if (lastBooster != 0L) {
            final long sinceReceived = TimeUtils.millis() - lastBooster;
            if (sinceReceived > this.config.dayMillis) {
                this.onBoosterReceived(sinceReceived);
                return;
            }
        }
        // Otherwise the countdown ends one day after the window start, so futureTime equals
        // LastPlayedDate plus a day.
        final long timeInFuture = Prefs.getLong("LastPlayedDate", TimeUtils.millis()) + this.config.dayMillis - TimeUtils.millis();
        this.timerRunning = true;
        log("startTimer");
        this.currentTime = TimeUtils.millis();
        this.futureTime = this.currentTime + timeInFuture;
        log("timeInFuture " + timeInFuture);
        this.logTime("currentTime", this.currentTime);
        this.logTime("notifyTime", this.futureTime);
    }
    
    static {
        // debugLogging also makes BoosterUpdater log the countdown on every refresh.
        BoosterManager.logEnabled = true;
        BoosterManager.debugLogging = true;
    }
}
