// Stand-in for the Alibaba utdid utility shipped inside the Qihoo 360 SDK (not rebuilt).
package com.ta.utdid2.android.utils;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
