/*
 * Checks the order in which back and Escape unwind the UI. An open dialog closes before its
 * screen, character select closes before home, and only back on a bare home menu finishes the
 * activity. In settings the credits close first, Escape then closes settings, and Escape during a
 * run moves state from 1 to 2.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import com.a.h.ButtonGroup;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens2.CharacterSelectScreen;
import com.garbetia.crossy.blocks.screens2.SoundCreditsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsBackKeyTest {
	@Test
	public void backClosesTheTopmostOverlayFirstThenExitsFromHome() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		CharacterSelectScreen select = SettingsCharacterSelectTest.openAndBrowse(app, screen);
		app.tap(select.playButton);
		// With no stored coins, play on the locked character opens the insufficient-coins dialog,
		// giving the first back press a dialog to close.
		assertTrue(AppHarness.<Boolean>field(select, "insufficientCoins"));

		app.key(KeyEvent.KEYCODE_BACK);
		assertFalse(AppHarness.<Boolean>field(select, "insufficientCoins"));
		assertTrue(select.updating);
		app.key(KeyEvent.KEYCODE_BACK);
		assertFalse(select.updating);
		// The main looper is drained so any pending finish has run before isFinishing is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.activity.isFinishing());

		app.key(KeyEvent.KEYCODE_BACK);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.activity.isFinishing());
		// The static flag is reset so it doesn't carry into later tests in the same run.
		AndroidLauncher.exitAfterAd = false;
	}

	@Test
	public void backPausesARunAndClosesCreditsBeforeTheSettings() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = SettingsMenuTest.openSettings(app);
		SoundCreditsScreen credits = AppHarness.field(screen, "credits");
		app.tap(AppHarness.<ButtonGroup[]>field(screen, "settingsMenus")[1].items.get(2));
		assertTrue(credits.active);
		app.key(KeyEvent.KEYCODE_BACK);
		assertFalse(credits.active);
		assertTrue(AppHarness.<Boolean>field(screen, "settingsOpen"));
		// Escape (the desktop's back) closes the settings and pauses a run
		app.key(KeyEvent.KEYCODE_ESCAPE);
		app.frames(30, 1 / 30f);
		assertFalse(AppHarness.<Boolean>field(screen, "settingsOpen"));

		// homeMenu item 1 starts a run, which is state 1.
		app.tap(AppHarness.<ButtonGroup>field(screen, "homeMenu").items.get(1));
		assertEquals(1, (int) AppHarness.field(screen, "state"));
		app.key(KeyEvent.KEYCODE_ESCAPE);
		assertEquals(2, (int) AppHarness.field(screen, "state"));
	}
}
