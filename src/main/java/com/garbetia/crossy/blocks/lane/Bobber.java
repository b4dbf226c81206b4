package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.garbetia.crossy.blocks.GameAssets;

/**
 * A bobbing coin pickup, drawn over a second sprite placed beneath it.
 */
public final class Bobber extends Entity {
	private final float maxOffset = 0.10f;
	private final float minOffset = -0.05f;
	private float offset = 0.0f;
	private TextureAtlas.AtlasSprite glow;
	private float speed = 0.01f;
	private int bobDirection;
	/** When true the coin is neither updated nor drawn. */
	boolean hidden;
	/** The cell the coin sits on. */
	public Cell target;

	/**
	 * Constructs a new coin.
	 * 
	 * @param cell The cell the coin sits on.
	 */
	public Bobber(Cell cell) {
		super(new TextureAtlas.AtlasSprite(GameAssets.instance.coins[0]));
		glow = new TextureAtlas.AtlasSprite(GameAssets.instance.coins[1]);
		reset(cell);
	}

	/**
	 * Bobs 0.01 per call, not scaled by delta, between -0.05 and 0.10. A random start below -0.05
	 * turns back after one step.
	 */
	@Override
	public final void update(float delta, int row) {
		if (!hidden) {
			offset += bobDirection * speed;
			if (bobDirection == -1) {
				if ((offset <= minOffset)) {
					bobDirection = 1;
				}
			}
			else {
				if (offset >= maxOffset) {
					bobDirection = -1;
				}
			}
			// Only y bobs, relative to the cell. The glow stays where reset placed it.
			position.y = target.position.y + offset;
			super.update(delta, row);
		}
	}

	@Override
	public final void draw(SpriteBatch batch) {
		if (!hidden) {
			glow.draw(batch);
			super.draw(batch);
		}
	}

	/** Sets the target cell and initializes position. */
	public final void reset(Cell cell) {
		target = cell;
		setPosition(target.position);
		// The glow is placed once, 0.05 left of centre, and does not bob.
		glow.setPosition(target.position.x - glow.getWidth() / 2.0f - 0.05f, target.position.y - glow.getHeight() / 2.0f);
		offset = MathUtils.random(-0.10f, 0.10f);
		if (MathUtils.randomBoolean()) {
			bobDirection = 1;
		}
		else {
			bobDirection = -1;
		}
		hidden = false;
	}
}
