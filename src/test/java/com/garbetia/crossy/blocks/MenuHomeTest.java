/*
 * Seeds the preferences as a returning player last seen now, on booster day 2, then launches the
 * game. Home must show the daily booster popup with its coins already paid. The popup must block
 * the play button until claim and its fade finish, and claiming must pay nothing more.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.a.h.ButtonGroup;
import com.a.h.TextLabel;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens2.FreeCoinsPopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuHomeTest {
	/** Entering home on a later day pays the booster once; claim fades the popup; play starts a run. */
	@Test
	public void homePaysTheDailyBoosterAndPlayStartsARun() {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("CrossyBlocks", 0);
		long now = System.currentTimeMillis();
		// firstInstall false is needed for a booster at all; day 2 pays (clamp(2, 0, 4) + 1) * 10
		// = 30 coins.
		prefs.edit().putBoolean("firstInstall", false).putLong("LastPlayedDate", now)
				.putLong("BOOSTER_RECEIVED", now).putInt("BOOSTER", 2).commit();
		AppHarness app = AppHarness.launch();
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);

		assertEquals(4, (int) AppHarness.field(screen, "state"));
		FreeCoinsPopup popup = GameAssets.instance.freeCoinsPopup;
		assertTrue(popup.updating);
		assertEquals("30 free Coins", AppHarness.field((TextLabel) AppHarness.field(popup, "coinsLabel"), "text"));
		assertEquals("Daily Booster : Day 2", AppHarness.field((TextLabel) AppHarness.field(popup, "freeCoinsLabel"), "text"));
		// The popup's coin rain holds 25 sprites.
		assertEquals(25, ((List<?>) AppHarness.field(AppHarness.field(popup, "coinRain"), "sprites")).size());
		assertEquals(30, prefs.getInt("TOTAL_COIN", 0));
		// The coins are credited and BOOSTER_COLLECTED set when the popup opens, before any claim.
		assertTrue(prefs.getBoolean("BOOSTER_COLLECTED", false));

		// the play button under the popup takes no touch while it shows
		ButtonGroup home = AppHarness.field(screen, "homeMenu");
		app.tap(home.items.get(1));
		assertEquals(4, (int) AppHarness.field(screen, "state"));

		app.tap((Widget) AppHarness.field(popup, "claimButton"));
		assertTrue(popup.updating);
		// Claim starts a fade rather than closing at once; 40 frames at 1/30 s let it finish.
		app.frames(40, 1 / 30f);
		assertFalse(popup.updating);

		app.tap(home.items.get(1));
		assertEquals(1, (int) AppHarness.field(screen, "state"));
		// The total stays 30, so claiming did not pay a second time.
		assertEquals(30, prefs.getInt("TOTAL_COIN", 0));
	}
}
