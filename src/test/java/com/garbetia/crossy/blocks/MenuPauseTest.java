/*
 * Checks pausing on the Android build. The pause button and the app going to the background both
 * move the game to state 2 and freeze the world camera. The resume item returns to running and
 * more games stays paused. The home item reaches state 4 and shows the house full ad unless
 * REMOVE_ADS is set. Whether the ad was shown is read from log lines tagged FlurryAgent.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.a.h.ButtonGroup;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.lane.World;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuPauseTest {
	static int state(GameScreen screen) {
		return AppHarness.field(screen, "state");
	}

	static boolean adShown() {
		// Robolectric's ShadowLog keeps the logged lines; the ad counts as shown when a
		// FlurryAgent line reads showGBFull.
		return ShadowLog.getLogsForTag("FlurryAgent").stream().anyMatch(l -> l.msg.equals("showGBFull"));
	}

	static GameScreen running(AppHarness app) {
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		// Item 1 of the home menu starts a run.
		app.tap(((ButtonGroup) AppHarness.field(screen, "homeMenu")).items.get(1));
		assertEquals(1, state(screen));
		return screen;
	}

	/** The pause button and leaving the app pause; resume, more games, and home after the house ad. */
	@Test
	public void pauseMenuResumesAndGoesHomeAfterAnAd() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = running(app);
		app.tap((Widget) AppHarness.field(screen, "pauseButton"));
		assertEquals(2, state(screen));
		World world = AppHarness.field(screen, "world");
		float y = world.camera.position.y;
		app.frames(20, 1 / 30f);
		// Zero tolerance: the camera must not move at all while paused.
		assertEquals(y, world.camera.position.y, 0f);

		ButtonGroup pause = AppHarness.field(screen, "pauseMenu");
		app.tap(pause.items.get(2));
		assertEquals(1, state(screen));
		app.frames(5, 1 / 30f);
		// Once resumed, the camera scrolls again within five frames.
		assertTrue(world.camera.position.y > y);

		// app.pause stands for the app leaving the foreground; the game pauses itself in response.
		app.pause();
		assertEquals(2, state(screen));
		app.resume();
		// Frames after resume let the pause menu appear before it is tapped.
		app.frames(20, 1 / 30f);
		app.tap(pause.items.get(1));
		// The more-games item leaves the game paused.
		assertEquals(2, state(screen));

		assertFalse(adShown());
		app.tap(pause.items.get(0));
		assertTrue(adShown());
		assertEquals(4, state(screen));
	}

	/** Ad-free players go home from the pause menu with no ad. */
	@Test
	public void adFreeGoesHomeWithoutAnAd() {
		// REMOVE_ADS is written before launch so the game reads it at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0).edit()
				.putBoolean("REMOVE_ADS", true).commit();
		AppHarness app = AppHarness.launch();
		GameScreen screen = running(app);
		app.pause();
		app.resume();
		app.frames(20, 1 / 30f);
		app.tap(((ButtonGroup) AppHarness.field(screen, "pauseMenu")).items.get(0));
		assertEquals(4, state(screen));
		assertFalse(adShown());
	}
}
