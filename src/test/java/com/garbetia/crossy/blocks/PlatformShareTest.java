/*
 * Checks sharing through SharePopup. With the target's app installed and a network present, it
 * starts a chooser wrapping an image ACTION_SEND intent aimed at that package, with the score in
 * its text. A missing app starts nothing, and no active network starts nothing and shows a toast.
 * install and offline set up Robolectric's package manager and connectivity, and the other
 * platform tests reuse them.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;

import com.game.core.PlatformServices.ShareTarget;
import com.garbetia.crossy.blocks.screens2.SharePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformShareTest {
	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void offline() {
		// Clearing the active network makes the device report no connection, which the offline
		// tests expect to block every outbound intent.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	@Test
	public void shareTargetSendsTheShotAndScoreToItsAppThroughAChooser() {
		install("com.whatsapp");
		AppHarness app = AppHarness.launch();
		app.runUntil(com.garbetia.crossy.blocks.screens.GameScreen.class, 1000);
		GameState.getInstance().highScore = 17;
		SharePopup.share(ShareTarget.WHATS_APP);

		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("image/*", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Hey! I scored 17."));

		// Only com.whatsapp was installed, so the Twitter target finds no app and no chooser is
		// started.
		SharePopup.share(ShareTarget.TWITTER);
		assertNull("a target whose app is missing shares nothing", shadowOf(app.activity).getNextStartedActivity());
	}

	@Test
	public void offlineShareToastsNoInternetAccess() {
		offline();
		install("com.whatsapp");
		AppHarness app = AppHarness.launch();
		SharePopup.share(ShareTarget.WHATS_APP);
		assertEquals("No Internet Access", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app.activity).getNextStartedActivity());
	}
}
