// Stand-in for the China Unicom WoStore pay SDK's Application (com.unicom.dcLoader, not rebuilt): loaded by reflection and attached through the framework's hidden Application.attach; records what it is given.
package com.unicom.dcLoader;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import standin.StandIn;

public class UnicomApplication extends Application {
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		StandIn.record("UnicomApplication.attachBaseContext " + base.getPackageName());
	}

	@Override
	public void onCreate() {
		super.onCreate();
		StandIn.record("UnicomApplication.onCreate");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		StandIn.record("UnicomApplication.onConfigurationChanged");
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		StandIn.record("UnicomApplication.onLowMemory");
	}
}
