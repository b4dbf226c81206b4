/*
 * Checks the Android platform's ad routing, with the ad SDK classes replaced by test doubles that
 * expose flags and counters. It covers which interstitial a game-over shows for a given ad counter
 * and the video button's fallback order. It also covers which banner is visible where, the house
 * full ad on going home from pause, and exiting after a fullscreen ad on back at home. The After
 * hook resets the static flags and counters, which would otherwise carry into later tests in the
 * same JVM.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.a.h.ButtonGroup;
import com.a.h.Widget;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.sollarel.android.AdInfo;
import com.sollarel.android.GBANDFullAdActivity;
import com.sollarel.fb.FBNativeFullAdActivity;
import com.unity3d.ads.android.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformAdsTest {
	@After
	public void reset() {
		// The chained assignment sets all three flags to false.
		Chartboost.rewardedVideoReady = UnityAds.ready = AndroidLauncher.exitAfterAd = false;
		Chartboost.rewardedVideosShown = UnityAds.shown = 0;
	}

	/** Ends a run with the game's ad counter at index: the game-over ad request. */
	static void gameOverWithAd(AppHarness app, GameScreen screen, int index) {
		// Events are cleared so only this game-over's events are checked.
		FlurryAgent.events.clear();
		// Setting the counter directly picks the ad slot without playing that many games.
		GameState.getInstance().gameData.counter = index;
		screen.setState(3);
		app.frames(2, 1 / 30f);
	}

	@Test
	public void gameOverAdsGoByIndexAndTheVideoButtonFallsBackToUnityThenAToast() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		int admobLoads = app.activity.admobInterstitial.loads;
		// Index 0 shows no interstitial, so no event starts with "Show".
		gameOverWithAd(app, screen, 0);
		assertFalse(FlurryAgent.events.toString(), FlurryAgent.events.stream().anyMatch(e -> e.startsWith("Show")));
		gameOverWithAd(app, screen, 6);
		// Index 6 shows the AdMob interstitial and loads the next one, raising the load count by
		// one.
		assertTrue(FlurryAgent.events.contains("ShowADMOB"));
		assertEquals(admobLoads + 1, app.activity.admobInterstitial.loads);
		app.activity.fullAd.adLoaded = true;
		// With the full ad marked loaded, index 10 logs ShowCB and starts FBNativeFullAdActivity.
		gameOverWithAd(app, screen, 10);
		assertTrue(FlurryAgent.events.contains("ShowCB"));
		assertEquals(FBNativeFullAdActivity.class.getName(),
				shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		// Ninety frames let the game-over menu appear so the video button can take a tap.
		app.frames(90, 1 / 30f);

		Widget video = AppHarness.<ButtonGroup[]>field(screen, "menus")[1].items.get(2);
		app.tap(video);
		// With no video source ready, the tap falls through to the toast.
		assertEquals("Video Unavailable, Try Later.", ShadowToast.getTextOfLatestToast());
		UnityAds.ready = true;
		app.tap(video);
		assertEquals(1, UnityAds.shown);
		Chartboost.rewardedVideoReady = true;
		// When both are ready the Chartboost video is chosen: Unity's count stays at 1.
		app.tap(video);
		assertEquals(1, Chartboost.rewardedVideosShown);
		assertEquals(1, UnityAds.shown);
	}

	@Test
	public void bannersFollowThePlaceAndHideUnderSettings() {
		AppHarness app = AppHarness.launch();
		// Both banners are marked loaded so their visibility depends on placement alone.
		app.activity.bottomBanner.setAdLoaded(true);
		app.activity.rightBanner.setAdLoaded(true);
		View bottom = AppHarness.field(app.activity.bottomBanner, "adView");
		View right = AppHarness.field(app.activity.rightBanner, "adView");
		GameScreen screen = SettingsMenuTest.openSettings(app);
		// Settings hides the bottom banner; going back shows it again while the right one stays
		// gone.
		assertEquals(View.GONE, bottom.getVisibility());
		app.tap(AppHarness.<Widget>field(screen, "backButton"));
		app.frames(30, 1 / 30f);
		assertEquals(View.VISIBLE, bottom.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
		// Asking for the right banner shows it and hides the bottom one, so only one is visible at
		// a time.
		BlocksGame.platform.showBannerAd(true, "right");
		assertEquals(View.VISIBLE, right.getVisibility());
		assertEquals(View.GONE, bottom.getVisibility());
	}

	@Test
	public void pauseHomeShowsTheGbFullAd() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		// The loader is given ad info and marked loaded so home from pause has a house ad to show.
		app.activity.gbFullAd.adLoader.adInfo = new AdInfo("Game", "com.example.game", "1");
		app.activity.gbFullAd.adLoader.loaded = true;
		// States 1 then 2 reach the pause menu directly; sixty frames then let it appear.
		screen.setState(1);
		screen.setState(2);
		app.frames(60, 1 / 30f);
		app.tap(AppHarness.<ButtonGroup>field(screen, "pauseMenu").items.get(0));
		assertEquals(GBANDFullAdActivity.class.getName(),
				shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, (int) AppHarness.field(screen, "state"));
	}

	@Test
	public void backAtHomeExitsAfterTheFullscreenAdCloses() {
		AppHarness app = AppHarness.launch();
		app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		app.activity.fullAd.adLoaded = true;
		app.key(android.view.KeyEvent.KEYCODE_BACK);
		// exitAfterAd is set and the fullscreen ad started, but the activity does not finish yet.
		assertTrue(AndroidLauncher.exitAfterAd);
		assertEquals(FBNativeFullAdActivity.class.getName(),
				shadowOf(app.activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(app.activity.isFinishing());
		// Calling the ad's close callback finishes the activity, and no further activity is
		// started.
		app.activity.fullAd.callback.onAdClosed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.activity.isFinishing());
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}
}
