// Stand-in for the Facebook Audience Network SDK's internal image-task listener.
package com.facebook.ads.internal.i;

public interface ImageTaskListener {
	/** Called once the downloaded image was handed on. */
	void onImageHandedOn();
}
