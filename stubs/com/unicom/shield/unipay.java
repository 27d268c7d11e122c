// Stand-in for the China Unicom WoStore pay shell (com.unicom.shield, not rebuilt): install keeps what it is given and records.
package com.unicom.shield;

import android.app.Application;
import android.content.Context;

import standin.StandIn;

public class unipay {
	private static Application application;
	private static Context base;

	public static void install(Application application, Context base) {
		unipay.application = application;
		unipay.base = base;
		StandIn.record("unipay.install " + base.getPackageName());
	}
}
