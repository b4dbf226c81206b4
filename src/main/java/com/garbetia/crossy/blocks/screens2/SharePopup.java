/*
 * Builds the share popup as a ButtonGroup: a background, five social icons in two rows and a close
 * button, wrapped in an Oscillator that SharePopupScreen animates and drives. The static share
 * method sends the stored high score to the chosen target through the platform.
 */
package com.garbetia.crossy.blocks.screens2;

import com.game.core.PlatformServices.ShareTarget;
import com.a.h.ButtonGroup;
import com.a.h.Oscillator;
import com.a.h.Widget;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

public final class SharePopup {
    public GameAssets assets;
    public Oscillator shareMenu;
    Widget closeButton;

    public SharePopup() {
        assets = GameAssets.instance;
        ButtonGroup group = new ButtonGroup(0, 0);
        Widget background = new Widget(assets.popUp, "popUp");
        background.setOffset(0, 0);
        group.addWidget(background);
        for (int i = 0; i < 2; i++) {
            Widget icon = new Widget(assets.socialIcons[i], "Butt" + i);
            // The top row has two icons at y 60: i 0 at x -60 and i 1 at x 60.
            icon.setOffset(i * 120 - 60, 60);
            group.addWidget(icon);
        }

        for (int i = 2; i < 5; i++) {
            Widget icon = new Widget(assets.socialIcons[i], "Butt" + i);
            // The bottom row has three icons at y -60: i 2, 3 and 4 at x -120, 0 and 120.
            icon.setOffset((i - 2) * 120 - 120, -60);
            group.addWidget(icon);
        }

        closeButton = new Widget(assets.close, "closeButton");
        closeButton.setOffset(195, 140);
        closeButton.updateHoverSprite();
        group.addWidget(closeButton);

        shareMenu = new Oscillator(group);
        shareMenu.speed = 5f;
        shareMenu.reset(1);
    }

    public static void share(ShareTarget shareWith) {
        // Appending "" turns the numeric high score into a string.
        BlocksGame.platform.shareScore(shareWith, GameState.getInstance().highScore + "");
    }
}
