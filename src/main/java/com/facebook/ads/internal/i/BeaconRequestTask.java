/*
 * Sends one tracking GET in the background. doInBackground checks the URL, adds an "analog"
 * parameter holding the device data as JSON, then appends params through appendParam, and openUrl
 * makes the request with extraParams as headers. Both maps are fixed at construction and only read
 * afterwards, and the task reports nothing back.
 */
package com.facebook.ads.internal.i;

import android.os.AsyncTask;
import android.util.Log;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fires a GET at a beacon URL and gives back no result. Empty URLs and the placeholders in SKIPPED_URLS are
 * never requested.
 */
public class BeaconRequestTask extends AsyncTask {
    private static final String TAG = BeaconRequestTask.class.getSimpleName();

    /**
     * Compared by exact match, so only the literal strings "#" and "null" are skipped.
     */
    private static final Set<String> SKIPPED_URLS = new HashSet<>();

    static {
        SKIPPED_URLS.add("#");
        SKIPPED_URLS.add("null");
    }

    /**
     * params become query pairs and extraParams become request headers; either may be null.
     */
    private Map<String, String> params;
    private Map<String, String> extraParams;

    public BeaconRequestTask() {
        this(null, null);
    }

    public BeaconRequestTask(Map<String, String> params) {
        this(params, null);
    }

    public BeaconRequestTask(Map<String, String> params, Map<String, String> extraParams) {
        this.params = params;
        this.extraParams = extraParams;
    }

    private static String appendParam(String url, String key, String value) {
        // A pair with an empty key or value is dropped rather than sent as "k=". For "u" plus
        // ("a","1") then ("b","x y") the result is "u?a=1&b=x+y".
        if (StringUtils.isNullOrEmpty(url) || StringUtils.isNullOrEmpty(key) || StringUtils.isNullOrEmpty(value)) {
            return url;
        }
        String separator = url.contains("?") ? "&" : "?";
        // Only the value is URL-encoded; the key is appended as given.
        return url + separator + key + "=" + URLEncoder.encode(value);
    }

    /**
     * Succeeds only on HTTP 200. Any other status or an exception counts as failure. Non-empty
     * extra params are sent as request headers.
     */
    private boolean openUrl(String url) {
        boolean result = true;
        com.facebook.ads.internal.e.a.HttpClient client = Helpers.getHttpClient();

        try {
            if (extraParams != null && extraParams.size() != 0) {
                com.facebook.ads.internal.e.a.HttpHeaders headers = new com.facebook.ads.internal.e.a.HttpHeaders();
                headers.putAll(extraParams);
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
            Log.e(TAG, "Error opening url: " + url, e);
            result = false;
        }
        return result;
    }

    private static String appendAnalog(String url) {
        try {
            // Any failure while reading or serialising the device data falls through to the catch
            // and leaves the URL without "analog".
            String aid = Helpers.toJson(DeviceData.get());
            return appendParam(url, "analog", aid);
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
        // In the retry loop below, the condition itself makes the request: a success ends the
        // loop, and a failed first attempt is retried at once with no delay.
        if (!StringUtils.isNullOrEmpty(url) && !SKIPPED_URLS.contains(url)) {
            url = appendAnalog(url);
            // Params are appended after "analog", in the map's iteration order.
            if (params != null && !params.isEmpty()) {
                for (Map.Entry<String, String> pair : params.entrySet()) {
                    url = appendParam(url, pair.getKey(), pair.getValue());
                }
            }

            // Try up to 2 times to load the beacon URL
            for (int attempt = 1; attempt <= 2 && !openUrl(url); attempt++) {
            }
        }
        // Always null; callers learn nothing about whether the beacon succeeded.
        return null;
    }
}
