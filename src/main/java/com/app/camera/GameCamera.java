/*
 * Provides an orthographic camera whose world size keeps one base dimension and scales the other
 * to the screen's shape. resize fits the world to the screen and reapplies setToOrtho. The update
 * override builds the projection around pivot and then recomputes the combined matrix, its inverse
 * and the frustum. centerOn and update share pivot, so changing pivot, position or zoom needs an
 * update call afterwards.
 */
package com.app.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

public final class GameCamera extends OrthographicCamera {
	
	public float worldWidth, worldHeight;
	public final float baseWidth, baseHeight;
	public float aspectRatio;
	public boolean debug;
	private Vector3 tmp = new Vector3();
	public Vector2 pivot = new Vector2();
	
	/**
	 * The base size must be set before resize divides by it, and resize sets the viewport sizes
	 * that centerOn reads.
	 */
	public GameCamera(float width, float height) {
		near = 0;
		baseWidth = width;
		baseHeight = height;
		resize();
		centerOn(viewportWidth / 2, viewportHeight / 2);
		update();
	}
	
	public void resize() {
		float newWidth = Gdx.graphics.getWidth();
		float newHeight = Gdx.graphics.getHeight();
		worldWidth = newWidth;
		worldHeight = newHeight;
		float coefX = newWidth / baseWidth;
		float coefY = newHeight / baseHeight;
		// fit width inside stage and shrink height accordingly
		if (newWidth > newHeight) {
			// check vertically
			worldWidth = baseWidth;
			worldHeight = newHeight / coefX;
			if (worldHeight > baseHeight) {
				worldHeight = baseHeight;
				worldWidth = newWidth / coefY;
			}
		} else {
			// check horizontally
			worldHeight = baseHeight;
			worldWidth = newWidth / coefY;
			if (worldWidth > baseWidth) {
				worldWidth = baseWidth;
				worldHeight = newHeight / coefX;
			}
		}
		// The ratio is always long side over short side, so it is at least 1 in either
		// orientation.
		if (worldWidth > worldHeight) {
			aspectRatio = worldWidth / worldHeight;
		} else {
			aspectRatio = worldHeight / worldWidth;
		}
		setToOrtho(false, worldWidth, worldHeight);
		if (debug) {
			Gdx.app.log("AR", "" + aspectRatio);
		}
	}
	
	public void centerOn(float x, float y) {
		position.set(x - viewportWidth * pivot.x,
				y - viewportHeight * pivot.y, 0);
	}
	
	@Override
	public void update() {
		// With pivot at 0, the projection spans half the viewport on each side of the position; a
		// pivot shifts that window by a fraction of the world size.
		float left = -viewportWidth * zoom / 2 + worldWidth * pivot.x;
		float right = viewportWidth * zoom / 2 + worldWidth * pivot.x;
		float top = viewportHeight * zoom / 2 + worldHeight * pivot.y;
		float bottom = -viewportHeight * zoom / 2 + worldHeight * pivot.y;
		projection.setToOrtho(
				left, right,
				bottom, top,
				Math.abs(near), Math.abs(far));
		view.setToLookAt(position, tmp.set(position).add(direction), up);
		combined.set(projection);
		Matrix4.mul(combined.val, view.val);
		invProjectionView.set(combined);
		Matrix4.inv(invProjectionView.val);
		frustum.update(invProjectionView);
	}

}
