/*
 * Lays out a list of sprites in a diagonal row, each step 100 right and 50 up, and shifts the row
 * so the selected sprite lands on a stored centre. A rotated, translucent bar sprite is placed at
 * that same centre, but draw() renders only the list sprites. setCenter() and setSelectedIndex()
 * both reset position and call layoutSprites(), and only setSelectedIndex() notifies the listener.
 */
package com.garbetia.crossy.blocks.b;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.garbetia.crossy.blocks.GameAssets;

import java.util.ArrayList;

public final class ShineEffect {
    public ArrayList<Sprite> sprites;
    public float scale;
    public Sprite sprite;
    public float centerX;
    public float centerY;
    public float normalizedX;
    public float normalizedY;
    public float spacingX;
    public float spacingY;
    public Vector2 startPosition;
    public Vector2 position;
    public int selectedIndex;
    public Callback listener;

    public ShineEffect(float posX, float posY) {
        this.sprites = new ArrayList<>();
        this.selectedIndex = 0;
        this.position = new Vector2();
        this.scale = 0.35f;
        this.startPosition = new Vector2();
        this.spacingX = 100.0f;
        this.spacingY = 50f;
        // Divides both spacings by the larger one, so 100 and 50 give normalizedX 1 and
        // normalizedY 0.5.
        final float normalizer = Math.max(spacingX, spacingY);
        normalizedX = spacingX / normalizer;
        normalizedY = spacingY / normalizer;
        (sprite = new Sprite(GameAssets.instance.bar)).setSize(1500.0f, 90.0f);
        // A centred origin makes the 27-degree rotation turn the 1500 by 90 bar about its middle.
        sprite.setOriginCenter();
        sprite.rotate(27.0f);
        sprite.setColor(0.30588236f, 0.95686275f, 0.8156863f, 0.3f);
        setCenter(posX, posY);
    }

    public final void layoutSprites() {
        int n = 0;
        for (Sprite s : sprites) {
            // Sprite n is centred at position plus n spacings, using its unscaled size; with
            // position (10, 20), sprite 2 is centred at (210, 120).
            s.setPosition(position.x + n * spacingX - s.getWidth() / 2.0f, position.y + n * spacingY - s.getHeight() / 2.0f);
            ++n;
        }
    }

    public final void setScale(final float scale) {
        this.scale = scale;
        // Changes only the sprites already in the list.
        for (int i = 0, max = sprites.size(); i < max; ++i) {
            sprites.get(i).setScale(scale);
        }
    }

    public final void setCenter(final float centerX, final float centerY) {
        startPosition.set(centerX - 20.0f, centerY);
        // The stored centre is the given point scaled by 0.5 and 1.5, so setCenter(200, 100) gives
        // a centre of (100, 150), while startPosition keeps the raw point moved 20 left, (180,
        // 100).
        this.centerX = 0.5f * centerX;
        this.centerY = 1.5f * centerY;
        position.set(this.centerX, this.centerY);
        layoutSprites();
        // Centres the bar on the same point, 10 units lower.
        sprite.setPosition(this.centerX - sprite.getWidth() / 2.0f, this.centerY - sprite.getHeight() / 2.0f - 10.0f);
    }

    /**
     * The kept scale is applied to each sprite as it joins the list.
     */
    public final void add(final Sprite s) {
        s.setScale(scale);
        sprites.add(s);
    }

    /**
     * Selects sprite n and moves the row so that it sits on the centre. The listener hears of the
     * new selection.
     */
    public final void setSelectedIndex(final int n) {
        selectedIndex = n;
        // Moving position back by n spacings puts sprite n's centre on (centerX, centerY); n = 2
        // shifts the row 200 left and 100 down. n is not range-checked against the list.
        position.set(centerX - n * spacingX, centerY - n * spacingY);
        layoutSprites();
        if (listener != null)
            listener.onComplete();
    }

    public final void draw(final SpriteBatch batch) {
        for (int i = 0, max = sprites.size(); i < max; ++i) {
            sprites.get(i).draw(batch);
        }
    }

    public interface Callback {
        void onComplete();
    }
}
