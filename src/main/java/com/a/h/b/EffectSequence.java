package com.a.h.b;

import com.game.core.BaseScreen;

import java.util.ArrayList;

/**
 * Screen that plays the fades in list order and then switches to next.
 */
public final class EffectSequence extends BaseScreen
{
	BaseScreen current;
	BaseScreen next;
	ArrayList<FadeEffects.Fade> effects;
	int index;

	public EffectSequence(BaseScreen current, BaseScreen next, ArrayList<FadeEffects.Fade> effects)
	{
		this.current = current;
		this.next = next;
		this.effects = effects;
		this.index = 0;
	}

	@Override
	public final void onPause()
	{

	}

	@Override
	public final void update(float dt)
	{

	}

	@Override
	public final boolean touchDown(int pointer)
	{
		return false;
	}

	/** Advances the running effect; once every effect has finished, switches to the next screen. */
	@Override
	public final void draw(float delta)
	{
		// An empty list switches screens on the first frame.
		if (index >= effects.size())
		{
			game.setScreen(next);
		}
		else
		{
			FadeState state = effects.get(index).state;
			if (!state.finished)
			{
				state.elapsed += delta;
				// Clamping keeps progress at most 1, so the final frame draws at full strength.
				if (state.elapsed >= state.duration)
				{
					state.elapsed = state.duration;
					state.finished = true;
				}
			}

			effects.get(index).render(current, next);

			// The index moves only after render, so a finished effect still draws its last frame
			// once.
			if (effects.get(index).state.finished)
			{
				index++;
			}
		}
	}

	@Override
	public final boolean onBack()
	{
		return false;
	}

	@Override
	public final void onHide()
	{
		// Game.setScreen calls this when the sequence is replaced, so the fades are done.
		for (FadeEffects.Fade fade : effects) fade.dispose();
	}

	@Override
	public final void onResume()
	{

	}

	@Override
	public final boolean touchDragged(int pointer)
	{
		return false;
	}

	@Override
	public final boolean touchUp(int pointer)
	{
		return false;
	}

	@Override
	public final boolean allowsAds()
	{
		// Whether ads show follows the incoming screen.
		return this.next.allowsAds();
	}

	@Override
	public final void clearInputProcessors()
	{
		super.clearInputProcessors();
	}
}
