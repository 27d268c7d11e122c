// Stand-in for the Facebook SDK (not rebuilt): app events; each call is recorded with what it was given.
package com.facebook;

import android.content.Context;
import android.os.Bundle;

import standin.StandIn;

/**
 * Unlike the Facebook SDK, which sends app events to Facebook, this stub sends nothing and ignores
 * every Context.
 */
public class AppEventsLogger {
	private final String _applicationId;

	private AppEventsLogger(String applicationId) {
		_applicationId = applicationId;
	}

	public static AppEventsLogger newLogger(Context context, String applicationId) {
		return new AppEventsLogger(applicationId);
	}

	public static void activateApp(Context context, String applicationId) {
		StandIn.record("AppEventsLogger.activateApp " + applicationId);
	}

	public static void deactivateApp(Context context, String applicationId) {
		StandIn.record("AppEventsLogger.deactivateApp " + applicationId);
	}

	public void logEvent(String eventName) {
		StandIn.record("AppEventsLogger.logEvent " + eventName + " " + _applicationId);
	}

	public void logEvent(String eventName, double valueToSum, Bundle parameters) {
		StandIn.record("AppEventsLogger.logEvent " + eventName + " " + valueToSum + " " + parameters + " " + _applicationId);
	}
}
