// Stand-in for the AppLovin SDK (not rebuilt): its main class; AppLovin ads load only while StandIn.adsAvailable contains "AppLovinSdk".
package com.applovin.sdk;

import android.content.Context;

import standin.StandIn;

public class AppLovinSdk {
	public static void initializeSdk(Context context) {
		StandIn.record("AppLovinSdk.initializeSdk");
	}
}
