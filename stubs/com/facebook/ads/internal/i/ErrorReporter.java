// Stand-in for the Facebook Audience Network SDK's internal error reporter: errors
// go to the log, not to a server.
package com.facebook.ads.internal.i;

import android.util.Log;

public final class ErrorReporter {
	public static void report(ErrorRecord error) {
		Log.e("FBAudienceNetwork", error.extra == null ? "error" : error.extra, error.error);
	}
}
