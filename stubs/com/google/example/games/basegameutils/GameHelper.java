// Stand-in for the Play games sample's GameHelper (sign-in helper). It starts signed out and,
// with no games service to reach, stays signed out unless a test sets signedIn.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 0x01;

	private final GoogleApiClient apiClient = new GoogleApiClient();
	private boolean debugLog;
	/** Set by tests only. */
	public boolean signedIn;
	/** How many times sign-in was started. */
	public int signInStarts;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	/** Turns debug logging on or off. */
	public void enableDebugLog(boolean enabled) {
		debugLog = enabled;
	}

	public boolean isSignedIn() {
		return signedIn;
	}

	/**
	 * Only counts here: no connection starts, so isSignedIn keeps whatever a test set.
	 */
	public void beginUserInitiatedSignIn() {
		signInStarts++;
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}
}
