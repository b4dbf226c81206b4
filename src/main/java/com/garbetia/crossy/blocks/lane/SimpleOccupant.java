/*
 * An Occupant subclass that adds no behaviour of its own.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class SimpleOccupant extends Occupant {

    public SimpleOccupant(Cell cell, TextureAtlas.AtlasSprite sprite) {
        super(cell, sprite);
    }
}
