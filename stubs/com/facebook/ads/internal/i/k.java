// Stand-in for the Facebook Audience Network SDK's internal blur interface (renamed i.k).
package com.facebook.ads.internal.i;

import android.graphics.Bitmap;

public interface k {
	/** Returns a copy of the bitmap blurred with the given radius. */
	Bitmap a(Bitmap source, int radius);
}
