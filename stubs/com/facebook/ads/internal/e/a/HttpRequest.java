// Stand-in for the Facebook Audience Network SDK's internal HTTP GET request: a
// URL and the headers sent with it.
package com.facebook.ads.internal.e.a;

public class HttpRequest {
	final String url;
	final HttpHeaders headers;

	public HttpRequest(String url, HttpHeaders headers) {
		this.url = url;
		this.headers = headers;
	}
}
