package com.app.ads;

public interface HouseAdListener {

  void onAdLoaded(AdType adType, String name);

  boolean onAdReady(AdType adType, AccountInfo stored);

  boolean isAppInstalled(String packageName);

  void onAdClicked(AdType adType, AccountInfo stored);

  void onAdFailed(AdType adType, String error);

  enum AdType
  {
    GBFull,
    GBBanner,
    GBMore,
    GBIcon
  }
}
