// Stand-in for the Facebook Audience Network SDK's native video autoplay setting (renamed d).
package com.facebook.ads;

public final class d {
	/** Whether native media views autoplay their video; the SDK's default is on. */
	public static boolean b() {
		return true;
	}
}
