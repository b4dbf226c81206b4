// Stand-in for the Facebook Audience Network SDK's internal error reporter (renamed i.d): errors
// go to the log, not to a server.
package com.facebook.ads.internal.i;

import android.util.Log;

public final class d {
	public static void a(c error) {
		Log.e("FBAudienceNetwork", error.b == null ? "error" : error.b, error.a);
	}
}
