/*
 * Checks how game over and the leaderboard button reach Google Play Games through the GameHelper
 * held by PlatformBridge. Signed out, each starts a sign-in; signed in, game over submits the high
 * score and stores the player's name, and the button opens the leaderboard for a result. gameOver
 * drives a launch to a finished run and is shared by both tests. reset clears the static Games
 * fakes so one test's submissions and name don't leak into the next.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.a.h.ButtonGroup;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PlatformScoresTest {
	@After
	public void reset() {
		Games.Leaderboards.submitted.clear();
		Games.Players.playerName = null;
	}

	/** Launches to the home menu and ends a run: the game-over menus slide in. */
	static GameScreen gameOver(AppHarness app) {
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		// The high score is set before entering state 3, so the later submission carries 42.
		GameState.getInstance().highScore = 42;
		screen.setState(3);
		app.frames(90, 1 / 30f);
		return screen;
	}

	@Test
	public void gameOverSubmitsTheBestScoreWhenSignedInElseStartsSignIn() {
		AppHarness app = AppHarness.launch();
		GameHelper helper = ((PlatformBridge) BlocksGame.platform).gameHelper;
		GameScreen screen = gameOver(app);
		assertEquals(1, helper.signInStarts);
		assertEquals(Collections.emptyList(), Games.Leaderboards.submitted);

		helper.signedIn = true;
		Games.Players.playerName = "Ann";
		// Entering state 3 again while signed in submits instead of signing in, so signInStarts
		// stays at 1.
		screen.setState(3);
		assertEquals(1, helper.signInStarts);
		assertEquals(Arrays.asList("CgkIexample02EAI 42"), Games.Leaderboards.submitted);
		assertEquals("Ann", GameState.getInstance().username);
		assertEquals("Ann", app.activity.getSharedPreferences("CrossyBlocks", Context.MODE_PRIVATE).getString("USERNAME", null));
	}

	@Test
	public void leaderboardButtonOpensTheLeaderboardWithRequestCode100OnlyWhenSignedIn() {
		AppHarness app = AppHarness.launch();
		GameHelper helper = ((PlatformBridge) BlocksGame.platform).gameHelper;
		GameScreen screen = gameOver(app);
		ButtonGroup menu = AppHarness.<ButtonGroup[]>field(screen, "menus")[0];
		app.tap(menu.items.get(1));
		assertNull(shadowOf(app.activity).getNextStartedActivityForResult());
		// The count is 2 because gameOver's own entry into state 3 had already started one sign-in
		// before the tap.
		assertEquals(2, helper.signInStarts);

		helper.signedIn = true;
		app.tap(menu.items.get(1));
		IntentForResult started = shadowOf(app.activity).getNextStartedActivityForResult();
		assertEquals(100, started.requestCode);
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", started.intent.getAction());
	}
}
