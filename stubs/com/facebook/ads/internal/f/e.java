// Stand-in for the Facebook Audience Network SDK's internal image receiver (renamed f.e): a view
// that takes a downloaded image and its blurred copy.
package com.facebook.ads.internal.f;

import android.content.Context;
import android.graphics.Bitmap;

public interface e {
	Context getContext();

	void a(Bitmap original, Bitmap blurred);
}
