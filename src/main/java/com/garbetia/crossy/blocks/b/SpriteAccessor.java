/*
 * Maps six tween types onto a libGDX Sprite's corner position, centre position, scale, rotation,
 * alpha and RGB tint so the tween engine can animate them. For each type, setValues() reads the
 * array in the same order that getValues() fills it. Targets are cast to Sprite, so any other
 * object throws ClassCastException.
 */
package com.garbetia.crossy.blocks.b;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * getValues() returns how many values it filled: two for positions and scale, one for rotation and
 * opacity, three for tint. The array must hold at least three.
 */
public class SpriteAccessor implements TweenAccessor<Object> {
    public static final int POS_XY = 1;
    public static final int CPOS_XY = 2;
    public static final int SCALE_XY = 3;
    public static final int ROTATION = 4;
    public static final int OPACITY = 5;
    public static final int TINT = 6;

    @Override
    public final int getValues(Object target, int tweenType, float[] returnValues) {
        Sprite sprite = (Sprite) target;
        int cnt = 0;
        switch (tweenType) {
            case POS_XY:
                returnValues[cnt++] =  sprite.getX();
                returnValues[cnt++] =  sprite.getY();
                break;
            case CPOS_XY:
                // Centre is the corner plus half the unscaled size, so a 40 by 20 sprite at (100,
                // 50) reports (120, 60).
                returnValues[cnt++] = sprite.getX() + sprite.getWidth() / 2f;
                returnValues[cnt++] = sprite.getY() + sprite.getHeight() / 2f;
                break;
            case SCALE_XY:
                returnValues[cnt++] = sprite.getScaleX();
                returnValues[cnt++] = sprite.getScaleY();
                break;
            case ROTATION:
                // Sprite rotation is in degrees.
                returnValues[cnt++] = sprite.getRotation();
                break;
            case OPACITY:
                returnValues[cnt++] = sprite.getColor().a;
                break;
            case TINT:
                returnValues[cnt++] = sprite.getColor().r;
                returnValues[cnt++] = sprite.getColor().g;
                returnValues[cnt++] = sprite.getColor().b;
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
        Sprite sprite = (Sprite) target;
        int cnt = 0;
        switch (tweenType) {
            case POS_XY:
                // Arguments evaluate left to right, so index 0 is x and index 1 is y.
                sprite.setPosition(newValues[cnt++], newValues[cnt++]);
                break;
            case CPOS_XY:
                // Reverses the CPOS_XY read by subtracting half the size, so the tweened value
                // stays the centre: (120, 60) on a 40 by 20 sprite puts the corner at (100, 50).
                sprite.setPosition(newValues[cnt++] - sprite.getWidth() / 2f, newValues[cnt++] - sprite.getHeight() / 2f);
                break;
            case SCALE_XY:
                sprite.setScale(newValues[cnt++], newValues[cnt++]);
                break;
            case ROTATION:
                sprite.setRotation(newValues[cnt++]);
                break;
            case OPACITY:
                Color color = sprite.getColor();
                // Rebuilds the colour with the new alpha and the current red, green and blue, then
                // applies it to the sprite.
                color.set(color.r, color.g, color.b, newValues[cnt++]);
                sprite.setColor(color);
                break;
            case TINT:
                color = sprite.getColor();
                // Consumes red, green and blue in the order getValues() wrote them, and keeps alpha.
                color.set(newValues[cnt++], newValues[cnt++], newValues[cnt++], color.a);
                sprite.setColor(color);
                break;
            default:
                assert false;
                break;
        }
    }
}
