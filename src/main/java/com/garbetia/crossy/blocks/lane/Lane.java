/*
 * Holds one row of the world: World.maxCell cells, a sorted list of moving or static actors, a
 * background sprite, an optional coin and a high-score label. Each frame, update advances actors,
 * and render and drawBackground draw them. reset moves the lane to a new row and position and
 * recomputes cell positions. While clipped is set, only actors on one side of boundary keep
 * moving, and the overlay entity is updated and drawn, so overlay must be non-null whenever
 * clipped is true.
 */
package com.garbetia.crossy.blocks.lane;

import com.a.h.TextLabel;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

import java.util.ArrayList;
import java.util.Collections;

/**Encapsulates all the state information contained within a lane of the game world.*/
public class Lane implements Comparable {
    public enum LaneType {
        Water, Road, Grass, TrainTrack
    }
    /**
     * Also the width of one cell: Vehicle.getLength multiplies it by the number of cells a vehicle
     * spans.
     */
    public static final float laneHeight = 1.55f;

    LaneType type;
    protected ArrayList<Cell> cells = new ArrayList<Cell>();
    protected int index;
    protected ArrayList<Entity> actors = new ArrayList<Entity>();
    protected Vector2 position;
    public Bobber coin;
    public boolean hasCoin;
    public boolean clipped, clipRight;
    public float boundary;
    public Entity overlay;
    protected Sprite background;
    private TextLabel scoreLabel;
    Matrix4 projection = new Matrix4().setToOrtho2D(0, 0, 854, 480);

    public Lane(final float x, final float y, final int row, LaneType type) {
        this.type = type;
        index = row;
        position = new Vector2(x, y);
        for (int i = 0; i < World.maxCell; i++) {
            final Cell cell = new Cell(row, i);
            cells.add(cell);
        }
    }

    public final void sortActors() {
        Collections.sort(actors);
    }

    public void update(final float delta) {
        for (int i = 0; i < actors.size(); i++) {
            final Entity entity = actors.get(i);
            if (!clipped) {
                entity.update(delta, index);
            } else if (clipRight) {
                if (type == LaneType.Water && entity instanceof Vehicle) {
                    Vehicle vehicle = (Vehicle) entity;
                    if (entity.position.x - vehicle.getLength() / 2 > boundary) {
                        entity.update(delta, index);
                    } else {
                        vehicle.speed = 0;
                    }
                } else if (entity.position.x > boundary) {
                    entity.update(delta, index);
                }
            } else {
                if (type == LaneType.Water && entity instanceof Vehicle) {
                    Vehicle vehicle = (Vehicle) entity;
                    if (entity.position.x + vehicle.getLength() / 2 < boundary) {
                        entity.update(delta, index);
                    } else {
                        vehicle.speed = 0;
                    }
                } else if (entity.position.x < boundary) {
                    entity.update(delta, index);
                }
            }

        }

        if (hasCoin) {
            coin.update(delta, index);
        }

        if (clipped) {
            overlay.update(delta, index);
        }
    }

    public void reset(final float x, final float y, final int row) {
        index = row;
        for (Cell cell : cells) {
            cell.row = row;
            cell.updatePosition();
        }
        position.set(x, y);
        background.setPosition(x, y - background.getHeight() / 2);
        int highscore = GameState.getInstance().highScore;
        // The label appears seven rows above a high score greater than 5, so a high score of 10
        // puts it on row 17; every other row drops any earlier label.
        if (highscore > 5 && highscore + 7 == row) {
            scoreLabel = new TextLabel(GameAssets.instance.mainFont, "HIGH SCORE " + highscore + " " + GameState.getInstance().username);
            // Coordinates are world units times 40, matching the 0.025 projection scale used to
            // draw the label.
            scoreLabel.setPosition(40 * (position.x + 26), 40 * position.y + 5);
        }else {
            scoreLabel = null;
        }
    }

    public void render(SpriteBatch batch) {
        for (Entity entity : actors) {
            entity.draw(batch);
        }
        if (clipped) {
            overlay.draw(batch);
        }
    }

    public void drawBackground(SpriteBatch batch, Matrix4 combined) {
        background.draw(batch);
        if (scoreLabel != null) {
            // Matrix4.scale changes combined in place, so the label is drawn at 1/40 scale and x
            // and y are then scaled back by 40; the batch is ended and restarted around each
            // projection change.
            batch.end();
            batch.setProjectionMatrix(combined.scale(0.025f, 0.025f, 0.025f));
            batch.begin();
            scoreLabel.draw(batch);
            batch.end();
            batch.setProjectionMatrix(combined.scale(40, 40, 0));
            batch.begin();
        }
    }

    public void addActor(Entity actor) {
        actors.add(actor);
        // Each insertion re-sorts, so actors stay in Entity's natural order.
        Collections.sort(actors);
    }

    public boolean isBlocked(Cell cell) {
        return false;
    }

    public final void insertActorFirst(Entity actor) {
        // Adds at the front without sorting, so the order holds only until the next sort.
        actors.add(0, actor);
    }

    public final void removeActor(Entity actor) {
        actors.remove(actor);
        Collections.sort(actors);
    }

    @Override
    public int compareTo(Object o) {
        if (this.index > ((Lane) o).index) {
            return 1;
        } else if (this.index < ((Lane) o).index) {
            return -1;
        } else {
            return 0;
        }
    }

}
