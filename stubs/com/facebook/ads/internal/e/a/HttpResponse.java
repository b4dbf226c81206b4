// Stand-in for the Facebook Audience Network SDK's internal HTTP response:
// statusCode holds the status code.
package com.facebook.ads.internal.e.a;

public class HttpResponse {
	public final int statusCode;

	public HttpResponse(int status) {
		statusCode = status;
	}
}
