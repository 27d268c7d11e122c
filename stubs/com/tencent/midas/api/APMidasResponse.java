// Stand-in for Tencent Midas pay (not rebuilt): a pay answer (resultCode 0 done, 2 cancelled; payState 0 paid).
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public String resultMsg = "";
	public int payState;
	public String extendInfo;
}
