/*
 * Drives one train 22 cells long, with four extra sprites in wheels, copied from the train's
 * sprite, that follow its x. The train runs while moving is set. When wrap sends it to the far
 * limit it halts, and update counts elapsed until stopDuration passes, then plays the train sound
 * if soundEnabled is set and restarts it. moveBy, used on lane reset, sets the speed, height and
 * limits for the new row and parks the train at its start limit without touching the stop timer.
 * The lane reads elapsed to time its warning light.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.garbetia.crossy.blocks.GameAssets;

public final class TrainCar extends Vehicle {
	TextureAtlas.AtlasSprite [] wheels = new TextureAtlas.AtlasSprite[4];

	private final float stopDuration = 8f;
	float elapsed = 0.0f;
	private final float wheelGap = 2.25f;
	private boolean moving;
	
	public boolean soundEnabled;
	public TrainCar(TextureAtlas.AtlasSprite texture, boolean right, float x, float y, float speed,
			int row) {
		// x gets the same row * Cell.offset shift as the limits below, so a train keeps its place
		// relative to its shifted row.
		super(texture, right, x + row * Cell.offset, y, speed, 22, row);
		
		for (int i=0; i < this.wheels.length; i++) {
			wheels[i] = new TextureAtlas.AtlasSprite (texture);
		}

		// A random start below 4 keeps 8 - elapsed above 4 while the train first runs, so
		// TrainTrackBlock's warning light, lit only when that gap is under 2, stays off.
		this.elapsed = MathUtils.random(4.0f);
		
		this.speed = speed;
		this.moving = true;
		// Limits sit two wheel widths past each lane edge, shifted 0.35 per row.
		rightLimit = World.worldMaxX + wheels[0].getWidth() * 2 + row * Cell.offset;
		leftLimit = World.worldMinX - wheels[0].getWidth() * 2 + row * Cell.offset;

		
		// With wheel width w, the four x values are x - 2.5w + 4.5, x - 1.5w + 2.25, x + 0.5w -
		// 2.25 and x + 1.5w - 4.5; update reapplies the same formula every frame.
		this.wheels[0].setPosition(this.position.x - this.wheels[0].getWidth() * (2 - 0 + 0.5f) + wheelGap* 2 , this.position.y - this.wheels[0].getHeight() / 2);
		this.wheels[1].setPosition(this.position.x - this.wheels[0].getWidth() * (2 - 1 + 0.5f) + wheelGap* 1 , this.position.y - this.wheels[0].getHeight() / 2);

		this.wheels[2].setPosition(this.position.x + this.wheels[1].getWidth() * (0 + 0.5f) - wheelGap* 1 , this.position.y - this.wheels[1].getHeight() / 2);			
		this.wheels[3].setPosition(this.position.x + this.wheels[1].getWidth() * (1 + 0.5f) - wheelGap* 2 , this.position.y - this.wheels[1].getHeight() / 2);		
	}

	@Override
	public void wrap () {			
		if (movingRight) {
			this.setX(leftLimit);
		}
		else {
			this.setX(rightLimit);
		}

		// Each wheel here is offset by a single wheelGap; update rewrites every wheel x on its
		// next call, so only the y values set here last.
		this.wheels[0].setPosition(this.position.x - this.wheels[0].getWidth() * (2 - 0 + 0.5f) + wheelGap  , this.position.y - this.wheels[0].getHeight() / 2);
		this.wheels[1].setPosition(this.position.x - this.wheels[0].getWidth() * (2 - 1 + 0.5f) + wheelGap  , this.position.y - this.wheels[1].getHeight() / 2);

		this.wheels[2].setPosition(this.position.x + this.wheels[1].getWidth() * (0 + 0.5f) - wheelGap , this.position.y - this.wheels[0].getHeight() / 2);			
		this.wheels[3].setPosition(this.position.x + this.wheels[1].getWidth() * (1 + 0.5f) - wheelGap , this.position.y - this.wheels[1].getHeight() / 2);		

		// Halting the train and clearing elapsed starts the wait that update counts toward
		// stopDuration.
		this.moving = false;
		elapsed = 0.0f;	
	}

	@Override
	public void update (float delta, int row) {
		// Vehicle.update runs only while moving is set, so a stopped train stays at its limit.
		if (this.moving) {
			super.update(delta, row);
		}
		else {
			elapsed += delta;
			// elapsed is not cleared on restart, so it stays above 8 while the train runs and the
			// lane's warning check stays false until the next wrap.
			if (elapsed > stopDuration) {
					if (soundEnabled) {
						GameAssets.instance.trainSound.play();
					}
					this.moving = true;
			}
		}

		for (int i=0; i < 2; i++) {
			this.wheels[i].setX(
					this.position.x - this.wheels[i].getWidth() * (2 - i + 0.5f) + wheelGap * (2 - i));				
		}

		for (int i=0; i < 2; i++) {
			this.wheels[i + 2].setX(
					this.position.x + this.wheels[i].getWidth() * (i + 0.5f) - wheelGap * (1 + i));		
		}
	}

	/**
	 * diff is not used here: the train is always parked at the start limit for its direction,
	 * leftLimit when moving right, and moving and elapsed are left as they were.
	 */
	@Override
	public void moveBy (float y, int row, float speed, float diff) {
		this.speed = speed;
		this.setY(y);
		rightLimit = World.worldMaxX + wheels[0].getWidth() * 2 + row * Cell.offset;
		leftLimit = World.worldMinX - wheels[0].getWidth() * 2 + row * Cell.offset;
				
		if (movingRight) {
			this.setX(leftLimit);
		}
		else {
			this.setX(rightLimit);
		}

		this.wheels[0].setPosition(this.position.x - this.wheels[0].getWidth() * (2 - 0 + 0.5f) + wheelGap  , this.position.y - this.wheels[0].getHeight() / 2);
		this.wheels[1].setPosition(this.position.x - this.wheels[0].getWidth() * (2 - 1 + 0.5f) + wheelGap  , this.position.y - this.wheels[1].getHeight() / 2);

		this.wheels[2].setPosition(this.position.x + this.wheels[1].getWidth() * (0 + 0.5f) - wheelGap , this.position.y - this.wheels[0].getHeight() / 2);			
		this.wheels[3].setPosition(this.position.x + this.wheels[1].getWidth() * (1 + 0.5f) - wheelGap , this.position.y - this.wheels[1].getHeight() / 2);		
	}

	
	@Override
	public void draw (SpriteBatch batch) {
		// Wheels 0 and 1 are drawn before the body and wheels 2 and 3 after it, so the batch
		// layers the first pair behind the train and the second pair in front.
		for (int i=0; i < 2; i++) {
			this.wheels[i].draw(batch);				
		}
		
		super.draw(batch);

		for (int i=0; i < 2; i++) {
			this.wheels[i + 2].draw(batch);				
		}
	}	
}
