/*
 * Routes libGDX input events to the entries of the game's update layer and then to the current
 * screen. Escape/back and the touch events ask entries from the highest index down and stop at the
 * first one that reports the event handled. Other key-down keys and key-up go to every entry in
 * index order and then to the screen. The touch handlers first set the shared
 * Component.activePointer and unproject that pointer's position through the UI camera into
 * Component.tmpVector, so entries and the screen read the touch point from that shared state
 * rather than from arguments.
 */
package com.a.f;

import com.game.core.BaseScreen;
import com.game.core.Component;
import com.game.core.Game;
import com.game.core.Layer;
import com.game.core.Updatable;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public final class GameInputListener implements InputProcessor {
	/**
	 * Read on every event, so a change of the game's screen or update layer applies from the next
	 * event on.
	 */
	Game scene;
	/**
	 * Only the F handling below changes this, so it starts false and windowed mode is assumed at
	 * start.
	 */
	private boolean fullscreen;

	public GameInputListener(Game game) {
		this.scene = game;
	}

	@Override
	public final boolean keyDown(int keycode) {
		// Stays false for ordinary keys, so the caller sees them as unhandled even after the layer
		// and screen have seen them.
		boolean result = false;
		switch (keycode) {
			case Input.Keys.BACK:
			case Input.Keys.ESCAPE:
				// back / escape: the topmost layer entries get it first, then the screen
				if (this.scene.updates != null) {
					Layer layer = this.scene.updates;
					// Walks from the top entry down. The first entry whose onBack returns true
					// consumes the key, and the screen is not asked.
					for (int i = layer.count - 1; i >= 0; i--) {
						if (layer.updatables.get(i).onBack()) {
							return true;
						}
					}
				}
				// Reached only when no layer entry consumed the key; the screen's answer becomes
				// the result.
				if (this.scene.getScreen().onBack()) {
					result = true;
				}
				break;
			default:
				// F toggles fullscreen when the game allows it
				if (keycode == Input.Keys.F && this.scene.fullscreenKeyEnabled) {
					if (this.fullscreen) {
						// Restores a window sized to the UI camera's world size, truncated to int,
						// so a world 800.6 wide gives an 800-pixel window.
						Gdx.graphics.setWindowedMode((int) BaseScreen.uiCamera.worldWidth, (int) BaseScreen.uiCamera.worldHeight);
						this.fullscreen = false;
					} else {
						// Uses the monitor's current display mode, so fullscreen keeps the desktop
						// resolution.
						Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
						this.fullscreen = true;
					}
					// The toggle key is consumed, so neither the layer nor the screen gets
					// onKeyDown for it.
					result = true;
					break;
				}
				if (this.scene.updates != null) {
					Layer layer = this.scene.updates;
					// Every entry is told, in index order with no early exit; onKeyDown return
					// values are ignored and the screen is always told afterwards.
					for (int i = 0; i < layer.count; i++) {
						layer.updatables.get(i).onKeyDown();
					}
				}
				this.scene.getScreen().onKeyDown();
				break;
		}
		return result;
	}

	@Override
	public final boolean keyTyped(char character) {
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			for (int i = 0; i < layer.count; i++) {
				layer.updatables.get(i);
				Updatable.onKeyTyped();
			}
		}
		BaseScreen.onKeyTyped();
		return false;
	}

	@Override
	public final boolean keyUp(int keycode) {
		// A key release cannot be consumed: every entry and then the screen see it, and false is
		// returned.
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			for (int i = 0; i < layer.count; i++) {
				layer.updatables.get(i).keyUp(keycode);
			}
		}
		this.scene.getScreen().keyUp(keycode);
		return false;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			for (int i = 0; i < layer.count; i++) {
				layer.updatables.get(i);
				Updatable.onMouseMoved();
			}
		}
		BaseScreen.onMouseMoved();
		return false;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			for (int i = 0; i < layer.count; i++) {
				layer.updatables.get(i);
				Updatable.onScrolled();
			}
		}
		BaseScreen.onScrolled();
		return false;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Must run before any handler: code such as Widget.checkTouchDown reads activePointer and
		// tmpVector instead of screenX and screenY, which this method does not use.
		Component.activePointer = pointer;
		BaseScreen.uiCamera.unproject(Component.tmpVector.set((float) Gdx.input.getX(pointer), (float) Gdx.input.getY(pointer), 0.0f));
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			Gdx.graphics.getHeight();
			// The highest index is asked first, so an entry added later can take the touch before
			// those below it and before the screen.
			for (int i = layer.count - 1; i >= 0; i--) {
				if (layer.updatables.get(i).touchDown(pointer)) {
					return true;
				}
			}
		}
		BaseScreen screen = this.scene.getScreen();
		Gdx.graphics.getHeight();
		// The screen's answer is the result only when no layer entry took the touch.
		return screen.touchDown(pointer);
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		// Same shared-state setup and top-down order as touchDown, so drags are tested in the same
		// UI coordinates.
		Component.activePointer = pointer;
		BaseScreen.uiCamera.unproject(Component.tmpVector.set((float) Gdx.input.getX(pointer), (float) Gdx.input.getY(pointer), 0.0f));
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			Gdx.graphics.getHeight();
			for (int i = layer.count - 1; i >= 0; i--) {
				if (layer.updatables.get(i).touchDragged(pointer)) {
					return true;
				}
			}
		}
		BaseScreen screen = this.scene.getScreen();
		Gdx.graphics.getHeight();
		return screen.touchDragged(pointer);
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		// Same setup again, so a release is tested against the position of the pointer that
		// lifted.
		Component.activePointer = pointer;
		BaseScreen.uiCamera.unproject(Component.tmpVector.set((float) Gdx.input.getX(pointer), (float) Gdx.input.getY(pointer), 0.0f));
		if (this.scene.updates != null) {
			Layer layer = this.scene.updates;
			Gdx.graphics.getHeight();
			for (int i = layer.count - 1; i >= 0; i--) {
				if (layer.updatables.get(i).touchUp(pointer)) {
					return true;
				}
			}
		}
		BaseScreen screen = this.scene.getScreen();
		Gdx.graphics.getHeight();
		return screen.touchUp(pointer);
	}
}
