/*
 * Builds a grass lane whose cells hold static obstacles and sometimes a coin. The constructor
 * picks a background texture by level and then calls reset, which refills the lane: rows below
 * World.baseLane - 2 get scattered obstacles over every column, and other rows get
 * ObstacleGenerator's layout. Cells that occupants mark visited then block movement and coin
 * placement. reset runs Lane.reset before moving actors, because occupants snap to their cell's
 * freshly updated position.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

import java.util.ArrayList;
import java.util.Collections;

public final class GrassLane extends Lane {
    public GrassLane(float x, float y, int row, int offset) {
        super(x, y, row, LaneType.Grass);
        int index = 0;
        // The texture index is the offset plus a per-level base, so level 1 with offset 2 gives
        // lanes[9]; any other level uses lanes[0] whatever the offset.
        switch (GameState.getInstance().level) {
            case 0:
                index = offset + 1;
                break;
            case 1:
                index = offset + 7;
                break;
            case 2:
                index = offset + 12;
                break;
            default:
                break;
        }

        background = new Sprite(GameAssets.instance.lanes[index]);
        background.setSize(World.worldWidth, background.getHeight());
        background.setU(0);
        background.setU2(32.5f);

        Collections.sort(actors);

        reset(x, y, row);
    }

    @Override
    public void reset(float x, float y, int row) {
        if (row < World.baseLane - 2) {
            ArrayList<Entity> obstacles = new ArrayList<Entity>();
            ObstacleGenerator.addRandomObstacles(this, obstacles, 0, World.maxCell);
            actors = obstacles;
            hasCoin = false;
        } else {
            // Occupants of the outgoing layout release their cells so generate starts from an
            // unmarked row; every actor here is cast to Occupant.
            if (actors != null) {
                for (Entity occupant : actors) {
                    ((Occupant) occupant).cell.visited = false;
                }
            }
            actors = ObstacleGenerator.generate(this);
            // No coins before row 12; after that about 30% of lanes get one.
            if (row < 12) {
                hasCoin = false;
            } else {
                final float chance = 0.3f;
                hasCoin = MathUtils.randomBoolean(chance);
            }
        }
        super.reset(x, y, row);
        background.setPosition(x, y - background.getHeight() / 2 + .05f);
        for (Entity entity : actors) {
            entity.moveBy(0, row, 0, 0);
        }

        if (hasCoin) {
            Cell cell;
            int column;
            do {
                // pick a free cell for the coin
                column = MathUtils.random(11, 24) - 1;
                cell = cells.get(column);
            } while (cell.visited);
            if (coin == null) {
                coin = new Bobber(cell);
            } else {
                coin.reset(cell);
            }
        }
    }

    @Override
    public void drawBackground(SpriteBatch batch, Matrix4 combined) {
        super.drawBackground(batch, combined);
        if (hasCoin) {
            coin.draw(batch);
        }
    }

    @Override
    public boolean isBlocked(Cell cell) {
        return cell.visited;
    }

}
