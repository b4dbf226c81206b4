package com.facebook.ads.internal.i;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fires a GET at a beacon URL and gives back no result. Empty URLs and the placeholders in b_3 are
 * never requested.
 */
public class p extends AsyncTask {
    private static final String a = p.class.getSimpleName();

    private static final Set<String> b_3 = new HashSet<>();

    static {
        b_3.add("#");
        b_3.add("null");
    }

    private Map<String, String> c;
    private Map<String, String> d;

    public p() {
        this(null, null);
    }

    public p(Map<String, String> params) {
        this(params, null);
    }

    public p(Map<String, String> params, Map<String, String> extraParams) {
        this.c = params;
        this.d = extraParams;
    }

    private static String a(String url, String key, String value) {
        if (s.a(url) || s.a(key) || s.a(value)) {
            return url;
        }
        String separator = url.contains("?") ? "&" : "?";
        return url + separator + key + "=" + URLEncoder.encode(value);
    }

    /**
     * Succeeds only on HTTP 200. Any other status or an exception counts as failure. Non-empty
     * extra params are sent as request headers.
     */
    private boolean a(String url) {
        boolean result = true;
        com.facebook.ads.internal.e.a.HttpClient client = Helpers.getHttpClient();

        try {
            if (d != null && d.size() != 0) {
                com.facebook.ads.internal.e.a.HttpHeaders headers = new com.facebook.ads.internal.e.a.HttpHeaders();
                headers.putAll(d);
                com.facebook.ads.internal.e.a.HttpRequest request = new com.facebook.ads.internal.e.a.HttpRequest(url, headers);
                if (client.get(request).statusCode != 200) {
                    result = false;
                }
            } else {
                if (client.get(url).statusCode != 200) {
                    result = false;
                }
            }
        } catch (Exception e) {
            Log.e(a, "Error opening url: " + url, e);
            result = false;
        }
        return result;
    }

    private static String b(String url) {
        try {
            String aid = Helpers.toJson(DeviceData.get());
            return a(url, "analog", aid);
        } catch (Exception ignored) {
            // If we get an error while getting the analog param, just return the URL
            // without it.
            return url;
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        // Callers must pass a String[]; only the first element is used.
        String url = ((String[]) objects)[0];
        if (!s.a(url) && !b_3.contains(url)) {
            url = b(url);
            // Params are appended after "analog", in the map's iteration order.
            if (c != null && !c.isEmpty()) {
                for (Map.Entry<String, String> pair : c.entrySet()) {
                    url = a(url, pair.getKey(), pair.getValue());
                }
            }

            // Try up to 2 times to load the beacon URL
            for (int attempt = 1; attempt <= 2 && !a(url); attempt++) {
            }
        }
        // Always null; callers learn nothing about whether the beacon succeeded.
        return null;
    }
}
