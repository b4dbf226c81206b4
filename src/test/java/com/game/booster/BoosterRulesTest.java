package com.game.booster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.garbetia.crossy.blocks.AppHarness;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BoosterRulesTest {
	static final long DAY = 86400000L, HOUR = 3600000L;
	static final String TITLE = "Come and cross the road. Missing You !!! ";
	SharedPreferences prefs;
	long now;
	int changes;
	final List<Object[]> shown = new ArrayList<>(), scheduled = new ArrayList<>();
	final BoosterCallback platform = new BoosterCallback() {
		public void onBoosterChanged() {
			changes++;
		}

		public void showNotification(int id, String title, int total, long delay) {
			shown.add(new Object[] {id, title, total, delay});
		}

		public void scheduleNotification(int id, String title, long first, long interval) {
			scheduled.add(new Object[] {id, title, first, interval});
		}
	};

	@Before
	public void launch() {
		AppHarness.launch(); // Gdx.app and the game's Prefs over SharedPreferences "CrossyBlocks"
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0);
		prefs.edit().clear().putBoolean("firstInstall", false).commit();
		now = System.currentTimeMillis();
	}

	void lastPlayed(long ago, int played, int booster) {
		prefs.edit().putLong("LastPlayedDate", now - ago).putLong("BOOSTER_RECEIVED", now - ago)
				.putInt("Played", played).putInt("BOOSTER", booster).commit();
	}

	@Test
	public void labelsNameDaysZeroToFourThenFivePlus() {
		assertEquals("Collect Day 0 booster", BoosterManager.getBoosterLabel(0));
		assertEquals("Collect Day 4 booster", BoosterManager.getBoosterLabel(4));
		assertEquals("Collect Day 5+ booster", BoosterManager.getBoosterLabel(5));
		assertEquals("Collect Day 5+ booster", BoosterManager.getBoosterLabel(-10));
	}

	@Test
	public void underADayKeepsTheStreakAndTwoDaysResetIt() {
		lastPlayed(20 * HOUR, 3, 3);
		BoosterManager m = new BoosterManager(TITLE, platform);
		assertEquals(3, prefs.getInt("Played", 0));
		assertEquals(3, m.getBoosterTotal());
		assertEquals(now - 20 * HOUR, prefs.getLong("LastPlayedDate", 0));
		assertNear(now + 4 * HOUR, m.futureTime);
		assertTrue(shown.isEmpty());

		// three days and six hours: streak and booster back to 0, the window moves on by whole days
		lastPlayed(3 * DAY + 6 * HOUR, 3, 3);
		m = new BoosterManager(TITLE, platform);
		assertEquals(0, prefs.getInt("Played", -1));
		assertEquals(0, m.getBoosterTotal());
		assertEquals(now - 6 * HOUR, prefs.getLong("LastPlayedDate", 0));
		assertEquals(1, changes);
		assertCall(shown.get(0), 171718, "Collect Day 1 booster", 1, 18 * HOUR);
		assertEquals(171719, scheduled.get(0)[0]);
		assertNear(DAY + 18 * HOUR, (Long) scheduled.get(0)[2]);
		assertEquals(DAY, scheduled.get(0)[3]);

		// notifications off: the platform only hears of the change
		prefs.edit().putBoolean("BOOSTER_NOTIFICATION", false).commit();
		m.scheduleTimer();
		assertEquals(2, changes);
		assertEquals(1, shown.size());
		assertEquals(1, scheduled.size());
	}

	@Test
	public void firstSessionStartsTheWindowButGivesNoBooster() {
		prefs.edit().remove("firstInstall").commit();
		BoosterManager m = new BoosterManager(TITLE, platform);
		assertTrue(m.firstInstall);
		assertNear(now, prefs.getLong("LastPlayedDate", 0));
		assertCall(shown.get(0), 171718, "Collect Day 1 booster", 1, DAY);

		lastPlayed(DAY * 3 / 2, 0, 0);
		m.onResume();
		assertEquals(1, prefs.getInt("Played", -1));
		assertEquals(0, m.getBoosterTotal());
		assertFalse(prefs.getBoolean("firstInstall", true));
	}

	@Test
	public void countdownTicksStopsWhilePausedAndGrantsTheNextDayAtTheEnd() {
		lastPlayed(0, 2, 2);
		BoosterUpdater u = new BoosterUpdater(TITLE, platform);
		BoosterManager m = u.manager;
		m.futureTime = System.currentTimeMillis() + 3725500L;
		m.currentTime = 0;
		u.update(1 / 30f);
		assertEquals("01:02:05", m.timeText);

		u.onPause(); // Game.pause
		m.currentTime = 0;
		m.futureTime -= 1000L;
		u.update(1 / 30f);
		assertEquals("01:02:05", m.timeText);
		u.onResume();
		assertNear(System.currentTimeMillis() + DAY, m.futureTime);

		// the day ends while playing: day 3 of the streak is granted and tomorrow's is announced
		lastPlayed(DAY + 1000L, 2, 2);
		m.futureTime = now - 1000L;
		u.update(1 / 30f);
		assertEquals(3, prefs.getInt("Played", -1));
		assertEquals(3, m.getBoosterTotal());
		assertNear(now + DAY - 1000L, m.futureTime);
		assertCall(shown.get(0), 171718, "Collect Day 4 booster", 4, DAY - 1000L);
	}

	static void assertCall(Object[] call, int id, String text, long n, long delay) {
		assertEquals(id, call[0]);
		assertEquals(text, call[1]);
		assertEquals(n, ((Number) call[2]).longValue());
		assertNear(delay, (Long) call[3]);
	}

	static void assertNear(long expected, long actual) {
		assertTrue(actual + " not near " + expected, Math.abs(actual - expected) < 60000L);
	}
}
