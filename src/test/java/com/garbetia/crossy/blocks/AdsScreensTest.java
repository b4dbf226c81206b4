/*
 * Exercises the ad views AndroidLauncher owns: the sollarel full-screen house ad (FullAdManager
 * fetching from AdsServer, shown by GBANDFullAdActivity), Facebook native banners, and the native
 * full-screen activity. Facebook loads are served from NativeAd.fill, which fill() sets before a
 * load; a load without it reports no fill. Robolectric records started intents without starting
 * them, so each shown ad is checked by building its activity from the recorded intent. launch
 * serves the local AdsServer, and closedPort restores the closed port.
 */
package com.garbetia.crossy.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.garbetia.crossy.blocks.R;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.sollarel.android.AdCatalog;
import com.sollarel.android.BitmapUtils;
import android.graphics.BitmapFactory;
import com.sollarel.android.FullAdManager;
import com.sollarel.android.GBANDFullAdActivity;
import com.sollarel.fb.BannerFlipperView;
import com.sollarel.fb.FBNativeFullAdActivity;
import com.sollarel.fb.FacebookFullAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsScreensTest {
	AppHarness app;
	String server;

	@Before
	public void launch() throws IOException {
		// Assigned before launch because AppHarness reads adServer in its constructor; server is
		// kept for building expected URLs.
		server = AppHarness.adServer = AdsServer.url();
		app = AppHarness.launch();
	}

	@After
	public void closedPort() {
		AppHarness.adServer = "http://127.0.0.1:1/";
	}

	private static NativeAd.Image image(String url, int w, int h) {
		NativeAd.Image i = new NativeAd.Image();
		i.url = url;
		i.width = w;
		i.height = h;
		return i;
	}

	/** The ad the stand-in serves on the next load. */
	private void fill() {
		// A double-brace subclass sets the ad's fields in its instance initializer.
		NativeAd.fill = new NativeAd(app.activity, "test") {{
			title = "Hop";
			body = "Cross the road";
			callToAction = "Install";
			socialContext = "1M players";
			// The icon URL names a file AdsServer serves, so the banner's icon view fills in once
			// the image arrives.
			icon = image(server + "css/images/more/i_hop_1.png", 90, 90);
			cover = image(server + "css/images/full/f_hop_l_1.jpg", 320, 180);
		}};
	}

	/**
	 * Generic so call sites assign without a cast; a mismatched type fails at the assignment.
	 */
	private <T extends View> T find(View root, int id) {
		return root.findViewById(id);
	}

	@Test
	public void gbFullAdIsFetchedSavedShownAndAdvancedOnClose() {
		FullAdManager gb = app.activity.gbFullAd;
		// Waits for the launcher's own full-ad manager to load its first entry.
		AdsServer.until(app, () -> gb.adLoader.loaded);
		// toString is compared whole, so the name, package and id must all match hop's entry.
		assertEquals("name hop pkgName com.example.hop adId 1", gb.adLoader.adInfo.toString());
		// The decoded bitmap is scaled to the screen width, and the image is saved under sollarel/
		// on external storage.
		assertEquals(FullAdManager.screenWidth, ((Bitmap) AppHarness.field(gb.adLoader.adInfo, "bitmap")).getWidth());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "sollarel/f_hop_p_1.jpg").exists());

		// showGbFullAd only starts an intent; building the activity from it gives the view a user
		// would see.
		app.activity.showGbFullAd();
		Intent shown = shadowOf(app.activity).getNextStartedActivity();
		ActivityController<GBANDFullAdActivity> ad = Robolectric.buildActivity(GBANDFullAdActivity.class, shown).setup();
		ViewGroup layout = (ViewGroup) ((ViewGroup) ad.get().findViewById(android.R.id.content)).getChildAt(0);
		// Two children: the first carries the image as its background, and the second is clicked
		// below to close.
		assertEquals(2, layout.getChildCount());
		assertNotNull(layout.getChildAt(0).getBackground());
		// close finishes and moves to the next ad
		layout.getChildAt(1).performClick();
		assertTrue(ad.get().isFinishing());
		// the next ad is not shown until its image is in
		app.activity.showGbFullAd();
		assertEquals(null, shadowOf(app.activity).getNextStartedActivity());
		AdsServer.until(app, () -> gb.adLoader.adInfo.toString().contains("stack") && gb.adLoader.loaded);

		// back finishes too
		ActivityController<GBANDFullAdActivity> again = Robolectric.buildActivity(GBANDFullAdActivity.class, shown).setup();
		again.get().onBackPressed();
		assertTrue(again.get().isFinishing());
		// the next start reads the saved image from disk (scaled down to the screen) instead of fetching it
		int fetched = AdsServer.requests.get("/css/images/full/f_hop_p_1.jpg");
		List<String> told = new ArrayList<>();
		FullAdManager next = new FullAdManager(app.activity, "rc");
		// Records each completed load; exactly one call, for hop, is expected.
		next.fullAdListener = new FullAdManager.FullAdListener() {
			public void onAdDisplayed() {}
			public void onAdCompleted() { told.add(next.adLoader.adInfo.toString()); }
			public void onAdFailed() {}
		};
		AdsServer.until(app, () -> next.adLoader.loaded);
		assertEquals("[name hop pkgName com.example.hop adId 1]", told.toString());
		assertEquals(fetched, (int) AdsServer.requests.get("/css/images/full/f_hop_p_1.jpg"));
	}

	@Test
	public void nativeBannersShowTheLoadedAdAndFlip() {
		fill();
		// Served from NativeAd.fill, so adLoaded is already true on return.
		app.activity.bottomBanner.loadAd();
		RelativeLayout banner = AppHarness.field(app.activity.bottomBanner, "adView");
		assertTrue(app.activity.bottomBanner.adLoaded);
		assertEquals("Hop", ((TextView) find(banner, R.id.native_ad_title)).getText().toString());
		assertEquals("Cross the road", ((TextView) find(banner, R.id.native_ad_body)).getText().toString());
		assertEquals("1M players", ((TextView) find(banner, R.id.native_ad_short)).getText().toString());
		assertEquals("Install", ((Button) find(banner, R.id.native_ad_call_to_action)).getText().toString());
		// The AdChoices view is the layout's last child.
		AdChoicesView choices = (AdChoicesView) banner.getChildAt(banner.getChildCount() - 1);
		assertTrue(choices.getBackground() instanceof GradientDrawable);
		ImageView icon = find(banner, R.id.native_ad_icon);
		// The icon drawable appears only after the image is fetched from AdsServer.
		AdsServer.until(app, () -> icon.getDrawable() != null);
		// the game's banner call shows it; the right one is the large layout
		BlocksGame.platform.showBannerAd(true, "");
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, banner.getVisibility());
		RelativeLayout right = AppHarness.field(app.activity.rightBanner, "adView");
		// A wider icon marks the right banner's larger layout.
		assertTrue(find(right, R.id.native_ad_icon).getLayoutParams().width > icon.getLayoutParams().width);

		// the banner's texts flip: title with short text, then the body
		BannerFlipperView flipper = (BannerFlipperView) find(banner, R.id.native_ad_body).getParent();
		assertEquals(2, flipper.getChildCount());
		assertSame(find(banner, R.id.native_ad_title).getParent(), flipper.getChildAt(0));
		// Starts from whichever child shows; each flipIntervalMillis of looper time flips once, so
		// two intervals return to it.
		int shown = flipper.getDisplayedChild();
		ShadowLooper.idleMainLooper(BannerFlipperView.flipIntervalMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(1 - shown, flipper.getDisplayedChild());
		ShadowLooper.idleMainLooper(BannerFlipperView.flipIntervalMillis, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(shown, flipper.getDisplayedChild());
		// a swipe to the left across the texts shows the next one
		flipper.setDisplayedChild(0);
		float x = flipper.getLeft() + flipper.getWidth() / 2f, y = flipper.getTop() + flipper.getHeight() / 2f;
		// The touch goes from 5 px right of centre to 5 px left within 10 ms, a leftward swipe.
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x + 5, y, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x - 5, y, 0));
		assertEquals(1, flipper.getDisplayedChild());
		// A leftward swipe uses the forward animations; only the existence of the reverse pair is
		// checked.
		assertSame(AppHarness.field(flipper, "flipInAnim"), flipper.getInAnimation());
		assertSame(AppHarness.field(flipper, "flipOutAnim"), flipper.getOutAnimation());
		assertNotNull(AppHarness.field(flipper, "flipInReverseAnim"));
		assertNotNull(AppHarness.field(flipper, "flipOutReverseAnim"));
	}

	@Test
	public void facebookFullAdLoadsShowsAndCloses() {
		fill();
		app.activity.fullAd.loadAd();
		// The load completes synchronously from the fill.
		assertTrue(app.activity.fullAd.adLoaded);
		app.activity.showFullscreenAd();
		Intent shown = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(FBNativeFullAdActivity.class.getName(), shown.getComponent().getClassName());
		FBNativeFullAdActivity ad = Robolectric.buildActivity(FBNativeFullAdActivity.class, shown).setup().get();
		assertEquals("Hop", ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
		assertEquals("Cross the road", ((TextView) ad.findViewById(R.id.native_ad_body)).getText().toString());
		assertEquals("1M players", ((TextView) ad.findViewById(R.id.native_ad_short)).getText().toString());
		assertEquals("Install", ((Button) ad.findViewById(R.id.native_ad_call_to_action)).getText().toString());
		// close finishes it, and the launcher loads the next one (no fill now)
		ad.findViewById(R.id.close).performClick();
		assertTrue(ad.isFinishing());
		// adLoaded false shows the follow-up load ran and found nothing.
		assertFalse(app.activity.fullAd.adLoaded);
	}

	@Test
	public void failedLoadsReportNoFillAndKeepBannersHidden() {
		List<String> told = new ArrayList<>();
		app.activity.fullAd.callback = new FacebookFullAd.FullAdCallback() {
			public void onAdError(com.facebook.ads.AdError e) { told.add(e.errorMessage); }
			public void onAdLoaded() { told.add("loaded"); }
			public void onAdClosed() {}
		};
		app.activity.fullAd.loadAd();
		// With no fill set, the load reports the error message "No fill".
		assertEquals("[No fill]", told.toString());
		fill();
		app.activity.fullAd.loadAd();
		assertEquals("[No fill, loaded]", told.toString());
		// Asking to show the right banner while it has no ad leaves its view GONE.
		app.activity.manageVisibility("right", true);
		assertFalse(app.activity.rightBanner.adLoaded);
		assertEquals(View.GONE, ((View) AppHarness.field(app.activity.rightBanner, "adView")).getVisibility());
	}

	@Test
	public void linksParseAndImagesAreSampledDownToTheScreen() {
		// No server for this manager's own fetch, so only the lines fed below reach its catalog.
		AdCatalog.baseUrl = "";
		FullAdManager gb = new FullAdManager(app.activity, "rc");
		AdCatalog.baseUrl = server;
		// One line can carry several ads at four fields each, here a and b.
		gb.adLoader.listener.onLinkReceived("a,com.example.a,0,7,b,com.example.b,0,8");
		// A two-field line adds nothing, so the catalog keeps two ads.
		gb.adLoader.listener.onLinkReceived("c,com.example.c");
		assertEquals("name b pkgName com.example.b adId 8", gb.adCatalog.getAd(1).toString());
		assertEquals(2, ((List<?>) AppHarness.field(gb.adCatalog, "ads")).size());
		// The URL is baseUrl + css/images/full/f_<name>_p_<adId>.jpg, so b with id 8 gives
		// f_b_p_8.jpg.
		assertEquals(server + "css/images/full/f_b_p_8.jpg", AdCatalog.getImageUrl(gb.adCatalog.getAd(1)));
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.outWidth = 4000;
		o.outHeight = 3000;
		// Sampling stops before a side would reach the request: 2 decodes 2000x1500, above
		// 1000x750, while 4 would give exactly 1000x750; for 500x500, 4 gives 1000x750 and 8 would
		// give a height of 375.
		assertEquals(2, BitmapUtils.calculateInSampleSize(o, 1000, 750));
		assertEquals(4, BitmapUtils.calculateInSampleSize(o, 500, 500));
		assertEquals(1, BitmapUtils.calculateInSampleSize(o, 4000, 3000));
	}
}
