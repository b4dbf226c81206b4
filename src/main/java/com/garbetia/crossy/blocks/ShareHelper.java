/*
 * Maps share targets to their Android packages and works with those apps. packageOf is the single
 * table, isAvailable asks the package manager whether that package is installed, and likePage and
 * followPage build app-specific URIs that open only inside the Facebook or Twitter package.
 */
package com.garbetia.crossy.blocks;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.game.core.PlatformServices.ShareTarget;

/**
 * Finds the app behind a share target and opens pages in the Facebook and Twitter apps.
 */
public final class ShareHelper {
	private final Activity activity;

	public ShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * The package PlatformBridge sends the share to.
	 */
	static String packageOf(ShareTarget target) {
		switch (target) {
		case MESSENGER:
			return "com.facebook.orca";
		case FACEBOOK:
			return "com.facebook.katana";
		case TWITTER:
			return "com.twitter.android";
		case GMAIL:
			return "com.google.android.gm";
		case GOOGLE_PLUS:
			return "com.google.android.apps.plus";
		case WHATS_APP:
			return "com.whatsapp";
		}
		// Targets missing from the switch get null, which isAvailable treats as always available.
		return null;
	}

	/**
	 * True when the target's app is installed; a target with no app of its own is always available.
	 */
	public boolean isAvailable(ShareTarget target) {
		String pkg = packageOf(target);
		if (pkg == null) {
			return true;
		}
		try {
			// Flags 0 ask for no extra details; only whether the lookup throws matters.
			activity.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the page in the Facebook app.
	 */
	public void likePage(String pageId) {
		open("fb://page/" + pageId, packageOf(ShareTarget.FACEBOOK));
	}

	/**
	 * Opens the user's profile in the Twitter app.
	 */
	public void followPage(String userId) {
		open("twitter://user?user_id=" + userId, packageOf(ShareTarget.TWITTER));
	}

	private void open(String url, String pkg) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// Limiting the intent to one package means startActivity throws ActivityNotFoundException
		// when that app is missing; this method does not catch it.
		i.setPackage(pkg);
		// FLAG_ACTIVITY_NEW_TASK opens the target app in its own task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(i);
	}
}
