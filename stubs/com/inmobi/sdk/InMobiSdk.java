// Stand-in for the InMobi SDK (not rebuilt): its main class; InMobi ads load only while StandIn.adsAvailable contains "InMobiSdk".
package com.inmobi.sdk;

import android.content.Context;

import standin.StandIn;

public class InMobiSdk {
	public static void init(Context context, String accountId) {
		StandIn.record("InMobiSdk.init " + accountId);
	}
}
