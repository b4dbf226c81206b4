// Stand-in for the Facebook Audience Network SDK's NativeAd (renamed g). There is no ad server: a
// load reports no fill to the listener unless a test has set fill, the ad that one load serves.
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

	/** The ad the next load serves, set by a test's own call; taken by that load. */
	public static g fill;

	/** loadAd */
	public void a(b cacheFlag) {
		g ad = fill;
		fill = null;
		if (a != null && ad == null) {
			a.a(com.facebook.ads.b.NO_FILL);
		} else if (a != null) {
			icon = ad.icon; cover = ad.cover; b_3 = ad.b_3;
			title = ad.title; body = ad.body; callToAction = ad.callToAction; socialContext = ad.socialContext;
			a.a(this);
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
