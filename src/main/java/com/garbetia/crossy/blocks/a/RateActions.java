/*
 * Combines the timing, house-ad, platform and booster callback interfaces and adds score sharing,
 * a social-page link and a never-ask hook.
 */
package com.garbetia.crossy.blocks.a;

import com.app.ads.HouseAdListener;
import com.game.booster.BoosterCallback;
import com.game.core.PlatformServices;
import com.game.core.TimeListener;

public interface RateActions extends TimeListener, HouseAdListener, PlatformServices, BoosterCallback {
    void shareScore(ShareTarget target, String message);
    boolean openTwitterPage();
    void onNeverAsk();
}
