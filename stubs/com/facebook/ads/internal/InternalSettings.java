// Stand-in for the Facebook Audience Network SDK's internal settings.
package com.facebook.ads.internal;

import android.content.Context;

public final class InternalSettings {
	/** Whether image tasks may run in parallel on the shared pool; off, as in the SDK's default. */
	public static boolean isParallelImageLoading(Context context) {
		return false;
	}
}
