package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Wraps between the world limits, which are shifted by 0.35 per row to follow the lane skew. At
 * row 10 the limits are -1.5 and 55.5.
 */
public class Vehicle extends Entity {

	float speed;
	int cellSpan;
	protected float rightLimit, leftLimit;
	protected boolean movingRight;

	public Vehicle(TextureAtlas.AtlasSprite base, boolean movingRight, float x, float y, float speed, int cellSpan, int row) {
		super(new TextureAtlas.AtlasSprite(base));

		rightLimit = World.worldMaxX + row * Cell.offset;
		leftLimit = World.worldMinX + row * Cell.offset;

		position.set(x + row * Cell.offset, y);
		this.cellSpan = cellSpan;
		this.movingRight = movingRight;
		this.speed = speed;

		super.update(0, row);
	}
	
	public void wrap() {
		if (movingRight) {
			setX(leftLimit);
		} else {
			setX(rightLimit);
		}
	}

	@Override
	public void update(float delta, int row) {
		// The limit is checked before moving, so a vehicle can be one step past it for a frame.
		if (movingRight) {
			if (position.x > rightLimit) {
				wrap();
			}
			setX(position.x + speed * delta);
		} else {
			if (position.x < leftLimit) {
				wrap();
			}
			setX(position.x - speed * delta);
		}
		super.update(delta, row);
	}

	@Override
	public void moveBy(float y, int row, float newSpeed, float dx) {
		speed = newSpeed;
		setX(position.x + dx);
		setY(y);
		
		rightLimit = World.worldMaxX + row * Cell.offset;
		leftLimit = World.worldMinX + row * Cell.offset;
		
		super.update(0, row);
	}
	
	public final float getLength() {
		// For example, a cellSpan of 3 gives 4.65.
		return cellSpan * Lane.laneHeight;
	}
	
	/**Tries to find the first occupiable cell slot, in this vehicle, starting 0 seconds from now, 
	 * though the calculation is made with intended time.<br>*/
	public final float cellCenterBefore(float distance) {
		// Returns the center of the slot containing distance, or 0 when it is outside the vehicle.
		// For example, x 10 with span 2 has centers 9.225 and 10.775.
		float startLimit = (position.x - getLength() / 2f);
		float raftLimit = startLimit;
		raftLimit += movingRight ? speed * 0 : -speed * 0;
		
		if (distance < raftLimit) {
			return 0;
		}
		
		for (int i = 0; i < cellSpan; i++) {
			raftLimit += Lane.laneHeight;
			if (distance < raftLimit) {
				return raftLimit - 0.775f;
			}
		}
		
		return 0;
	}
	
	/**Tries to find the nearest occupiable cell slot, in this vehicle, to the given start position,
	 * starting NOW.<br>*/
	public final float cellCenterNear(float startPos) {
		float startLimit = (position.x - getLength() / 2f);
		// calculates a "should be" current node
		float raftLimit = startLimit;
		// Judges slots as if the vehicle were 0.2 seconds further along its direction of travel.
		raftLimit += movingRight ? speed * 0.2f : -speed * 0.2f;

		// Accepts a position up to half a cell before the front slot.
		if (startPos < raftLimit - 0.775f) {
			return 0;
		}

		// finds the nearest target node
		for (int i = 0; i < cellSpan; i++) {
			raftLimit += Lane.laneHeight;
			if (startPos < raftLimit) {
				return raftLimit - 0.775f;
			}
		}
		
		// allow up to half a cell past the end
		if (startPos < raftLimit + 0.775f) {
			return raftLimit - 0.775f;
		}
		
		return 0;
	}
}
