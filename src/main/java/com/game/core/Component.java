/*
 * Base for everything the Game drives each frame. Screens and updatables get update, draw, touch
 * and back handling, plus no-op lifecycle hooks that Game calls on pause, resume, resize and hide.
 * The static game, batch, scratch vector and active pointer are shared by all subclasses.
 */
package com.game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

public abstract class Component {
	
	public static Game game;
	/**
	 * Game.render begins and ends this batch whenever an updatable is updating, so it must be set
	 * before that happens.
	 */
	public static SpriteBatch batch;
	public static Vector3 tmpVector;
	public static int activePointer;
	static {
		Component.tmpVector = new Vector3();
		Component.activePointer = -1;
	}
	
	public static boolean onKeyTyped() {
		return false;
	}
	public static void afterFadeOut() {
	}
	public static void afterFadeIn() {
	}
	public static boolean onMouseMoved() {
		return false;
	}
	public static boolean onScrolled() {
		return false;
	}
	public boolean keyUp(final int keycode) {
		return false;
	}
	public abstract boolean touchDown(final int pointer);
	public abstract boolean touchDragged(final int pointer);
	public abstract boolean touchUp(final int pointer);
	public boolean onKeyDown() {
		return false;
	}
	/**
	 * Reapplies the current window size as windowed mode.
	 */
	public void resetWindowMode() {
		final int width = Gdx.graphics.getWidth();
		final int height = Gdx.graphics.getHeight();
		Gdx.graphics.setWindowedMode(width, height);
	}
	// Keeps only the first processor, the game's own input listener
	public void clearInputProcessors() {
		for (int i = game.inputs.processors.size - 1; i >= 1; --i) {
			game.inputs.processors.removeIndex(i);
		}
	}
	public abstract void update(final float delta);
	public abstract void draw(final float delta);
	public abstract boolean onBack();
	public void onHide() {
	}
	public void onResume() {
	}
	public void onResize(final int width, final int height) {
	}
	public void onPause() {
	}
}
