// Stand-in for the Facebook Audience Network SDK's AdError: an error code and message.
package com.facebook.ads;

public final class AdError {
	public static final AdError NO_FILL = new AdError(1001, "No fill");

	public final int errorCode;
	public final String errorMessage;

	public AdError(int code, String message) {
		errorCode = code;
		errorMessage = message;
	}
}
