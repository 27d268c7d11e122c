// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): a Midas pay result (ret 0; payState 0 paid, 1 cancelled).
package com.tencent.ysdk.module.pay;

public class PayRet {
	public int ret;
	public int flag;
	public String msg;
	public int realSaveNum;
	public int payChannel;
	public int payState;
	public int provideState;
	public String extendInfo;

	@Override
	public String toString() {
		return "PayRet ret=" + ret + " flag=" + flag + " msg=" + msg + " payState=" + payState + " provideState="
				+ provideState + " realSaveNum=" + realSaveNum + " payChannel=" + payChannel + " extendInfo="
				+ extendInfo;
	}
}
