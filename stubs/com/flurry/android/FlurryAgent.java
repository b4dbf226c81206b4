// Stand-in for Flurry Analytics' FlurryAgent: events are written to the log and kept in events
// instead of being sent.
package com.flurry.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	/** Logged events as "event" or "event {params}". */
	public static final List<String> events = new ArrayList<String>();

	public static void logEvent(String eventId) {
		Log.i("FlurryAgent", eventId);
		events.add(eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i("FlurryAgent", eventId + " " + parameters);
		events.add(eventId + " " + parameters);
	}
}
