// Stand-in for the Anzhi single-game pay SDK (com.anzhi.djpay.sdk, not rebuilt): init, resume and exit record; pay answers not paid unless StandIn.paid; login answers not signed in unless StandIn.signedIn().
package com.anzhi.djpay.sdk;

import android.app.Activity;

import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.anzhi.djpay.sdk.item.CPDJInfo;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * Unlike the real SDK, pay here shows no payment screen and charges nothing: it ignores the
 * activity, item name, price and description. Its answer depends only on StandIn.paid, and login's
 * answer depends only on the account StandIn holds.
 */
public class AnzhidjPay {
	/** The "what" of each answer: 0 pay (result code 0 failed, 1 paid, 2 paying, 3 cancelled), 1 login, 2 exit. */
	private static final int WHAT_PAY = 0;
	private static final int WHAT_LOGIN = 1;
	private static final int WHAT_EXIT = 2;

	private static AnzhidjPay instance;
	private Activity activity;
	private CPDJInfo info;
	private AnzhiDjCallback callback;

	public static AnzhidjPay getInstance() {
		if (instance == null) {
			instance = new AnzhidjPay();
		}
		return instance;
	}

	public void azinitSDK(Activity activity, CPDJInfo info, AnzhiDjCallback callback) {
		this.activity = activity;
		this.info = info;
		this.callback = callback;
		StandIn.record("AnzhidjPay.azinitSDK " + info.getAppKey() + " " + info.getChannel());
	}

	public void pay(Activity activity, String name, float price, String desc, final String callbackInfo) {
		final AnzhiDjCallback cb = callback;
		StandIn.later(new Runnable() {
			public void run() {
				cb.onCallback(WHAT_PAY, answer(StandIn.paid ? 1 : 3, StandIn.paid ? "paid" : "cancel", "callbackinfo", callbackInfo));
			}
		});
	}

	public void login(Activity activity, final AnzhiDjCallback loginCallback) {
		StandIn.later(new Runnable() {
			public void run() {
				JSONObject json = new JSONObject();
				try {
					json.put("code", StandIn.signedIn() ? 1 : 0);
					if (StandIn.signedIn()) {
						json.put("uid", StandIn.accountId);
						json.put("nick_name", StandIn.accountName);
						json.put("sid", StandIn.accountToken);
					}
				} catch (JSONException e) {
					throw new RuntimeException(e);
				}
				loginCallback.onCallback(WHAT_LOGIN, json.toString());
			}
		});
	}

	public void onResume(Activity activity) {
		StandIn.record("AnzhidjPay.onResume");
	}

	public void exitGame(Activity activity, final AnzhiDjCallback exitCallback) {
		StandIn.record("AnzhidjPay.exitGame");
		StandIn.exitDialog(activity, new Runnable() {
			public void run() {
				exitCallback.onCallback(WHAT_EXIT, answer(1, "exit", null, null));
			}
		}, new Runnable() {
			public void run() {
				exitCallback.onCallback(WHAT_EXIT, answer(0, "cancel", null, null));
			}
		});
	}

	private static String answer(int code, String desc, String key, String value) {
		JSONObject json = new JSONObject();
		try {
			json.put("code", code);
			json.put("desc", desc);
			if (key != null) {
				json.put(key, value);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return json.toString();
	}
}
