/*
 * Lets the tween engine animate a libGDX Vector2 either by its x and y or by its direction.
 * ROTATION reads angle() and writes through setAngle(), so it turns the vector while keeping its
 * length. Targets are cast to Vector2, so any other object throws ClassCastException.
 */
package com.garbetia.crossy.blocks.b;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.math.Vector2;

public class Vector2Accessor implements TweenAccessor<Object> {
    public static final int POS_XY = 1;
    public static final int ROTATION = 2;

    @Override
    public final int getValues(Object target, int tweenType, float[] returnValues) {
        Vector2 vec;
        int cnt = 0;
        vec = (Vector2) target;
        switch (tweenType) {
            case POS_XY:
                returnValues[ cnt++] = vec.x;
                returnValues[ cnt++] = vec.y;
                break;
            case ROTATION:
                // angle() gives degrees from the positive x axis, in the range 0 to 360.
                returnValues[ cnt++] = vec.angle();
                break;
            default:
                assert false;
                // -1 marks an unknown type when assertions are disabled.
                cnt = -1;
                break;
        }
        return cnt;
    }

    @Override
    public final void setValues(Object target, int tweenType, float[] newValues) {
        Vector2 vec;
        int cnt = 0;
        vec = (Vector2) target;
        switch (tweenType) {
            case POS_XY:
                // Arguments evaluate left to right, so index 0 is x and index 1 is y.
                vec.set(newValues[ cnt++], newValues[ cnt++]);
                break;
            case ROTATION:
                // setAngle() keeps the current length, so a zero vector stays zero whatever angle
                // is tweened.
                vec.setAngle(newValues[ cnt++]);
                break;
            default:
                assert false;
                break;
        }
    }
}
