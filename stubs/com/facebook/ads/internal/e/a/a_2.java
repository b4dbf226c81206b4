// Stand-in for the Facebook Audience Network SDK's internal HTTP client (renamed e.a.a_2): plain
// GET requests over HttpURLConnection.
package com.facebook.ads.internal.e.a;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class a_2 {
	/** GET with no extra headers. */
	public n a(String url) throws IOException {
		return b(new k(url, null));
	}

	/** GET of the request's URL with its headers. */
	public n b(k request) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(request.a).openConnection();
		try {
			if (request.b != null) {
				for (Map.Entry<String, String> header : request.b.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			return new n(connection.getResponseCode());
		} finally {
			connection.disconnect();
		}
	}
}
