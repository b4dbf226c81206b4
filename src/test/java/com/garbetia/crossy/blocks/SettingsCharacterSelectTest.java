/*
 * Checks unlocking a character from character select. openAndBrowse opens the screen from the home
 * menu and drags the carousel from index 1 to the locked index 2; the back-key tests reuse it.
 * With 150 coins, play asks to confirm, OK spends 99 and stores the unlock, and play then starts a
 * run. With no coins, play opens the insufficient dialog, whose video button closes it with a
 * toast and leaves coins at 0.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.a.h.ButtonGroup;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens2.CharacterSelectScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsCharacterSelectTest {
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", Context.MODE_PRIVATE);
	}

	/** Opens character select from the home menu and drags the row one character on, to the locked third. */
	static CharacterSelectScreen openAndBrowse(AppHarness app, GameScreen screen) {
		app.frames(30, 1 / 30f);
		app.tap(AppHarness.<ButtonGroup>field(screen, "homeMenu").items.get(2));
		CharacterSelectScreen select = AppHarness.field(screen, "characterSelect");
		assertTrue(select.updating);
		assertEquals(1, select.carousel.selectedIndex);
		// A 100-pixel leftward drag, from x 600 to 500, moves the carousel one step, from 1 to 2.
		app.touch(MotionEvent.ACTION_DOWN, 600, 400);
		app.touch(MotionEvent.ACTION_MOVE, 500, 400);
		app.touch(MotionEvent.ACTION_UP, 500, 400);
		assertEquals(2, select.carousel.selectedIndex);
		return select;
	}

	@Test
	public void unlocksForNinetyNineCoinsAfterTheConfirmThenPlays() {
		// Coins are seeded before launch so the game reads them at start; 150 minus the 99-coin
		// price gives the 51 asserted after OK.
		prefs().edit().putInt("TOTAL_COIN", 150).commit();
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		CharacterSelectScreen select = openAndBrowse(app, screen);
		app.tap(select.playButton);
		assertTrue(AppHarness.<Boolean>field(select, "confirmingUnlock"));
		app.tap(select.okButton);
		assertEquals(51, prefs().getInt("TOTAL_COIN", 0));
		assertTrue(prefs().getBoolean("IS_CHARACTERUNLOCK2", false));
		app.tap(select.playButton);
		// The stored CHARACTER is 2, the carousel index, while GameState.currentCharacter reads 1.
		assertEquals(2, prefs().getInt("CHARACTER", 0));
		assertFalse(select.updating);
		assertEquals(1, (int) AppHarness.field(screen, "state"));
		assertEquals(1, GameState.getInstance().currentCharacter);
	}

	@Test
	public void tooFewCoinsOpensTheInsufficientDialogWithItsVideoButton() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		CharacterSelectScreen select = openAndBrowse(app, screen);
		app.tap(select.playButton);
		assertTrue(AppHarness.<Boolean>field(select, "insufficientCoins"));
		assertFalse(AppHarness.<Boolean>field(select, "confirmingUnlock"));
		// playButtons[1] is the dialog's video button; its toast says no video was available, and
		// the coin count stays at 0.
		app.tap(select.playButtons[1]);
		assertFalse(AppHarness.<Boolean>field(select, "insufficientCoins"));
		assertEquals("Video Unavailable, Try Later.", ShadowToast.getTextOfLatestToast());
		assertTrue(select.updating);
		assertEquals(0, prefs().getInt("TOTAL_COIN", 0));
	}
}
