/*
 * Fills a grass lane's cells with static Occupants. generate places edge obstacles at columns 10
 * and 24 and scatters random ones on both sides through addRandomObstacles. It then chooses one of
 * four patterns for the middle, none of which places anything in cell 17, and returns the list
 * sorted. Each Occupant marks its cell visited as it is built. shuffledIndices supplies distinct
 * offsets, so addRandomObstacles never uses a side cell twice.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.math.MathUtils;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

import java.util.ArrayList;
import java.util.Collections;

public final class ObstacleGenerator {

    public static ArrayList<Entity> generate(final Lane lane) {
        final ArrayList<Entity> actors = new ArrayList<Entity>();
        final GameAssets assets = GameAssets.instance;
        final int level = GameState.getInstance().level;
        int column = 10, index;

        // left edge
        actors.add(new Occupant(lane.cells.get(column), assets.obstacles[level][7]));
        // left side
        addRandomObstacles(lane, actors, 0, 10);

        column = 24;
        // right edge
        actors.add(new Occupant(lane.cells.get(column), assets.obstacles[level][7]));
        // right side
        addRandomObstacles(lane, actors, 25, 9);

        // middle, cell 17 is kept free
        switch (MathUtils.random(3)) {
            case 0: {
                final int[] shuffled = shuffledIndices(12);
                column = 12 + shuffled[0];
                // shuffled holds distinct values, so when the first pick lands on 17 the second is
                // a different cell from 12 to 23.
                if (column == 17) {
                    column = 12 + shuffled[1];
                }
                actors.add(new Occupant(lane.cells.get(column), assets.obstacles[level][0]));
                break;
            }
            case 1:
                // One or two adjacent cells starting between 11 and 14, so no cell beyond 15 is
                // used.
                column = MathUtils.random(11, 14);
                int count = MathUtils.random(1, 2);
                for (int i = 0; i < count; i++) {
                    index = column + i;
                    if (index == 17) {
                        continue;
                    }
                    actors.add(new Occupant(lane.cells.get(index), assets.obstacles[level][MathUtils.random(3, 4)]));
                }
                break;
            case 2: {
                // One or two distinct cells from 11 to 23. A draw of 17 is dropped, leaving fewer
                // obstacles.
                final int[] shuffled = shuffledIndices(13);
                count = MathUtils.random(1, 2);
                for (int i = 0; i < count; i++) {
                    column = shuffled[i] + 11;
                    if (column != 17) {
                        actors.add(new Occupant(lane.cells.get(column), assets.obstacles[level][MathUtils.random(1, 2)]));
                    }
                }
                break;
            }
            case 3:
                // A run of up to three cells from a random start, skipping 17 and the cells from
                // the right edge on.
                column = MathUtils.random(11, 24);
                count = MathUtils.random(1, 3);
                // For example, start 22 with count 3 places 22 and 23 and drops 24.
                for (int i = 0; i < count; i++) {
                    index = column + i;
                    if (index == 17 || index > 23) {
                        continue;
                    }
                    actors.add(new Occupant(lane.cells.get(index), assets.obstacles[level][MathUtils.random(5, 7)]));
                }
                break;
            default:
                break;
        }

        Collections.sort(actors);

        return actors;
    }

    static void addRandomObstacles(final Lane lane, final ArrayList<Entity> actors, int start,
                                   final int length) {
        int rand;
        final GameAssets assets = GameAssets.instance;
        final int[] shuffled = shuffledIndices(length);
        final int level = GameState.getInstance().level;
        // random(2, length) is inclusive, so length must be at least 2, and start + length must
        // stay within the lane's cells. Taking the first count entries of a permutation gives
        // distinct cells: start 0 with length 10 fills 2 to 10 of cells 0 to 9.
        int count = MathUtils.random(2, length);
        for (int i = 0; i < count; i++) {
            rand = shuffled[i];
            actors.add(new Occupant(lane.cells.get(rand + start), assets.obstacles[level][MathUtils.random(5, 7)]));
        }
    }

    private static int[] shuffledIndices(final int length) {
        final int[] shuffled = new int[length];
        for (int i = 0; i < shuffled.length; i++) {
            shuffled[i] = i;
        }
        int rand, aux;
        // Each position is swapped with a random position anywhere in the array; swaps keep it a
        // permutation of 0 to length - 1.
        for (int i = 0; i < shuffled.length; i++) {
            rand = MathUtils.random(length - 1);
            aux = shuffled[i];
            shuffled[i] = shuffled[rand];
            shuffled[rand] = aux;
        }
        return shuffled;
    }
}
