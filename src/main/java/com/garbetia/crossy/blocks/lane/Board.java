/*
 * Builds and recycles the lanes of an endless board. The constructor lays out 25 rows: ten grass
 * rows, then random types weighted 35% grass, 35% road, 20% water and 10% train. update() moves
 * the bottom row to the top once the camera passes it, reusing a lane from a per-type pool when
 * that pool is over its cap. It also bumps rowsPassed, so the cell lookups can turn absolute row
 * numbers into list indices. lastRowBlocked, lastRowWater, sideToggle and the water direction run
 * carry state from one new row to the next.
 */
package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.math.MathUtils;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.lane.Lane.LaneType;

import java.util.ArrayList;

public final class Board
{
	BoardListener listener;
	/**
	 * The rows in play, sorted by Lane's own ordering after every change; index 0 is treated as
	 * the bottom row.
	 */
	public ArrayList<Lane> rows = new ArrayList<Lane>();
	private ArrayList<Lane> trainLanes = new ArrayList<Lane>();
	private ArrayList<Lane> grassLanes = new ArrayList<Lane>();
	private ArrayList<Lane> roadLanes = new ArrayList<Lane>();
	private ArrayList<Lane> waterLanes = new ArrayList<Lane>();
	/**
	 * Count of recycled rows. An absolute row number minus rowsPassed gives its index in rows.
	 */
	public int rowsPassed = 0;
	/**
	 * True after a water or train row. It goes to the next road lane's constructor, and update
	 * sets it as that lane's hasStripe.
	 */
	private boolean lastRowBlocked = false;
	/**
	 * Number of consecutive log rows that drift in waterDirection.
	 */
	private int waterRun = 1;

	/**
	 * A pool keeps adding new lanes while its size is at most the cap, so it holds cap + 1 lanes
	 * before reuse starts; the train pool reaches 4.
	 */
	private final int trainLaneCap = 3;
	private final int waterLaneCap = 8;
	private final int roadLaneCap = 10;
	private final int grassLaneCap = 15;
	private final int maxRows = 34;
	/**
	 * The constructor builds rows 0 to 24, so recycling continues from row 25.
	 */
	private int nextRowIndex = 25;
	private float nextY = 0;
	private boolean lastRowWater = false;
	private int sideToggle;
	/**
	 * One uniform draw picks the type; for example, 0.8 falls in [0.7, 0.9) and gives Water.
	 */
	private static LaneType randomLaneType()
	{
		LaneType laneType = LaneType.Grass;
		float number = MathUtils.random();
		if (number < 0.35f)
			laneType = LaneType.Grass;
		else if (number < 0.7f)
			laneType = LaneType.Road;
		else if (number < 0.9f)
			laneType = LaneType.Water;
		else
			laneType = LaneType.TrainTrack;
		return laneType;
	}

