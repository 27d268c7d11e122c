// Stand-in for the Baidu "DK" single-player SDK (not rebuilt): the settings DKPlatform.init takes.
package com.duoku.platform.single;

public class DKPlatformSettings {
	public enum SdkMode {
		SDK_PAY
	}
}
