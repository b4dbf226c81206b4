/*
 * Walks every settings button from the home menu: the Twitter and Facebook links, the sound
 * toggle, the booster notification toggle with its alarms, the credits, the rate popup, and the
 * back button. openSettings reaches the settings screen, shows compares a widget's sprite with an
 * atlas region, and countingSound counts click plays. The small font is swapped for one that
 * records drawn strings, so the booster countdown text can be matched.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.SharedPreferences;

import com.a.h.ButtonGroup;
import com.a.h.Widget;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.garbetia.crossy.blocks.screens2.SoundCreditsScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {
	/**
	 * Static so the proxy lambda can increment it; it is reset before the part that checks effects
	 * are silent.
	 */
	static int clicks;

	/** Counts plays of the click effect. */
	static Sound countingSound() {
		return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class}, (p, m, a) -> {
			if (m.getName().equals("play")) clicks++;
			// Methods returning long, such as play, get 1 so unboxing the result doesn't fail; all
			// others get null.
			return m.getReturnType() == long.class ? 1L : null;
		});
	}

	static boolean shows(Widget w, Sprite region) {
		Sprite s = AppHarness.field(w, "sprite");
		// Same texture and same U,V origin means the same atlas region is showing, even though the
		// Sprite objects differ.
		return s.getTexture() == region.getTexture() && s.getU() == region.getU() && s.getV() == region.getV();
	}

	/** Launches to the home menu and taps its settings button. */
	static GameScreen openSettings(AppHarness app) {
		GameScreen screen = app.runUntil(GameScreen.class, 1000);
		app.frames(30, 1 / 30f);
		app.tap(AppHarness.<ButtonGroup>field(screen, "homeMenu").items.get(0));
		app.frames(30, 1 / 30f);
		return screen;
	}

	@Test
	public void settingsButtonsReachThePlayerAndThePlatform() {
		AppHarness app = AppHarness.launch();
		GameScreen screen = openSettings(app);
		GameAssets assets = GameAssets.instance;
		List<String> drawn = new ArrayList<>();
		BitmapFont font = assets.smallFont;
		// Built from the real font's data and regions, but draw only records the string and
		// returns null.
		assets.smallFont = new BitmapFont(font.getData(), font.getRegions(), true) {
			@Override
			public GlyphLayout draw(Batch batch, CharSequence str, float x, float y) {
				drawn.add(str.toString());
				return null;
			}
		};
		assets.clickSound.sound = countingSound();
		ButtonGroup[] menus = AppHarness.field(screen, "settingsMenus");
		SharedPreferences prefs = app.activity.getSharedPreferences("CrossyBlocks", Context.MODE_PRIVATE);
		AlarmManager alarms = (AlarmManager) app.activity.getSystemService(Context.ALARM_SERVICE);

		app.frames(2, 1 / 30f);
		// the first day's booster counts down from a day after install
		assertTrue(drawn.toString(), drawn.stream().anyMatch(s -> s.matches("Day 1 booster in 23:59:[0-5]\\d")));

		app.tap(menus[0].items.get(0));
		assertEquals("http://www.twitter.com/samplestudio", shadowOf(app.activity).getNextStartedActivity().getDataString());
		app.tap(menus[1].items.get(0));
		assertEquals("http://www.fb.com/samplestudio", shadowOf(app.activity).getNextStartedActivity().getDataString());

		app.tap(menus[0].items.get(1));
		assertFalse(prefs.getBoolean("CAN_PLAY_SOUND", true));
		assertTrue(shows(menus[0].items.get(1), assets.volumeIcons[1]));
		// Sound is now off, so the click count from here must stay 0 through the credits taps.
		clicks = 0;

		// Two alarms are scheduled while notifications are on; turning them off cancels both and
		// turning them on schedules two again.
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());
		app.tap(menus[0].items.get(2));
		assertFalse(prefs.getBoolean("BOOSTER_NOTIFICATION", true));
		assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
		assertTrue(shows(menus[0].items.get(2), assets.notifications[1]));
		app.tap(menus[0].items.get(2));
		assertTrue(prefs.getBoolean("BOOSTER_NOTIFICATION", false));
		assertEquals(2, shadowOf(alarms).getScheduledAlarms().size());

		SoundCreditsScreen credits = AppHarness.field(screen, "credits");
		app.tap(menus[1].items.get(2));
		assertTrue(credits.active);
		app.tap(credits.closeButton);
		assertFalse(credits.active);
		assertEquals("effects silent with sound off", 0, clicks);

		app.tap(menus[1].items.get(1));
		assertTrue(assets.mainMenu.updating);
		app.frames(10, 1 / 30f);
		// laterButton closes the rate popup; the frames let its animation finish before updating
		// turns false.
		app.tap(assets.mainMenu.menu.laterButton);
		app.frames(10, 1 / 30f);
		assertFalse(assets.mainMenu.updating);

		app.tap(AppHarness.<Widget>field(screen, "backButton"));
		// settingsOpen stays true until the close animation has run, which takes the following 30
		// frames.
		assertTrue(AppHarness.<Boolean>field(screen, "settingsOpen"));
		app.frames(30, 1 / 30f);
		assertFalse(AppHarness.<Boolean>field(screen, "settingsOpen"));
	}
}
