// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): extra data for YSDK's crash reports.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
	byte[] OnCrashExtDataNotify();

	String OnCrashExtMessageNotify();
}
