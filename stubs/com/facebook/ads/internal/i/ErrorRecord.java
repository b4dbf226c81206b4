// Stand-in for the Facebook Audience Network SDK's internal error record.
package com.facebook.ads.internal.i;

public final class ErrorRecord {
	final Throwable error;
	final String extra;

	private ErrorRecord(Throwable error, String extra) {
		this.error = error;
		this.extra = extra;
	}

	public static ErrorRecord of(Throwable error, String extra) {
		return new ErrorRecord(error, extra);
	}
}
