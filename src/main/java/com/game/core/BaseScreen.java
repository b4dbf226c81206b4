/*
 * Base for screens: one shared 854 by 480 UI camera, with ads allowed unless a screen overrides
 * allowsAds.
 */
package com.game.core;

import com.app.camera.GameCamera;

public abstract class BaseScreen extends Component {
    public static GameCamera uiCamera;
    static {
        BaseScreen.uiCamera = new GameCamera(854.0f, 480.0f);
    }

    public boolean allowsAds() {
        return true;
    }
}
