/*
 * Callbacks from the house-ad code to the app: load and failure reports tagged with the ad type,
 * clicks, opening the store, and an install check.
 */
package com.app.ads;

public interface HouseAdListener {

  void onAdLoaded(AdType adType, String name);

  boolean openInStore(AdType adType, AdLink ad);

  boolean isAppInstalled(String packageName);

  void onAdClicked(AdType adType, AdLink ad);

  void onAdFailed(AdType adType, String error);

  enum AdType
  {
    GBFull,
    GBBanner,
    GBMore,
    GBIcon
  }
}
