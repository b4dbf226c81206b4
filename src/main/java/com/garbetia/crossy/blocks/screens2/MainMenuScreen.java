/*
 * Runs a RatePopup as a screen by driving its oscillator. The completion callback sets updating
 * from oscillator.playing, so the screen turns itself off once a closing animation finishes with
 * playing false. Touches go to the later, never and rate buttons only while the oscillator is
 * playing and not animating; during animation they are still consumed but ignored. Turning the
 * screen on calls showBannerAd(false, ""), and turning it off calls gameData.show().
 */
package com.garbetia.crossy.blocks.screens2;

import com.game.core.Updatable;
import com.a.h.Oscillator;
import com.garbetia.crossy.blocks.BlocksGame;
import com.garbetia.crossy.blocks.GameState;
import com.garbetia.crossy.blocks.a.RatePopup;

public final class MainMenuScreen extends Updatable {

    public RatePopup menu;

    public MainMenuScreen(RatePopup menu) {
        this.menu = menu;
        // The oscillator is shared with the RatePopup, and assigning the callback replaces
        // whatever callback it held before.
        this.menu.oscillator.callback = new Oscillator.Callback() {

            @Override
            public void onComplete() {
                setUpdating(menu.oscillator.playing);
            }

        };
    }

    @Override
    public void update(float dt) {
        if (updating) {
            // The oscillator only advances while this screen is updating, so the popup animation
            // stops when the screen is off.
            menu.oscillator.update(dt);
        }
    }

    @Override
    public void setUpdating(boolean updating) {
        super.setUpdating(updating);
        if (!this.updating) {
            GameState.getInstance().gameData.show();
        } else {
            GameState.getInstance().gameData.showBannerAd(false, "");
        }

    }

    @Override
    public boolean touchDown(int pointer) {
        // Input is gated on oscillator.playing rather than updating, so the two can disagree until
        // the callback fires.
        if (menu.oscillator.playing) {
            float x = tmpVector.x;
            float y = tmpVector.y;
            if (!menu.oscillator.animating) {
                // In the else-if chain, the first button that takes the press plays the click, and
                // a press takes at most one button.
                if (menu.laterButton.touchDown(x, y, pointer)) {
                    menu.assets.clickSound.play();
                } else if (menu.neverButton.touchDown(x, y, pointer)) {
                    menu.assets.clickSound.play();
                } else if (menu.rateButton.touchDown(x, y, pointer)) {
                    menu.assets.clickSound.play();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void draw(float r) {
        if (updating) {
            menu.assets.dimMask.draw(batch);
            menu.oscillator.render(batch);
        }
    }

    @Override
    public boolean touchDragged(int pointer) {
        if (menu.oscillator.playing) {
            float x = tmpVector.x;
            float y = tmpVector.y;
            // Short-circuit order: the feedback and rate buttons receive touchDragged only if the
            // buttons before them did not take it.
            if (!menu.oscillator.animating && !menu.laterButton.touchDragged(x, y, pointer)
                    && !menu.neverButton.touchDragged(x, y, pointer)) {
                menu.rateButton.touchDragged(x, y, pointer);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        if (menu.oscillator.playing) {
            float x = tmpVector.x;
            float y = tmpVector.y;
            if (!menu.oscillator.animating) {
                if (menu.laterButton.touchUp(x, y, pointer)) {
                    // The later button only closes the menu and records nothing.
                    menu.close();
                } else if (menu.neverButton.touchUp(x, y, pointer)) {
                    // Feedback marks the game rated unconditionally, while the rate button does so
                    // only when the rate page opens.
                    GameState.getInstance().markRated();
                    BlocksGame.platform.showToast("Thanks for your feedback");
                    menu.close();
                } else if (menu.rateButton.touchUp(x, y, pointer)) {
                    if (BlocksGame.platform.openRatePage()) {
                        GameState.getInstance().markRated();
                    }
                    if (!menu.oscillator.animating) {
                        // The rate path does not call menu.close(); it restarts the oscillator
                        // instead.
                        menu.oscillator.start();
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onBack() {
        // Back is consumed while the screen is shown, but the menu does not close.
        return updating;
    }

}
