// Stand-in for Tencent MSDK (not rebuilt): a wake-up result (0 same account, 3001 log in again, 3002 log in with the launch's account, 3003 other account).
package com.tencent.msdk.api;

public class WakeupRet {
	public int flag;
	public int platform;
	public String desc = "";
	public String open_id = "";
}
