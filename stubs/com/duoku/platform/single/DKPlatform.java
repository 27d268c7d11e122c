// Stand-in for the Baidu "DK" single-player SDK (not rebuilt): init, login, exit dialog, statistics and pay centre.
package com.duoku.platform.single;

import android.app.Activity;
import android.app.Application;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

public class DKPlatform {
	private static DKPlatform instance;

	Application application;
	Activity activity;
	IDKSDKCallBack initCallBack;

	public static DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	/** Answers function_code 5001 (init done). */
	public void init(Activity act, boolean debug, DKPlatformSettings.SdkMode mode, Object arg3, Object arg4,
			Object arg5, IDKSDKCallBack callBack) {
		activity = act;
		StandIn.record("DKPlatform.init " + act + " " + debug + " " + mode);
		JSONObject jo = new JSONObject();
		put(jo, "function_code", 5001);
		answerLater(callBack, jo);
	}

	public void invokeBDInitApplication(Application app) {
		application = app;
		StandIn.record("DKPlatform.invokeBDInitApplication " + app);
	}

	public void invokeBDInit(Activity act, IDKSDKCallBack callBack) {
		activity = act;
		initCallBack = callBack;
		StandIn.record("DKPlatform.invokeBDInit " + act);
	}

	public void bdgameInit(Activity act, IDKSDKCallBack callBack) {
		activity = act;
		StandIn.record("DKPlatform.bdgameInit " + act);
	}

	/** Answers 7000 (signed in) with the account, or 7001 (failed) when nobody is signed in. */
	public void invokeBDLogin(Activity act, IDKSDKCallBack callBack) {
		JSONObject jo = new JSONObject();
		if (StandIn.signedIn()) {
			put(jo, "function_code", 7000);
			put(jo, "uid", StandIn.accountId);
			put(jo, "name", StandIn.accountName);
			put(jo, "token", StandIn.accountToken);
		} else {
			put(jo, "function_code", 7001);
		}
		answerLater(callBack, jo);
	}

	/** The SDK's exit dialog: its confirm answers the callback, cancel leaves the game running. */
	public void bdgameExit(Activity act, final IDKSDKCallBack callBack) {
		StandIn.record("DKPlatform.bdgameExit " + act);
		StandIn.exitDialog(act, new Runnable() {
			public void run() {
				callBack.onResponse("{}");
			}
		}, null);
	}

	public void stopSuspenstionService(Activity act) {
		StandIn.record("DKPlatform.stopSuspenstionService " + act);
	}

	public void pauseBaiduMobileStatistic(Activity act) {
		StandIn.record("DKPlatform.pauseBaiduMobileStatistic " + act);
	}

	public void resumeBaiduMobileStatistic(Activity act) {
		StandIn.record("DKPlatform.resumeBaiduMobileStatistic " + act);
	}

	/** Answers 3010 (paid) for the item's product and order only when StandIn.paid, else 3014 (cancelled). */
	public void invokePayCenterActivity(Activity act, GamePropsInfo props, IDKSDKCallBack callBack, String channel) {
		// No pay-centre screen opens here, and the activity and channel arguments are ignored.
		JSONObject jo = new JSONObject();
		put(jo, "function_status_code", StandIn.paid ? 3010 : 3014);
		put(jo, "bd_order_id", props.getUserdata());
		put(jo, "bd_order_product_id", props.getPropsId());
		answerLater(callBack, jo);
	}

	private static void put(JSONObject jo, String key, Object value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answerLater(final IDKSDKCallBack callBack, final JSONObject answer) {
		StandIn.later(new Runnable() {
			public void run() {
				callBack.onResponse(answer.toString());
			}
		});
	}
}
