package com.app.ads;

public interface HouseAdListener {

  void onAdLoaded(AdType adType, String name);

  boolean openInStore(AdType adType, AccountInfo ad);

  boolean isAppInstalled(String packageName);

  void onAdClicked(AdType adType, AccountInfo ad);

  void onAdFailed(AdType adType, String error);

  enum AdType
  {
    GBFull,
    GBBanner,
    GBMore,
    GBIcon
  }
}
