// Stand-in for the Facebook Audience Network SDK's internal settings (renamed j).
package com.facebook.ads.internal;

import android.content.Context;

public final class j {
	/** Whether image tasks may run in parallel on the shared pool; off, as in the SDK's default. */
	public static boolean b(Context context) {
		return false;
	}
}
