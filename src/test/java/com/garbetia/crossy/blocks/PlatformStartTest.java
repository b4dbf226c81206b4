/*
 * Checks the Android launcher start. The content root must hold the libGDX view followed by the
 * bottom and right banner ad views, in that order. Opening the intent saved in a booster-day
 * notification must log exactly one BoosterNotification event carrying the day sent in the
 * broadcast.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.flurry.android.FlurryAgent;
import com.garbetia.crossy.blocks.booster.BoosterDayReciever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlatformStartTest {
	@Test
	public void launcherShowsTheGameViewWithBannersAndTakesTheBoosterNotification() {
		AppHarness app = AppHarness.launch();
		ViewGroup root = (ViewGroup) ((ViewGroup) app.activity.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(app.graphics.getView(), root.getChildAt(0));
		assertSame(AppHarness.field(app.activity.bottomBanner, "adView"), root.getChildAt(1));
		assertSame(AppHarness.field(app.activity.rightBanner, "adView"), root.getChildAt(2));

		new BoosterDayReciever().onReceive(app.activity,
				new Intent("ACTION_BOOSTER").putExtra("msg", "m").putExtra("day", 3));
		NotificationManager nm = (NotificationManager) app.activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's PendingIntent is unwrapped to the intent it would deliver, and
		// passing that to newIntent acts like a tap on the notification; events are cleared first
		// so only that log remains.
		Intent opened = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		FlurryAgent.events.clear();
		app.controller.newIntent(opened);
		assertEquals(Arrays.asList("BoosterNotification {DAY=3}"), FlurryAgent.events);
	}
}
