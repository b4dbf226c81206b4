package com.garbetia.crossy.blocks.lane;

import com.badlogic.gdx.math.Vector2;

public final class Cell
{

	public static final float offset = .35f;

	public int row;
	public int column;
	final Vector2 position = new Vector2();
	boolean visited;

	public Cell(int row, int column)
	{
		this.row = row;
		this.column = column;
		updatePosition();
		visited = false;
	}

	final void updatePosition()
	{
		// each row is shifted sideways by 0.35 to give the diagonal layout
		// For row 2, column 3: x = 0.7 + 4.65 + 0.775 = 6.125, y = 3.1.
		position.set(row * offset + column * Lane.laneHeight + Lane.laneHeight / 2, row * Lane.laneHeight);
	}

}
