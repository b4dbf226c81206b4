// Stand-in for Unity Ads (1.x, com.unity3d.ads.android). There is no ad server: no video is ever
// ready unless a test sets ready, so canShow answers false and show only counts.
package com.unity3d.ads.android;

public final class UnityAds {
	private static String zone;
	/** Set by tests only. */
	public static boolean ready;
	public static int shown;

	public static boolean canShow() {
		return ready;
	}

	public static void setZone(String zoneId) {
		zone = zoneId;
	}

	/**
	 * Always answers false and plays nothing, even when ready is set.
	 */
	public static boolean show() {
		shown++;
		return false;
	}
}
