// Stand-in for Tencent MSDK (not rebuilt): the login platforms (1 WeChat, as the code's timeout results carry it).
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None(0), ePlatform_Weixin(1), ePlatform_QQ(2);

	private final int _val;

	EPlatform(int val) {
		_val = val;
	}

	public int val() {
		return _val;
	}

	public static EPlatform getEnum(int val) {
		for (EPlatform p : values()) {
			if (p._val == val) {
				return p;
			}
		}
		return ePlatform_None;
	}
}
