/*
 * Holds one house-ad entry of name, package, store id and ad id, filled only through the
 * constructor.
 */
package com.app.ads;

public final class AdLink {

  public String pkgName;
  String name;
  String adId;
  /**
   * appleId has no getter; toString is the only place it is read.
   */
  private String appleId;

  public AdLink(String name, String pkgName, String appleId, String adId) {
    this.name = name;
    this.pkgName = pkgName;
    this.appleId = appleId;
    this.adId = adId;
  }


  @Override
  public final String toString() {
    return "name " + name + " pkgName " + pkgName + " appleId " + appleId + " adId " + adId;
  }
}
