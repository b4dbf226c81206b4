package com.app.ads;

public final class AccountInfo {

  public String pkgName;
  String name;
  String adId;
  private String appleId;

  public AccountInfo(String name, String link, String appId, String adId) {
    this.name = name;
    pkgName = link;
    this.appleId = appId;
    this.adId = adId;
  }


  @Override
  public final String toString() {
    return "name " + name + " pkgName " + pkgName + " appleId " + appleId + " adId " + adId;
  }
}
