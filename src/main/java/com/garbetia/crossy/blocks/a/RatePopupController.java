/*
 * Remembers the last banner message and visibility and forwards banner and rewarded-video requests
 * to BlocksGame.platform through RateActions. show() replays the stored pair, while showMessage()
 * records a new pair before passing it on. The two static methods go straight to AdManager's
 * bubble and icon slots instead.
 */
package com.garbetia.crossy.blocks.a;

import com.app.ads.AdManager;
import com.app.camera.Align;
import com.game.core.BaseScreen;
import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameState;

public final class RatePopupController {
    public final Application.ApplicationType appType = Gdx.app.getType();
    public final RateActions actions = BlocksGame.platform;
    public GameState screen;
    private String message = "";
    private boolean visible = false;
    /**
     * Not read or written by the code shown here.
     */
    public int counter;

    public final void show() {
        showStoredMessage(visible);
    }

    public final void showStoredMessage(boolean visible) {
        showMessage(visible, message);
    }

    public final void showMessage(boolean visible, String message) {
        this.message = message;
        this.visible = visible;
        showBannerAd(visible, message);
    }

    /**
     * Does not hide the banner; it only asks the platform to show a rewarded video.
     */
    public final void dismiss() {
        actions.showRewardedVideo();
    }

    public final void showBannerAd(boolean visible, String message) {
        actions.showBannerAd(visible, message);
    }

    /**
     * Static and stateless: it switches updating of the shared bubble slot without touching the
     * stored message or visibility.
     */
    public static void setBannerVisible(boolean visible) {
        AdManager.getInstance().bubbleSlot.setUpdating(visible);
    }

    public static void showTopRightBanner(boolean visible) {
        // Re-anchors the icon top-right against half the UI camera's world size on each call,
        // before its updating is switched on or off.
        AdManager.getInstance().iconSlot.icon.setAlignment(Align.Anchor.RIGHT, Align.Anchor.TOP, BaseScreen.uiCamera.worldWidth / 2.0F, BaseScreen.uiCamera.worldHeight / 2.0F);
        AdManager.getInstance().iconSlot.setUpdating(visible);
    }

}
