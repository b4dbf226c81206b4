// Stand-in for the Play games sample's GameHelper (sign-in helper). It starts signed out and,
// with no games service to reach, stays signed out.
package com.google.example.games.basegameutils;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {
	public static final int CLIENT_GAMES = 0x01;

	private final GoogleApiClient apiClient = new GoogleApiClient();
	private boolean debugLog;

	public GameHelper(Activity activity, int clientsToUse) {
	}

	/** Turns debug logging on or off (enableDebugLog). */
	public void a(boolean enabled) {
		debugLog = enabled;
	}

	public boolean isSignedIn() {
		return false;
	}

	public void beginUserInitiatedSignIn() {
	}

	public GoogleApiClient getApiClient() {
		return apiClient;
	}
}
