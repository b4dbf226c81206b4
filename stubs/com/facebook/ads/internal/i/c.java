// Stand-in for the Facebook Audience Network SDK's internal error record (renamed i.c).
package com.facebook.ads.internal.i;

public final class c {
	final Throwable a;
	final String b;

	private c(Throwable error, String extra) {
		a = error;
		b = extra;
	}

	public static c a(Throwable error, String extra) {
		return new c(error, extra);
	}
}
