/*
 * Builds the Android activity. onCreate stacks the game view and two banners in one layout, sets
 * up the Facebook, house and AdMob fullscreen ads, and logs a launch from a booster notification.
 * The PlatformBridge built here receives this activity, and the show and banner methods below act
 * on the views and ads set up there. exitAfterAd is static; both the Facebook ad's close callback
 * and a show with no ad loaded go through onFullAdClosed, which reads it.
 */
package com.garbetia.crossy.blocks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.chartboost.sdk.Chartboost;
import com.flurry.android.FlurryAgent;
import com.game.booster.BoosterManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.sollarel.android.AdInfo;
import com.sollarel.android.FullAdManager;
import com.sollarel.android.GBANDFullAdActivity;
import com.sollarel.fb.FBNativeFullAdActivity;
import com.sollarel.fb.FacebookFullAd;
import com.sollarel.fb.NativeBannerAd;
import com.unity3d.ads.android.UnityAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Android start: the game view with the native banners over it, and the fullscreen ads.
 */
public class AndroidLauncher extends AndroidApplication {
	/** Set before the exit ad is shown: closing that ad closes the app. */
	public static boolean exitAfterAd;

	/**
	 * The game view is added first, then each NativeBannerAd is given this layout.
	 */
	RelativeLayout layout;
	NativeBannerAd bottomBanner, rightBanner;
	FacebookFullAd fullAd;
	FullAdManager gbFullAd;
	InterstitialAd admobInterstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		layout = new RelativeLayout(this);
		layout.addView(initializeForView(new BlocksGame(new PlatformBridge(this)), config));

		int width = getResources().getDisplayMetrics().widthPixels;
		// The bottom banner spans the screen width and the right one half of it.
		bottomBanner = new NativeBannerAd(this, "YOUR_FB_BANNER_PLACEMENT_ID", layout, width, false, RelativeLayout.CENTER_HORIZONTAL);
		rightBanner = new NativeBannerAd(this, "YOUR_FB_BANNER_PLACEMENT_ID", layout, width / 2, true, RelativeLayout.ALIGN_PARENT_RIGHT);
		// Banners start hidden before the layout is shown; manageVisibility reveals one.
		hideBanners();
		setContentView(layout);

		fullAd = new FacebookFullAd(this, "YOUR_FB_FULL_PLACEMENT_ID");
		fullAd.callback = new FacebookFullAd.FullAdCallback() {
			// Load errors and successful loads are ignored here; showFullscreenAd checks
			// fullAd.adLoaded instead.
			@Override
			public void onAdError(com.facebook.ads.AdError adError) {
			}

			@Override
			public void onAdLoaded() {
			}

			// FBNativeFullAdActivity reports here when it closes
			@Override
			public void onAdClosed() {
				onFullAdClosed();
				// A new ad is requested right after each close, so a later show can find one
				// loaded.
				fullAd.loadAd();
			}
		};
		gbFullAd = new FullAdManager(this, "rc");
		// Requested once at startup; showAdmobInterstitial requests again whenever it finds none
		// ready, so a missed show prepares the next one.
		admobInterstitial = new InterstitialAd(this);
		admobInterstitial.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_ID");
		admobInterstitial.loadAd(new AdRequest.Builder().build());

		// Handles the intent that started the activity; onNewIntent handles those delivered while
		// it is already running.
		onBoosterIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so later getIntent calls return this intent instead of the original one.
		setIntent(intent);
		onBoosterIntent(intent);
	}

	/**
	 * A booster notification opens the app with ACTION_BOOSTER and the booster's day.
	 */
	void onBoosterIntent(Intent intent) {
		if (intent != null && BoosterManager.ACTION_BOOSTER.equals(intent.getAction())) {
			Map<String, String> map = new HashMap<String, String>();
			// A missing "day" extra is logged as "0".
			map.put("DAY", String.valueOf(intent.getIntExtra("day", 0)));
			logFlurryEventWithParams("BoosterNotification", map);
		}
	}

	void onFullAdClosed() {
		// exitAfterAd is not reset here, so once it is set every later close exits.
		if (exitAfterAd) {
			Gdx.app.exit();
		}
	}

	public static void logFlurryEvent(String event) {
		FlurryAgent.logEvent(event);
	}

	public static void logFlurryEventWithParams(String event, Map<String, String> params) {
		FlurryAgent.logEvent(event, params);
	}

	public static boolean isChartboostRewardReady() {
		return Chartboost.hasRewardedVideo("Default");
	}

	public static boolean isUnityAdReady() {
		return UnityAds.canShow();
	}

	/**
	 * The Facebook native fullscreen ad; with none loaded it counts as closed at once.
	 */
	public void showFullscreenAd() {
		if (fullAd.adLoaded) {
			// The loader is passed through a static field, which must be set before the activity
			// starts.
			FBNativeFullAdActivity.fullAdLoader = fullAd;
			startActivity(new Intent(this, FBNativeFullAdActivity.class));
		} else {
			// With no ad loaded the close path runs at once, so a pending exit still happens.
			onFullAdClosed();
		}
	}

	public void showAdmobInterstitial() {
		if (admobInterstitial.isLoaded()) {
			admobInterstitial.show();
		} else {
			admobInterstitial.loadAd(new AdRequest.Builder().build());
		}
	}

	/**
	 * The house fullscreen ad; a tap opens the advertised app's listing, closing moves to the next ad.
	 */
	public void showGbFullAd() {
		// If no house ad is loaded nothing happens at all, and onFullAdClosed is not called,
		// unlike in showFullscreenAd.
		if (gbFullAd.adLoader.loaded) {
			GBANDFullAdActivity.setAd(gbFullAd.adLoader.adInfo, new GBANDFullAdActivity.FullAdListener() {
				@Override
				public void onDismiss() {
					gbFullAd.advanceAd();
				}

				@Override
				public void onAdClick(AdInfo adInfo) {
					gbFullAd.adLoader.listener.onAdClicked(adInfo);
				}
			});
			startActivity(new Intent(this, GBANDFullAdActivity.class));
		}
	}

	/**
	 * Shows the banner for the place ("right" or the bottom one) and hides the other.
	 */
	public void manageVisibility(String place, boolean show) {
		// Hiding both first keeps at most one banner visible; with show false both end up hidden,
		// and any place other than "right" selects the bottom banner.
		hideBanners();
		("right".equals(place) ? rightBanner : bottomBanner).setViewVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void hideBanners() {
		bottomBanner.setViewVisibility(View.GONE);
		rightBanner.setViewVisibility(View.GONE);
	}
}
