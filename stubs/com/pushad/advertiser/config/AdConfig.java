// Stand-in for the pushad advertiser library's AdConfig: the campaign named in store referrers
// and its debug-log switch.
package com.pushad.advertiser.config;

public final class AdConfig {
	public static String campaignId = "";
	public static boolean debug = false;
}
