/*
 * Holds one ad entry: display name, package name and ad id from the constructor, plus a bitmap
 * field that stays null until code elsewhere assigns it.
 */
package com.sollarel.android;

import android.graphics.Bitmap;

public final class AdInfo {
    String adId;
    String name;
    String pkgName;
    Bitmap bitmap;

    public AdInfo(final String name, final String pkgName, final String adId) {
        super();
        this.name = name;
        this.pkgName = pkgName;
        this.adId = adId;
    }

    @Override
    public final String toString() {
        return new StringBuilder("name ").append(name)
                .append(" pkgName ").append(pkgName)
                .append(" adId ").append(adId).toString();
    }
}
