/*
 * Positions widgets, labels, sprites and button groups against an anchor. Each overload passes the
 * parent coordinate to resolve as both position and size, so with parx 400 a RIGHT anchor gives
 * 800 + offset, CENTER gives 400 + offset, and LEFT or BOTTOM gives just the offset.
 */
package com.app.camera;

import com.a.h.ButtonGroup;
import com.a.h.TextLabel;
import com.a.h.Widget;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class Align {
	
	/** Computes an anchored position */
	public static float resolve(Anchor anchor, float epos, float esize, float offset) {
		float o;
		switch (anchor) {
		// RIGHT and TOP add the size, CENTER keeps the position, and any other anchor subtracts
		// the size.
		case RIGHT: case TOP: o = epos + esize + offset; break;
		case CENTER: o = epos + offset; break;
		default: o = epos - esize + offset; break;
		}
		return o;
	}
	
	/** Anchors the point */
	public static void align(final Widget item, Anchor ha, Anchor va, float parx, float pary) {
		item.setPosition(
				resolve(ha, parx, parx, item.getOffsetX()),
				resolve(va, pary, pary, item.getOffsetY()));
	}
	
	/** Anchors the label at the given offsets */
	public static void align(final TextLabel item, Anchor ha, Anchor va, float parx, float pary, float offsetX, float offsetY) {
		item.setPosition(resolve(ha, parx, parx, offsetX), resolve(va, pary, pary, offsetY));
	}
	
	/** Anchors the center of the sprite */
	public static void align(final Sprite item, Anchor ha, Anchor va, float parx, float pary, float offsetX, float offsetY) {
		// Shifts by half the sprite size so its center lands on the anchored point: a width of 64
		// with offsetX 10 gives -22.
		float inx = offsetX - item.getWidth() / 2;
		float iny = offsetY - item.getHeight() / 2;
		item.setPosition(resolve(ha, parx, parx, inx), resolve(va, pary, pary, iny));
	}
	
	/** Anchors the layout */
	public static void align(final ButtonGroup item, Anchor ha, Anchor va, float parx, float pary) {
		item.setPosition(
				resolve(ha, parx, parx, item.origin.x),
				resolve(va, pary, pary, item.origin.y));
	}
	
	/** Anchor mode */
	public static enum Anchor {
		LEFT,
		RIGHT,
		TOP,
		BOTTOM,
		CENTER
	}
	
}
