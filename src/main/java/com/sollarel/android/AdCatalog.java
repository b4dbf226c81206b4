/*
 * Builds ad-server URLs and image file names from a base URL that the adserver.url system property
 * can override, and keeps an indexed list of ads.
 */
package com.sollarel.android;

import java.util.ArrayList;

public final class AdCatalog {

	public static String baseUrl = System.getProperty("adserver.url", "http://adserver.example/");
	public static boolean liveMode = false;

	public static String getLinksUrl(String adPlatform) {
		return baseUrl + "links" + adPlatform + ".txt";
	}

	
	public static String getImageFileName(AdInfo adInfo) {
		// An ad named shoe with id 7 gives f_shoe_p_7.jpg, or f_shoe_l_7.jpg when liveMode is set.
		return "f_" + adInfo.name + "_" + (liveMode ?"l" : "p") + "_"  + adInfo.adId +".jpg";
	}	

	public static String getImageUrl(AdInfo adInfo) {
		return baseUrl + "css/images/full/" + getImageFileName(adInfo);
	}	


	ArrayList<AdInfo> ads = new ArrayList<AdInfo>();

  	String delimiter = "[,\"\\r\\n]+";

	public AdInfo getAd(int i) {
		return ads.get(i);
	}
}
