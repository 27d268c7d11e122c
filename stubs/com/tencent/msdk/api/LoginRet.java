// Stand-in for Tencent MSDK (not rebuilt): a login result (flag 0 = signed in).
package com.tencent.msdk.api;

public class LoginRet {
	public int flag;
	public int platform;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public String desc = "";

	public LoginRet() {
	}

	public LoginRet(int platform, int flag, String desc) {
		this.platform = platform;
		this.flag = flag;
		this.desc = desc;
	}

	public String toLogStr() {
		return "flag=" + flag + " platform=" + platform + " open_id=" + open_id + " pf=" + pf + " desc=" + desc;
	}
}
