/*
 * Carries out the game's platform callbacks on Android by turning them into intents, ad calls,
 * leaderboard requests and analytics events sent through AndroidLauncher. Most actions first call
 * isNetworkAvailable, which also copies its result into GameState.online, so each such call
 * refreshes the flag the game uses for rating prompts. Work that touches views or starts ads is
 * posted with runOnUiThread, since libGDX runs game code off the Android UI thread. When
 * interstitialReady is true, fullscreen and banner ads are not shown and exit quits at once.
 */
package com.garbetia.crossy.blocks;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.Toast;

import com.app.ads.AdLink;
import com.app.ads.HouseAdListener.AdType;
import com.badlogic.gdx.Gdx;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.garbetia.crossy.blocks.a.RateActions;
import com.garbetia.crossy.blocks.booster.BoosterAlarms;
import com.game.core.Achievements;
import com.game.core.BaseScreen;
import com.game.core.PlatformServices.ShareTarget;
import com.game.core.Prefs;
import com.pushad.advertiser.ReferralReceiver;
import com.pushad.advertiser.ReferralStore;
import com.pushad.advertiser.config.AdConfig;
import com.unity3d.ads.android.UnityAds;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class PlatformBridge implements RateActions {
	AndroidLauncher activity;
	public GameHelper gameHelper;
	Achievements achievements;
	private BoosterAlarms boosterAlarms;
	public boolean interstitialReady;
	private ShareHelper shareHelper;
	/**
	 * Holds the last result of isNetworkAvailable; shareScore reads it without checking again.
	 */
	private boolean online;

	public PlatformBridge(AndroidLauncher launcher) {
		activity = launcher;
		boosterAlarms = new BoosterAlarms(launcher);

		// Built in the constructor so ensureSignedIn, submitScore and showLeaderboard can use it
		// without a null check.
		gameHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);
		gameHelper.enableDebugLog(true);

	}

	/**
	 * Opens url in whichever app handles ACTION_VIEW, but only while a network is up; otherwise it
	 * returns false and does nothing.
	 */
	private boolean openUrlIfOnline(String url) {
		if(isNetworkAvailable()) {
		Uri uri=Uri.parse(url);
		Intent i = new Intent(Intent.ACTION_VIEW, uri);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
		return true;
		}
		return false;
	}

	/**
	 * The active network must be non-null, available and connected, and any failed test counts as
	 * offline. The result is stored both here and in GameState, so later reads that skip a fresh
	 * check still see it.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			online = true;
		} else {
			online = false;
		}
		GameState.getInstance().online = online;
		return online;
	}
	
	/**
	 * Does nothing when offline; when online it logs the event first and then requests the ad on
	 * the UI thread.
	 */
	private void showChartboostAd() {
		if (isNetworkAvailable()){
			AndroidLauncher.logFlurryEvent("ShowCB");
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformBridge.this.activity.showFullscreenAd();
				}
			});
		}
	}
	
	/**
	 * When signed out it starts the sign-in flow on the UI thread and returns false at once, so
	 * the score or leaderboard request that called it is dropped and must be repeated after
	 * sign-in.
	 */
	private boolean ensureSignedIn() {
		boolean ret = gameHelper.isSignedIn();
		if (!ret) {
			try{
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					gameHelper.beginUserInitiatedSignIn();
				}
			});
			}
			catch (Exception e) {
				// the sign-in prompt is best effort
			}
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void init() {
		// submitScore and showLeaderboard read leaderboardIds from this object, so init must run
		// before them.
		achievements = new Achievements("data/achieve.txt");

		GameState.getInstance().online = isNetworkAvailable();
		ReferralStore store=new ReferralStore(activity);
		Map<String,String> map=null;
		// referral data is reported only once after it was stored
		if (store.prefs.getBoolean("STORED",false)) {
			// The flag is cleared and committed before the values are read, so later init calls
			// skip this block until the flag is set true again.
			store.editor.putBoolean("STORED", false);
			store.editor.commit();
			map=new HashMap<String, String>();
			for(String key:ReferralReceiver.keys){
				String value = store.prefs.getString(key,null);
				// Keys with no stored value are left out; if none are present, the REFERRAL event
				// is still sent with an empty map.
				if (value!=null) {
					map.put(key,value);
				}
			}
		}
		if (map!=null) {
			AndroidLauncher.logFlurryEventWithParams("REFERRAL",map);
		}
		
	}

	/**
	 * The slot is taken modulo 11: 13 gives 2 and 17 gives 6, while a slot such as 5 matches no
	 * case and shows nothing. A negative slot becomes 2 and the loop tests interstitialReady
	 * again, so the body runs at most twice. If interstitialReady is already true, nothing is
	 * shown.
	 */
	@Override
	public void showFullAd(int slot) {

		// negative slots fall back to slot 2
		while (!(interstitialReady)) {
			if(slot>=0){
			switch (slot%11) {
			case 2:
				showChartboostAd();
				break;

			case 6:
				if (isNetworkAvailable()){
					AndroidLauncher.logFlurryEvent("ShowADMOB");
					this.activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							PlatformBridge.this.activity.showAdmobInterstitial();
						}
					});
				}
				break;
			case 10:
				showChartboostAd();
				break;
			}

			}
			else {
				slot=2;
				continue;
			}
			break;
		}
	}

	

	
	/**
	 * Both notification methods pass their arguments unchanged to BoosterAlarms.
	 */
	@Override
	public void showNotification(int id, String message,int current,long delay) {
		boosterAlarms.createNotif4BoosterAfter(id, message,current,delay);
	}
	
	@Override
	public void scheduleNotification(int id, String message,long divisor, long delay) {
		boosterAlarms.createNotif4BoosterMissing(id, message,divisor,delay);
	}

	/**
	 * Refreshes the stored username from the signed-in player, then posts the score to the first
	 * leaderboard id that init loaded. When signed out, nothing is submitted.
	 */
	@Override
	public void submitScore(long score) {
		if (ensureSignedIn()) {
			updateUserName();
			Games.Leaderboards.submitScore(gameHelper.getApiClient(),
					achievements.leaderboardIds.get(0), score);
		}
	}

	/**
	 * Logs an AdServed event with the ad name and type; onAdClicked and onAdFailed log the same
	 * way under AdClicked and AdFailedToLoad.
	 */
	@Override
	public void onAdLoaded(AdType type, String name) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("AD_NAME", name);
		map.put("TYPE", type.name());
		AndroidLauncher.logFlurryEventWithParams("AdServed",map);
		 new StringBuilder().append(type).append("AdServed "+name);
		 
	}

	@Override
	public void shareScore(ShareTarget target,String best) {
		// Uses the cached online flag rather than checking again, so the outcome depends on the
		// last isNetworkAvailable call.
		if (!this.online) {
			showToast("No Internet Access");
		}
		if (this.online) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("Social", target.name());
			map.put("Best",best);
			AndroidLauncher.logFlurryEventWithParams("Share",map);
			String text="Hey! I scored "+best+
					".\n #CrossyBlocks by #SampleStudio \nhttp://play.google.com/store/apps/details?id="+this.activity.getPackageName();

			if (this.shareHelper == null) {
				this.shareHelper = new ShareHelper(this.activity);
			}
			// Resolves to rcross/shot.png on libGDX's external storage, where the game saved it.
			File file = Gdx.files.external(GameState.getInstance().folderName+"/"+GameState.getInstance().screenshotName+GameState.getInstance().imageExtension).file();
			// If the target app is not available, nothing is shared and no message is shown.
			if (this.shareHelper.isAvailable(target)) {
				try {
					Intent share = new Intent(Intent.ACTION_SEND);
					// Targets without a case leave the package unset, so the chooser lists every
					// app that accepts an image share.
					switch (target) {
					case MESSENGER:
						share.setPackage("com.facebook.orca");
						break;
					case FACEBOOK:
						share.setPackage("com.facebook.katana");
						break;
					case TWITTER:
						share.setPackage("com.twitter.android");
						break;
					case GMAIL:
						share.setPackage("com.google.android.gm");
						break;
					case GOOGLE_PLUS:
						share.setPackage("com.google.android.apps.plus");
						break;
					case WHATS_APP:
						share.setPackage("com.whatsapp");
						break;
					}
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					share.putExtra(Intent.EXTRA_SUBJECT, "rcross");
					share.putExtra(Intent.EXTRA_TEXT, text);
					activity.startActivity(Intent.createChooser(share, "Share image"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public void showBannerAd(final boolean show,final String place) {
		// Does nothing while interstitialReady is true or while offline; otherwise, on the UI
		// thread, it shows the banner for place or hides all banners.
		if (!this.interstitialReady) {
			if (this.isNetworkAvailable()) {
				this.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (show) {
							activity.manageVisibility(place,true);
						}
						else {
							activity.hideBanners();
						}
					}
				});
			}
		}
	}

	/**
	 * Returns true whenever the network check passes, whether the installed app or the web
	 * fallback is used; openUrlIfOnline checks the network again before launching. openTwitterPage
	 * follows the same flow.
	 */
	@Override
	public boolean openFacebookPage() {
		if (isNetworkAvailable()) {
			if (this.shareHelper == null) {
				this.shareHelper = new ShareHelper(this.activity);
			}

			AndroidLauncher.logFlurryEvent("LikeOnFB");
			if (this.shareHelper.isAvailable(ShareTarget.FACEBOOK)) {
				this.shareHelper.likePage("YOUR_FACEBOOK_PAGE_ID");
			} else {
				openUrlIfOnline("http://www.fb.com/samplestudio");
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean openTwitterPage() {
		if (isNetworkAvailable()) {
			if (this.shareHelper == null) {
				this.shareHelper = new ShareHelper(this.activity);
			}

			AndroidLauncher.logFlurryEvent("FollowOnTWITTER");
			if (this.shareHelper.isAvailable(ShareTarget.TWITTER)) {
				this.shareHelper.followPage("YOUR_TWITTER_USER_ID");
			} else {
				openUrlIfOnline("http://www.twitter.com/samplestudio");
			}
			return true;
		}
		return false;
	}
	
	@Override
	public boolean openInStore(final AdType type,final AdLink info) {
		if (isNetworkAvailable()) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("SOURCE", type.name());
			AndroidLauncher.logFlurryEventWithParams("openGame",map);
			 new StringBuilder().append("openGame "+info.pkgName);
			 
			 // The referrer value is percent-encoded (%3D for '=', %26 for '&'), so its source,
			 // medium, term, content and campaign pairs travel inside the single referrer
			 // parameter. The source is the ad type name and the term is this app's package name.
			 String marketUrl = "market://details?id="
						+ info.pkgName+"&referrer=utm_source%3D"+type.name()+"%26utm_medium%3Dgameredirect%26utm_term%3D"+this.activity.getPackageName()+"%26utm_content%3Dgbadvert%26utm_campaign%3D"+AdConfig.campaignId;
			Uri uri =Uri.parse(marketUrl);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			return true;
		}
		return false;
	}

	@Override
	public boolean isAppInstalled(String packageName) {
		PackageManager pm=activity.getPackageManager() ;
         boolean app_installed;
         // Any installed package gives true; NameNotFoundException, thrown for an unknown package,
         // gives false.
         try {
             pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
             app_installed = true;
         }
         catch (PackageManager.NameNotFoundException e) {
             app_installed = false;
         }
        return app_installed;
	}
	@Override
	public void exit() {
		// There are three outcomes. With interstitialReady set, the app exits at once. When
		// online, AndroidLauncher.exitAfterAd is set on the UI thread just before the fullscreen
		// ad is requested. When offline, the app exits immediately.
		if(interstitialReady){
			Gdx.app.exit();
			return;
			
			
		}
		
		 if(isNetworkAvailable()){
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AndroidLauncher.exitAfterAd=true;
					PlatformBridge.this.activity.showFullscreenAd();
					
				}
			});
		}
		else {
			Gdx.app.exit();
		}
	}
	

	@Override
	public void showToast(final String msg) {
		
		this.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
			}

	@Override
	public void onAdClicked(AdType type,AdLink info) {
		 Map<String, String> map=new HashMap<String, String>();
		 map.put("AD_PKG", info.pkgName);
			map.put("TYPE", type.name());
		 AndroidLauncher.logFlurryEventWithParams("AdClicked",map);
		 new StringBuilder().append(type).append("AdClicked "+info.pkgName);
	}

	@Override
	public void onAdFailed(AdType type,String name) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("AD_PKG", name);
		map.put("TYPE", type.name());
		AndroidLauncher.logFlurryEventWithParams("AdFailedToLoad",map);
		 new StringBuilder().append(type).append("AdFailedToLoad "+name);
	}

	@Override
	public void log(String score) {

	}

	@Override
	public void showRewardedVideo() {
		// Readiness is checked here on the calling thread and again on the UI thread; if neither
		// source is ready by then, nothing plays and no message appears.
		boolean rewardAvailable=AndroidLauncher.isChartboostRewardReady()||AndroidLauncher.isUnityAdReady();
		if (rewardAvailable) {
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean shown=false;
					if (AndroidLauncher.isChartboostRewardReady()) {
						Chartboost.showRewardedVideo("Default");
						shown=true;
						
					}
					else {
						// When Chartboost has no video ready, one is cached for a later call
						// before Unity Ads is tried.
						Chartboost.cacheRewardedVideo("Default");
					}
					// fall back to Unity Ads when Chartboost had nothing to show
					if (!shown) {
						if (AndroidLauncher.isUnityAdReady()) {
							UnityAds.setZone("rewardedVideo");
							UnityAds.show();
						}
					}
				}
			});

		} else {
			showToast("Video Unavailable, Try Later.");
		}
	}

	@Override
	public boolean openRatePage() {
		if (isNetworkAvailable()) {
			AndroidLauncher.logFlurryEvent("OpenRateApp");
			Uri uri = Uri.parse("market://details?id=" + this.activity.getPackageName());
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(i);
			return true;
		}
		return false;
	}

	@Override
	public void showLeaderboard() {
		// Like submitScore, this acts only when already signed in; otherwise the sign-in flow
		// starts and the leaderboard does not open.
		if (ensureSignedIn()) {

			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformBridge.this.activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(gameHelper.getApiClient(),
							achievements.leaderboardIds.get(0)),
							100);

				}
			});

		}
	}

	@Override
	public void onBoosterChanged() {
		// Cancels the two booster notification ids from the booster config, then calls
		// cancelAllNotifications.
		boosterAlarms.cancelBoosterMissingNotification(boosterAlarms.boosterconfig.notificationId);
		boosterAlarms.cancelBoosterMissingNotification(boosterAlarms.boosterconfig.collectNotificationId);
		boosterAlarms.cancelAllNotifications();
		
	}

	@Override
	public void onNeverAsk() {
		// When online, logs showGBFull and asks the launcher for its showGbFullAd ad on the UI
		// thread; offline, nothing happens.
		if (isNetworkAvailable()) {
			AndroidLauncher.logFlurryEvent("showGBFull");
			this.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PlatformBridge.this.activity.showGbFullAd();
				}
			});
		}
	
		
	}

	/**
	 * Reports whether the current screen allows ads; any exception, such as no screen yet,
	 * yields false.
	 */
	public static boolean isAdReady() {
		try {
			return BaseScreen.game.getScreen().allowsAds();
		} catch (Exception e) {
			// no active screen yet
		}
		return false;
	}
	
	/**
	 * Copies the signed-in player's display name into GameState and saves it under USERNAME, the
	 * key GameState reads at startup.
	 */
	public void updateUserName(){
		try {
				GameState state=GameState.getInstance();
				String newName=Games.Players.getCurrentPlayer(gameHelper.getApiClient()).getDisplayName();
				BlocksGame.platform.log("new userName "+newName);
				state.username=newName;
				Prefs.putString("USERNAME",state.username);
			
		} catch (Exception e) {
			// keep the stored name when the player is unavailable
		}
	}

	
}
