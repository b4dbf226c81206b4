/*
 * Connects the playlist download to a fullscreen ad view: only the text callback is overridden,
 * and it loads the ad after the view's playlist has been filled.
 */
package com.framework.ads.views;

import com.a.g.NoOpDownloadListener;
import com.app.bubble.FullscreenAdView;

/**
 * Parses the downloaded playlist text, then loads the fullscreen ad for the current index.
 */
public final class FullscreenLoadListener extends NoOpDownloadListener {
	final FullscreenAdView view;
	public FullscreenLoadListener(FullscreenAdView view) {
		this.view = view;
	}
	@Override
	public void onText(String contents) {
		view.playlist.parse(contents);
		// Must follow parse, so the ad reads the entries just parsed.
		view.ad.load();
	}
}
