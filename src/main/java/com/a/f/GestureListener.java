/*
 * Gives subclasses a gesture listener whose own detector is built from it, so overriding a
 * callback and registering detector is all a screen needs.
 */
package com.a.f;

import com.badlogic.gdx.input.GestureDetector;

/**
 * Gesture callbacks that answer false unless overridden, with the detector that feeds them. The
 * detector is the input processor to add.
 */
public class GestureListener extends GestureDetector.GestureAdapter {
	public GestureDetector detector;

	public GestureListener() {
		this.detector = new GestureDetector(this);
	}
}
