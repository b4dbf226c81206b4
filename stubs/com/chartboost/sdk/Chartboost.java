// Stand-in for the Chartboost SDK's rewarded video calls. There is no ad server: a cache request
// gets no fill, so hasRewardedVideo answers false unless a test sets rewardedVideoReady;
// showRewardedVideo only counts.
package com.chartboost.sdk;

public final class Chartboost {
	/** Set by tests only. */
	public static boolean rewardedVideoReady;
	public static int rewardedVideosShown, rewardedVideosCached;

	public static void cacheRewardedVideo(String location) {
		rewardedVideosCached++;
	}

	public static boolean hasRewardedVideo(String location) {
		// The location is ignored, whereas the SDK answers for the named location.
		return rewardedVideoReady;
	}

	public static void showRewardedVideo(String location) {
		rewardedVideosShown++;
	}
}
