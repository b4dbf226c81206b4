// Stand-in for the Facebook Audience Network SDK's NativeAd (renamed g). There is no ad server: a
// load reports no fill to the listener, so the getters are only reached with a test's own ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.i.l;

import java.util.List;

public class g implements com.facebook.ads.a_2 {
	/** NativeAd.MediaCacheFlag; e caches everything. */
	public enum b {
		e
	}

	/** NativeAd.Image: a (url), b (width), c (height). */
	public static class a_2 {
		public String a;
		public int b;
		public int c;
	}

	/** The loaded ad's data; o() is its subtitle. */
	public static class Data {
		String subtitle;

		public String o() {
			return subtitle;
		}
	}

	/** The ad listener. */
	public c a;
	public Data b_3;
	protected a_2 icon, cover;
	protected String title, body, callToAction, socialContext;
	private View registered;

	public g(Context context, String placementId) {
	}

	/** loadAd */
	public void a(b cacheFlag) {
		if (a != null) {
			a.a(com.facebook.ads.b.NO_FILL);
		}
	}

	/** Whether the ad carries a subtitle. */
	public boolean a() {
		return b_3 != null && b_3.o() != null;
	}

	/** registerViewForInteraction */
	public void a(View view) {
		registered = view;
	}

	/** registerViewForInteraction, with the views that take clicks */
	public void a(View view, List<View> clickableViews) {
		registered = view;
	}

	/** unregisterView */
	public void k() {
		registered = null;
	}

	/** getAdIcon */
	public a_2 b() {
		return icon;
	}

	/** getAdCoverImage */
	public a_2 c() {
		return cover;
	}

	/** getAdTitle */
	public String d() {
		return title;
	}

	/** getAdBody */
	public String e() {
		return body;
	}

	/** getAdCallToAction */
	public String f() {
		return callToAction;
	}

	/** getAdSocialContext */
	public String g() {
		return socialContext;
	}

	/** downloadAndDisplayImage */
	public static void a(a_2 image, ImageView imageView) {
		if (image != null && imageView != null) {
			new l(imageView).a(image.a);
		}
	}
}
