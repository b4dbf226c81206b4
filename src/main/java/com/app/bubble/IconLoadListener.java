/*
 * Parses downloaded text into the icon view's playlist and then loads the next icon.
 */
package com.app.bubble;

import com.a.g.NoOpDownloadListener;

public final class IconLoadListener extends NoOpDownloadListener {
	final IconAdView view;
	public IconLoadListener(IconAdView view) {
		this.view = view;
	}
	@Override
	public void onText(String contents) {
		view.playlist.parse(contents);
		view.icon.loadNextAd();
	}
}
