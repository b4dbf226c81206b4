// Stand-in for Google Play games' Games entry points (leaderboards, players). No service is
// reached: a score is only recorded, the leaderboard intent opens nothing, there is no current
// player unless a test sets playerName.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;

public final class Games {
	public static final class Leaderboards {
		/** Submitted scores as "leaderboardId score". */
		public static final List<String> submitted = new ArrayList<String>();

		/**
		 * The client is ignored here, so there is no connection check as in Play games.
		 */
		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			submitted.add(leaderboardId + " " + score);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
		}
	}

	public static final class Players {
		/** Set by tests only. */
		public static String playerName;

		public static Player getCurrentPlayer(GoogleApiClient client) {
			return playerName == null ? null : () -> playerName;
		}
	}

	public interface Player {
		String getDisplayName();
	}
}
