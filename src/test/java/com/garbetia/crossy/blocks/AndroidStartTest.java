/*
 * Checks that launching installs PlatformBridge as the game's platform, that frames reach
 * GameScreen in state 4, and that the pause button and title lie inside the 854x480 view.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidStartTest {
	@Test
	public void launcherDrawsFramesUpToTheHomeMenu() {
		AppHarness app = AppHarness.launch();
		assertTrue(BlocksGame.platform instanceof PlatformBridge);
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(60, 1 / 30f);
		assertEquals(4, (int) AppHarness.field(screen, "state"));
		// laid out inside the 854x480 view from the start, with no resize after the start's own
		com.a.h.Widget pause = AppHarness.field(screen, "pauseButton");
		// Virtual units equal pixels here, since the harness surface matches the game's virtual
		// size.
		assertTrue(pause.getX() > 0 && pause.getX() < 854 && pause.getY() > 0 && pause.getY() < 480);
		float titleY = GameAssets.instance.roadCross.getY();
		assertTrue(titleY > 0 && titleY < 480);
	}
}
