// Stand-in for the Chartboost SDK's rewarded video calls. There is no ad server: a cache request
// gets no fill, so hasRewardedVideo answers false and showRewardedVideo shows nothing.
package com.chartboost.sdk;

public final class Chartboost {
	public static void cacheRewardedVideo(String location) {
	}

	public static boolean hasRewardedVideo(String location) {
		return false;
	}

	public static void showRewardedVideo(String location) {
	}
}
