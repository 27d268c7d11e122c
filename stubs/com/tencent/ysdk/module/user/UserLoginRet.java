// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): a sign-in result (flag 0 = signed in).
package com.tencent.ysdk.module.user;

public class UserLoginRet {
	public int ret;
	public int flag;
	public int platform;
	public String open_id;

	@Override
	public String toString() {
		return "UserLoginRet ret=" + ret + " flag=" + flag + " platform=" + platform + " open_id=" + open_id;
	}
}
