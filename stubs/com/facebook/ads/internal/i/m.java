// Stand-in for the Facebook Audience Network SDK's internal image-task listener (renamed i.m).
package com.facebook.ads.internal.i;

public interface m {
	/** Called once the downloaded image was handed on. */
	void a();
}
