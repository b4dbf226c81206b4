package com.a.h.a;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

public final class SpriteFrames
{
	public Sprite backSprite;
	public Sprite frontSprite;
	public boolean ready;

	public float width;
	public float height;

	public float u, v, u2, v2;

	public float offsetX;
	public float offsetY;
	private float alpha = 1;

	public float baseScale;
	public float currentScale;
	public float targetScale;

	public boolean flipped;
	public Vector2 origin = new Vector2();
	public boolean valid;

	public SpriteFrames(Sprite back, Sprite front)
	{
		// Copies are kept, so later changes to these sprites leave the caller's sprites untouched.
		frontSprite = new Sprite(front);

		if (back != null)
		{
			backSprite = new Sprite(back);
		}

		ready = true;

		width = frontSprite.getWidth();
		height = frontSprite.getHeight();

		u = front.getU();
		v = front.getV();
		u2 = front.getU2();
		v2 = front.getV2();

		if (back != null)
		{
			// Centres the front sprite in the back one: a back 100 wide and a front 60 wide give
			// offsetX 20. Without a back, the offsets stay 0 and backSprite stays null.
			offsetX = backSprite.getWidth() / 2 - width / 2;
			offsetY = backSprite.getHeight() / 2 - height / 2;
		}

		valid = true;
	}

	/** The back sprite's size when there is one, otherwise the front's. */
	public final float getWidth()
	{
		return backSprite != null ? backSprite.getWidth() : width;
	}

	public final float getHeight()
	{
		return backSprite != null ? backSprite.getHeight() : height;
	}

	/** Puts the back's lower-left corner at x, y and the front at the centring offsets from it. */
	public final void setPosition(float x, float y)
	{
		if (backSprite != null)
		{
			backSprite.setPosition(x, y);
		}

		frontSprite.setPosition(x + offsetX, y + offsetY);
	}

	/** Draws the back, then the left baseScale part of the front: 0.5 shows its left half. */
	public final void draw(SpriteBatch batch)
	{
		if (backSprite != null)
		{
			backSprite.draw(batch);
		}

		frontSprite.setRegion(u, v, u + (u2 - u) * baseScale, v2);
		frontSprite.setSize(width * baseScale, height);
		frontSprite.draw(batch);
	}
}
