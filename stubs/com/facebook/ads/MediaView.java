// Stand-in for the Facebook Audience Network SDK's MediaView: shows a native ad's cover image.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MediaView extends RelativeLayout {
	private boolean autoplay;
	private final ImageView imageView;

	public MediaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAutoplay(boolean autoplay) {
		// The flag is only stored, and no video plays, unlike the SDK's view.
		this.autoplay = autoplay;
	}

	public void setNativeAd(NativeAd nativeAd) {
		NativeAd.downloadAndDisplayImage(nativeAd.getAdCoverImage(), imageView);
	}
}
