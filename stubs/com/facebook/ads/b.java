// Stand-in for the Facebook Audience Network SDK's AdError (renamed b): an error code and message.
package com.facebook.ads;

public final class b {
	public static final b NO_FILL = new b(1001, "No fill");

	public final int a;
	public final String b;

	public b(int code, String message) {
		a = code;
		b = message;
	}
}
