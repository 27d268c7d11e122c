// Stand-in for the Zhuoyi pay SDK (com.zhuoyou.pay.sdk, not rebuilt): the pay callback.
package com.zhuoyou.pay.sdk.listener;

import com.zhuoyou.pay.sdk.entity.PayParams;

public interface ZYRechargeListener {
	void success(PayParams data, String msg);

	void fail(PayParams data, String erroMsg);
}
