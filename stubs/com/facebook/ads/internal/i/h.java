// Stand-in for the Facebook Audience Network SDK's internal helpers (renamed i.h): the shared HTTP
// client, and a map written as JSON.
package com.facebook.ads.internal.i;

import org.json.JSONObject;

import java.util.Map;

public final class h {
	private static final com.facebook.ads.internal.e.a.a_2 client = new com.facebook.ads.internal.e.a.a_2();

	public static com.facebook.ads.internal.e.a.a_2 c() {
		return client;
	}

	public static String a(Map<String, String> map) {
		return new JSONObject(map).toString();
	}
}
