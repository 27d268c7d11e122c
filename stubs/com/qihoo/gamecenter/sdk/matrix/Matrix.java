// Stand-in for the Qihoo 360 game SDK (not rebuilt): answers each function_code the way the game reads it.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandIn;

/**
 * Unlike the 360 SDK, this Matrix shows none of its screens and asks no server. Each request is
 * answered later from StandIn's account, payment and friends state, and lifecycle calls are only
 * recorded.
 */
public class Matrix {
	static Activity activity;
	static CPCallBackMgr.MatrixCallBack callBack;

	public static void init(Activity act, CPCallBackMgr.MatrixCallBack cb) {
		activity = act;
		callBack = cb;
		StandIn.record("Matrix.init " + act);
	}

	public static void onResume(Activity act) {
		StandIn.record("Matrix.onResume " + act);
	}

	public static void onPause(Activity act) {
		StandIn.record("Matrix.onPause " + act);
	}

	public static void onNewIntent(Activity act, Intent intent) {
		StandIn.record("Matrix.onNewIntent " + act + " " + intent);
	}

	public static void destroy(Activity act) {
		StandIn.record("Matrix.destroy " + act);
	}

	public static void onStart(Activity act) {
		StandIn.record("Matrix.onStart " + act);
	}

	public static void onStop(Activity act) {
		StandIn.record("Matrix.onStop " + act);
	}

	public static void onRestart(Activity act) {
		StandIn.record("Matrix.onRestart " + act);
	}

	public static void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		StandIn.record("Matrix.onActivityResult " + act + " " + requestCode + " " + resultCode + " " + data);
	}

	public static void statEventInfo(Activity act, HashMap<String, String> info) {
		StandIn.record("Matrix.statEventInfo " + info);
	}

	/** The app key the manifest gives (meta-data QHOPENSDK_APPKEY), null without one. */
	public static String getAppKey(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData == null ? null : info.metaData.getString("QHOPENSDK_APPKEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static void invokeActivity(Activity act, Intent intent, IDispatcherCallback callback) {
		dispatch("Matrix.invokeActivity", act, intent, callback);
	}

	public static void execute(Activity act, Intent intent, IDispatcherCallback callback) {
		dispatch("Matrix.execute", act, intent, callback);
	}

	/** The user behind an access token, as the 360 user-info service gives it: only the signed-in account's token is known. */
	public static void getUserInfo(Context context, String accessToken, String appKey, IDispatcherCallback callback) {
		JSONObject answer;
		// Unlike the 360 user-info service, no server is asked here. A token is accepted only
		// while someone is signed in and only if it equals StandIn.accountToken.
		if (StandIn.signedIn() && accessToken != null && accessToken.equals(StandIn.accountToken)) {
			JSONObject user = new JSONObject();
			put(user, "id", StandIn.accountId);
			put(user, "name", StandIn.accountName);
			answer = ok(user);
		} else {
			answer = error("invalid access_token");
		}
		answerLater(callback, answer);
	}

	private static void dispatch(String method, Activity act, Intent intent, final IDispatcherCallback callback) {
		// Opens none of the SDK's login, pay or share screens. The answer is built from StandIn
		// state, and any function_code not listed below gets an errno -1 answer.
		int code = intent.getIntExtra("function_code", 0);
		switch (code) {
		case 257: // login
			if (StandIn.signedIn()) {
				JSONObject data = new JSONObject();
				put(data, "access_token", StandIn.accountToken);
				answerLater(callback, ok(data));
			} else {
				answerLater(callback, error("not signed in"));
			}
			break;
		case 1025: // pay
		case 1035:
		case 1036:
			JSONObject pay = new JSONObject();
			if (StandIn.paid) {
				put(pay, "error_code", 0);
				put(pay, "error_msg", "paid");
			} else {
				put(pay, "error_code", -1);
				put(pay, "error_msg", "cancelled");
			}
			answerLater(callback, pay);
			break;
		case 522: // friends of the signed-in account: StandIn's
			if (StandIn.signedIn()) {
				JSONArray all = new JSONArray();
				for (String[] f : StandIn.friends) {
					JSONObject friend = new JSONObject();
					put(friend, "qid", f[0]);
					put(friend, "username", f[1]);
					put(friend, "avatar", f[2]);
					all.put(friend);
				}
				JSONObject data = new JSONObject();
				put(data, "all", all);
				answerLater(callback, ok(data));
			} else {
				answerLater(callback, error("not signed in"));
			}
			break;
		case 526: // invite
		case 2069: // share
			StandIn.record(method + " " + code + " " + intent.getExtras());
			answerLater(callback, StandIn.signedIn() ? ok(null) : error("not signed in"));
			break;
		case 2050: // quit
			StandIn.record(method + " " + code);
			// The quit dialog is StandIn's, not the SDK's. Confirming answers which 1 and
			// cancelling answers which 0.
			StandIn.exitDialog(act, new Runnable() {
				public void run() {
					callback.onFinished(quit(1, "Exit"));
				}
			}, new Runnable() {
				public void run() {
					callback.onFinished(quit(0, "Cancel"));
				}
			});
			break;
		default:
			answerLater(callback, error("unsupported function_code " + code));
			break;
		}
	}

	private static String quit(int which, String label) {
		JSONObject jo = new JSONObject();
		put(jo, "which", which);
		put(jo, "label", label);
		return jo.toString();
	}

	private static JSONObject ok(JSONObject data) {
		JSONObject jo = new JSONObject();
		put(jo, "errno", 0);
		if (data != null) {
			put(jo, "data", data);
		}
		return jo;
	}

	private static JSONObject error(String msg) {
		JSONObject jo = new JSONObject();
		put(jo, "errno", -1);
		put(jo, "errmsg", msg);
		return jo;
	}

	private static void put(JSONObject jo, String key, Object value) {
		try {
			jo.put(key, value);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answerLater(final IDispatcherCallback callback, final JSONObject answer) {
		StandIn.later(new Runnable() {
			public void run() {
				callback.onFinished(answer.toString());
			}
		});
	}
}
