// Stand-in for the Facebook Audience Network SDK's NativeAd. There is no ad server: a
// load reports no fill to the listener unless a test has set fill, the ad that one load serves.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.internal.i.ImageDownloadTask;

import java.util.List;

public class NativeAd implements Ad {
	/** NativeAd.MediaCacheFlag; ALL caches everything. */
	public enum MediaCacheFlag {
		ALL
	}

	/** NativeAd.Image: url, width, height. */
	public static class Image {
		public String url;
		public int width;
		public int height;
	}

	/** The loaded ad's data; getSubtitle() is its subtitle. */
	public static class Data {
		String subtitle;

		public String getSubtitle() {
			return subtitle;
		}
	}

	/** The ad listener. */
	public AdListener adListener;
	public Data adData;
	protected Image icon, cover;
	protected String title, body, callToAction, socialContext;
	private View registered;

	public NativeAd(Context context, String placementId) {
	}

	/** The ad the next load serves, set by a test's own call; taken by that load. */
	public static NativeAd fill;

	public void loadAd(MediaCacheFlag cacheFlag) {
		// The listener is answered within this call, whereas the SDK loads in the background and
		// calls back later. fill is taken even when there is no listener.
		NativeAd ad = fill;
		fill = null;
		if (adListener != null && ad == null) {
			adListener.onError(AdError.NO_FILL);
		} else if (adListener != null) {
			icon = ad.icon; cover = ad.cover; adData = ad.adData;
			title = ad.title; body = ad.body; callToAction = ad.callToAction; socialContext = ad.socialContext;
			adListener.onAdLoaded(this);
		}
	}

	/** Whether the ad carries a subtitle. */
	public boolean hasAdSubtitle() {
		return adData != null && adData.getSubtitle() != null;
	}

	public void registerViewForInteraction(View view) {
		// The view is only stored, whereas the SDK attaches click and impression tracking to it.
		registered = view;
	}

	/** With the views that take clicks. */
	public void registerViewForInteraction(View view, List<View> clickableViews) {
		registered = view;
	}

	public void unregisterView() {
		registered = null;
	}

	public Image getAdIcon() {
		return icon;
	}

	public Image getAdCoverImage() {
		return cover;
	}

	public String getAdTitle() {
		return title;
	}

	public String getAdBody() {
		return body;
	}

	public String getAdCallToAction() {
		return callToAction;
	}

	public String getAdSocialContext() {
		return socialContext;
	}

	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		if (image != null && imageView != null) {
			new ImageDownloadTask(imageView).start(image.url);
		}
	}
}
