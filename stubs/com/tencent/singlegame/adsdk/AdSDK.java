// Stand-in for the Tencent single-game ad SDK (not rebuilt): an ad view shows only while a test made an "AdSDK" ad available.
package com.tencent.singlegame.adsdk;

import android.app.Activity;

import standin.StandIn;

public class AdSDK {
	private static Activity _activity;
	private static String _appVersion;
	private static String _loginType;
	private static String _appId;
	private static String _openId;

	public static void init(Activity activity, String appVersion, String channel, int orientation) {
		_activity = activity;
		_appVersion = appVersion;
		StandIn.record("AdSDK.init " + appVersion + " " + channel + " " + orientation);
	}

	public static void setLoginData(String loginType, String appId, String openId, int platform) {
		_loginType = loginType;
		_appId = appId;
		_openId = openId;
		StandIn.record("AdSDK.setLoginData " + loginType + " " + appId + " " + openId + " " + platform);
	}

	public static void showStartAdView() {
		show("showStartAdView");
	}

	public static void showFloatingAdView() {
		show("showFloatingAdView");
	}

	public static void hideFloatingAdView() {
		StandIn.record("AdSDK.hideFloatingAdView");
	}

	public static void showPauseAdView() {
		show("showPauseAdView");
	}

	public static void setPaused() {
		StandIn.record("AdSDK.setPaused");
	}

	public static void setResumed() {
		StandIn.record("AdSDK.setResumed");
	}

	public static void uninit() {
		_activity = null;
		StandIn.record("AdSDK.uninit");
	}

	private static void show(String view) {
		boolean shown = _activity != null && StandIn.adsAvailable.contains("AdSDK");
		StandIn.record("AdSDK." + view + (shown ? " shown" : " no ad"));
	}
}
