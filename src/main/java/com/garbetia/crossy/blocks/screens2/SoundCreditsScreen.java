/*
 * Holds the parts of a sound-credits panel: a two-line credits label, a logo sprite, a popUp panel
 * resized to 380 by 300, and a close button. Nothing in this class draws or handles input, and
 * active starts false.
 */
package com.garbetia.crossy.blocks.screens2;

import com.a.h.TextLabel;
import com.a.h.Widget;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.garbetia.crossy.blocks.GameAssets;

public final class SoundCreditsScreen {

    public TextLabel creditsLabel;
    public Sprite logo;
    public Widget closeButton;
    public Sprite panel;
    public boolean active = false;
    public GameAssets assets = GameAssets.instance;

    public SoundCreditsScreen() {
        creditsLabel = new TextLabel(assets.smallFont, "     Sound Effects \n www.freesfx.co.uk");
        logo = new Sprite(assets.creditText);
        panel = new Sprite(assets.popUp);
        // The size is fixed, whatever the size of the popUp texture.
        panel.setSize(380, 300);
        closeButton = new Widget(assets.close, "closeB");
        closeButton.updateHoverSprite();
        closeButton.setOffset(172, 135);
    }

}
