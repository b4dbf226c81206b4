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
	public void onText(String json) {
		screen.store.parse(json);
		AdManager gm = screen.owner;
		// Despite the local name, this is screen.installedIds itself. It is cleared first so
		// repeated downloads don't stack duplicates.
		ArrayList<Integer> nonInstalledIDs = screen.installedIds;
		LinkList links = screen.store;
		nonInstalledIDs.clear();
		for (int i, j = 0, l = links.links.size(); j < l; j++) {
			i = j;
			// Keeps links whose name doesn't match appTag and whose package isn't installed.
			if (!links.matchesAt(i, gm.appTag) &&
				!gm.listener.isAppInstalled(links.getPkgName(i))) {
				nonInstalledIDs.add(i);
				gm.log("nonInstalledID " + i);
			}
		}
		screen.manager.createBubbles(screen.installedIds);
	}
	
}
