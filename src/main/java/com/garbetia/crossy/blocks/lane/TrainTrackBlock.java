/*
 * Builds a railway lane holding one TrainCar, a sign post and a warning light at cell 18, and
 * sometimes a coin. Each reset moves the train to its start limit with a new speed. render lights
 * the warning from the train's stop timer, using a hard-coded 8 that must match TrainCar's
 * stopDuration. setSoundEnabled passes the sound switch straight to the train.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

public final class TrainTrackBlock extends Lane {
	TrainCar train;
	private TextureAtlas.AtlasSprite signPost;
	private TextureAtlas.AtlasSprite warningLight;
	
	public TrainTrackBlock (float x, float y, int row) {
		super(x, y, row, Lane.LaneType.TrainTrack);
		int tx = 0;
		switch (GameState.getInstance().level) {
		case 0: tx = 3; break;
		case 1: tx = 10; break;
		case 2: tx = 14; break;
		}
		background = new Sprite(GameAssets.instance.lanes[tx]);
		background.setSize(World.worldWidth, background.getHeight());
		background.setU(0.0f);
		background.setU2(8.125f);

		this.clipRight = MathUtils.randomBoolean();
		
		// row is passed as x and TrainCar adds the row shift; the reset at the end of the
		// constructor then replaces both this position and the 55–65 speed through moveBy.
		this.train = new TrainCar(GameAssets.instance.train, clipRight, row, y, MathUtils.random(55f, 65f), row);
		
		this.actors.add(this.train);
		
		// Both sprites must exist before reset runs, because reset positions them.
		this.signPost = new TextureAtlas.AtlasSprite(GameAssets.instance.signals[GameState.getInstance().level]);
		this.warningLight = new TextureAtlas.AtlasSprite(GameAssets.instance.light);
		reset (x, y, row);
	}
	
	@Override
	public void reset (float x, float y, int row) {
		// diff is read while index still holds the old row, before super.reset runs.
		float diff = row * Cell.offset - this.index * Cell.offset;
		super.reset(x, y, row);
		
		for (Entity train : this.actors) {
			train.moveBy(y, row, MathUtils.random(45f, 65f), diff);
		}

		Cell signCell = cells.get(18);
		signPost.setPosition(signCell.position.x - signPost.getWidth() / 2, signCell.position.y - signPost.getHeight()/2);
		warningLight.setPosition(signCell.position.x - warningLight.getWidth() / 2, signCell.position.y - warningLight.getHeight()/2);
	
		// There is a 50% chance per reset; the Bobber is made once and reused.
		this.hasCoin = MathUtils.randomBoolean(0.5f);
		if (this.hasCoin) {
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
	public void render (SpriteBatch batch) {
		super.render(batch);
		// light up shortly before the stopped train starts again
		if ((8.0f - this.train.elapsed)  < 2.0f &&
				(8.0f - this.train.elapsed) > 0.1f) {
			// With elapsed at 6.5 the gap is 1.5, so the light shows; it is lit only while elapsed
			// lies between 6 and 7.9. While the train runs, elapsed is either below 4 at start or
			// above 8 after a stop, so the light stays off.
			warningLight.draw(batch);
		}
		// The post is drawn after the light, so it sits over it.
		signPost.draw(batch);
	}
	
	@Override
	public void drawBackground (SpriteBatch batch, Matrix4 projView) {
		super.drawBackground(batch, projView);
		
		if (this.hasCoin)
			this.coin.draw(batch);
	}
	
	@Override
	public void addActor (Entity e) {
		this.actors.add(e);
	}

	public void setSoundEnabled (boolean enabled) {
		this.train.soundEnabled = enabled;
	}
	/**
	 * Returns the first Vehicle whose span, its centre plus or minus half its length, strictly
	 * contains the cell's x, otherwise null; actors of other types are ignored.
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
