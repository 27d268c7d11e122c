// Stand-in for Tencent Midas pay (not rebuilt): the pay callback.
package com.tencent.midas.api;

public interface IAPMidasPayCallBack {
	void MidasPayCallBack(APMidasResponse response);
}
