// Stand-in for the Facebook Audience Network SDK's AdListener.
package com.facebook.ads;

public interface AdListener {
	void onAdLoaded(Ad ad);

	void onError(AdError error);

	void onAdClicked();
}