	public Board()
	{
		Lane lane = null;
		LaneType laneType = null;

		for (int i = 0; i < 25; i++)
		{
			// the first rows are always grass
			if (i < 10)
			{
				// sideToggle alternates between 1 and 0 across grass and road rows.
				++sideToggle;
				sideToggle %= 2;
				lane = new GrassLane(i * Cell.offset, nextY, i, sideToggle);
				grassLanes.add(lane);
			}

			else
			{
				int highScore = GameState.getInstance().highScore;
				if (highScore > 5)
				{
					highScore += 7;
					// A road is forced at row highScore + 7; with highScore 10 that is row 17.
					// Since i runs from 10 to 24, this only applies for high scores 6 to 17.
					if (highScore == i)
					{
						laneType = LaneType.Road;
					}
					else
					{
						laneType = randomLaneType();
					}
				}
				else
					laneType = randomLaneType();

				switch (laneType)
				{
					case Grass:
						++sideToggle;
						sideToggle %= 2;
						lane = new GrassLane(i * Cell.offset, nextY, i, sideToggle);
						grassLanes.add(lane);
						lastRowBlocked = false;
						lastRowWater = false;
						break;
					case Road:
						++sideToggle;
						sideToggle %= 2;
						lane = new RoadBlock(i * Cell.offset, nextY, i, lastRowBlocked, sideToggle);
						roadLanes.add(lane);
						lastRowBlocked = false;
						lastRowWater = false;
						break;
					case Water:

						boolean movingRight = false;
						// 80% of water lanes have logs. The others get movingRight false.
						boolean isLog = MathUtils.randomBoolean(0.8f);
						if (isLog)
						{
							movingRight = MathUtils.randomBoolean();
							// no more than two log rows in a row drift the same way
							if (waterDirection == movingRight)
							{
								++waterRun;
								if (waterRun == 3)
								{
									waterRun = 1;
									if (movingRight)
										waterDirection = false;
									else
										waterDirection = true;
									// A third log row in the same direction is flipped: after
									// right, right, a third right becomes left and the run
									// restarts at 1.
									movingRight = waterDirection;
								}
							}
							else
							{
								waterRun = 1;
								waterDirection = movingRight;
							}
						}
						else
							movingRight = false;
						// Lanes without logs leave waterRun and waterDirection unchanged.
						lane = new WaterBlock(i * Cell.offset, nextY, i, movingRight, isLog, lastRowWater);
						waterLanes.add(lane);
						lastRowBlocked = true;
						lastRowWater = true;
						break;
					case TrainTrack:
						lane = new TrainTrackBlock(i * Cell.offset, nextY, i);
						trainLanes.add(lane);
						lastRowBlocked = true;
						lastRowWater = false;
						break;
				}
			}

			rows.add(lane);
			nextY += Lane.laneHeight;
		}
		java.util.Collections.sort(rows);
		java.util.Collections.sort(grassLanes);
		java.util.Collections.sort(waterLanes);
		java.util.Collections.sort(trainLanes);
		java.util.Collections.sort(roadLanes);
	}

	public final Cell cellBelow(Cell cell)
	{
		// The index is the row minus rowsPassed minus one; row 30 with rowsPassed 8 gives index
		// 21. For a bottom-row cell the index is -1, and ArrayList.get throws.
		return rows.get(cell.row - rowsPassed - 1).cells.get(cell.column);
	}

	public final Cell cellAbove(Cell cell)
	{
		return rows.get(cell.row + 1 - rowsPassed).cells.get(cell.column);
	}

	public final Cell cellLeft(Cell cell)
	{
		// Column 0 gives index -1 here, and ArrayList.get throws.
		return rows.get(cell.row - rowsPassed).cells.get(cell.column - 1);
	}

	public final Cell cellRight(Cell cell)
	{
		return rows.get(cell.row - rowsPassed).cells.get(cell.column + 1);
	}

	private boolean waterDirection;

