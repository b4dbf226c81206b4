/*
 * Schedules and cancels booster reminder alarms through AlarmManager. Each alarm fires a broadcast
 * to BoosterDayReciever that carries a message and a day number as extras. The constructor
 * initialises the shared BoosterConfig singleton and opens the "CrossyBlocks" preferences, which
 * callers read through the public prefs field. Every scheduling and cancelling method builds its
 * PendingIntent through one helper. An alarm is therefore keyed by its notification ID plus the
 * intent's action and target class, so a second call with the same ID replaces the first alarm.
 */
package com.garbetia.crossy.blocks.booster;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.game.booster.BoosterConfig;
import com.game.booster.BoosterManager;
import com.badlogic.gdx.utils.TimeUtils;

public final class BoosterAlarms
{
	public Context context;
	public SharedPreferences prefs;
	public BoosterConfig boosterconfig;

	public BoosterAlarms(Context context)
	{
		BoosterConfig.init("Come and cross the road. Missing You !!! ");
		boosterconfig = BoosterConfig.instance;
		this.context = context;
		prefs = context.getSharedPreferences("CrossyBlocks", Context.MODE_PRIVATE);
	}

	/**
	 * The notifyAfterMillis argument is not used here. Extras play no part in PendingIntent
	 * matching, so FLAG_UPDATE_CURRENT overwrites the extras of an existing PendingIntent that has
	 * the same request code.
	 */
	private PendingIntent getIntent4BoosterMissing(int notificationID, String msg, int day, long notifyAfterMillis)
	{
		PendingIntent pendingIntent = null;
		Intent notifyIntent = new Intent(context, BoosterDayReciever.class);
		notifyIntent.putExtra("msg", msg);
		notifyIntent.putExtra("day", day);
		notifyIntent.setAction(BoosterManager.ACTION_BOOSTER);
		pendingIntent = PendingIntent.getBroadcast(context, notificationID, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}

	public void cancelBoosterMissingNotification(int notificationID)
	{
		// An empty message and day 0 still match the scheduled alarm, because only the request
		// code, action and target class must be equal.
		PendingIntent pendingIntent = getIntent4BoosterMissing(notificationID, "", 0, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pendingIntent);
	}

	public void createNotif4BoosterAfter(int notificationID, String msg, int day, long notifyAfterMillis)
	{
		PendingIntent pendingIntent = getIntent4BoosterMissing(notificationID, msg, day, notifyAfterMillis);

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The trigger is an absolute wall-clock time, and RTC_WAKEUP wakes the device. A negative
		// delay gives a time in the past, which AlarmManager fires at once.
		am.set(AlarmManager.RTC_WAKEUP, TimeUtils.millis() + notifyAfterMillis, pendingIntent);
	}

	public void createNotif4BoosterMissing(int notificationID, String msg, long notifyAfterMillis, long interval)
	{
		// The repeating reminder always carries day -10, which the receiver passes on unchanged to
		// the launcher.
		PendingIntent pendingIntent = getIntent4BoosterMissing(notificationID, msg, -10, notifyAfterMillis);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The alarm first fires after notifyAfterMillis and then again every interval
		// milliseconds.
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, TimeUtils.millis() + notifyAfterMillis, interval, pendingIntent);
	}

	/**
	 * Removes every notification of the app still shown.
	 */
	public void cancelAllNotifications()
	{
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancelAll();
	}
}
