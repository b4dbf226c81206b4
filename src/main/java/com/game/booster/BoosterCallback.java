/*
 * Lets the booster logic report count changes and ask the platform for a delayed notification and
 * a repeating one.
 */
package com.game.booster;

public interface BoosterCallback {
    void onBoosterChanged();
    void showNotification(int notificationId, String title, int total, long delay);
	void scheduleNotification(int collectNotificationId, String notificationTitle, long timeToFirstNotif, long timeInterval);
}
