// Stand-in for the Facebook Audience Network SDK's internal blur interface.
package com.facebook.ads.internal.i;

import android.graphics.Bitmap;

public interface BitmapBlur {
	/** Returns a copy of the bitmap blurred with the given radius. */
	Bitmap blur(Bitmap source, int radius);
}
