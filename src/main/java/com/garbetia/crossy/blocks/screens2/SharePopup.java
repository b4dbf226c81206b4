package com.garbetia.crossy.blocks.screens2;

import com.game.core.PlatformServices.ShareTarget;
import com.a.h.ButtonGroup;
import com.a.h.Oscillator;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

/**
 * Builds the share menu as one ButtonGroup driven by an Oscillator.
 */
public final class SharePopup {
    public GameAssets game;
    public Oscillator shareMenu;
    Widget closeButton;

    public SharePopup() {
        game = GameAssets.instance;
        ButtonGroup bg = new ButtonGroup(0, 0);
        Widget w1 = new Widget(game.popUp, "popUp");
        w1.setOffset(0, 0);
        bg.addWidget(w1);
        // Group order is background, five icons, then the close button; SharePopupScreen's
        // selection index counts in this order. The top row holds two icons at x -60 and 60; the
        // row below holds three at -120, 0 and 120.
        for (int a = 0; a < 2; a++) {
            Widget b = new Widget(game.socialIcons[a], "Butt" + a);
            b.setOffset(a * 120 - 60, 60);
            bg.addWidget(b);
        }

        for (int a = 2; a < 5; a++) {
            Widget b = new Widget(game.socialIcons[a], "Butt" + a);
            b.setOffset((a - 2) * 120 - 120, -60);
            bg.addWidget(b);
        }

        closeButton = new Widget(game.close, "closeButton");
        closeButton.setOffset(195, 140);
        closeButton.updateHoverSprite();
        bg.addWidget(closeButton);

        shareMenu = new Oscillator(bg);
        shareMenu.speed = 5f;
        shareMenu.reset(1);
    }

    public static void share(ShareTarget shareWith) {
        // The high score is shared as its decimal string.
        BlocksGame.platform.showInterstitial(shareWith, GameState.getInstance().highScore + "");
    }
}
