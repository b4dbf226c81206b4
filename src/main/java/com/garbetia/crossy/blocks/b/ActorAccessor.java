/*
 * Adapts ButtonGroup to the tween engine so a tween can move the group, and with it all its
 * widgets, by its x and y position. Targets are cast to ButtonGroup, so any other object throws
 * ClassCastException.
 */
package com.garbetia.crossy.blocks.b;

import aurelienribon.tweenengine.TweenAccessor;
import com.a.h.ButtonGroup;
import com.badlogic.gdx.math.Vector2;

/**
 * Tween accessor for ButtonGroup position. getValues() fills returnValues and returns the count, and setValues()
 * writes the values back.
 */
public class ActorAccessor implements TweenAccessor<Object> {
    /**
     * The only tween type handled here; any other value falls to the default branch.
     */
    public static final int POS_XY = 1;

    @Override
    public final int getValues(Object target, int tweenType, float[] returnValues) {
        ButtonGroup actor;
        int cnt = 0;
        actor = (ButtonGroup) target;
        switch (tweenType) {
            case POS_XY:
                returnValues[ cnt++] = actor.position.x;
                returnValues[ cnt++] = actor.position.y;
                break;
            default:
                assert false;
                // Unknown types return -1 when assertions are disabled; with assertions on, the
                // assert fails first.
                cnt = -1;
                break;
        }
        return cnt;
    }

    @Override
    public final void setValues(Object target, int tweenType, float[] newValues) {
        ButtonGroup actor;
        int cnt = 0;
        actor = (ButtonGroup) target;
        switch (tweenType) {
            case POS_XY:
                // Java evaluates arguments left to right, so newValues[0] becomes x and
                // newValues[1] becomes y. A new Vector2 is made on each call.
                actor.setPosition(new Vector2(newValues[cnt++], newValues[cnt++]));
                break;
             default:
                assert false;
                break;
        }
    }
}
