/*
 * Runs DesktopLauncher on its own thread in a real LWJGL3 window and checks the rotating banner
 * against a local AdsServer. The playlist must be fetched once and the first usable image
 * downloaded, cached and drawn at the bottom centre. A click must then open a store link and
 * advance to the next banner. Gdx.net is swapped for a proxy that records openURI calls instead of
 * opening a browser. Work that touches GL or input state runs on the render thread through onLoop,
 * while until polls a condition there every 50 ms for up to a minute.
 */
package com.garbetia.crossy.blocks;

import static com.garbetia.crossy.blocks.SettingsDesktopKeysTest.onLoop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.ads.AdManager;
import com.app.bubble.BannerAdView;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Files;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.garbetia.crossy.blocks.desktop.DesktopLauncher;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.game.core.Game;

import org.junit.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCursorPosCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The rotating banner on the desktop start (DesktopLauncher: new BlocksGame()) in a real LWJGL3 window, under Xvfb. */
public class DesktopBannerTest {
	/**
	 * The loop asserts before each sleep, so the test fails with "timed out" once 60 s pass
	 * without the condition holding on the render thread.
	 */
	static void until(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 60000; !onLoop(done); Thread.sleep(50))
			assertTrue("timed out", System.currentTimeMillis() < end);
	}

	static <T> T callback(String name) throws Exception {
		// Reads a private field of the backend's input object by name via reflection; the two
		// names used here hold its GLFW cursor and mouse-button callbacks.
		Field f = Gdx.input.getClass().getDeclaredField(name);
		f.setAccessible(true);
		@SuppressWarnings("unchecked") T t = (T) f.get(Gdx.input);
		return t;
	}

	/** A left click at window pixel (x, y), handed to the window's input the way GLFW hands it a real one. */
	static boolean click(int x, int y) throws Exception {
		long window = ((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle();
		GLFWMouseButtonCallback button = callback("mouseButtonCallback");
		((GLFWCursorPosCallback) callback("cursorPosCallback")).invoke(window, x, y);
		button.invoke(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
		button.invoke(window, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_RELEASE, 0);
		// Returns true so it can be passed to onLoop as a Callable.
		return true;
	}

	@Test
	public void bannerPlaylistIsFetchedAndItsImagesShowAtTheBottomAndRotateOnATap() throws Exception {
		// Points the ad manager at the local test server before the game starts, so the playlist
		// and images come from it.
		AdManager.baseUrl = AdsServer.url();
		// the desktop keeps its files (ad cache, preferences) under the user's home: a new one here
		String home = System.getProperty("user.home");
		System.setProperty("user.home", Files.createTempDirectory("desktop-home").toString());
		// Lwjgl3Files captures user.home when first loaded, so reading externalPath here fixes it
		// to the temp directory; the property is then restored for the rest of the JVM.
		String external = Lwjgl3Files.externalPath;
		System.setProperty("user.home", home);
		List<String> opened = new CopyOnWriteArrayList<>();
		Thread loop = new Thread(() -> DesktopLauncher.main(new String[0]));
		loop.start();
		try {
			while (!(Gdx.app instanceof Lwjgl3Application)) Thread.sleep(20);
			// the browser: the pages the game opens are recorded
			Net net = onLoop(() -> Gdx.net);
			Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
					(p, m, a) -> m.getName().equals("openURI") ? opened.add((String) a[0]) : m.invoke(net, a));
			Game game = (Game) Gdx.app.getApplicationListener();
			until(() -> game.getScreen() instanceof GameScreen && AdManager.getInstance().rotator.updating);
			BannerAdView banner = AdManager.getInstance().rotator;
			// requests counts hits per path on the test server, so 1 means the playlist was
			// fetched exactly once.
			assertEquals(1, (int) AdsServer.requests.get("/linksGBBanner.txt"));
			// this app's entry is skipped; the image is fetched and cached, shown centred at the bottom of home
			assertEquals(1, banner.index);
			assertEquals(1, (int) AdsServer.requests.get("/css/images/banner/b_hop_1.jpg"));
			assertTrue(new java.io.File(external, "adcache/b_hop_1.jpg").exists());
			// 427 is the horizontal centre of the view and 160 half the banner's width, so the
			// left edge lands at 267; y 0 is the bottom edge.
			assertEquals(427 - 160, banner.overlay.sprite.getX(), 0);
			assertEquals(0, banner.overlay.sprite.getY(), 0);
			// a click on it opens the listing, and the next banner loads and shows; the last one is released
			Texture shown = banner.overlay.sprite.getTexture();
			// Window pixels count y down from the top, so 455 falls near the bottom where the
			// banner is drawn.
			onLoop(() -> click(427, 455));
			until(() -> banner.index == 2 && banner.updating && banner.overlay.sprite != null);
			// A disposed libGDX texture reports handle 0, showing the previous banner's texture
			// was released.
			assertEquals(0, shown.getTextureObjectHandle());
			assertEquals(List.of("http://play.google.com/store/apps/details?id=com.example.hop"), opened);
			assertEquals(1, (int) AdsServer.requests.get("/css/images/banner/b_stack_2.jpg"));
		} finally {
			// Exit is posted from the render thread; the join is bounded so a loop that never
			// stops cannot hang the run.
			onLoop(() -> { Gdx.app.exit(); return null; });
			loop.join(30000);
		}
	}
}
