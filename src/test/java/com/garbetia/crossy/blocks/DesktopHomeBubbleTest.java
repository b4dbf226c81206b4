/*
 * Runs the Android game under Robolectric against a local AdsServer, plays, pauses and goes home
 * through the pause menu, then checks the more-games bubble slot. One selected bubble must wait at
 * the origin over home. A tap at its projected screen position must open the bubble screen, remove
 * that bubble and start a market intent for its package.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.a.h.ButtonGroup;
import com.a.h.Widget;
import com.app.ads.AdManager;
import com.app.ads.Bubble;
import com.app.bubble.BubbleScreen;
import com.badlogic.gdx.math.Vector3;
import com.game.core.BaseScreen;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/** The bubble "more games" screen from home: one bubble waits over the home menu, and a tap on it opens the screen. */
@RunWith(RobolectricTestRunner.class)
public class DesktopHomeBubbleTest {
	@After
	public void closedPort() {
		// Puts the shared static back on port 1 after each test, so later launches in this JVM do
		// not reach this test's server.
		AppHarness.adServer = "http://127.0.0.1:1/";
	}

	@Test
	public void homeFloatsOneBubbleAndATapOnItOpensTheMoreGamesScreen() throws IOException {
		AppHarness.adServer = AdsServer.url();
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		BubbleScreen more = AdManager.getInstance().bubbleSlot;
		// Waits until the server's playlist has given the manager two bubbles: one to wait over
		// home and one to come in on the tap.
		AdsServer.until(app, () -> more.manager.count == 2);
		app.frames(30, 1 / 30f);
		// play, pause (the screen opens full: a first tap off the bubbles folds it), and home from the pause menu
		app.tap(((ButtonGroup) AppHarness.field(screen, "homeMenu")).items.get(1));
		app.tap((Widget) AppHarness.field(screen, "pauseButton"));
		app.frames(30, 1 / 30f);
		Widget home = ((ButtonGroup) AppHarness.field(screen, "pauseMenu")).items.get(0);
		app.tap(home);
		app.tap(home);
		assertEquals(4, (int) AppHarness.field(screen, "state"));
		Bubble b = more.manager.bubbles.get(0);
		assertTrue(more.updating && b.selected && !more.manager.hasOpenBubble());
		AdsServer.until(app, () -> b.adSprite != null);
		// it waits in the bottom-left corner; a tap on it opens the screen (the other bubble comes in) and its app
		assertEquals(0, b.position.len(), 0);
		// Projects (10, 10) from UI units to screen pixels; y is flipped with app.height because
		// tap takes top-down pixel coordinates.
		Vector3 p = BaseScreen.uiCamera.project(new Vector3(10, 10, 0));
		// The package is read before the tap because the tapped bubble leaves the manager's list.
		String pkg = more.store.getPkgName(b.index);
		app.tap(Math.round(p.x), Math.round(app.height - p.y));
		assertTrue(more.updating && more.manager.hasOpenBubble());
		assertFalse(more.manager.bubbles.contains(b));
		assertTrue(shadowOf(app.activity).getNextStartedActivity().getDataString().startsWith("market://details?id=" + pkg));
	}
}
