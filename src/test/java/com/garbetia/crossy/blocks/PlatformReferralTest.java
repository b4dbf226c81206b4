/*
 * Checks that an install-referrer broadcast is stored and later reported to FlurryAgent as one
 * REFERRAL event on sign-in, and that nothing is logged when no referrer was stored. referrals()
 * joins every recorded REFERRAL event with semicolons, so a duplicate report would show up in the
 * compared string.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlatformReferralTest {
	static String referrals() {
		return FlurryAgent.events.stream().filter(e -> e.startsWith("REFERRAL")).collect(Collectors.joining(";"));
	}

	@Test
	public void installReferrerIsReportedOnceOnTheNextSignIn() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source%3Dads%26utm_campaign%3Dspring"));
		// Runs the queued broadcast so the referrer is stored before launch; events are cleared
		// afterwards so only what sign-in logs is compared.
		shadowOf(Looper.getMainLooper()).idle();
		FlurryAgent.events.clear();
		AppHarness.launch();
		assertEquals("REFERRAL {utm_campaign=spring, utm_source=ads}", referrals());
		BlocksGame.platform.init();
		// A second init adds no REFERRAL event, so the stored referrer is reported once and not
		// again.
		assertEquals("REFERRAL {utm_campaign=spring, utm_source=ads}", referrals());
	}

	@Test
	public void signInWithNoStoredReferrerLogsNothing() {
		FlurryAgent.events.clear();
		AppHarness.launch();
		assertEquals("", referrals());
	}
}
