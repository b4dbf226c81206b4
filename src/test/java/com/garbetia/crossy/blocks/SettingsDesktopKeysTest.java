/*
 * Runs the desktop start of BlocksGame under libGDX's headless backend to check the F and O keys.
 * window and input wrap the backend's Graphics and Input in proxies that report a settable size,
 * record mode changes in asked, and keep the input processor the game installs, so press can feed
 * it keys. onLoop runs each press on the game's loop thread and waits. The test waits for
 * GameScreen and the end of the home animation, toggles full screen twice, then turns to portrait
 * and checks that the UI camera and home menu follow.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.a.h.ButtonGroup;
import com.app.ads.AdManager;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.garbetia.crossy.blocks.screens.GameScreen;
import com.game.core.BaseScreen;

import org.junit.Test;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** The desktop start (new BlocksGame()) under libGDX's headless backend, with a window stand-in for Graphics. */
public class SettingsDesktopKeysTest {
	/**
	 * The reported display mode; its width, 1920, is what a full-screen request records in asked.
	 */
	static final Graphics.DisplayMode SCREEN = new Graphics.DisplayMode(1920, 1080, 60, 24) {};
	final List<String> asked = new CopyOnWriteArrayList<>();
	/**
	 * Volatile because the test thread changes them while the loop thread reads them through the
	 * proxy.
	 */
	volatile int width = 854, height = 480;

	/** The window as the game sees it: its size, and the mode changes it asks for (recorded). */
	Graphics window(Graphics mock) {
		return (Graphics) Proxy.newProxyInstance(Graphics.class.getClassLoader(), new Class<?>[] {Graphics.class}, (p, m, a) -> {
			switch (m.getName()) {
				case "getWidth": case "getBackBufferWidth": return width;
				case "getHeight": case "getBackBufferHeight": return height;
				case "getDisplayMode": return SCREEN;
				case "setFullscreenMode": asked.add("fullscreen " + ((Graphics.DisplayMode) a[0]).width); return true;
				case "setWindowedMode": asked.add("window " + a[0] + "x" + a[1]); return true;
				default:
					try {
						// Every other method goes to the backend's own object; unwrapping
						// InvocationTargetException rethrows the real exception to the caller.
						return m.invoke(mock, a);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
			}
		});
	}

	/** The window's input as the game sees it: it keeps the processor the game sets, to hand it keys. */
	static Input input(Input mock) {
		// A one-element array so the lambda can replace the held processor.
		InputProcessor[] processor = {null};
		return (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class}, (p, m, a) -> {
			if (m.getName().equals("setInputProcessor")) processor[0] = (InputProcessor) a[0];
			if (m.getName().equals("getInputProcessor")) return processor[0];
			return m.invoke(mock, a);
		});
	}

	/** Runs r on the game's loop thread and waits for it. */
	static <T> T onLoop(java.util.concurrent.Callable<T> r) throws Exception {
		AtomicReference<Object> out = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				out.set(r.call());
			} catch (Throwable t) {
				out.set(t);
			}
			done.countDown();
		});
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// A Throwable caught on the loop thread is rethrown here, so the test fails with its cause
		// instead of passing silently.
		if (out.get() instanceof Throwable) throw new AssertionError((Throwable) out.get());
		@SuppressWarnings("unchecked") T t = (T) out.get();
		return t;
	}

	static boolean press(int key) {
		Gdx.input.getInputProcessor().keyDown(key);
		return Gdx.input.getInputProcessor().keyUp(key);
	}

	@Test
	public void fTogglesFullScreenAndOReLaysForThePortraitWindow() throws Exception {
		// Points AdManager at the loopback host before the game is built, so ad requests in this
		// run stay on this machine.
		AdManager.baseUrl = "http://127.0.0.1:1/";
		BlocksGame game = new BlocksGame();
		ApplicationListener device = new ApplicationListener() {
			public void create() {
				Gdx.graphics = window(Gdx.graphics);
				Gdx.input = input(Gdx.input);
				// Graphics and Input are replaced inside create, after the headless backend has
				// set its own, so the game sees the proxies from its first call.
				Gdx.gl = Gdx.gl20 = AppHarness.gl20();
				game.create();
				game.resize(width, height);
			}
			public void resize(int w, int h) { game.resize(w, h); }
			public void render() { game.render(); }
			public void pause() { game.pause(); }
			public void resume() { game.resume(); }
			public void dispose() { game.dispose(); }
		};
		HeadlessApplication app = new HeadlessApplication(device);
		try {
			long end = System.currentTimeMillis() + 60000;
			while (!(game.getScreen() instanceof GameScreen) && System.currentTimeMillis() < end) Thread.sleep(50);
			GameScreen screen = (GameScreen) game.getScreen();
			while (AppHarness.<Boolean>field(screen, "homeShown") && System.currentTimeMillis() < end) Thread.sleep(20);

			onLoop(() -> press(Input.Keys.F));
			onLoop(() -> press(Input.Keys.F));
			assertEquals(List.of("fullscreen 1920", "window 854x480"), asked);

			width = 480;
			height = 854;
			// Resize and O run in one loop task, so the game sees the portrait size before it
			// handles O and asks for a 480x854 window.
			onLoop(() -> { game.resize(480, 854); return press(Input.Keys.O); });
			assertEquals("window 480x854", asked.get(2));
			assertEquals(480, BaseScreen.uiCamera.worldWidth, 0);
			assertEquals(854, BaseScreen.uiCamera.worldHeight, 0);
			ButtonGroup home = AppHarness.field(screen, "homeMenu");

			// 240 and 427 are half of 480 and 854, so the home menu sits at the centre of the
			// portrait world.
			assertEquals(240, home.position.x, 0);
			assertEquals(427, home.position.y, 0);
		} finally {
			app.exit();
		}
	}
}
