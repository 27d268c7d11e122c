// Stand-in for Tencent MSDK (not rebuilt): WeChat share scenes.
package com.tencent.msdk.api;

public enum eWechatScene {
	WechatScene_Session(0), WechatScene_Timeline(1);

	private final int _val;

	eWechatScene(int val) {
		_val = val;
	}

	public static eWechatScene getEnum(int val) {
		for (eWechatScene s : values()) {
			if (s._val == val) {
				return s;
			}
		}
		return null;
	}
}
