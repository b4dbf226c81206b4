/*
 * Makes a Widget pulse while idle and squash on touch. Idle draws advance phase by speed and
 * stretch width while shrinking height by an eased amount, flipping direction once phase passes 1.
 * A press eases scale from 1 down to hoverScale on one bounce curve; a release, or a drag the
 * super class does not consume, eases it back on the other. Touch methods ignore their arguments
 * and read Component's shared pointer state.
 */
package com.a.h;

import com.game.core.Component;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;

public final class PulseButton extends Widget
{
	private float speed;
	private float phase;
	private boolean bouncing;
	private boolean restartOnRelease = true;
	private float offsetX;
	private float offsetY;
	private float amplitude;
	private float wobble;
	private float direction = 1;
	private float bounceTime;
	private float bounceValue;
	private float bounceSpeed;
	private float scaleDirection = 1;

	public PulseButton(TextureRegion textureRegion, String path)
	{
		super(textureRegion, path);

		this.hoverScale = 0.8f;

		this.amplitude = 0.12f;

		float aspect = getBaseWidth() / getBaseHeight();

		// Stretch scales with aspect ratio capped at 2.5: a 200 by 100 base gives 2 × 0.12 = 0.24
		// per unit of wobble.
		this.offsetX = (aspect > 2.5f ? 2.5f : aspect) * amplitude;
		this.offsetY = amplitude;

		this.speed = 0.03f;

		this.bounceSpeed = this.speed * 1.3f;

		// A random start phase keeps several buttons from pulsing in step.
		this.phase = MathUtils.random();
	}

	private static float[] bounceWidths = new float[3];
	private static float[] bounceHeights = new float[3];
	/**
	 * Static blocks run in order, so smallBounce takes these three-entry arrays before the next
	 * block replaces them for bigBounce.
	 */
	static
	{
		bounceWidths[0] = 0.3f;
		bounceWidths[1] = 0.4f;
		bounceWidths[2] = 0.3f;
		bounceHeights[0] = 1f;
		bounceHeights[1] = 0.33f;
		bounceHeights[2] = 0.1f;
	}
	private static Interpolation.BounceOut smallBounce = new Interpolation.BounceOut(bounceWidths, bounceHeights);

	static
	{
		bounceWidths = new float[5];
		bounceHeights = new float[5];
		bounceWidths[0] = 0.2f;
		bounceWidths[1] = 0.15f;
		bounceWidths[2] = 0.15f;
		bounceWidths[3] = 0.25f;
		bounceWidths[4] = 0.25f;
		bounceHeights[0] = 1f;
		bounceHeights[1] = -0.33f;
		bounceHeights[2] = 0.3f;
		bounceHeights[3] = 0.2f;
		bounceHeights[4] = 0.1f;
	}
	private static Interpolation.BounceOut bigBounce = new Interpolation.BounceOut(bounceWidths, bounceHeights);

	/**
	 * Acts only after a press; bounceTime is not reset, so a release during the press bounce
	 * continues from its current time on the release curve.
	 */
	private void startReleaseBounce()
	{
		if (scaleDirection == -1)
		{
			bounceSpeed = speed * 1;
			scaleDirection = 1;
			bouncing = true;
		}
	}

	@Override
	public final void draw(SpriteBatch sb)
	{
		if (!bouncing)
		{
			phase += speed;

			wobble = Interpolation.circleOut.apply(phase);

			setSize(getWidth() + offsetX * wobble * direction, getHeight() - offsetY * wobble * direction);

			// At speed 0.03 the phase passes 1 after 34 draws.
			if (phase > 1)
			{
				phase = 0f;
				direction *= -1;
			}
		}
		else
		{
			bounceTime += bounceSpeed;
			if (scaleDirection < 0)
			{
				bounceValue = smallBounce.apply(bounceTime);
				// A bounceValue of 1 gives 1 - 0.2 = 0.8, the hoverScale.
				setScale(1f + (1f - hoverScale) * bounceValue * scaleDirection);
			}
			else
			{
				bounceValue = bigBounce.apply(bounceTime);
				setScale(hoverScale + (1f - hoverScale) * bounceValue * scaleDirection);
			}

			// A press bounce at 0.045 per draw passes 1 after 23 draws; a release started from
			// zero at 0.03 takes 34.
			if (bounceTime > 1f)
			{
				bounceTime = 0f;
				bouncing = false;

				if (restartOnRelease)
				{
					startReleaseBounce();
				}
			}
		}

		super.draw(sb);
	}

	@Override
	public final boolean touchDown(float x, float y, int pointer)
	{
		return checkTouchDown();
	}

	@Override
	public final boolean touchUp(float x, float y, int pointer)
	{
		return checkTouchUp();
	}

	@Override
	public final boolean touchDragged(float x, float y, int pointer)
	{
		return checkTouchDragged();
	}

	@Override
	public final boolean checkTouchDown()
	{
		if (super.touchDown(Component.tmpVector.x, Component.tmpVector.y, Component.activePointer))
		{
			if (scaleDirection == 1)
			{
				bounceSpeed = speed * 1.5f;
				scaleDirection = -1;
				bouncing = true;
				restartOnRelease = false;
			}

			return true;
		}

		return false;
	}

	@Override
	public final boolean checkTouchUp()
	{
		if (super.touchUp(Component.tmpVector.x, Component.tmpVector.y, Component.activePointer))
		{
			restartOnRelease = true;
			startReleaseBounce();
			return true;
		}

		return false;
	}

	@Override
	public final boolean checkTouchDragged()
	{
		if (super.touchDragged(Component.tmpVector.x, Component.tmpVector.y, Component.activePointer))
		{
			return true;
		}

		// The release runs only when super.touchDragged does not consume the event.
		if (!restartOnRelease)
		{
			restartOnRelease = true;
			startReleaseBounce();
		}

		return false;
	}
}
