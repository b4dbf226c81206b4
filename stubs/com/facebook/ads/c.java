// Stand-in for the Facebook Audience Network SDK's AdListener (renamed c).
package com.facebook.ads;

public interface c {
	/** onAdLoaded */
	void a(a_2 ad);

	/** onError */
	void a(b error);

	/** onAdClicked */
	void a();
}
