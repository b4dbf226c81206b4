/*
 * Builds a road lane with a tiled background, an optional thin stripe along its lower edge, a row
 * of cars and sometimes a coin. All the cars share one sprite, one direction and one speed. The
 * constructor calls reset before any car exists, so that first reset only places the stripe and
 * rolls the coin. Later resets, when the lane is reused for another row, also give every car a
 * fresh speed and the row shift through moveBy. findEntityAt reports which car, if any, covers a
 * cell.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

public final class RoadBlock extends Lane {

	boolean  hasStripe;
	Sprite stripe;
	public RoadBlock (float x, float y, int row, boolean stripe, int skin) {
		super(x, y, row, Lane.LaneType.Road);

		this.hasStripe = stripe;
		// The level picks the texture slot, and level 1 also adds skin; any level outside 0 to 2
		// keeps slot 0.
		int tx = 0;
		switch (GameState.getInstance().level) {
		case 0: tx = 0; break;
		case 1: tx = 5 + skin; break;
		case 2: tx = 11; break;
		}
		background = new Sprite(GameAssets.instance.lanes[tx]);
		background.setSize(World.worldWidth, background.getHeight());
		// U runs to 16.25 so the lane texture repeats across the width instead of stretching.
		background.setU(0.0f);
		background.setU2(16.25f);

		this.stripe = new Sprite(GameAssets.instance.roadBorder);
		this.stripe.setSize(World.worldWidth, 0.15f);
		this.stripe.setU(0.0f);
		this.stripe.setU2(10*World.worldWidth);

		reset (x, y, row);

		this.clipRight = MathUtils.randomBoolean();
		float speed = MathUtils.random(5f, 10f);
		// the same roll picks the car sprite and how many cars share the lane
		int carIndex = MathUtils.random(8);
		int carCount = 3;
		int cellSpan = 2;
		// random(8) yields 0 to 8 inclusive, so indexes 0 to 3 give three two-cell cars and 4 to 8
		// give two three-cell cars.
		if (carIndex > 3) {
			carCount = 2;
			cellSpan = 3;
		}
		TextureAtlas.AtlasSprite carSprite = null;

		if (this.clipRight) {
			carSprite = GameAssets.instance.rightCars[carIndex];
		}
		else {
			carSprite = GameAssets.instance.leftCars[carIndex];
		}

		// The separate x ranges keep the cars apart at creation: two cars start in 1–10 and 20–42,
		// three cars in 5–10, 18–25 and 30–49.
		if (carCount == 2) {
			this.actors.add(new Vehicle (carSprite, clipRight, MathUtils.random(1.0f, 10.0f), y, speed, cellSpan, row));
			this.actors.add(new Vehicle (carSprite, clipRight, MathUtils.random(20.0f, 42.0f), y, speed, cellSpan, row));
		}
		else {
			this.actors.add(new Vehicle (carSprite, clipRight, MathUtils.random(5.0f, 10.0f), y, speed, cellSpan, row));
			this.actors.add(new Vehicle (carSprite, clipRight, MathUtils.random(18.0f, 25.0f), y, speed, cellSpan, row));
			this.actors.add(new Vehicle (carSprite, clipRight, MathUtils.random(30.0f, 49.0f), y, speed, cellSpan, row));
		}		
	}

	@Override
	public void reset (float x, float y, int row) {		
		// Uses the stored row index, so it must run before super.reset; new 4 and old 2 give 0.7.
		float diff = row * Cell.offset - this.index * Cell.offset;
		float speed = MathUtils.random(4.0f, 10.0f);
		super.reset(x, y, row);

		for (Entity vehicle : this.actors) {
			vehicle.moveBy(y, row, speed, diff);
		}

		stripe.setPosition(x, y - background.getHeight()/2);

		// There is a 30% chance per reset; when it fails, the old Bobber is kept but not drawn.
		this.hasCoin = MathUtils.randomBoolean(0.3f);
		if (this.hasCoin) {
			// The coin lands on a random cell from 11 to 23 inclusive; the Bobber is made once and
			// reused on later resets.
			Cell reference = this.cells.get(MathUtils.random(11, 23));
			if (coin == null) {
				coin = new Bobber(reference);
			}
			else {
				coin.reset(reference);
			}
		}
	}

	@Override
	public void drawBackground (SpriteBatch batch, Matrix4 projView) {
		super.drawBackground(batch, projView);

		// The stripe and the coin are drawn after the background so they sit on top of it.
		if (hasStripe)
			stripe.draw(batch);

		if (this.hasCoin)
			this.coin.draw(batch);
	}

	@Override
	public void addActor (Entity e) {
		this.actors.add(e);
	}

	/**
	 * Returns the first Vehicle whose span, its centre plus or minus half its length, strictly
	 * contains the cell's x. A car centred at 10 with length 4 matches x in (8, 12) but not 8
	 * itself. Other actor types are skipped, and null means no car covers the cell.
	 */
	public Entity findEntityAt (Cell cell) {
		Entity actor = null;
		for (int i=0; i < actors.size(); i++) {
			actor = actors.get(i);
			if (actor instanceof Vehicle) {
				Vehicle target = (Vehicle)actor;
				if (cell.position.x > target.position.x - target.getLength()/2 && 
						cell.position.x < target.position.x + target.getLength()/2)
					return target;
			}
		}
		return null;
	}
}
