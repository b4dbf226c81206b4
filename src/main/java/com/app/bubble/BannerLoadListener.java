/*
 * Fills the banner's playlist from downloaded text and then starts loading the first banner.
 */
package com.app.bubble;

import com.a.g.NoOpDownloadListener;

public final class BannerLoadListener extends NoOpDownloadListener {
	final BannerAdView view;
	public BannerLoadListener(BannerAdView view) {
		this.view = view;
	}
	@Override
	public void onText(String contents) {
		view.playlist.parse(contents);
		view.overlay.load();
	}
}
