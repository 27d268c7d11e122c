// Stand-in for the Cocos2d-x engine (org.cocos2dx.lib), which is not rebuilt: the engine's key-value
// store on the SharedPreferences file "Cocos2dxPrefsFile" of the running game activity.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxHelper {

	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	private static SharedPreferences getPrefs() {
		return sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static int getIntegerForKey(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	public static void setIntegerForKey(String key, int value) {
		getPrefs().edit().putInt(key, value).commit();
	}

	public static String getStringForKey(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}

	public static void setStringForKey(String key, String value) {
		getPrefs().edit().putString(key, value).commit();
	}
}
