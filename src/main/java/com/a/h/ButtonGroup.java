/*
 * Holds Widgets placed relative to a shared group position and forwards drawing and touch tests to
 * them. A widget's place is its own offset plus the group position: setPosition rebuilds each
 * widget from its offset, while addWidget only shifts the widget by the current position. count
 * caches items.size(); addWidget and draw refresh it, and update, setPosition and the touch
 * methods loop up to it. The touch methods store the index of the first widget that accepts the
 * touch in selected, or -1.
 */
package com.a.h;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class ButtonGroup {
	public int count;
	public List<Widget> items;
	public Vector2 origin;
	public Vector2 position;
	public int selected = -1;
	Interpolation interpolation = new Interpolation.ExpIn(2.0f, 10.0f);

	public ButtonGroup(float x, float y) {
		origin = new Vector2(x, y).cpy();
		position = origin.cpy();
		items = new ArrayList<>();
	}

	public final void update(float delta) {
		for (int i = 0; i < count; i++) {
			Widget b = items.get(i);
			// Places each widget at offset times delta plus the group position and scales it by
			// delta; offset (40, 0), position (100, 50) and delta 0.5 give (120, 50) at half size.
			b.setPosition(b.getOffset().cpy().scl(delta));
			b.translate(position);
			b.setScale(delta);
		}
	}

	public final void setPosition(float x, float y) {
		position.set(x, y);
		// Passes the same vector back, so the overload re-lays every widget from its offset.
		setPosition(position);
	}

	public final void addWidget(Widget widget) {
		// Shifts by the current position once, so the widget should already sit at its offset when
		// added.
		widget.translate(position);
		items.add(widget);
		count = items.size();
	}

	public final void draw(SpriteBatch batch) {
		count = items.size();
		for (int i = 0; i < count; i++)
			items.get(i).draw(batch);
	}

	public final void setPosition(Vector2 newPosition) {
		// Keeps the caller's vector itself, so later changes to that vector change the group
		// position used by the next update or add.
		position = newPosition;
		for (int i = 0; i < count; i++) {
			Widget b = items.get(i);
			// Reset to the offset first; translate alone would add to the old position and drift
			// on each call.
			b.setPosition(b.getOffset());
			b.translate(position);
		}
	}

	public final boolean touchDown(float x, float y, int pointer) {
		boolean result = false;
		// List order decides: the first widget that accepts wins, later ones are not tested, and
		// selected becomes -1 when none accepts.
		for (int i = 0; i < count; i++) {
			Widget b = items.get(i);
			if (b.touchDown(x, y, pointer)) {
				selected = i;
				result = true;
				return result;
			}
		}
		selected = -1;
		return result;
	}

	public final boolean touchUp(float x, float y, int pointer) {
		boolean result = false;
		for (int i = 0; i < count; i++) {
			Widget b = items.get(i);
			if (b.touchUp(x, y, pointer)) {
				selected = i;
				result = true;
				return result;
			}
		}
		selected = -1;
		return result;
	}

	public final boolean touchDragged(float x, float y, int pointer) {
		boolean result = false;
		for (int i = 0; i < count; i++) {
			Widget b = items.get(i);
			if (b.touchDragged(x, y, pointer)) {
				selected = i;
				result = true;
				return result;
			}
		}
		selected = -1;
		return result;
	}
}
