package com.app.bubble;

import com.app.ads.AdManager;
import com.app.ads.LinkList;
import com.a.g.NoOpDownloadListener;

import java.util.ArrayList;

public final class BubbleDownloadListener extends NoOpDownloadListener {
	
	final BubbleScreen screen;
	public BubbleDownloadListener(BubbleScreen screen) {
		this.screen = screen;
	}
	
	@Override
	public void onText(String contents) {
		screen.store.parse(contents);
		AdManager ads = screen.owner;
		// This is screen.notInstalledIds itself. It is cleared first so repeated downloads don't
		// stack duplicates.
		ArrayList<Integer> notInstalledIds = screen.notInstalledIds;
		LinkList links = screen.store;
		notInstalledIds.clear();
		for (int i = 0, l = links.links.size(); i < l; i++) {
			// Keeps links whose name doesn't match appTag and whose package isn't installed.
			if (!links.matchesAt(i, ads.appTag) &&
				!ads.listener.isAppInstalled(links.getPkgName(i))) {
				notInstalledIds.add(i);
				ads.log("nonInstalledID " + i);
			}
		}
		screen.manager.createBubbles(screen.notInstalledIds);
	}
	
}
