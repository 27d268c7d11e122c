// Stand-in for the iPayNow pay plugin (com.ipaynow.plugin, not rebuilt; the first commit never names it): init and destroy record,
// pay answers not paid (cancelled) and an order query answers not paid unless StandIn.paid, later.
package com.ipaynow.plugin.api;

import android.content.Context;

import standin.StandIn;

/**
 * Imitates the pay plugin through one lazily made shared instance: pay and queryOrder answer later
 * via StandIn.later, success only while StandIn.paid holds, otherwise cancel or fail.
 */
public class IpaynowPlugin {
	private static final String SUCCESS = "00";
	private static final String FAIL = "01";
	private static final String CANCEL = "02";

	public interface ReceivePayResult {
		void onIpaynowTransResult(ResponseParams responseParams);
	}

	public static class ResponseParams {
		public String respCode;
		public String respMsg;

		ResponseParams(String respCode, String respMsg) {
			this.respCode = respCode;
			this.respMsg = respMsg;
		}
	}

	private static IpaynowPlugin instance;
	private Context context;

	public static IpaynowPlugin getInstance() {
		if (instance == null) {
			instance = new IpaynowPlugin();
		}
		return instance;
	}

	public IpaynowPlugin init(Context context) {
		this.context = context;
		StandIn.record("IpaynowPlugin.init");
		return this;
	}

	public void onActivityDestroy() {
		StandIn.record("IpaynowPlugin.onActivityDestroy");
	}

	public void pay(String preSignStr, final ReceivePayResult receiver) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					receiver.onIpaynowTransResult(new ResponseParams(SUCCESS, "success"));
				} else {
					receiver.onIpaynowTransResult(new ResponseParams(CANCEL, "cancel"));
				}
			}
		});
	}

	public void queryOrder(final String mhtOrderNo, final ReceivePayResult receiver) {
		StandIn.later(new Runnable() {
			public void run() {
				if (StandIn.paid) {
					receiver.onIpaynowTransResult(new ResponseParams(SUCCESS, mhtOrderNo));
				} else {
					receiver.onIpaynowTransResult(new ResponseParams(FAIL, mhtOrderNo + " not paid"));
				}
			}
		});
	}
}
