package com.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.SharedPreferences;

import com.garbetia.crossy.blocks.AppHarness;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoosterDailyTest {
	static final long DAY = 86400000L, HOUR = 3600000L;

	/** Back after a day and a half the streak grows and pays, the countdown runs, pauses, and resume re-checks the days. */
	@Test
	public void streakFollowsTheDaysAndTheCountdownRunsUntilPaused() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0);
		long now = System.currentTimeMillis();
		prefs.edit().putBoolean("firstInstall", false).putLong("LastPlayedDate", now - DAY * 3 / 2)
				.putLong("BOOSTER_RECEIVED", now - DAY * 3 / 2).commit();
		AppHarness app = AppHarness.launch();
		app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		BoosterManager m = BoosterUpdater.instance.manager;

		assertEquals(1, prefs.getInt("Played", -1));
		assertEquals(now - DAY / 2, prefs.getLong("LastPlayedDate", 0));
		assertEquals(1, m.getBoosterTotal());
		assertEquals(20, prefs.getInt("TOTAL_COIN", 0));
		// the next day's booster notification when the timer ends, the reminder a day after, daily
		List<ScheduledAlarm> alarms = shadowOf(app.activity.getSystemService(AlarmManager.class)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		assertNear(now + DAY / 2, alarms.get(0).triggerAtTime);
		assertEquals("Collect Day 2 booster", shadowOf(alarms.get(0).operation).getSavedIntent().getStringExtra("msg"));
		assertNear(now + DAY * 3 / 2, alarms.get(1).triggerAtTime);
		assertEquals(DAY, alarms.get(1).interval);

		// a second after the last refresh the frame writes the time left
		m.currentTime -= 1001;
		app.frame(1 / 30f);
		assertTrue(m.timeText, m.timeText.startsWith("11:59:"));

		// paused, a day and six hours go by: nothing moves until the app comes back
		app.pause();
		prefs.edit().putLong("LastPlayedDate", now - DAY * 7 / 4).putLong("BOOSTER_RECEIVED", now - DAY * 7 / 4).commit();
		m.currentTime -= 1001;
		app.frames(3, 1 / 30f);
		assertTrue(m.timeText, m.timeText.startsWith("11:59:"));
		assertEquals(1, prefs.getInt("Played", -1));

		app.resume();
		assertEquals(2, prefs.getInt("Played", -1));
		assertEquals(2, m.getBoosterTotal());
		m.currentTime -= 1001;
		app.frame(1 / 30f);
		assertTrue(m.timeText, m.timeText.startsWith("05:59:"));
	}

	static void assertNear(long expected, long actual) {
		assertTrue(actual + " not near " + expected, Math.abs(actual - expected) < 60000L);
	}
}
