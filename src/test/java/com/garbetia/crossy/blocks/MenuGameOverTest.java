/*
 * Drives a run from the home menu to game over on the Android build and checks the game-over
 * screen. A beaten best must be stored and handed to the platform's submitScore, and a screenshot
 * preview must be built. The leaderboard, video, retry, character and home buttons must each do
 * their part. record swaps BlocksGame.platform for a dynamic proxy that logs every call before
 * passing it on. playUntilOver is shared with MenuShareTest to reach the game-over state.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import android.view.KeyEvent;

import com.a.h.ButtonGroup;
import com.badlogic.gdx.graphics.Pixmap;
import com.game.core.Updatable;
import com.garbetia.crossy.blocks.a.RateActions;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuGameOverTest {
	/** The platform as the game calls it, each call recorded by name and handed on. */
	static List<String> record() {
		List<String> calls = new ArrayList<>();
		// The current platform is captured once and the proxy keeps forwarding to it, so the game
		// behaves as before while calls are logged.
		RateActions real = BlocksGame.platform;
		BlocksGame.platform = (RateActions) Proxy.newProxyInstance(RateActions.class.getClassLoader(),
				new Class<?>[] {RateActions.class}, (p, m, a) -> {
					// Arrays.toString gives entries like "submitScore[2]"; calls with no
					// arguments, such as showLeaderboard, are logged as the bare name.
					calls.add(m.getName() + (a == null ? "" : java.util.Arrays.toString(a)));
					return m.invoke(real, a);
				});
		return calls;
	}

	/** Plays from home until the run ends, hopping up first. */
	static GameScreen playUntilOver(AppHarness app, GameScreen screen, int hops) {
		ButtonGroup home = AppHarness.field(screen, "homeMenu");
		// Item 1 of the home menu starts a run, state 1.
		app.tap(home.items.get(1));
		assertEquals(1, (int) AppHarness.field(screen, "state"));
		for (int i = 0; i < hops; i++) {
			// Each tap at (427, 300) is one hop; ten frames let it finish before the next, so two
			// hops score 2.
			app.tap(427, 300);
			app.frames(10, 1 / 30f);
		}
		// After the hops the player is left alone until the run ends; the cap of 3000 frames (100
		// s at 1/30 s) makes a run that never ends fail at the assertion.
		for (int i = 0; i < 3000 && (int) AppHarness.field(screen, "state") != 3; i++) app.frame(1 / 30f);
		assertEquals(3, (int) AppHarness.field(screen, "state"));
		return screen;
	}

	/** A beaten best is stored and submitted, the shot preview comes; leaderboard, video, retry, home. */
	@Test
	public void gameOverStoresABeatenBestAndItsButtonsWork() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0);
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		List<String> calls = record();
		playUntilOver(app, screen, 2);
		assertEquals(2, (int) AppHarness.field(screen, "score"));
		assertEquals(2, prefs.getInt("HIGH_SCORE", 0));
		assertEquals("[submitScore[2]]", calls.toString());
		// Ninety frames give the game-over screen time to build the screenshot preview and share
		// button checked below.
		app.frames(90, 1 / 30f);
		assertTrue(AppHarness.field(screen, "shotReady"));
		assertNotNull(AppHarness.field(screen, "shotSprite"));
		assertNotNull(AppHarness.field(screen, "shareButton"));
		Pixmap firstShot = AppHarness.field(screen, "screenshotPixmap");

		ButtonGroup[] menus = AppHarness.field(screen, "menus");
		// menus[0] holds home, leaderboard and retry at 0, 1 and 2; menus[1] holds characters at 0
		// and video at 2.
		app.tap(menus[0].items.get(1));
		assertTrue(calls.contains("showLeaderboard"));
		app.tap(menus[1].items.get(2));
		// No video source is ready in the test, so the video button shows this toast.
		assertEquals("Video Unavailable, Try Later.", ShadowToast.getTextOfLatestToast());
		app.tap(menus[0].items.get(2));
		assertEquals(1, (int) AppHarness.field(screen, "state"));
		assertEquals(0, (int) AppHarness.field(screen, "score"));

		// a lower score keeps the best, which is what the platform gets again
		calls.clear();
		// The retry run gets no taps and ends below the stored best of 2, so the best and the
		// submitted score stay 2.
		for (int i = 0; i < 3000 && (int) AppHarness.field(screen, "state") != 3; i++) app.frame(1 / 30f);
		assertEquals(2, prefs.getInt("HIGH_SCORE", 0));
		assertEquals("[submitScore[2]]", calls.toString());
		// Two runs have been completed, and the ad counter has advanced with each.
		assertEquals(2, prefs.getInt("NO_OF_COMPLETION", 0));
		assertEquals(2, GameState.getInstance().gameData.counter);
		app.frames(90, 1 / 30f);
		// the new shot releases the last one; the bundled image stays
		assertTrue(firstShot.isDisposed());
		// The bundled screenshot texture still holds a live GL handle.
		assertNotEquals(0, GameAssets.instance.screenshot.getTextureObjectHandle());
		app.tap(menus[1].items.get(0));
		assertTrue(((Updatable) AppHarness.field(screen, "characterSelect")).updating);
		app.key(KeyEvent.KEYCODE_BACK);
		app.frames(30, 1 / 30f);
		app.tap(menus[0].items.get(0));
		assertEquals(4, (int) AppHarness.field(screen, "state"));
	}
}
