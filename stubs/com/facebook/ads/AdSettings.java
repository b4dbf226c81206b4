// Stand-in for the Facebook Audience Network SDK's AdSettings: the native video autoplay setting.
package com.facebook.ads;

public final class AdSettings {
	/** Whether native media views autoplay their video; the SDK's default is on. */
	public static boolean isVideoAutoplay() {
		return true;
	}
}
