// Stand-in for the Flurry analytics SDK (com.flurry.android, not rebuilt): found by reflection for the Google Play build; every call records what it is given.
package com.flurry.android;

import android.content.Context;

import standin.StandIn;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
		StandIn.record("FlurryAgent.onStartSession " + apiKey);
	}

	public static void onEndSession(Context context) {
		StandIn.record("FlurryAgent.onEndSession");
	}
}
