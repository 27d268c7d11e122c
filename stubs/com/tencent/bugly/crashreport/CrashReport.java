// Stand-in for the Tencent Bugly crash-report SDK (not rebuilt): keeps and records what it is given.
package com.tencent.bugly.crashreport;

import android.content.Context;

import standin.StandIn;

/**
 * Reports nothing: unlike Bugly, no crash handler is installed and postCatchedException uploads
 * nothing; each call is only recorded.
 */
public class CrashReport {
	private static Context _context;
	private static String _appId;
	private static boolean _debug;
	private static UserStrategy _strategy;
	private static int _sceneTag;
	private static String _userId;

	public static class UserStrategy {
		private Context _context;
		private String _appVersion;
		private long _appReportDelay;

		public UserStrategy(Context context) {
			_context = context;
		}

		public void setAppVersion(String appVersion) {
			_appVersion = appVersion;
		}

		public void setAppReportDelay(long delay) {
			_appReportDelay = delay;
		}
	}

	public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
		_context = context;
		_appId = appId;
		_debug = debug;
		_strategy = strategy;
		StandIn.record("CrashReport.initCrashReport " + appId + " " + debug + " "
				+ (strategy == null ? null : strategy._appVersion + " " + strategy._appReportDelay));
	}

	public static void postCatchedException(Throwable t) {
		StandIn.record("CrashReport.postCatchedException " + t);
	}

	public static void setUserSceneTag(Context context, int tag) {
		_sceneTag = tag;
		StandIn.record("CrashReport.setUserSceneTag " + tag);
	}

	public static void setUserId(String userId) {
		_userId = userId;
		StandIn.record("CrashReport.setUserId " + userId);
	}
}
