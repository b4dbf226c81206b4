/*
 * Shows a popup announcing a number of free coins, fading a scatter of coin sprites in over about
 * one second and out again when dismissed. open(true, n) stores the count, builds a CoinRain of at
 * most 25 coins and starts the opening phase. update then moves progress up to 1 while opening and
 * back down to 0 while closing, and at 0 calls open(false, 0) to hide the popup. While the popup
 * is shown and not closing, the touch handlers consume input; releasing on the claim button or
 * pressing back starts the close. Every open or close also toggles the top-right banner and calls
 * showBannerAd(false, "").
 */
package com.garbetia.crossy.blocks.screens2;

import com.app.camera.Align;
import com.app.camera.Align.Anchor;
import com.game.core.BaseScreen;
import com.game.core.Updatable;
import com.a.h.TextLabel;
import com.a.h.Widget;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.garbetia.crossy.blocks.GameAssets;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.a.RatePopupController;

import java.util.ArrayList;

public final class FreeCoinsPopup extends Updatable {

    private Sprite background;
    private Widget claimButton;
    private TextLabel coinsLabel;
    /**
     * The initial 10 only feeds the label built in the constructor, because open overwrites this
     * field.
     */
    private int coinCount = 10;
    /**
     * Runs from 0 to 1, clamped at both ends, and draw passes it to the coins as their alpha, so
     * it is the fade level.
     */
    private float progress;
    CoinRain coinRain;
    boolean opening;
    boolean closing;
    private TextLabel freeCoinsLabel;
    float halfWidth;
    float halfHeight;

    public FreeCoinsPopup() {

        background = new Sprite(GameAssets.instance.bar);
        background.setColor(34 / 255f, 130 / 255f, 120 / 255f, 1f);

        claimButton = new Widget(GameAssets.instance.okIcons[0], "");
        claimButton.setHoverSprite(GameAssets.instance.okIcons[1]);

        claimButton.setOffset(0, 150);

        coinsLabel = new TextLabel(GameAssets.instance.mainFont, coinCount + " free Coins");
        freeCoinsLabel = new TextLabel(GameAssets.instance.mainFont, "Free Coins");

        // The half-sizes are half the UI camera's world, so the popup fills the screen and the
        // anchors work from its centre.
        layout(BaseScreen.uiCamera.worldWidth / 2f, BaseScreen.uiCamera.worldHeight / 2f);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void update(float dt) {
        if (!updating)
            return;

        if (opening) {
            // Adding raw dt makes each phase last about one second; at dt 0.016 that is about 63
            // frames.
            progress += dt;
            if (progress >= 1) {
                progress = 1;
                opening = false;
            }
        }
        if (closing) {
            progress -= dt;
            if (progress <= 0) {
                progress = 0;
                closing = false;
                // Hiding goes through open, so the banner calls run at the end of the fade-out,
                // not when the close starts.
                open(false, 0);
            }
        }

    }

    /**
     * halfWidth and halfHeight are half-sizes: the background covers twice each, and anchoring
     * works from the centre point.
     */
    public void layout(float halfWidth, float halfHeight) {
        this.halfWidth = halfWidth;
        this.halfHeight = halfHeight;
        background.setSize(halfWidth * 2, halfHeight * 2);
        Align.align(claimButton, Anchor.CENTER, Anchor.BOTTOM, halfWidth, halfHeight);
        Align.align(coinsLabel, Anchor.CENTER, Anchor.BOTTOM, halfWidth, halfHeight, 0, 70);
        Align.align(freeCoinsLabel, Anchor.CENTER, Anchor.TOP, halfWidth, halfHeight, 0, -30);
    }

    public void setMessage(String msg) {
        freeCoinsLabel.setText(msg);
    }

    @Override
    public void setUpdating(boolean updating) {
        // A plain setUpdating(true) opens with zero coins, which shows "0 free Coins" and builds
        // an empty CoinRain.
        open(updating, 0);
    }

    public void open(boolean open, int coinCount) {
        super.setUpdating(open);
        if (updating) {
            this.coinCount = coinCount;
            // The label is set before the count is clamped, so asking for 40 shows "40 free Coins"
            // but builds only 25 sprites.
            coinsLabel.setText(this.coinCount + " free Coins");
            if (this.coinCount > 25)
                this.coinCount = 25;
            // Coins land with x between 100 and width minus 100, and y between 170 and height
            // minus 90; with halfWidth 240, x falls in [100, 380].
            coinRain = new CoinRain(this.coinCount, halfWidth * 2 - 100, halfHeight * 2 - 90);
            opening = true;
            closing = false;
            progress = 0;
        }
        GameState.getInstance();
        RatePopupController.showTopRightBanner(!updating);
        GameState.getInstance().gameData.showBannerAd(false, "");
    }

    @Override
    public boolean touchDown(int pointer) {
        if (updating && !closing) {
            if (claimButton.checkTouchDown()) {
                GameAssets.instance.clickSound.play();
            }
            // The touch is consumed even when it misses the button, so nothing under the popup
            // gets it while the popup is shown.
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void draw(float r) {
        if (updating) {
            background.draw(batch);

            coinRain.draw(batch, Math.max(0, progress));

            coinsLabel.draw(batch);
            freeCoinsLabel.draw(batch);

            // The button is hidden while closing, which matches the touch handlers ignoring input
            // in that phase.
            if (!closing)
                claimButton.draw(batch);
        }
    }

    @Override
    public boolean touchDragged(int pointer) {
        if (updating && !closing) {
            if (claimButton.checkTouchDragged()) {
            }
            return true;
        }
        return false;
    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean touchUp(int pointer) {
        if (updating && !closing) {
            if (claimButton.checkTouchUp()) {
                closing = true;
                opening = false;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onBack() {
        // Back works even in the middle of opening, and progress then falls from its current value
        // rather than from 1.
        if (updating) {
            closing = true;
            opening = false;
            return true;
        }
        return false;
    }

    /**
     * Positions are chosen once, when the CoinRain is built on open, and every coin is drawn with
     * the same alpha.
     */
    private final class CoinRain {

        ArrayList<Sprite> sprites = new ArrayList<Sprite>();

        public CoinRain(int count, float x2, float y2) {
            for (int i = 0; i < count; i++) {
                Sprite s = new Sprite(GameAssets.instance.coin);
                s.setPosition(MathUtils.random(100, x2), MathUtils.random(170, y2));
                sprites.add(s);
            }
        }

        void draw(SpriteBatch batch, float alpha) {
            for (Sprite s : sprites) {
                s.draw(batch, alpha);
            }
        }

    }
}
