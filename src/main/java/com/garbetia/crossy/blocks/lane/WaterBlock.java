/*
 * Builds a river lane that carries either drifting logs or fixed leaves, with two particle effects
 * at its edges. The effects are created before the first reset and placed by it, and that reset
 * runs before any platform exists, so it moves nothing. Later resets give every log one new speed
 * and the row shift. update and drawBackground advance and draw the effects after the lane's own
 * work, and findEntityAt reports what a cell stands on.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

public final class WaterBlock extends Lane {
	ParticleEffect waterEffects[] = new ParticleEffect[2];
	boolean hasMovingPlatforms;

	public WaterBlock (float x, float y, int row, boolean right, boolean movingPlatforms, boolean smallBlocks) {
		super(x, y, row, Lane.LaneType.Water);
	
		int tx = 0;
		switch (GameState.getInstance().level) {
		case 0: tx = 4; break;
		case 1: tx = 9; break;
		case 2: tx = 15; break;
		}

		background = new Sprite(GameAssets.instance.lanes[tx]);
		background.setSize(World.worldWidth, background.getHeight());
		background.setU(0.0f);
		background.setU2(16.25f);

		// Each effect is started here, so update only needs to advance it.
		for (int i=0; i < this.waterEffects.length; i++) {
			this.waterEffects[i] = new ParticleEffect();			
			this.waterEffects[i].loadEmitters(Gdx.files.internal("data/particle/waterBoundry1.pe"));
			this.waterEffects[i].getEmitters().get(0).setSprites(Array.with(GameAssets.instance.particles[GameState.getInstance().level][0]));
			this.waterEffects[i].start();
		}
		// reset runs after the effects exist, because it positions them, and before the platforms
		// are added.
		reset (x, y, row);
		
		this.clipRight = right;
		this.hasMovingPlatforms = movingPlatforms;
		TextureAtlas.AtlasSprite sprite = null;
		if (this.hasMovingPlatforms) {	
			// random(2) gives 0 to 2, so logs are 2, 3 or 4 cells long, with one length per lane.
			int index = MathUtils.random(2);
			sprite = GameAssets.instance.woods[index];
			float speed = MathUtils.random(4f, 7f);
			int repeat = 2 + index;
			float length = repeat * Lane.laneHeight;
			// Each log gets a slot offset wide: its length plus a gap of 1.5 to 3 lane heights.
			float offset = length + Lane.laneHeight * MathUtils.random(1.5f, 3.0f);
			// number of logs that fit across the lane
			int logCount = (int)(World.worldWidth / offset);

			// When maxMargin exceeds margin, the bounds keep each log's ends at least 0.775 inside
			// its own slot, so neighbouring logs end at least 1.55 apart; log 0's centre lies
			// between length/2 + 0.775 and offset - length/2 - 0.775.
			float margin = length / 2f + 0.775f;
			float maxMargin = offset - length / 2f - 0.775f;

			for (int i=0; i < logCount; i++) {
				float randomX = MathUtils.random(margin, maxMargin);
				this.actors.add(new Vehicle (sprite, right, i * offset + randomX, y, speed, repeat,
						row));
			}
		}
		else {
			sprite = GameAssets.instance.leaves[GameState.getInstance().level];
			// Without logs there is one leaf on cell 17; with smallBlocks it gets one more 3 to 5
			// cells to each side, rolled separately, for example on cells 13 and 21.
			Cell centerCell = cells.get(17);
			
			SimpleOccupant leaf = new SimpleOccupant (centerCell, sprite);
			this.actors.add(leaf);
			
			if (smallBlocks) {
				Cell leftCell = cells.get(17 - MathUtils.random(3, 5));
				SimpleOccupant leftLeaf = new SimpleOccupant (leftCell, sprite);
				this.actors.add(leftLeaf);			

				Cell rightCell = cells.get(MathUtils.random(3, 5) + 17);
				SimpleOccupant rightLeaf = new SimpleOccupant (rightCell, sprite);
				this.actors.add(rightLeaf);
			}
		}
	} 	
	
	@Override
	public void update (float step) {
		super.update(step);
		
		for (int i=0; i < this.waterEffects.length; i++) {
			this.waterEffects[i].update(step);
		}			
	}
	
	@Override
	public void reset (float x, float y, int row) {		
		// One speed is rolled per reset and shared by every log, so the logs move together and
		// keep their spacing.
		float speed = MathUtils.random(4f, 7f);
		float diff = row * Cell.offset - this.index * Cell.offset;

		super.reset(x, y, row);
		
		for (Entity log : this.actors) {
			log.moveBy(y, row, speed, diff);
		}
		
		// The effects sit at cells 10 and 24, pulled 0.775 toward the lane's middle, then shifted
		// 0.3 left and 0.875 down.
		Cell left = cells.get(10);
		this.waterEffects[0].setPosition(left.position.x + 0.775f - 0.3f, 
				left.position.y - 0.775f - 0.1f);

		Cell right = cells.get(24);
		this.waterEffects[1].setPosition(right.position.x - 0.775f - 0.3f,
				right.position.y - 0.775f - 0.1f);
	}	
	
	@Override
	public void drawBackground (SpriteBatch batch, Matrix4 projView) {
		super.drawBackground(batch, projView);
		
		for (int i=0; i < this.waterEffects.length; i++) {
			this.waterEffects[i].draw(batch);
		}			
	}

	@Override
	public void addActor (Entity e) {
		this.actors.add(e);
	}
	
	public Entity findEntityAt (Cell cell) {
		Entity actor = null;
		for (int i=0; i < actors.size(); i++) {
			actor = actors.get(i);
			if (actor instanceof Vehicle) {
				Vehicle target = (Vehicle)actor;
				// Logs match 1.5 beyond each end, so a log centred at 10 with length 3 accepts x
				// in (7, 13) rather than (8.5, 11.5). Leaves match only when the cell is the same
				// Cell object, and the first actor that matches is returned.
				if (cell.position.x > target.position.x - target.getLength()/2 - 1.5 && 
						cell.position.x < target.position.x + target.getLength()/2 + 1.5f)
					return target;
			}
			if (actor instanceof Occupant) {
				Occupant target = (Occupant)actor;
				if (cell == target.cell)
					return target;
			}
		}
		return null;
	}
}
