// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): the game launched by QQ or WeChat with an account.
package com.tencent.ysdk.module.user;

public class WakeupRet {
	public int flag;
	public int platform;
	public String open_id;

	@Override
	public String toString() {
		return "WakeupRet flag=" + flag + " platform=" + platform + " open_id=" + open_id;
	}
}
