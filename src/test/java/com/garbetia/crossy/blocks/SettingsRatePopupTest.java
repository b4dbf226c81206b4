/*
 * Checks RatePopup, reached from settings or from back on the home menu. never marks the game
 * rated and shows a thank-you toast, rate opens the store listing for this package, and both close
 * the popup without finishing the activity. When back on home opens the popup after enough
 * completions, exitOnClose is set, so later closes the popup, finishes the activity and sets
 * GameState to skip rating.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;

import com.a.h.ButtonGroup;
import com.garbetia.crossy.blocks.a.RatePopup;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsRatePopupTest {
	@After
	public void noExitAfterTheNextAd() {
		// The static flag is cleared after each test so none carries it into the next.
		AndroidLauncher.exitAfterAd = false;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", Context.MODE_PRIVATE);
	}

	@Test
	public void feedbackMarksRatedAndRateOpensTheStoreListing() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = SettingsMenuTest.openSettings(app);
		ButtonGroup[] settings = AppHarness.field(screen, "settingsMenus");
		RatePopup popup = GameAssets.instance.mainMenu.menu;

		app.tap(settings[1].items.get(1));
		app.frames(10, 1 / 30f);
		app.tap(popup.neverButton);
		assertTrue(prefs().getBoolean("RATED", false));
		assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());
		app.frames(10, 1 / 30f);
		assertFalse(GameAssets.instance.mainMenu.updating);

		app.tap(settings[1].items.get(1));
		app.frames(10, 1 / 30f);
		app.tap(popup.rateButton);
		assertEquals("market://details?id=" + app.activity.getPackageName(),
				shadowOf(app.activity).getNextStartedActivity().getDataString());
		app.frames(10, 1 / 30f);
		assertFalse(GameAssets.instance.mainMenu.updating);
		assertFalse(app.activity.isFinishing());
	}

	@Test
	public void backOnHomeAfterFiveGamesAsksForARatingAndItsCloseExits() {
		// Six completions and a high score are seeded before launch, so back on home shows the
		// popup instead of exiting.
		prefs().edit().putInt("NO_OF_COMPLETION", 6).putInt("HIGH_SCORE", 31).commit();
		AppHarness app = AppHarness.launch();
		app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		app.key(KeyEvent.KEYCODE_BACK);
		RatePopup popup = GameAssets.instance.mainMenu.menu;
		assertTrue(popup.exitOnClose);
		assertTrue(GameAssets.instance.mainMenu.updating);
		assertFalse(app.activity.isFinishing());
		app.frames(10, 1 / 30f);
		app.tap(popup.laterButton);
		// Draining the main looper lets the exit run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.activity.isFinishing());
		assertTrue(GameState.getInstance().skipRating);
	}
}
