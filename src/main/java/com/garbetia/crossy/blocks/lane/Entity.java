package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;

/** Base class for positioned, sprite-drawn game elements. */
public class Entity implements Comparable {
	public Vector2 position = new Vector2();
	public TextureAtlas.AtlasSprite sprite;

	public Entity() {
	}

	public Entity(TextureAtlas.AtlasSprite sprite) {
		this.sprite = sprite;
	}

	/** Centers the sprite on the element's position. */
	public void update(float delta, int row) {
		// Must run after position changes for the sprite to follow. Player calls it with zero
		// delta just to re-centre.
		sprite.setPosition(position.x - sprite.getWidth() / 2.0f, position.y - sprite.getHeight() / 2.0f);
	}

	/** Hook for subclasses; does nothing by default. */
	public void moveBy(float y, int row, float speed, float dx) {
	}

	public void draw(SpriteBatch batch) {
		sprite.draw(batch);
	}

	/** Copies the given vector into the element's position. */
	public final void setPosition(Vector2 v) {
		// Copies the components, so later changes to v do not move the element.
		position.set(v);
	}

	/** Sets the element's X coordinate position. */
	public final void setX(float x) {
		position.x = x;
	}

	/** Sets the element's Y coordinate position. */
	public final void setY(float y) {
		position.y = y;
	}
	@Override
	public int compareTo(Object other) {
		if (position.x > ((Entity)other).position.x) {
			return 1;
		}
		else if (position.x < ((Entity)other).position.x) {
            return -1;
		}
        else {
            return 0;
        } 
	}
}
