// Stand-in for the Facebook Audience Network SDK's internal HTTP GET request (renamed e.a.k): a
// URL and the headers sent with it.
package com.facebook.ads.internal.e.a;

public class k {
	final String a;
	final o b;

	public k(String url, o headers) {
		a = url;
		b = headers;
	}
}
