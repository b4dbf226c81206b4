package com.garbetia.crossy.blocks.screens2;

import com.game.core.Updatable;
import com.a.h.Widget;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;

/**
 * Overlay with a rate icon and a close button.
 */
public final class HelpScreen extends Updatable {

    public Widget closeButton;
    public Sprite iconSprite;
    public Sprite frameSprite;

    public HelpScreen() {
        iconSprite = GameAssets.instance.rateUs;
        frameSprite = GameAssets.instance.dimMask;
        closeButton = new Widget(GameAssets.instance.close, "");
        closeButton.setOffset(30, -30);
        closeButton.updateHoverSprite();
    }

    @Override
    public void onShow() {

    }

    @Override
    public void update(float dt) {

    }

    /**
     * Hiding sets skipRating and calls gameData.show(). Showing calls showBannerAd(false, "")
     * instead.
     */
    @Override
    public void setUpdating(boolean updating) {
        super.setUpdating(updating);
        if (!this.updating) {
            GameState.getInstance().skipRating = true;
            GameState.getInstance().gameData.show();
        } else {
            GameState.getInstance().gameData.showBannerAd(false, "");
        }
    }

    @Override
    public boolean keyDown(int pointer) {
        // While visible, every touch is consumed, so nothing underneath receives input.
        if (!updating)
            return false;
        if (closeButton.checkTouchDown()) {
            GameAssets.instance.clickSound.play();
        }
        return true;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void draw3(float f) {
        if (updating) {
            frameSprite.draw(batch);
            iconSprite.draw(batch);
            closeButton.draw(batch);
        }
    }

    @Override
    public boolean keyUp(int pointer) {
        if (!updating)
            return false;

        if (closeButton.checkTouchUp()) {

        }
        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public boolean keyTyped(int pointer) {
        if (!updating)
            return false;

        // The icon is tested before the close button, so a touch over both counts as the icon. The
        // rating is recorded only when signed in, but the screen closes either way.
        if (iconSprite.getBoundingRectangle().contains(tmpVector.x, tmpVector.y)) {
            if (BlocksGame.platform.isSignedIn()) {
                GameState.getInstance().markRated();
            }
            setUpdating(false);
        } else if (closeButton.checkTouchDragged()) {
            setUpdating(false);
        }

        return true;
    }

    @Override
    public boolean isFinished() {
        // Reports true while visible, without starting any close.
        return updating;
    }

}
