/*
 * Builds a rate-the-game popup from a panel, the game icon and three buttons, all held in one
 * ButtonGroup and placed by offsets from its origin. An Oscillator wraps that group to animate it.
 * close() marks rating as skipped in the shared GameState and starts that animation.
 */
package com.garbetia.crossy.blocks.a;

import com.a.h.ButtonGroup;
import com.a.h.Oscillator;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

public final class RatePopup {
    public Widget neverButton;
    public Widget laterButton;
    public Widget rateButton;
    public Oscillator oscillator;
    public boolean exitOnClose;
    public GameAssets assets = GameAssets.instance;

    public RatePopup() {
        // The group sits at (0, 0) and every widget's offset below is relative to it, so animating
        // the group moves the whole popup together.
        ButtonGroup buttons = new ButtonGroup(0, 0);

        Widget widget = new Widget(assets.popupSprite, "popUp");
        widget.setOffset(0, 0);
        buttons.addWidget(widget);

        widget = new Widget(assets.iconSprite, "gameIcon");
        widget.setOffset(-160, 80);
        buttons.addWidget(widget);

        // Only the three buttons are kept in public fields for other code to reach; the panel and
        // icon widgets live only inside the group.
        laterButton = new Widget(assets.laterSprite, "laterB");
        laterButton.setOffset(-140, -120);
        laterButton.updateHoverSprite();
        buttons.addWidget(laterButton);

        neverButton = new Widget(assets.needSprite, "neverB");
        neverButton.setOffset(-1, -120);
        neverButton.updateHoverSprite();
        buttons.addWidget(neverButton);

        rateButton = new Widget(assets.rateButton, "rateB");
        rateButton.setOffset(145, -120);
        rateButton.updateHoverSprite();
        buttons.addWidget(rateButton);

        // Speed and reset value are set once here; close() only starts the oscillator and never
        // resets it.
        oscillator = new Oscillator(buttons);
        oscillator.speed = 5f;
        oscillator.reset(0.9f);
    }

    /**
     * Sets skipRating on every close. The animation starts only when none is running, so repeated
     * calls don't restart it. With exitOnClose the app then exits through exit().
     */
    public final void close() {
        GameState.getInstance().skipRating = true;
        if (!oscillator.animating) {
            oscillator.start();
        }
        if (exitOnClose) {
            BlocksGame.platform.exit();
        }
    }
}
