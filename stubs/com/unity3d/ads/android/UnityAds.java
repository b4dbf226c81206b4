// Stand-in for Unity Ads (1.x, com.unity3d.ads.android). There is no ad server: no video is ever
// ready, so canShow answers false and show shows nothing.
package com.unity3d.ads.android;

public final class UnityAds {
	private static String zone;

	public static boolean canShow() {
		return false;
	}

	public static void setZone(String zoneId) {
		zone = zoneId;
	}

	public static boolean show() {
		return false;
	}
}
