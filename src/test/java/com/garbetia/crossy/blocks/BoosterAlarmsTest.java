/*
 * Checks the daily booster scheduling through Robolectric's shadow AlarmManager and
 * NotificationManager. A launch into the game screen must leave a one-shot alarm a day out and a
 * repeating daily alarm, and firing the one-shot must post a notification whose content intent
 * reopens AndroidLauncher. The second test writes the stored play date and streak into the
 * "CrossyBlocks" preferences. It then simulates a reboot by cancelling every alarm and
 * broadcasting BOOT_COMPLETED, and reads back what the boot handling schedules. Times are compared
 * with a one-minute tolerance because the game reads the clock on its own.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoosterAlarmsTest {
	/**
	 * One day in milliseconds; every expected trigger time and the repeating interval are
	 * multiples of it.
	 */
	static final long DAY = 86400000L;
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's AlarmManager; the assertions read index 0 as the booster alarm
	 * and index 1 as the repeating reminder.
	 */
	final ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));

	/** The game's requests become alarms and the one-shot one posts the notification (the settings toggle's cancel: SettingsMenuTest). */
	@Test
	public void alarmsPostTheBoosterNotificationThatOpensTheLauncher() {
		long now = System.currentTimeMillis();
		AppHarness app = AppHarness.launch();
		app.runUntil(GameScreen.class, 1000);
		// Thirty frames at 1/30 s give the game screen time to make its alarm requests before the
		// count is checked.
		app.frames(30, 1 / 30f);

		List<ScheduledAlarm> set = alarms.getScheduledAlarms();
		assertEquals(2, set.size());
		ScheduledAlarm once = set.get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, once.type);
		assertNear(now + DAY, once.triggerAtTime);
		// An interval of 0 marks a one-shot alarm; the second alarm repeats every DAY.
		assertEquals(0, once.interval);
		assertNear(now + 2 * DAY, set.get(1).triggerAtTime);
		assertEquals(DAY, set.get(1).interval);
		// The repeating alarm carries day = -10 in its saved intent, apart from the positive day
		// number the booster carries.
		assertEquals(-10, shadowOf(set.get(1).operation).getSavedIntent().getIntExtra("day", 0));

		alarms.fireAlarm(once);
		// fireAlarm only dispatches the PendingIntent; idling the main looper runs the receiver,
		// so the notification exists before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = notification();
		assertEquals(context.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Collect Day 1 booster", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(AndroidLauncher.class.getName(), open.getComponent().getClassName());
		assertEquals("ACTION_BOOSTER", open.getAction());
		// The opened intent carries day 1, matching the "Day 1" text of the first booster.
		assertEquals(1, open.getIntExtra("day", 0));
	}

	/** After a reboot the alarms come back from the stored dates, unless notifications are off. */
	@Test
	public void rebootSetsTheAlarmsAgainUnlessNotificationsAreOff() {
		SharedPreferences prefs = context.getSharedPreferences("CrossyBlocks", 0);
		long now = System.currentTimeMillis();
		// played 6 hours ago on a 3-day streak: tomorrow's booster and the daily reminder
		prefs.edit().putLong("LastPlayedDate", now - DAY / 4).putInt("Played", 3).commit();
		reboot();
		List<ScheduledAlarm> set = alarms.getScheduledAlarms();
		assertEquals(2, set.size());
		// Last played at now − DAY/4, so the next booster falls at that time + DAY = now + 3/4 DAY
		// and the reminder a day later at now + 7/4 DAY; a streak of 3 makes it the Day 4 booster.
		assertNear(now + DAY * 3 / 4, set.get(0).triggerAtTime);
		Intent day = shadowOf(set.get(0).operation).getSavedIntent();
		assertEquals("Collect Day 4 booster", day.getStringExtra("msg"));
		assertEquals(4, day.getIntExtra("day", 0));
		assertNear(now + DAY * 7 / 4, set.get(1).triggerAtTime);

		// away for two and a half days: only the reminder, at the next whole-day mark
		prefs.edit().putLong("LastPlayedDate", now - DAY * 5 / 2).commit();
		reboot();
		set = alarms.getScheduledAlarms();
		assertEquals(1, set.size());
		// Last played at now − 5/2 DAY; the whole-day marks after that fall at −3/2, −1/2 and +1/2
		// DAY from now, so the first future one is now + DAY/2, and no booster is set after more
		// than a day away.
		assertNear(now + DAY / 2, set.get(0).triggerAtTime);
		assertEquals(DAY, set.get(0).interval);

		prefs.edit().putBoolean("BOOSTER_NOTIFICATION", false).commit();
		reboot();
		// With BOOSTER_NOTIFICATION false the boot handling sets neither alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	/** Alarms do not outlive a reboot; then the system sends BOOT_COMPLETED. */
	void reboot() {
		// Each alarm is cancelled by its PendingIntent first, otherwise the new ones would add to
		// the old list and the size checks would count both.
		for (ScheduledAlarm a : alarms.getScheduledAlarms()) context.getSystemService(AlarmManager.class).cancel(a.operation);
		// setPackage limits the broadcast to this app's receivers.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	Notification notification() {
		return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(171717);
	}

	static void assertNear(long expected, long actual) {
		// Passes within one minute either way, covering the gap between the test's clock read and
		// the game's.
		assertTrue(actual + " not near " + expected, Math.abs(actual - expected) < 60000L);
	}
}
