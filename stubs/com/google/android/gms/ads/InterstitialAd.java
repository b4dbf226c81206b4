// Stand-in for Google Mobile Ads' (AdMob) InterstitialAd. There is no ad server: a load gets no
// fill, so isLoaded answers false and show shows nothing; loads are counted.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
	private String adUnitId;
	public int loads;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/**
	 * Only counts here, where AdMob throws if no ad unit ID was set.
	 */
	public void loadAd(AdRequest request) {
		loads++;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
