/*
 * Lets the tween engine read and write a FloatHolder's value field, so any float kept in a holder
 * can be tweened. Targets are cast to FloatHolder, so any other object throws ClassCastException.
 */
package com.garbetia.crossy.blocks.b;

import aurelienribon.tweenengine.TweenAccessor;

/**
 * Tween accessor for a FloatHolder's single value. getValues() returns 1, or -1 for an unknown type.
 */
public class FloatHolderAccessor implements TweenAccessor<Object> {
    public static final int VALUE = 1;

    @Override
    public final int getValues(Object target, int tweenType, float[] returnValues) {
        int cnt = 0;
        FloatHolder holder = (FloatHolder) target;
        switch (tweenType) {
            case VALUE:
                returnValues[ cnt++] = holder.value;
                break;
            default:
                assert false;
                // With assertions disabled, an unknown type falls through to -1; with them on, the
                // assert fails first.
                cnt = -1;
                break;
        }
        return cnt;
    }

    @Override
    public final void setValues(Object target, int tweenType, float[] newValues) {
        int cnt = 0;
        FloatHolder holder = (FloatHolder) target;
        switch (tweenType) {
            case VALUE:
                // Only index 0 is read, matching the single value that getValues() reports for
                // this type.
                holder.value = newValues[cnt++];
                break;
            default:
                assert false;
                break;
        }
    }
}
