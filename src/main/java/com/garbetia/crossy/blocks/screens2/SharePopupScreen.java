/*
 * Wraps a SharePopup as a screen. Its updating flag follows the oscillator's playing state through
 * the completion callback, and touches count only while the oscillator is playing and not
 * animating. touchDown stores the topmost widget under the finger as group.selected. touchUp
 * closes the popup through the close button, or maps the selected index to a ShareTarget and
 * shares the high score.
 */
package com.garbetia.crossy.blocks.screens2;

import com.game.core.PlatformServices.ShareTarget;
import com.game.core.Updatable;
import com.a.h.ButtonGroup;
import com.a.h.Oscillator;

public final class SharePopupScreen extends Updatable {

    public SharePopup popup;

    public SharePopupScreen(SharePopup popup) {
        this.popup = popup;
        this.popup.shareMenu.callback = new Oscillator.Callback() {

            @Override
            public void onComplete() {
                setUpdating(popup.shareMenu.playing);
            }

        };
    }

    @Override
    public void update(float dt) {
        if (updating) {
            popup.shareMenu.update(dt);
        }
    }

    @Override
    public boolean touchDown(int pointer) {
        if (popup.shareMenu.playing) {
            float x = tmpVector.x;
            float y = tmpVector.y;
            if (!popup.shareMenu.animating) {
                if (popup.closeButton.touchDown(x, y, pointer)) {
                    popup.assets.clickSound.play();
                }
                // the topmost widget under the touch becomes the selection, -1 if none
                ButtonGroup group = popup.shareMenu.group;
                // The scan runs from the last widget added down to the first, so a touch over two
                // widgets picks the one added later.
                int index = group.count - 1;
                while (index >= 0 && !group.items.get(index).touchDown(x, y, pointer)) {
                    index--;
                }
                // This is -1 when no widget takes the press; touchUp's switch then leaves the
                // FACEBOOK default.
                group.selected = index;
                // the close button already clicked above
                if (index >= 0 && group.items.get(index) != popup.closeButton) {
                    popup.assets.clickSound.play();
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void draw(float r) {
        if (updating) {
            if (popup.shareMenu.playing) {
                popup.assets.mask.draw(batch);
            }
            popup.shareMenu.render(batch);
        }
    }

    @Override
    public boolean touchDragged(int pointer) {
        if (popup.shareMenu.playing) {
            float x = tmpVector.x;
            float y = tmpVector.y;
            // The close button gets the drag first, even during animation, and the group sees it
            // only when close does not take it.
            if (!popup.closeButton.touchDragged(x, y, pointer) && !popup.shareMenu.animating) {
                popup.shareMenu.group.touchDragged(x, y, pointer);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean touchUp(int pointer) {
        if (popup.shareMenu.playing) {
            float x = tmpVector.x;
            float y = tmpVector.y;
            if (!popup.shareMenu.animating) {
                if (popup.closeButton.touchUp(x, y, pointer) && !popup.shareMenu.animating) {
                    popup.shareMenu.start();
                }
                // This is checked even after the close button has started the animation, so one
                // release can both close and share.
                if (popup.shareMenu.group.touchUp(x, y, pointer)) {
                    ShareTarget shareWith = ShareTarget.FACEBOOK;
                    // The index is the widget's position in the group; for example selected 2
                    // gives TWITTER, and any index not listed keeps FACEBOOK.
                    switch (popup.shareMenu.group.selected) {
                        case 0:
                            shareWith = ShareTarget.FACEBOOK;
                            break;
                        case 1:
                            shareWith = ShareTarget.GMAIL;
                            break;
                        case 2:
                            shareWith = ShareTarget.TWITTER;
                            break;
                        case 3:
                            shareWith = ShareTarget.GOOGLE_PLUS;
                            break;
                        case 4:
                            shareWith = ShareTarget.WHATS_APP;
                            break;
                        case 5:
                            shareWith = ShareTarget.FACEBOOK;
                            break;
                    }
                    SharePopup.share(shareWith);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onBack() {
        // Back is consumed while the screen is shown, but the popup does not close.
        return updating;
    }

}
