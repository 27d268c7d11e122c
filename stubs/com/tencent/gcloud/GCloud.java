// Stand-in for the Tencent GCloud host of MSDK (not rebuilt): keeps its game activity and records the lifecycle.
package com.tencent.gcloud;

import android.app.Activity;
import android.content.Intent;

import standin.StandIn;

public class GCloud {
	public static final GCloud Instance = new GCloud();

	private Activity _activity;

	/** False when another live game activity of this app is already the host's (a duplicate). */
	public boolean initialize(Activity activity) {
		StandIn.record("GCloud.initialize " + activity.getClass().getName());
		if (_activity != null && _activity != activity && _activity.getApplication() == activity.getApplication()
				&& !_activity.isFinishing() && !_activity.isDestroyed()) {
			return false;
		}
		_activity = activity;
		return true;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		StandIn.record("GCloud.onActivityResult " + requestCode + " " + resultCode);
	}

	public void onNewIntent(Intent intent) {
		StandIn.record("GCloud.onNewIntent " + intent);
	}

	public void onPause() {
		StandIn.record("GCloud.onPause");
	}

	public void onResume() {
		StandIn.record("GCloud.onResume");
	}

	public void onRestart() {
		StandIn.record("GCloud.onRestart");
	}

	public void onDestroy() {
		_activity = null;
		StandIn.record("GCloud.onDestroy");
	}
}
