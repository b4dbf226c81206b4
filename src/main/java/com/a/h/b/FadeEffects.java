/*
 * Screen transition overlays: each Fade owns a ShapeRenderer sized to the screen at construction
 * and a FadeState that EffectSequence advances, and the subclasses draw one screen then a
 * full-screen black rectangle whose alpha follows progress. FadeOut draws the next screen under an
 * overlay that clears; FadeIn darkens the current one.
 */
package com.a.h.b;

import com.game.core.BaseScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Disposable;

public final class FadeEffects
{
	public static class Fade implements Disposable
	{
		public ShapeRenderer renderer;
		public final float width;
		public final float height;
		FadeState state;

		public Fade(float fadeTime)
		{
			this.renderer = new ShapeRenderer();
			this.width = Gdx.graphics.getWidth();
			this.height = Gdx.graphics.getHeight();
			this.state = new FadeState();
			this.state.duration = fadeTime;
			this.state.elapsed = 0;
			this.state.finished = false;
		}

		/** Returns the fraction of the duration that has passed. */
		protected final float progress()
		{
			// A zero duration counts as complete, avoiding division by zero; with duration 0.5 and
			// elapsed 0.2 this gives 0.4.
			return state.duration == 0 ? 1 : state.elapsed / state.duration;
		}

		public void render(BaseScreen current, BaseScreen next)
		{

		}

		@Override
		public void dispose()
		{
			renderer.dispose();
		}
	}

	public static final class FadeOut extends Fade
	{
		Color color = new Color();

		public FadeOut(float fadeTime)
		{
			super(fadeTime);
		}

		@Override
		public final void render(BaseScreen current, BaseScreen next)
		{
			next.draw(Gdx.graphics.getDeltaTime());
			// Alpha is 1 - progress: at progress 0.4 the overlay is 0.6 opaque.
			this.color.set(0, 0, 0, 1 - progress());
			// Blending must be on for the rectangle's alpha to let the screen beneath show; it is
			// turned off again afterwards.
			Gdx.gl.glEnable(GL20.GL_BLEND);
			this.renderer.setColor(this.color);
			this.renderer.begin(ShapeRenderer.ShapeType.Filled);
			this.renderer.rect(0, 0, width, height);
			this.renderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			BaseScreen.afterFadeOut();
		}
	}

	public static final class FadeIn extends Fade
	{
		Color color = new Color();

		public FadeIn(float fadeTime)
		{
			super(fadeTime);
		}

		@Override
		public final void render(BaseScreen current, BaseScreen next)
		{
			current.draw(Gdx.graphics.getDeltaTime());
			this.color.set(0, 0, 0, progress());
			Gdx.gl.glEnable(GL20.GL_BLEND);
			this.renderer.setColor(this.color);
			this.renderer.begin(ShapeRenderer.ShapeType.Filled);
			this.renderer.rect(0, 0, width, height);
			this.renderer.end();
			Gdx.gl.glDisable(GL20.GL_BLEND);
			BaseScreen.afterFadeIn();
		}
	}
}
