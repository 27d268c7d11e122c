// Stand-in for Tencent MSDK (not rebuilt): a share result.
package com.tencent.msdk.api;

public class ShareRet {
	public int platform;
	public int flag;
}
