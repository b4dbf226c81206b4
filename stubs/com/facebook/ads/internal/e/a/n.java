// Stand-in for the Facebook Audience Network SDK's internal HTTP response (renamed e.a.n): a
// holds the status code.
package com.facebook.ads.internal.e.a;

public class n {
	public final int a;

	public n(int status) {
		a = status;
	}
}
