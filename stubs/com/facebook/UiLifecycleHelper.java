// Stand-in for the Facebook SDK (not rebuilt): the helper that gets the activity's lifecycle; it records each call.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import standin.StandIn;

public class UiLifecycleHelper {
	/**
	 * The activity and status callback are dropped, while the Facebook SDK's helper passes this
	 * callback the active session's state changes.
	 */
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		StandIn.record("UiLifecycleHelper.new");
	}

	public void onCreate(Bundle savedInstanceState) {
		StandIn.record("UiLifecycleHelper.onCreate " + savedInstanceState);
	}

	public void onResume() {
		StandIn.record("UiLifecycleHelper.onResume");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		StandIn.record("UiLifecycleHelper.onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	public void onSaveInstanceState(Bundle outState) {
		StandIn.record("UiLifecycleHelper.onSaveInstanceState");
	}

	public void onPause() {
		StandIn.record("UiLifecycleHelper.onPause");
	}

	public void onStop() {
		StandIn.record("UiLifecycleHelper.onStop");
	}

	public void onDestroy() {
		StandIn.record("UiLifecycleHelper.onDestroy");
	}
}
