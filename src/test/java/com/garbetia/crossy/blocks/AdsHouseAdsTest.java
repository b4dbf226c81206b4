/*
 * Drives AdManager's house-ad slots end to end under Robolectric. Each test launches the app
 * through AppHarness against the local AdsServer and runs frames until GameScreen is up. It then
 * waits with AdsServer.until for the icon, bubble or fullscreen slot to fetch its playlist and
 * image. Taps and drags go in as raw touches, and results are read from the activity's next
 * started intent and from FlurryAgent.events, which launch clears first so logged only sees this
 * test's events. adServer is static, so it must be set before AppHarness.launch, and closedPort
 * points it back at a closed port.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.a.h.ButtonGroup;
import com.a.h.Widget;
import com.app.ads.AdManager;
import com.app.ads.Bubble;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.game.core.BaseScreen;
import android.view.MotionEvent;
import com.badlogic.gdx.Gdx;
import com.flurry.android.FlurryAgent;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.pushad.advertiser.config.AdConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import android.content.pm.PackageInfo;
import com.a.g.DownloadListener;
import com.a.g.Downloader;
import com.a.g.NoOpDownloadListener;
import com.app.ads.LinkList;
import com.badlogic.gdx.graphics.Texture;

@RunWith(RobolectricTestRunner.class)
public class AdsHouseAdsTest {
	AppHarness app;
	AdManager ads;
	GameScreen screen;

	@Before
	public void launch() throws IOException {
		// Set before launch because the harness constructor copies adServer into the system
		// property and the ad base URLs.
		AppHarness.adServer = AdsServer.url();
		FlurryAgent.events.clear();
		app = AppHarness.launch();
		// Allows up to 1000 frames for asset loading to reach the game screen.
		screen = app.runUntil(GameScreen.class, 1000);
		ads = AdManager.getInstance();
	}

	@After
	public void closedPort() {
		// Nothing listens on loopback port 1, so a later launch that does not set a server gets
		// failing ad fetches.
		AppHarness.adServer = "http://127.0.0.1:1/";
	}

	private String market(String pkg, String type) {
		return "market://details?id=" + pkg + "&referrer=utm_source%3D" + type + "%26utm_medium%3Dgameredirect%26utm_term%3D"
				+ app.activity.getPackageName() + "%26utm_content%3Dgbadvert%26utm_campaign%3D" + AdConfig.campaignId;
	}

	/**
	 * True when some event starts with the name plus " {" and contains every param as a substring;
	 * with no params, any event of that name matches.
	 */
	private boolean logged(String event, String... params) {
		for (String e : FlurryAgent.events) {
			boolean all = e.startsWith(event + " {");
			for (String p : params) all &= e.contains(p);
			if (all) return true;
		}
		return false;
	}

	@Test
	public void iconAdShowsOnHomeAndATapOpensTheListing() {
		// The icon playlist is fetched and parsed, this app's entry skipped, the image cached under sollarel/
		AdsServer.until(app, () -> ads.iconSlot.updating);
		// With this app's own entry skipped, the playlist keeps three links and the slot sits at
		// index 1.
		assertEquals(3, ads.iconSlot.playlist.links.size());
		assertEquals(1, ads.iconSlot.index);
		assertTrue(Gdx.files.external("sollarel/i_hop_1.png").exists());
		assertNull(ads.rotator.playlist);
		assertTrue(logged("AdServed", "AD_NAME=i_hop_1.png", "TYPE=GBIcon"));
		// A tap on the icon (top right) opens the store listing with the referrer, and is logged
		Texture shown = ads.iconSlot.icon.sprite.getTexture();
		// Screen pixel (794, 60) of the 854x480 view, y from the top, lands on the icon in the top
		// right.
		app.tap(794, 60);
		assertEquals(market("com.example.hop", "GBIcon"), shadowOf(app.activity).getNextStartedActivity().getDataString());
		assertTrue(logged("AdClicked", "AD_PKG=com.example.hop", "TYPE=GBIcon"));
		// A click advances the slot, so the test waits for the next icon's sprite.
		AdsServer.until(app, () -> ads.iconSlot.icon.sprite != null);
		assertEquals(2, ads.iconSlot.index);
		// the icon it replaced is released
		assertEquals(0, shown.getTextureObjectHandle());
		// the cached image is read from sollarel/ next time, not fetched again
		int fetched = AdsServer.requests.get("/css/images/more/i_hop_1.png");
		// Points the slot back at index 1 and reloads the same entry.
		ads.iconSlot.index = 1;
		ads.iconSlot.icon.loadNextAd();
		AdsServer.until(app, () -> ads.iconSlot.icon.sprite != null);
		assertEquals(fetched, (int) AdsServer.requests.get("/css/images/more/i_hop_1.png"));
	}

	/**
	 * uiCamera.project gives y from the bottom while the device reports y from the top, so y is
	 * flipped against app.height; a projected y of 100 becomes 380 on the 480-high view.
	 */
	private int[] onScreen(Vector2 p) {
		Vector3 s = BaseScreen.uiCamera.project(new Vector3(p.x, p.y, 0));
		return new int[] {Math.round(s.x), Math.round(app.height - s.y)};
	}

	@Test
	public void moreGamesBubblesOpenFromThePauseMenuFloatDragAndOpenTheApp() {
		AdsServer.until(app, () -> ads.bubbleSlot.manager.count == 2);
		app.frames(30, 1 / 30f);
		ButtonGroup home = AppHarness.field(screen, "homeMenu");
		// Starts play from the home menu's second item, then pauses; 2 is the state the pause tap
		// leaves.
		app.tap(home.items.get(1));
		app.tap((Widget) AppHarness.field(screen, "pauseButton"));
		assertEquals(2, (int) AppHarness.field(screen, "state"));
		// Pausing turns the bubble slot on.
		assertTrue(ads.bubbleSlot.updating);
		Bubble b = ads.bubbleSlot.manager.bubbles.get(0);
		// Waits until the bubble has an image and has floated past 100 units on both axes.
		AdsServer.until(app, () -> b.adSprite != null && b.position.x > 100 && b.position.y > 100);
		Vector2 before = b.position.cpy();
		app.frames(5, 1 / 30f);
		// Five more frames must move it, showing the bubbles float.
		assertFalse(before.equals(b.position));
		// a drag carries the bubble along and opens nothing
		int[] p = onScreen(b.position);
		app.touch(MotionEvent.ACTION_DOWN, p[0], p[1]);
		app.touch(MotionEvent.ACTION_MOVE, p[0] + 40, p[1]);
		// Read while the finger is still down, before ACTION_UP releases the bubble.
		float dragged = b.position.x;
		app.touch(MotionEvent.ACTION_UP, p[0] + 40, p[1]);
		// The view matches the virtual size, so 40 pixels is 40 units; with a delta of 40, any
		// shift from 0 to 80 passes.
		assertEquals(40, dragged - before.x, 40);
		assertNull(shadowOf(app.activity).getNextStartedActivity());
		// a tap opens the bubble's app
		p = onScreen(b.position);
		app.tap(p[0], p[1]);
		// b.index is the bubble's entry in the slot's link store.
		String pkg = ads.bubbleSlot.store.getPkgName(b.index);
		assertEquals(market(pkg, "GBMore"), shadowOf(app.activity).getNextStartedActivity().getDataString());
		assertTrue(logged("AdClicked", "AD_PKG=" + pkg, "TYPE=GBMore"));
	}

	@Test
	public void fullscreenAdShowsAndItsCloseButtonHidesItAndMovesOn() {
		// Waits for the first fullscreen image; the slot is then at index 1.
		AdsServer.until(app, () -> ads.fullSlot.ad.adSprite != null);
		assertEquals(1, ads.fullSlot.index);
		// Turned on by hand so the close button has a showing ad to close.
		ads.fullSlot.setUpdating(true);
		assertTrue(ads.fullSlot.updating);
		// a click on X that moves a little still closes it
		Texture shown = ads.fullSlot.ad.adSprite.getTexture();
		// The close button's virtual position, projected to device pixels.
		int[] x = onScreen(new Vector2(ads.fullSlot.ad.closeButton.getX(), ads.fullSlot.ad.closeButton.getY()));
		app.touch(MotionEvent.ACTION_DOWN, x[0], x[1]);
		app.touch(MotionEvent.ACTION_MOVE, x[0] + 2, x[1]);
		app.touch(MotionEvent.ACTION_UP, x[0] + 2, x[1]);
		assertFalse(ads.fullSlot.updating);
		// Closing advances to index 2, disposes the old texture, and logs the new image as served.
		AdsServer.until(app, () -> ads.fullSlot.ad.adSprite != null);
		assertEquals(2, ads.fullSlot.index);
		assertEquals(0, shown.getTextureObjectHandle());
		assertTrue(logged("AdServed", "AD_NAME=f_stack_l_2.jpg", "TYPE=GBFull"));
	}

	@Test
	public void downloaderReportsEachStatusAndAFailedIconDownloadMovesOn() throws IOException {
		AdsServer.until(app, () -> ads.iconSlot.icon.sprite != null);
		// Callbacks may arrive on other threads while this thread polls size, hence a concurrent
		// list.
		List<String> got = new CopyOnWriteArrayList<>();
		// Records each callback as a short string; NoOpDownloadListener supplies the callbacks not
		// overridden.
		DownloadListener rec = new NoOpDownloadListener() {
			public void onFailed(String url) { got.add("failed " + url); }
			public void onText(String text) { got.add("text " + text.length()); }
			public void onBytes(String name, byte[] data) { got.add("bytes " + name); }
			public void onTexture(Texture t) { got.add("texture " + t.getWidth()); }
		};
		String server = AdsServer.url();
		// Four downloads yield five reports: the text, the image as both bytes and texture, and a
		// 404 and a refused connection as failures.
		ads.downloader.download(server, "linksGBIcon.txt", Downloader.ContentType.TEXT, rec);
		ads.downloader.download(server + "css/images/more/", "i_hop_1.png", rec);
		ads.downloader.download(server, "missing.txt", Downloader.ContentType.TEXT, rec);
		ads.downloader.download("http://127.0.0.1:1/", "x.txt", Downloader.ContentType.TEXT, rec);
		AdsServer.until(app, () -> got.size() == 5);
		// The order is not asserted since downloads finish in any order; 86 is the text's length
		// and 90 the texture's width.
		assertTrue(got.containsAll(Arrays.asList("text 86", "bytes i_hop_1.png", "texture 90",
				"failed " + server + "missing.txt", "failed http://127.0.0.1:1/x.txt")));

		// an icon whose image is missing is reported and the next entry is loaded
		ads.iconSlot.playlist.parse("gone,com.example.gone,0,9\nstack,com.example.stack,0,2\n");
		ads.iconSlot.index = 0;
		ads.iconSlot.icon.loadNextAd();
		AdsServer.until(app, () -> ads.iconSlot.index == 1 && ads.iconSlot.icon.sprite != null);
		// For a failed image, AD_PKG carries the failed URL.
		assertTrue(logged("AdFailedToLoad", "AD_PKG=" + server + "css/images/more/i_gone_9.png", "TYPE=GBIcon"));
	}

	@Test
	public void playlistsParseAndSkipThisAppAndInstalledApps() {
		LinkList links = new LinkList(ads.downloader);
		// Fields are name, package, a third value and ad id; a quoted package still counts as this
		// app's.
		links.parse("rc,com.garbetia.crossy.blocks,0,1\r\nrc,\"com.garbetia.crossy.blocks\",0,3\r\nold,com.example.installed,0,4\r\nhop,com.example.hop,0,5");
		assertEquals(4, links.links.size());
		assertEquals("com.example.hop", links.getPkgName(3));
		assertEquals("5", links.getAdId(3));
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		shadowOf(app.activity.getPackageManager()).installPackage(installed);
		// From 0 it passes this app's two entries and the installed app to land on hop at 3; from
		// 3 it stays.
		assertEquals(3, ads.skipUnavailable(links, 0));
		assertEquals(3, ads.skipUnavailable(links, 3));
		// quoted fields read the same
		links.parse("\"hop\",\"com.example.hop\",\"0\",\"5\"\r\n\"stack\",\"com.example.stack\",\"0\",\"2\"\r\n");
		assertEquals(2, links.links.size());
		assertEquals("stack", links.getName(1));
		assertEquals("com.example.stack", links.getPkgName(1));
		assertEquals("2", links.getAdId(1));
		// never past the last entry, and a short last line is dropped
		links.parse("rc,com.garbetia.crossy.blocks,0,1\nhop,com.example.hop");
		assertEquals(1, links.links.size());
		assertEquals(0, ads.skipUnavailable(links, 0));
	}
}
