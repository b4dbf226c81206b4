/*
 * Holds the single booster configuration: a day and two days in milliseconds, two notification ids
 * and the notification title. BoosterManager creates it through init and reads it from instance.
 */
package com.game.booster;

public final class BoosterConfig {
    public final String notificationTitle;
    public final long dayMillis;
    public final long twoDayMillis;
    public final int baseNotificationId;
    public final int notificationId;
    public final int collectNotificationId;
    public int increment;
    public static BoosterConfig instance;
    /**
     * Values are fixed here, so notificationId is 171718 and collectNotificationId 171719;
     * increment starts at 0 and BoosterManager adds it to booster counts.
     */
    private BoosterConfig(final int increment, final long dayMillis, final int baseNotificationId, final String title) {
        this.increment = 0;
        this.dayMillis = 86400000L;
        this.twoDayMillis = this.dayMillis * 2L;
        this.baseNotificationId = 171717;
        this.notificationId = this.baseNotificationId + 1;
        this.collectNotificationId = this.baseNotificationId + 2;
        this.notificationTitle = title;
    }
    public static void init(final String title) {
        BoosterConfig.instance = new BoosterConfig(0, 86400000L, 171717, title);
    }
}
