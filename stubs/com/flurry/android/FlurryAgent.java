package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Flurry analytics service, which this build can't reach: each call is only
 * written to the log.
 */
public class FlurryAgent {
	private static final String TAG = "FlurryAgent";

	public static void init(Context context, String apiKey) {
		Log.d(TAG, "init " + apiKey);
	}

	public static void onStartSession(Context context) {
		Log.d(TAG, "session start");
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session end");
	}

	public static void logEvent(String eventId) {
		Log.d(TAG, "event " + eventId);
	}
}
