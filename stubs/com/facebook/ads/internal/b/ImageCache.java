// Stand-in for the Facebook Audience Network SDK's internal image cache: fetches an
// image by HTTP GET and decodes it, keeping decoded images by URL.
package com.facebook.ads.internal.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public final class ImageCache {
	private static ImageCache instance;
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) throws Exception {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		InputStream in = new URL(url).openStream();
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
		if (bitmap != null) {
			synchronized (cache) {
				cache.put(url, bitmap);
			}
		}
		return bitmap;
	}
}
