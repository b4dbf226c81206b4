/*
 * Checks menu rules on the Android build: Widget and ButtonGroup hit testing on hand-built 40×20
 * widgets, when the rate reminder takes the place of the game-over ad, and how the daily booster
 * payout and retry behave. The harness is launched first because textures and GameState need the
 * running app. State changes are made with setState directly rather than by playing.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.a.h.ButtonGroup;
import com.a.h.TextLabel;
import com.a.h.Widget;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens2.FreeCoinsPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuRulesTest {
	/**
	 * The hits below show that setOffset places the widget's centre, so at offset (100, 50) it
	 * covers x 80 to 120 and y 40 to 60.
	 */
	static Widget widget(float x, float y) {
		Widget w = new Widget(new TextureRegion(new Texture(new Pixmap(40, 20, Pixmap.Format.RGBA8888))), "");
		w.setSize(40, 20);
		w.setOffset(x, y);
		return w;
	}

	/** A widget's press, release and drag-off; a group picks the first widget hit, -1 on a miss. */
	@Test
	public void widgetAndButtonGroupHitTests() {
		AppHarness.launch(); // textures need the GL surface
		Widget w = widget(100, 50);
		// 121 is just past the right edge at 120; a release with no press returns false.
		assertFalse(w.touchDown(121, 50, 0));
		assertFalse(w.touchUp(100, 50, 0));
		assertTrue(w.touchDown(119, 59, 0));
		// Pointer 1 never pressed, so its release is ignored and pointer 0's press stays.
		assertFalse(w.touchUp(100, 50, 1));
		assertTrue(w.touchDragged(100, 50, 0));
		assertFalse(w.touchDragged(130, 50, 0)); // dragged off: the press is dropped
		assertFalse(w.touchUp(100, 50, 0));
		assertTrue(w.touchDown(100, 50, 0));
		assertTrue(w.touchUp(100, 50, 0));
		assertFalse(w.touchUp(100, 50, 0)); // one release per press

		// Widgets at −30, 0 and 30 in a group at (200, 100) span x 150 to 190, 180 to 220 and 210
		// to 250, so x 215 hits both items 1 and 2.
		ButtonGroup group = new ButtonGroup(0, 0);
		group.addWidget(widget(-30, 0));
		group.addWidget(widget(0, 0));
		group.addWidget(widget(30, 0));
		group.setPosition(200, 100);
		assertTrue(group.touchDown(215, 100, 0)); // overlaps 1 and 2: the first wins
		assertEquals(1, group.selected);
		assertTrue(group.touchUp(215, 100, 0));
		assertEquals(1, group.selected);
		// A second release with no press returns false and resets selected to −1.
		assertFalse(group.touchUp(215, 100, 0));
		assertEquals(-1, group.selected);
		assertFalse(group.touchDown(30, 0, 0));
		assertEquals(-1, group.selected);
	}

	/** Rating is due online, unrated, not skipped, best over 30; then game 6, 11... show the reminder, not an ad. */
	@Test
	public void rateReminderReplacesTheAdEveryFifthGame() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0);
		// A best of 31 passes the over-30 rule; the game-over below raises the completions from 6
		// to 7.
		prefs.edit().putInt("HIGH_SCORE", 31).putInt("NO_OF_COMPLETION", 6).commit();
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		assertFalse(GameAssets.instance.freeCoinsPopup.updating); // first install: no booster
		GameState s = GameState.getInstance();
		assertTrue(s.shouldShowRating());

		// The first game-over opens helpScreen, the reminder, and leaves the ad counter at 0; the
		// second, with no reminder, advances the counter to 1.
		screen.setState(3);
		assertTrue(GameAssets.instance.helpScreen.updating);
		assertEquals(0, s.gameData.counter);
		assertEquals(7, prefs.getInt("NO_OF_COMPLETION", 0));
		screen.setState(3);
		assertEquals(1, s.gameData.counter);

		// A best of exactly 30 fails: it must be over 30.
		s.highScore = 30;
		assertFalse(s.shouldShowRating());
		s.highScore = 31;
		s.online = false;
		assertFalse(s.shouldShowRating());
		s.online = true;
		GameAssets.instance.helpScreen.setUpdating(false); // closed: not asked again this session
		assertFalse(s.shouldShowRating());
		// skipRating is cleared by hand so the false after markRated comes from the stored RATED
		// flag alone.
		s.skipRating = false;
		s.markRated();
		assertFalse(s.shouldShowRating());
		assertTrue(prefs.getBoolean("RATED", false));
	}

	/** The booster pays (clamp(total, 0, 4) + 1) * 10 once; retry goes through 0 to a fresh run. */
	@Test
	public void boosterPaysOnceAndRetryStartsAFreshRun() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0);
		long now = System.currentTimeMillis();
		// Day 7 pays (clamp(7, 0, 4) + 1) * 10 = 50 coins, and the label caps at "Day 5+".
		prefs.edit().putBoolean("firstInstall", false).putLong("LastPlayedDate", now)
				.putLong("BOOSTER_RECEIVED", now).putInt("BOOSTER", 7).commit();
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		FreeCoinsPopup popup = GameAssets.instance.freeCoinsPopup;
		assertEquals("50 free Coins", AppHarness.field((TextLabel) AppHarness.field(popup, "coinsLabel"), "text"));
		assertEquals("Daily Booster : Day 5+", AppHarness.field((TextLabel) AppHarness.field(popup, "freeCoinsLabel"), "text"));
		popup.open(false, 0);
		// Entering home again neither reopens the popup nor pays again: the total stays 50.
		screen.setState(4);
		assertFalse(popup.updating);
		assertEquals(50, prefs.getInt("TOTAL_COIN", 0));

		screen.setState(1);
		Object world = AppHarness.field(screen, "world");
		// After onAdvance, setState(0) passes straight on to state 1 with the score reset and a
		// new World instance.
		screen.onAdvance();
		screen.setState(0);
		assertEquals(1, (int) AppHarness.field(screen, "state"));
		assertEquals(0, (int) AppHarness.field(screen, "score"));
		assertTrue(world != AppHarness.field(screen, "world"));
	}
}
