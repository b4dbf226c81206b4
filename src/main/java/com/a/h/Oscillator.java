/*
 * Animates a value across a range and feeds it to a ButtonGroup: reset sets the range and rewinds
 * to zero, start picks the direction from the end the value rests at, update moves and clamps it,
 * and render draws the group only while playing.
 */
package com.a.h;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Moves position between 0 and maximum and passes it to group on each update.
 */
public final class Oscillator
{
	public boolean animating;
	public boolean pending = true;
	public ButtonGroup group;

	public interface Callback
	{
		void onComplete();
	}

	public Callback callback;

	private float minimum = 0;
	private float maximum = 1;

	private int direction = 1;
	private float position;

	public float speed = 3;
	public boolean playing;

	public Oscillator(ButtonGroup group)
	{
		this.group = group;
	}

	public final void start()
	{
		pending = true;
		playing = true;
		animating = true;

		// A position strictly between the ends keeps the previous direction.
		if (position == minimum)
		{
			direction = 1;
		}
		else if (position == maximum)
		{
			direction = -1;
		}
	}

	public final void reset(float seconds)
	{
		this.minimum = 0;
		this.maximum = seconds;
		position = this.minimum;
	}

	public final void render(SpriteBatch sb)
	{
		if (playing)
		{
			group.draw(sb);
		}
	}

	public final void update(float dt)
	{
		if (pending && playing && animating)
		{
			// With reset(1) and speed 3, dt 0.1 adds 0.3; the fourth update reaches 1.2, clamps to
			// 1 and stops.
			position += direction * dt * speed;

			// Only the low end clears playing, so the group stays drawn after rising and
			// disappears after falling back.
			if (position < minimum)
			{
				position = minimum;
				direction = 1;
				animating = false;
				playing = false;

				if (callback != null)
					callback.onComplete();
			}
			else if (position > maximum)
			{
				position = maximum;
				direction = -1;
				animating = false;

				if (callback != null)
					callback.onComplete();
			}

			group.update(position);
		}
	}
}
