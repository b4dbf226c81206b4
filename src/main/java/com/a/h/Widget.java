/*
 * A sprite-backed button centred on position, with a rectangular hit area, an optional hover
 * sprite, and spin and pulse animation stepped inside draw. Each change to position or size goes
 * through updateBounds, which rebuilds bounds from the centre, size and hitBounds padding and
 * moves the sprite so its centre matches position. Touch tracking is per pointer: touchDown inside
 * bounds claims the pointer and sets hovered, touchDragged outside releases it, and touchUp inside
 * by the same pointer completes the press. The check methods run these tests on the shared point
 * and pointer in Component.
 */
package com.a.h;

import com.game.core.Component;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class Widget {
	protected float baseHeight;
	protected float baseWidth;
	protected Rectangle bounds;
	protected float height;
	/**
	 * Hover sprite size relative to base size; updateHoverSprite uses it and setHoverSprite resets
	 * it to 1.
	 */
	public float hoverScale = 0.9f;
	protected Sprite hoverSprite;
	protected boolean hovered;
	/**
	 * Padding, not a world rectangle: x and y shift the hit centre, and width and height are added
	 * to the drawn size, so negative values shrink the hit area.
	 */
	protected Rectangle hitBounds;
	protected Vector2 offset;
	/**
	 * -1 while no pointer holds the widget.
	 */
	protected int pointer;
	protected Vector2 position;
	protected float rotation;
	protected Sprite sprite;
	protected float width;
	protected boolean spinning;
	protected float spinSpeed;
	protected boolean pulsing;
	protected float pulseSpeed;
	protected float maxPulse;
	protected float minPulse;
	protected float pulseScale;
	/**
	 * +1 grows and -1 shrinks; draw flips it at minPulse and maxPulse.
	 */
	protected int pulseDirection;
	protected String name;
	protected float scale = 1.0f;
	/**
	 * Base size is region size divided by this; it is set to 1, so base size equals region size.
	 */
	protected float unitScale;

	public Widget(TextureRegion atlasRegion, String name) {
		this.offset = new Vector2();
		this.pointer = -1;
		this.sprite = new Sprite(atlasRegion);
		this.name = name;
		this.unitScale = 1.0f;
		this.baseWidth = ((float) this.sprite.getRegionWidth()) / this.unitScale;
		this.baseHeight = ((float) this.sprite.getRegionHeight()) / this.unitScale;
		this.width = this.baseWidth;
		this.height = this.baseHeight;
		this.name = name;
		this.position = new Vector2();
		this.bounds = new Rectangle();
		this.hitBounds = new Rectangle();
	}

	private void updateBounds() {
		// Position (100, 100), size 50 by 30 and hitBounds (0, 0, 10, 10) give bounds at (70, 80)
		// sized 60 by 40.
		float x = (this.position.x + this.hitBounds.x) - ((this.width + this.hitBounds.width) / 2.0f);
		float y = (this.position.y + this.hitBounds.y) - ((this.height + this.hitBounds.height) / 2.0f);
		float boundsWidth = this.width + this.hitBounds.width;
		float boundsHeight = this.height + this.hitBounds.height;
		// A padding that makes the sum negative flips the rectangle, keeping its width and height
		// positive.
		if (boundsWidth < 0.0f) {
			x += boundsWidth;
			boundsWidth = -boundsWidth;
		}
		if (boundsHeight < 0.0f) {
			y += boundsHeight;
			boundsHeight = -boundsHeight;
		}
		this.bounds.set(x, y, boundsWidth, boundsHeight);
		// Sprites are placed by their lower-left corner, so half the size is subtracted to centre
		// them on position.
		this.sprite.setPosition(this.position.x - (this.width / 2.0f), this.position.y - (this.height / 2.0f));
		if (this.hoverSprite != null) {
			// Uses base size, not current width, so pulse and setScale do not move the hover
			// sprite's corner.
			this.hoverSprite.setPosition(this.position.x - ((this.baseWidth * this.hoverScale) / 2.0f), this.position.y - ((this.baseHeight * this.hoverScale) / 2.0f));
		}
	}

	private void clearHover() {
		this.hovered = false;
		this.pointer = -1;
	}

	public final float getWidth() {
		return this.width;
	}

	public final void setScale(float s) {
		// Scales the base size, so repeated calls replace the scale rather than compound it.
		this.scale = s;
		setSize(this.baseWidth * this.scale, this.baseHeight * this.scale);
	}

	public final void setPosition(float x, float y) {
		this.position.set(x, y);
		updateBounds();
	}

	public final void setSprite(Sprite newSprite) {
		// The copy keeps the given sprite's own size; updateBounds only moves it, so setSize is
		// needed to match width and height.
		this.sprite = new Sprite(newSprite);
		updateBounds();
	}

	public void draw(SpriteBatch spriteBatch) {
		if (this.spinning || this.pulsing) {
			if (this.pulsing) {
				// Each draw moves pulseScale by 0.01 times pulseSpeed, so speed 2 goes from 1.0 to
				// 1.02; it is clamped to the limits and the direction reverses there.
				this.pulseScale += (((float) this.pulseDirection) * 0.01f) * this.pulseSpeed;
				if (this.pulseScale < this.minPulse) {
					this.pulseScale = this.minPulse;
					this.pulseDirection = 1;
				} else if (this.pulseScale > this.maxPulse) {
					this.pulseScale = this.maxPulse;
					this.pulseDirection = -1;
				}
				setSize(this.baseWidth * this.pulseScale, this.baseHeight * this.pulseScale);
			}
			if (this.spinning) {
				// Adds spinSpeed/100 degrees per draw call, so speed follows frame rate, not time.
				this.sprite.setRotation(this.sprite.getRotation() + (this.spinSpeed * 0.01f));
			}
		} else if (this.hoverSprite == null || !this.hovered) {
			this.sprite.setRotation(this.rotation);
		} else {
			// Only reached when not animating: while hovered the hover sprite is drawn instead of
			// the normal sprite.
			this.hoverSprite.setRotation(this.rotation);
			this.hoverSprite.draw(spriteBatch);
			return;
		}
		this.sprite.draw(spriteBatch);
	}

	public final void setPosition(Vector2 v) {
		this.position.set(v);
		updateBounds();
	}

	public boolean touchDown(float x, float y, int pointer) {
		if (this.bounds.contains(x, y)) {
			this.pointer = pointer;
			this.hovered = true;
			return true;
		}
		// A miss by the holding pointer drops the hover; a miss by another pointer leaves it.
		if (this.pointer == pointer) {
			clearHover();
		}
		return false;
	}

	public final float getHeight() {
		return this.height;
	}

	public final void setOffset(float x, float y) {
		this.offset.set(x, y);
		// Also moves the widget to the offset as an absolute position, with no group position
		// added.
		setPosition(x, y);
	}

	public final void setHoverSprite(Sprite sprite) {
		// Forces hoverScale to 1 and places the copy as if it were base size.
		this.hoverScale = 1.0f;
		this.hoverSprite = new Sprite(sprite);
		this.hoverSprite.setPosition(this.position.x - ((this.baseWidth * 1.0f) / 2.0f), this.position.y - ((this.baseHeight * 1.0f) / 2.0f));
	}

	public final void translate(Vector2 amount) {
		this.position.add(amount);
		updateBounds();
	}

	public boolean touchUp(float x, float y, int pointer) {
		// Counts only for the pressing pointer, while still hovered and inside bounds; success
		// clears the hover, so a second release returns false.
		if (this.pointer != pointer || !this.hovered || !this.bounds.contains(x, y)) {
			return false;
		}
		clearHover();
		return true;
	}

	public final void tilt() {
		// draw applies this only while neither spinning nor pulsing.
		this.rotation = 10.0f;
	}

	public final void setSize(float width, float height) {
		this.width = width;
		this.height = height;
		updateBounds();
		this.sprite.setSize(this.width, this.height);
		// Origin at the centre makes spinning rotate the sprite about position.
		this.sprite.setOrigin(this.width / 2.0f, this.height / 2.0f);
	}

	public boolean touchDragged(float x, float y, int pointer) {
		// Leaving bounds releases the pointer, so a later touchUp fails even if the touch returns
		// inside.
		if (this.pointer != pointer || !this.bounds.contains(x, y)) {
			if (this.pointer == pointer) {
				clearHover();
			}
			return false;
		}
		return true;
	}

	public final Vector2 getOffset() {
		// Returns the live vector; ButtonGroup.update copies it before scaling.
		return this.offset;
	}

	public final float getOffsetX() {
		return this.offset.x;
	}

	public final float getOffsetY() {
		return this.offset.y;
	}

	public final float getX() {
		return this.position.x;
	}

	public final float getY() {
		return this.position.y;
	}

	public final void updateHoverSprite() {
		// base 100 and hoverScale 0.9 give a 90-wide copy of the current sprite centred on
		// position.
		this.hoverSprite = new Sprite(this.sprite);
		this.hoverSprite.setSize(this.baseWidth * this.hoverScale, this.baseHeight * this.hoverScale);
		this.hoverSprite.setOrigin((this.baseWidth * this.hoverScale) / 2.0f, (this.baseHeight * this.hoverScale) / 2.0f);
		this.hoverSprite.setPosition(this.position.x - ((this.baseWidth * this.hoverScale) / 2.0f), this.position.y - ((this.baseHeight * this.hoverScale) / 2.0f));
	}

	public boolean checkTouchDown() {
		// Uses the point and pointer GameInputListener stores before each touch dispatch, so it
		// gives meaningful results only during that dispatch.
		return touchDown(Component.tmpVector.x, Component.tmpVector.y, Component.activePointer);
	}

	public boolean checkTouchUp() {
		return touchUp(Component.tmpVector.x, Component.tmpVector.y, Component.activePointer);
	}

	public boolean checkTouchDragged() {
		return touchDragged(Component.tmpVector.x, Component.tmpVector.y, Component.activePointer);
	}

	public final float getBaseWidth() {
		return this.baseWidth;
	}

	public final float getBaseHeight() {
		return this.baseHeight;
	}
}
