/*
 * Fans each input event out to a list of processors in index order and stops at the first one that
 * returns true. It returns true in that case, and false when none handle the event or the list is
 * empty. The processors array is public, so callers add or reorder entries directly, and order is
 * priority: an earlier processor that consumes an event hides it from later ones.
 */
package com.a.f;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.utils.Array;

public final class InputDispatcher implements InputProcessor {
	/**
	 * Initial capacity 4 only; the array grows as processors are added.
	 */
	public Array<InputProcessor> processors;

	public InputDispatcher() {
		this.processors = new Array<>(4);
	}

	@Override
	public final boolean keyDown(int keycode) {
		boolean result = false;
		int i = 0;
		// Ends either when a processor consumes the key or when i reaches size; with three
		// processors where the second returns true, the third is never called.
		while (true) {
			// size is read on each pass, so a processor appended during dispatch is reached in the
			// same event.
			if (i < this.processors.size) {
				if (this.processors.get(i).keyDown(keycode)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean keyTyped(char character) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).keyTyped(character)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean keyUp(int keycode) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).keyUp(keycode)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean mouseMoved(int screenX, int screenY) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).mouseMoved(screenX, screenY)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean scrolled(float amountX, float amountY) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).scrolled(amountX, amountY)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).touchDown(screenX, screenY, pointer, button)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean touchDragged(int screenX, int screenY, int pointer) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).touchDragged(screenX, screenY, pointer)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}

	@Override
	public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
		boolean result = false;
		int i = 0;
		while (true) {
			if (i < this.processors.size) {
				if (this.processors.get(i).touchUp(screenX, screenY, pointer, button)) {
					result = true;
					break;
				}
				i++;
			} else {
				break;
			}
		}
		return result;
	}
}
