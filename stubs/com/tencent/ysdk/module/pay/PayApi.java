// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): Midas purchase. Answers "cancelled" unless StandIn.paid.
package com.tencent.ysdk.module.pay;

import standin.StandIn;

public class PayApi {
	private static PayApi instance;

	public static PayApi getInstance() {
		if (instance == null) {
			instance = new PayApi();
		}
		return instance;
	}

	/** Paid (payState 0, provided) echoing the caller's ysdkExt only while StandIn.paid; else payState 1 (cancelled). */
	public void buyGoods(final PayBuyGoodsPara para, final PayListener listener) {
		StandIn.record("PayApi.buyGoods " + para.prodcutId + " " + para.ysdkExt);
		final PayRet ret = new PayRet();
		ret.ret = 0;
		ret.msg = "";
		ret.extendInfo = para.ysdkExt;
		ret.payState = StandIn.paid ? 0 : 1;
		StandIn.later(new Runnable() {
			public void run() {
				listener.OnPayNotify(ret);
			}
		});
	}
}
