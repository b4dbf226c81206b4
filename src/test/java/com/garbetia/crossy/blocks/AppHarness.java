/*
 * Runs the app without a GPU or a device. The constructor builds AndroidLauncher with Robolectric,
 * then gives AndroidGraphics a surface-created and surface-changed pair with reflective GL proxies
 * so libGDX initialises. From then on tests drive it by hand: frame rewinds lastFrameTime so
 * onDrawFrame sees the wanted delta. touch, key and lifecycle each end with a frame, because
 * libGDX handles queued input and the pause and resume flags on the next frame. adServer and ids
 * are static and shared by every launch in the JVM.
 */
package com.garbetia.crossy.blocks;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.game.core.BaseScreen;
import com.game.core.Component;
import com.a.h.Widget;
import com.badlogic.gdx.math.Vector3;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Starts AndroidLauncher under Robolectric and does the device's part and no more: the GL surface
 * (GL proxies standing in for the renderer), frames with a chosen delta, and raw touches and keys
 * handed to libGDX's input processor (the game's InputDispatcher).
 */
public final class AppHarness {
	public final ActivityController<AndroidLauncher> controller;
	public final AndroidLauncher activity;
	public final AndroidGraphics graphics;
	public final GL10 gl10;
	public final int width, height;
	/**
	 * Starts at 1 so no generated object gets GL's reserved 0; being static, ids keep climbing
	 * across launches.
	 */
	private static int ids = 1;
	/** Where the next launch's house ads come from: a closed port unless a test serves stubs/adserver. */
	public static String adServer = "http://127.0.0.1:1/";

	private AppHarness(int width, int height) {
		this.width = width;
		this.height = height;
		// the house-ad server on this machine (statics outlive a test, so the fields are set too)
		System.setProperty("adserver.url", adServer);
		com.app.ads.AdManager.baseUrl = com.sollarel.android.AdCatalog.baseUrl = adServer;
		controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
		activity = controller.get();
		graphics = (AndroidGraphics) activity.getGraphics();
		// Answers glGetString with a version string and every other call with a zero default; it
		// is passed to the surface and draw callbacks.
		gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
				(p, m, a) -> m.getName().equals("glGetString") ? "OpenGL ES 2.0" : zero(m.getReturnType()));
		graphics.onSurfaceCreated(gl10, null);
		// Set between the two callbacks so onSurfaceChanged and every later frame call the GL20
		// proxy.
		Gdx.gl = Gdx.gl20 = gl20();
		graphics.onSurfaceChanged(gl10, width, height);
	}

	/** Launches the app on a landscape 854x480 surface, the game's virtual size. */
	public static AppHarness launch() {
		return new AppHarness(854, 480);
	}

	/** The renderer stand-in: ids above 0, every queried int 1 (so shaders count as compiled). */
	public static GL20 gl20() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (p, m, a) -> {
			String n = m.getName();
			// glGen* and glCreate* return fresh ids, so buffers, textures and shaders look valid.
			if (n.startsWith("glGen") || n.startsWith("glCreate")) return ids++;
			// Queries that fill an IntBuffer as their last argument get 1 written at its position
			// with an absolute put, so compile and link status read as success.
			if (n.startsWith("glGet") && a != null && a[a.length - 1] instanceof IntBuffer) {
				IntBuffer b = (IntBuffer) a[a.length - 1];
				b.put(b.position(), 1);
			}
			if (n.equals("glCheckFramebufferStatus")) return GL20.GL_FRAMEBUFFER_COMPLETE;
			// Other string queries, such as logs, answer "x".
			if (m.getReturnType() == String.class) return n.equals("glGetString") ? "OpenGL ES 2.0" : "x";
			return zero(m.getReturnType());
		});
	}

	/**
	 * Zero for boolean, int, long and float returns; null otherwise, including void.
	 */
	private static Object zero(Class<?> t) {
		if (t == boolean.class) return false;
		if (t == int.class) return 0;
		if (t == long.class) return 0L;
		if (t == float.class) return 0f;
		return null;
	}

	/** Draws one frame that advances time by dt seconds. */
	public void frame(float dt) {
		try {
			Field last = AndroidGraphics.class.getDeclaredField("lastFrameTime");
			last.setAccessible(true);
			// Setting lastFrameTime dt seconds back makes onDrawFrame compute a delta of about dt;
			// dt = 1/30 puts it about 33,333,333 ns back.
			last.setLong(graphics, System.nanoTime() - (long) (dt * 1e9f));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		graphics.onDrawFrame(gl10);
	}

	/** Draws n frames of dt seconds each. */
	public void frames(int n, float dt) {
		for (int i = 0; i < n; i++) frame(dt);
	}

	/** Draws frames until the game's screen is of the given class, failing after max frames. */
	public <T> T runUntil(Class<T> screenClass, int max) {
		// The screen is checked before each frame, so the call returns at once if the screen is
		// already there.
		for (int i = 0; i < max; i++) {
			BaseScreen screen = Component.game.getScreen();
			if (screenClass.isInstance(screen)) return screenClass.cast(screen);
			frame(1 / 30f);
			try {
				// gives the asset manager's loader thread its turn between frames
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no " + screenClass.getSimpleName() + " after " + max + " frames, at "
				+ Component.game.getScreen());
	}

	/** Reads a field, private ones included, of an object or its superclasses. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object target, String name) {
		// Walks up from the runtime class so superclass fields are found; if a subclass hides a
		// name, the subclass's field wins.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + target.getClass());
	}

	public InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/**
	 * A tap at screen pixel (x, y), y from the top as the device reports it: MotionEvents through the
	 * libGDX view's touch listener (the game reads positions from Gdx.input), handled on the next frame.
	 */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** A tap on the centre of a game widget, its virtual position projected to screen pixels. */
	public void tap(Widget w) {
		// project gives y from the bottom; flipping it against height gives the device's top-based
		// y.
		Vector3 p = BaseScreen.uiCamera.project(new Vector3(w.getX(), w.getY(), 0));
		tap(Math.round(p.x), Math.round(height - p.y));
	}

	/** One MotionEvent (ACTION_DOWN, ACTION_MOVE or ACTION_UP) of pointer 0, then a frame. */
	public void touch(int action, int x, int y) {
		// Pointer 0 only, with the current uptime; the frame after dispatch processes the queued
		// event.
		MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
		graphics.getView().dispatchTouchEvent(e);
		e.recycle();
		frame(1 / 60f);
	}

	/** A key pressed and released through the libGDX view's key listener, then a frame. */
	public void key(int keycode) {
		View view = graphics.getView();
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
		frame(1 / 60f);
	}

	/**
	 * The app sent to the background as the GL thread sees it (the activity's pause would wait for that
	 * thread): AndroidGraphics' running and pause flags, handled by the next frame (listener.pause()).
	 */
	public void pause() {
		lifecycle(false, "pause");
	}

	/** Back from the background: the flags AndroidGraphics.resume() sets, handled by the next frame. */
	public void resume() {
		lifecycle(true, "resume");
	}

	private void lifecycle(boolean running, String flag) {
		try {
			// For pause this sets running false and pause true; for resume, running and resume are
			// both true.
			for (String name : new String[] {"running", flag}) {
				Field f = AndroidGraphics.class.getDeclaredField(name);
				f.setAccessible(true);
				f.setBoolean(graphics, name.equals(flag) || running);
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// A zero delta lets the flags be handled without advancing game time.
		frame(0);
	}
}
