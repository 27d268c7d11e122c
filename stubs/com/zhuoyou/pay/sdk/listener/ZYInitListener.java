// Stand-in for the Zhuoyi pay SDK (com.zhuoyou.pay.sdk, not rebuilt): the init callback (iniSuccess/iniFail sic).
package com.zhuoyou.pay.sdk.listener;

public interface ZYInitListener {
	void iniSuccess();

	void iniFail(String msg);
}
