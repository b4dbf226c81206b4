// Stand-in for the Facebook Audience Network SDK's internal image receiver: a view
// that takes a downloaded image and its blurred copy.
package com.facebook.ads.internal.f;

import android.content.Context;
import android.graphics.Bitmap;

public interface ImageReceiver {
	Context getContext();

	void setImages(Bitmap original, Bitmap blurred);
}
