/*
 * Runs an overlay of ad bubbles drawn over a full-screen mask, and it does anything only while
 * updating is true. Each frame, update moves every bubble by its velocity and turns it back at the
 * edges of the area. It also calls steer on the first overlapping pair, giving each bubble the
 * other's position. draw advances each bubble's wobble and its fade cycle between the ad sprite
 * and the icon sprite. Touch handlers test bubbles from the last index down, but once launchBubble
 * has selected bubble 0, only that bubble takes input. The listener hears activation changes made
 * through setUpdating.
 */
package com.app.bubble;

import com.app.ads.AdManager;
import com.app.ads.Bubble;
import com.app.ads.BubbleStack;
import com.app.ads.LinkList;
import com.game.core.BaseScreen;
import com.game.core.Updatable;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public final class BubbleScreen extends Updatable {

	public AdManager owner;
	public BubbleStack manager;
	/**
	 * Set by touchDown when a press closed the screen or launched a bubble, so that the matching
	 * touchUp returns true without handing the release to any bubble.
	 */
	private boolean touchConsumed;
	public ArrayList<Integer> notInstalledIds = new ArrayList<Integer>();
	public Sprite mask;
	public LinkList store;
	public int selectedIndex;
	/**
	 * When true, back or a press on empty space deactivates the screen instead of launching bubble
	 * 0.
	 */
	public boolean exitOnBack;
	public Listener listener;
	
	public interface Listener {
		
		void onFinished(boolean finished);
		void onActiveChanged(boolean active);
		
	}
		
	public BubbleScreen(AdManager owner) {
		this.owner = owner;
		mask = new Sprite(new Texture("full/mask.png"));
		mask.setSize(BaseScreen.uiCamera.baseWidth, BaseScreen.uiCamera.baseHeight);
		manager = new BubbleStack(this);
	}
	
	@Override
	public final void onPause() {
	}

	@Override
	public final void onResize(int w, int h) {
		BubbleStack manager = this.manager;
		// The edge checks in update use bounceX * 2 - radius, so with centerX at half the world
		// width the right limit is the world edge: a worldWidth of 800 gives centerX 400, and a
		// bubble turns once x exceeds 800 - radius.
		manager.centerX = BaseScreen.uiCamera.worldWidth / 2;
		manager.centerY = BaseScreen.uiCamera.worldHeight / 2;
		// bubbles bounce inside the new screen area
		for (int i = 0; i < manager.count; i++) {
			Bubble bubble = manager.bubbles.get(i);
			bubble.bounceX = manager.centerX;
			bubble.bounceY = manager.centerY;
		}
		// The constructor sized the mask to the base size; from here on it follows the fitted
		// world size.
		mask.setSize(BaseScreen.uiCamera.worldWidth, BaseScreen.uiCamera.worldHeight);
		super.onResize(w, h);
	}
	
	@Override
	public final void setUpdating(boolean updating) {
		super.setUpdating(updating);
		// With no bubbles, the screen switches straight back off and reports false. The early
		// return keeps the listener from being called a second time.
		if (this.updating) {
			int count = manager.count;
			if (count == 0) {
				super.setUpdating(false);
				if (listener != null) {
					listener.onActiveChanged(this.updating);
				}
				return;
			}
			// Recomputes the centers from the camera before the bubbles are sent toward their
			// slots.
			onResize(0, 0); // recompute layout
			manager.loaded = false;
			for (int i = 0; i < count; i++) {
				manager.bubbles.get(i).moveTo(manager.slotX(i), manager.slotY(i));
			}
		}
		if (listener != null) {
			listener.onActiveChanged(this.updating);
		}
	}
	
	@Override
	public final void onHide() {
	}

	@Override
	public final void onResume() {
		int count = manager.count;
		for (int i = 0; i < count; i++) {
			manager.bubbles.get(i);
		}
	}
	
	public final void notifyStateChanged(boolean finished) {
		if (listener != null) {
			listener.onFinished(finished);
		}
	}
	
	@Override
	public final boolean onBack() {
		// Returns false while inactive, so back is left to other handlers. exitOnBack is checked
		// before launching, so it wins when both apply.
		if (!updating) {
			return false;
		}
		if (exitOnBack) {
			setUpdating(false);
			return true;
		}
		if (manager.hasOpenBubble()) {
			launchBubble();
			return true;
		}
		return false;
	}

	@Override
	public final boolean touchDown(int pointer) {
		// Hit-testing reads tmpVector, not pointer. touchConsumed lets the matching touchUp
		// swallow the release once.
		touchConsumed = false;
		if (updating) {
			BubbleStack manager = this.manager;
			float x = tmpVector.x;
			float y = tmpVector.y;
			boolean hit = false;
			if (manager.count > 0) {
				// Bubbles are drawn in index order, so the last index is on top and is tested
				// first. Once bubble 0 is selected, no other bubble can be hit.
				if (!manager.bubbles.get(0).selected) {
					// topmost bubble first
					for (int i = manager.count - 1; i >= 0; i--) {
						if (manager.bubbles.get(i).touchDown(x, y)) {
							manager.bringToFront(manager.bubbles.get(i));
							hit = true;
							break;
						}
					}
				} else if (manager.bubbles.get(0).touchDown(x, y)) {
					manager.bringToFront(manager.bubbles.get(0));
					hit = true;
				}
			}
			// A press that hits no bubble either closes the screen or launches bubble 0, and marks
			// the release as already handled.
			if (!hit) {
				if (exitOnBack) {
					touchConsumed = true;
					setUpdating(false);
					return true;
				}
				if (manager.hasOpenBubble()) {
					launchBubble();
					touchConsumed = true;
					return true;
				}
			}
			// While a bubble is open, the press counts as handled even if nothing was hit.
			return manager.hasOpenBubble();
		}
		return false;
	}
	
	@Override
	public final boolean touchDragged(int pointer) {
		if (updating) {
			BubbleStack manager = this.manager;
			float x = tmpVector.x;
			float y = tmpVector.y;
			boolean hit = false;
			if (manager.count > 0) {
				if (!manager.bubbles.get(0).selected) {
					for (int i = manager.count - 1; i >= 0; i--) {
						if (manager.bubbles.get(i).touchDragged(x, y)) {
							hit = true;
							break;
						}
					}
				} else if (manager.bubbles.get(0).touchDragged(x, y)) {
					hit = true;
				}
			}
			return hit
					|| manager.hasOpenBubble();
		}
		return false;
	}
	
	@Override
	public final boolean touchUp(int pointer) {
		if (updating) {
			if (touchConsumed) {
				touchConsumed = false;
				return true;
			}
			BubbleStack manager = this.manager;
			float x = tmpVector.x;
			float y = tmpVector.y;
			// With count 0 the loop does not run and the release is not handled.
			if (manager.count <= 0 || !manager.bubbles.get(0).selected) {
				for (int i = manager.count - 1; i >= 0; i--) {
					if (manager.bubbles.get(i).touchUp(x, y)) {
						return true;
					}
				}
				return false;
			}
			return manager.bubbles.get(0).touchUp(x, y);
		} else if (touchConsumed) {
			touchConsumed = false;
			return true;
		}
		return false;
	}
	
	@Override
	public final void update(float dt) {
		if (!updating) {
			return;
		}
		BubbleStack manager = this.manager;
		Bubble bubble;
		if (manager.count > 0) {
			// move
			for (int i = 0; i < manager.count; i++) {
				bubble = manager.bubbles.get(i);
				if (!(bubble.selected || bubble.dragging)) {
					bubble.position.add(bubble.velocity.x * dt, bubble.velocity.y * dt);
					bubble.updateSprites();
				}
				// a dragged bubble that is not selected stays where it is
				if (bubble.selected || !bubble.dragging) {
					// Using Math.abs instead of negating means a bubble still outside the edge on
					// the next frame keeps heading inward rather than flipping back and forth.
					if (bubble.position.x > bubble.bounceX * 2 - bubble.radius) {
						bubble.velocity.x = -Math.abs(bubble.velocity.x);
						bubble.wobble(true, true);
					} else if (bubble.position.x < bubble.radius) {
						bubble.velocity.x = Math.abs(bubble.velocity.x);
						bubble.wobble(true, true);
					}
					if (bubble.position.y > bubble.bounceY * 2 - bubble.radius) {
						bubble.velocity.y = -Math.abs(bubble.velocity.y);
						bubble.wobble(true, false);
					} else if (bubble.position.y < bubble.radius) {
						bubble.velocity.y = Math.abs(bubble.velocity.y);
						bubble.wobble(true, false);
					}
				}
				// Once bubble 0 is selected, update stops after moving it, so the other bubbles
				// freeze and no collisions are checked.
				if (manager.bubbles.get(0).selected) {
					return;
				}
			}
			// collide
			Bubble otherBubble;
			boolean res;
			// Each pair is checked once (j > i), and the method returns after the first
			// overlapping pair, so at most one pair is steered per frame.
			for (int i = 0; i < manager.count - 1; i++) {
				bubble = manager.bubbles.get(i);
				for (int j = i + 1; j < manager.count; j++) {
					res = false;
					otherBubble = manager.bubbles.get(j);
					if (!bubble.dragging && !otherBubble.dragging) {
						bubble.updateBounds();
						otherBubble.updateBounds();
						if (bubble.bounds.overlaps(otherBubble.bounds)) {
							res = true;
							bubble.steer(otherBubble.position.x, otherBubble.position.y);
							otherBubble.steer(bubble.position.x, bubble.position.y);
						}
					}
					if (res) {
						return;
					}
				}
			}
		}
	}
	
	@Override
	public final void draw(float delta) {
		if (!updating) {
			return;
		}
		BubbleStack manager = this.manager;
		SpriteBatch batch = this.batch;
		Bubble bubble;
		if (manager.count > 0) {
			// The mask is drawn only while no bubble is selected, behind all bubbles.
			if (!manager.bubbles.get(0).selected) {
				mask.draw(batch);
			}
			for (int i = 0; i < manager.count; i++) {
				bubble = manager.bubbles.get(i);
				// wobbleProgress runs from 0 to 1 in steps of wobbleStep and is eased by circleOut
				// into wobbleAmount. Each full run flips wobbleDirection, so the size swings out and
				// back. After three runs the wobble ends.
				if (bubble.wobbling && bubble.wobbleProgress < 1) {
					bubble.wobbleProgress += bubble.wobbleStep;
					if (bubble.wobbleProgress > 1) {
						bubble.wobbleProgress = 1;
					}
					bubble.wobbleAmount = Interpolation.circleOut.apply(bubble.wobbleProgress);
					// The stretch is added to the current sprite size each frame, so it builds up
					// over a run, and the flipped direction on the next run undoes it.
					bubble.bubbleSprite.setSize(bubble.bubbleSprite.getWidth() + bubble.wobbleStretchX * bubble.wobbleAmount * bubble.wobbleDirection,
							bubble.bubbleSprite.getHeight() - bubble.wobbleStretchY * bubble.wobbleAmount * bubble.wobbleDirection);
					if (bubble.wobbleProgress == 1) {
						bubble.wobbleCount += 1;
						bubble.wobbleProgress = 0;
						bubble.wobbleDirection *= -1;
						if (bubble.wobbleCount >= 3) {
							bubble.wobbleCount = 0;
							bubble.wobble(false, false);
						}
					}
				}
				if (!bubble.paused) {
					if (!bubble.iconMode) {
						// alpha changes by 0.01 per frame times fadeDirection, or 0.015 in icon
						// mode.
						bubble.alpha += 0.01f * bubble.fadeDirection;
					} else {
						bubble.alpha += 0.015f * bubble.fadeDirection;
					}
					// Clamping lets alpha land exactly on 0 or 1 (0.995 + 0.01 gives 1.005,
					// clamped to 1), which the equality checks below depend on.
					bubble.alpha = MathUtils.clamp(bubble.alpha, 0, 1);
				}
				bubble.bubbleSprite.draw(batch);
				if (!bubble.iconMode) {
					if (bubble.adSprite != null) {
						bubble.adSprite.draw(batch, bubble.alpha);
					}
				}
				else {
					bubble.iconSprite.draw(batch, bubble.alpha);
				}
				if (!bubble.paused) {
					// Ad mode fades in, holds, then fades out. At zero the bubble switches to icon
					// mode, which fades in and out faster with no hold, then switches back.
					if (bubble.alpha == 1) {
						bubble.fadeDirection *= -1;
						if (!bubble.iconMode) {
							bubble.paused = true;
						}
					} else if (bubble.alpha == 0) {
						bubble.fadeDirection *= -1;
						bubble.iconMode = !bubble.iconMode;
					}
				} else {
					// A hold lasts until holdTime passes 2, about 400 frames at 0.005 per frame
					// after a reset.
					bubble.holdTime += 0.005f;
					if (bubble.holdTime > 2) {
						bubble.holdTime = 0;
						bubble.paused = false;
					}
				}
				if (manager.bubbles.get(0).selected) {
					return;
				}
			}
		}
	}

	/**
	 * Sends bubble 0 to slot 0 as the selected bubble and moves the rest to their slots. loaded
	 * stays false until all have been placed. The screen shows, as that one floating bubble.
	 */
	public final void launchBubble() {
		BubbleStack manager = this.manager;
		manager.loaded = false;
		boolean res = false;
		if (manager.count > 0) {
			Bubble bubble = manager.bubbles.get(0);
			bubble.selected = true;
			bubble.position.set(manager.slotX(0), manager.slotY(0));
			// Horizontal velocity is 80–100% of speed; vertical velocity is speed.
			bubble.velocity.set(
					bubble.speed * MathUtils.random(0.8f, 1f),
					bubble.speed);
			bubble.placeSprites();
			for (int j = 1; j < manager.count; j++) {
				manager.bubbles.get(j).moveTo(manager.slotX(j), manager.slotY(j));
			}
			manager.loaded = true;
			res = true;
		}
		// Calls super.setUpdating directly because the override would send bubble 0 back toward
		// its slot through moveTo and would skip notifyStateChanged.
		if (!res) {
			setUpdating(false); // no bubbles left
		} else {
			super.setUpdating(true);
			notifyStateChanged(true);
		}
	}

}
