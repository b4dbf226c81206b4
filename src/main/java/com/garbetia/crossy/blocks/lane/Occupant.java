/*
 * A static obstacle tied to one cell. Building it copies the sprite, marks the cell visited and
 * places the sprite there; moveBy ignores speed and offsets and snaps back to the cell's current
 * position.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class Occupant extends Entity {

    public Cell cell;

    public Occupant(Cell cell, TextureAtlas.AtlasSprite sprite) {
        super(new TextureAtlas.AtlasSprite(sprite));
        this.cell = cell;
        cell.visited = true;
        setPosition(cell.position);
    }

    @Override
    public final void moveBy(float y, int row, float speed, float dx) {
        setPosition(cell.position);
        super.update(0, row);
    }
}
