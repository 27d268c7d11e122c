// Stand-in for the AppsFlyer attribution SDK (not rebuilt): records the dev key, keeps the tracked events, and an install id it generates once.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.StandIn;

public class AppsFlyerLib {
	/** Every trackEvent, in order: {eventName, eventValues}. */
	public static final List<Object[]> events = new ArrayList<Object[]>();
	private static String _uid;

	public static synchronized String getAppsFlyerUID(Context context) {
		if (_uid == null) {
			_uid = System.currentTimeMillis() + "-" + UUID.randomUUID().toString();
		}
		return _uid;
	}

	public static void setAppsFlyerKey(String key) {
		StandIn.record("AppsFlyerLib.setAppsFlyerKey " + key);
	}

	public static void setUseHTTPFalback(boolean useHTTPFalback) {
		StandIn.record("AppsFlyerLib.setUseHTTPFalback " + useHTTPFalback);
	}

	public static void sendTracking(Context context) {
		StandIn.record("AppsFlyerLib.sendTracking");
	}

	public static synchronized void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
		events.add(new Object[] { eventName, eventValues });
		StandIn.record("AppsFlyerLib.trackEvent " + eventName + " " + eventValues);
	}
}
