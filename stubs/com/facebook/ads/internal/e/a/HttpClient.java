// Stand-in for the Facebook Audience Network SDK's internal HTTP client: plain
// GET requests over HttpURLConnection.
package com.facebook.ads.internal.e.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpClient {
	/** GET with no extra headers. */
	public HttpResponse get(String url) throws IOException {
		return get(new HttpRequest(url, null));
	}

	/** GET of the request's URL with its headers. */
	public HttpResponse get(HttpRequest request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
		try {
			if (request.headers != null) {
				for (Map.Entry<String, String> header : request.headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			return new HttpResponse(connection.getResponseCode());
		} finally {
			connection.disconnect();
		}
	}
}
