/*
 * Checks the settings menu's social buttons and the platform's rate and page openers. With the
 * Facebook and Twitter apps installed, each button starts an intent addressed to that app's
 * package with an app-specific URI. With no active network, all three openers return false and
 * start nothing.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.a.h.ButtonGroup;
import com.garbetia.crossy.blocks.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformRateSocialTest {
	@Test
	public void socialButtonsOpenThePagesInTheirInstalledApps() {
		PlatformShareTest.install("com.facebook.katana");
		PlatformShareTest.install("com.twitter.android");
		AppHarness app = AppHarness.launch();
		GameScreen screen = SettingsMenuTest.openSettings(app);
		ButtonGroup[] menus = AppHarness.field(screen, "settingsMenus");

		// settingsMenus[1] item 0 is the Facebook button and settingsMenus[0] item 0 the Twitter
		// button, matching the packages asserted after each tap; the tap order is reversed only to
		// check each intent on its own.
		app.tap(menus[1].items.get(0));
		Intent fb = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("com.facebook.katana", fb.getPackage());
		assertEquals("fb://page/YOUR_FACEBOOK_PAGE_ID", fb.getDataString());
		app.tap(menus[0].items.get(0));
		Intent tw = shadowOf(app.activity).getNextStartedActivity();
		assertEquals("com.twitter.android", tw.getPackage());
		assertEquals("twitter://user?user_id=YOUR_TWITTER_USER_ID", tw.getDataString());
	}

	@Test
	public void offlineRateAndSocialOpenNothingAndReturnFalse() {
		PlatformShareTest.offline();
		AppHarness app = AppHarness.launch();
		assertFalse(BlocksGame.platform.openRatePage());
		assertFalse(BlocksGame.platform.openFacebookPage());
		assertFalse(BlocksGame.platform.openTwitterPage());
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}
}
