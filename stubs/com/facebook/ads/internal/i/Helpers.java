// Stand-in for the Facebook Audience Network SDK's internal helpers: the shared HTTP
// client, and a map written as JSON.
package com.facebook.ads.internal.i;

import org.json.JSONObject;

import java.util.Map;

public final class Helpers {
	private static final com.facebook.ads.internal.e.a.HttpClient client = new com.facebook.ads.internal.e.a.HttpClient();

	public static com.facebook.ads.internal.e.a.HttpClient getHttpClient() {
		return client;
	}

	public static String toJson(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
