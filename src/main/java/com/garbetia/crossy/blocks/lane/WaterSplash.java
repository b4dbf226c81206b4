/*
 * Shows a water splash: a particle effect loaded from its file, given the level's second particle
 * sprite, placed 0.3 above the cell centre and started at once. update advances it and draw
 * renders it.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

public final class WaterSplash extends Entity {
	ParticleEffect splash;

	public WaterSplash (Cell cell) {
		this.splash = new ParticleEffect();
		this.splash.loadEmitters(Gdx.files.internal("data/particle/waterParticle1.pe"));
		this.splash.getEmitters().get(0).setSprites(Array.with(GameAssets.instance.particles[GameState.getInstance().level][1]));
		this.splash.setPosition(cell.position.x, cell.position.y + 0.3f);
		this.splash.start();
	}
	
	@Override
	public void update (float delta, int row) {
		this.splash.update(delta);
	}

	@Override
	public void draw (SpriteBatch batch) {
		this.splash.draw(batch);
	}
}
