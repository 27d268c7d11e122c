// Stand-in for the China Mobile MM statistics agent (com.chinaMobile, not rebuilt): found by reflection for the MM build; every call records what it is given.
package com.chinaMobile;

import android.content.Context;

import java.util.Map;

import standin.StandIn;

public class MobileAgent {
	public static void onPause(Context context) {
		StandIn.record("MobileAgent.onPause");
	}

	public static void onResume(Context context) {
		StandIn.record("MobileAgent.onResume");
	}

	public static void onEvent(Context context, String eventId, Map<String, String> values) {
		StandIn.record("MobileAgent.onEvent " + eventId + " " + values);
	}
}
