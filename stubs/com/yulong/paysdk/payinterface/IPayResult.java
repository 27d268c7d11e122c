// Stand-in for the Coolpad pay SDK (com.yulong.paysdk, not rebuilt): the pay callback.
package com.yulong.paysdk.payinterface;

import com.yulong.paysdk.beens.CoolPayResult;

public interface IPayResult {
	void onResult(CoolPayResult result);
}