	public final void update(float delta, float cameraY, float halfHeight)
	{
		// once the bottom row is out of view it is reused as a new row on top
		if (cameraY > rows.get(0).position.y + halfHeight + 6)
		{
			Lane lane = null;
			LaneType laneType = null;

			// The removed lane stays in its type pool, so it can be reused below.
			lane = rows.remove(0);
			// Unlike the constructor, this forces the road without requiring highScore above 5.
			if (GameState.getInstance().highScore + 7 == nextRowIndex)
				laneType = LaneType.Road;
			else
				laneType = randomLaneType();
			// When a pool is full and its first lane is still in rows, the type falls back along
			// Grass, Road, Water, TrainTrack and back to Grass, and the switch runs again.
			boolean repeat;
			do
			{
				repeat = false;

				switch (laneType)
				{
					case Grass:
						if (grassLanes.size() <= grassLaneCap)
						{
							++sideToggle;
							sideToggle %= 2;
							lane = new GrassLane(nextRowIndex * Cell.offset, nextY, nextRowIndex, sideToggle);
							grassLanes.add(lane);
						}
						else
						{
							// The pool is sorted, so get(0) is the first lane by Lane's ordering;
							// it is reset only if it is no longer in rows.
							lane = grassLanes.get(0);
							if (rows.contains(lane))
							{
								laneType = LaneType.Road;
								repeat = true;
								break;
							}

							lane.reset(nextRowIndex * Cell.offset, nextY, nextRowIndex);
						}
						// Re-sorting after an add or reset keeps get(0) choosing by Lane's
						// ordering next time.
						java.util.Collections.sort(grassLanes);
						lastRowBlocked = false;
						lastRowWater = false;
						break;
					case Road:
						if (roadLanes.size() <= roadLaneCap)
						{
							++sideToggle;
							sideToggle %= 2;
							lane = new RoadBlock(nextRowIndex * Cell.offset, nextY, nextRowIndex, lastRowBlocked, sideToggle);
							roadLanes.add(lane);
						}
						else
						{
							lane = roadLanes.get(0);
							if (rows.contains(lane))
							{
								laneType = LaneType.Water;
								repeat = true;
								break;
							}

							lane.reset(nextRowIndex * Cell.offset, nextY, nextRowIndex);
							((RoadBlock) lane).hasStripe = lastRowBlocked;
						}
						java.util.Collections.sort(roadLanes);
						lastRowBlocked = false;
						lastRowWater = false;
						break;
					case Water:

						if (waterLanes.size() <= waterLaneCap)
						{
							boolean movingRight = false;

							boolean isLog = MathUtils.randomBoolean(0.8f);
							if (isLog)
							{
								movingRight = MathUtils.randomBoolean();

								if (waterDirection == movingRight)
								{
									++waterRun;
									if (waterRun == 3)
									{
										waterRun = 1;
										if (movingRight)
											waterDirection = false;
										else
											waterDirection = true;
										movingRight = waterDirection;
									}
								}
								else
								{
									waterRun = 1;
									waterDirection = movingRight;
								}
							}
							// A lane without logs keeps movingRight false from its initialisation.
							lane = new WaterBlock(nextRowIndex * Cell.offset, nextY, nextRowIndex, movingRight, isLog, lastRowWater);
							waterLanes.add(lane);
						}
						else
						{
							lane = waterLanes.get(0);
							if (rows.contains(lane))
							{
								laneType = LaneType.TrainTrack;
								repeat = true;
								break;
							}

							lane.reset(nextRowIndex * Cell.offset, nextY, nextRowIndex);
						}
						java.util.Collections.sort(waterLanes);
						lastRowBlocked = true;
						lastRowWater = true;
						break;

					case TrainTrack:
						if (trainLanes.size() <= trainLaneCap)
						{
							lane = new TrainTrackBlock(nextRowIndex * Cell.offset, nextY, nextRowIndex);
							trainLanes.add(lane);
						}
						else
						{
							lane = trainLanes.get(0);
							if (rows.contains(lane))
							{
								laneType = LaneType.Grass;
								repeat = true;
								break;
							}

							lane.reset(nextRowIndex * Cell.offset, nextY, nextRowIndex);
						}
						java.util.Collections.sort(trainLanes);
						lastRowBlocked = true;
						lastRowWater = false;
						break;
				}
			}
			while (repeat);
			// nextY and nextRowIndex advance only once a lane has been placed.
			nextY += Lane.laneHeight;
			nextRowIndex++;
			rows.add(lane);

			java.util.Collections.sort(rows);

			// train sound only plays for tracks near the visible area
			for (Lane track : trainLanes)
			{
				TrainTrackBlock trainTrackBlock = ((TrainTrackBlock) track);
				if (!trainTrackBlock.train.soundEnabled)
				{
					// Sound turns on within halfHeight + 3 of cameraY on either side. It turns off
					// only once the track drops below that band.
					if (trainTrackBlock.position.y < cameraY + halfHeight + 3 && trainTrackBlock.position.y > cameraY - halfHeight - 3)
					{
						trainTrackBlock.setSoundEnabled(true);
					}
				}
				else
				if (trainTrackBlock.train.soundEnabled)
				{
					if (trainTrackBlock.position.y < cameraY - halfHeight - 3)
					{
						trainTrackBlock.setSoundEnabled(false);
					}
				}

			}

			// Incremented after the new row is added, so the cell lookups match the new list.
			rowsPassed++;
			// Sends the x of columns 10 and 23 and the y of the new bottom row, so each lane needs
			// at least 24 cells.
			if (listener != null)
				listener.onRowsShifted(rows.get(0).cells.get(10).position.x, rows.get(0).cells.get(0).position.y,
						rows.get(0).cells.get(23).position.x);
		}

		// Every lane in rows is updated each frame, including one placed in this call.
		for (Lane lane : rows)
		{
			lane.update(delta);
		}
	}

	/**
	 * Of these callbacks, only onRowsShifted is called in this class.
	 */
	public static interface BoardListener
	{
		public void onScroll(float targetX);

		public void onRowsShifted(float start, float y, float end);

		public void onFallBehind();

		public void onGameOver();
	}
}
