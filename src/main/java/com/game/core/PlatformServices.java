package com.game.core;

/**
 * Platform hooks for start-up, exit, toasts, the log, the rate and Facebook pages and the banner,
 * full and rewarded-video ads.
 */
public interface PlatformServices {
    void init();
    void exit();
    void showRewardedVideo();
    void showToast(String message);
    boolean openRatePage();
    void log(String message);
    void showBannerAd(boolean visible, String place);
    
    boolean openFacebookPage();
    void showFullAd(int slot);
    public enum ShareTarget {
        FACEBOOK, MESSENGER, TWITTER, GMAIL, GOOGLE_PLUS, WHATS_APP;
    }
}
