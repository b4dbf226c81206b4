/*
 * Implements RateActions by opening links through Gdx.net and switching ads on through AdManager
 * singleton slots. Store and social links all funnel through openWebLink, which logs the URI under
 * the tag "RC" before opening it. Many callbacks, such as score submission, sharing, toasts and
 * notifications, have empty bodies, and ad events are only logged. init() marks the shared
 * GameState online.
 */
package com.garbetia.crossy.blocks.a;

import com.app.ads.AdLink;
import com.app.ads.AdManager;
import com.app.camera.Align;
import com.game.core.BaseScreen;
import com.game.core.PlatformServices;
import com.badlogic.gdx.Gdx;
import com.garbetia.crossy.blocks.GameState;

public final class StoreRateActions implements RateActions {
    private boolean openStoreListing(String packageName) {
        // Builds a store details URL from a package name, so "com.example.game" ends the URL with
        // "?id=com.example.game".
        String url = "http://play.google.com/store/apps/details?id=" + packageName;
        return openWebLink(url);
    }

    private boolean openWebLink(String uri) {
        log("openWebLink uri " + uri);
        Gdx.net.openURI(uri);
        // Returns true whatever Gdx.net.openURI reports, so every caller that returns this value
        // also returns true.
        return true;
    }

    @Override
    public final void submitScore(long score) {
    }

    @Override
    public final boolean openRatePage() {
        return openStoreListing("com.example.game");
    }

    @Override
    public final void onNeverAsk() {
    }

    @Override
    public final void init() {
        // Sets the shared flag in GameState; nothing here ever clears it.
        GameState.getInstance().online = true;
    }

    @Override
    public final void exit() {
        Gdx.app.exit();
    }

    @Override
    public final void showRewardedVideo() {
        // Passes -1, but showFullAd ignores its argument and only shows the full ad slot.
        showFullAd(-1);
    }

    @Override
    public final void showFullAd(int achievement) {
        // Only switches the full ad slot's updating on; no method here switches it off.
        AdManager.getInstance().fullSlot.setUpdating(true);
    }

    @Override
    public final void showToast(String lbl) {
    }

    @Override
    public final void showNotification(int notificationId, String message, int total, long duration) {
    }

    @Override
    public final void scheduleNotification(int notificationId, String message, long duration, long millis) {
    }

    @Override
    public final boolean openTwitterPage() {
        return openWebLink("http://twitter.com/examplegames");
    }

    @Override
    public final boolean openFacebookPage() {
        return openWebLink("http://facebook.com/example.studio");
    }

    @Override
    public final void showLeaderboard() {
    }

    @Override
    public final void onAdClicked(AdType type, AdLink ad) {
        // ad must be non-null, since its pkgName is read for the log line.
        log(type + "adClicked " + ad.pkgName);
    }

    @Override
    public final boolean openInStore(AdType type, AdLink ad) {
        // Sends the user to the advertised app's store page through its package name.
        return openStoreListing(ad.pkgName);
    }

    @Override
    public final void shareScore(PlatformServices.ShareTarget target, String message) {
    }

    @Override
    public final boolean isAppInstalled(String url) {
        // No app counts as installed here.
        return false;
    }

    @Override
    public final void onAdFailed(AdType type, String msg) {
        log(type + "failedToLoad " + msg);
    }

    @Override
    public final void onAdLoaded(AdType type, String pkgName) {
        log(type + "adServed " + pkgName);
    }

    @Override
    public final void onBoosterChanged() {
    }

    @Override
    public final void log(String msg) {
        Gdx.app.log("RC", msg);
    }

    @Override
    public final void showBannerAd(boolean visible, String message) {
        // message must not be null. An empty message anchors the rotator bottom-centre and any
        // other message anchors it bottom-right, both against half the UI camera's world size.
        if (message.equals("")) {
            AdManager.getInstance().rotator.setAlignment(Align.Anchor.CENTER, Align.Anchor.BOTTOM, BaseScreen.uiCamera.worldWidth / 2.0F, BaseScreen.uiCamera.worldHeight / 2.0F);
        } else {
            AdManager.getInstance().rotator.setAlignment(Align.Anchor.RIGHT, Align.Anchor.BOTTOM, BaseScreen.uiCamera.worldWidth / 2.0F, BaseScreen.uiCamera.worldHeight / 2.0F);
        }

        // The alignment above is set on every call, even when visible is false and updating is
        // switched off.
        AdManager.getInstance().rotator.setUpdating(visible);
    }
}
