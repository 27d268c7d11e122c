// Stand-in for the Tencent Bugly crash-report SDK (not rebuilt): its log records each line.
package com.tencent.bugly.crashreport;

import standin.StandIn;

/**
 * Lines are only recorded here; unlike Bugly, nothing reaches logcat or crash reports.
 */
public class BuglyLog {
	private static int _cache;

	public static void d(String tag, String msg) {
		StandIn.record("BuglyLog.d " + tag + " " + msg);
	}

	public static void e(String tag, String msg) {
		StandIn.record("BuglyLog.e " + tag + " " + msg);
	}

	public static void e(String tag, String msg, Throwable t) {
		StandIn.record("BuglyLog.e " + tag + " " + msg + " " + t);
	}

	public static void i(String tag, String msg) {
		StandIn.record("BuglyLog.i " + tag + " " + msg);
	}

	public static void w(String tag, String msg) {
		StandIn.record("BuglyLog.w " + tag + " " + msg);
	}

	public static void setCache(int size) {
		_cache = size;
		StandIn.record("BuglyLog.setCache " + size);
	}
}
