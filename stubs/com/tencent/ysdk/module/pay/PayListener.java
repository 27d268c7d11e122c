// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): the Midas pay result callback.
package com.tencent.ysdk.module.pay;

public interface PayListener {
	void OnPayNotify(PayRet ret);
}
