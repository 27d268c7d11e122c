/*
 * Bridges the Anzhi SDK's login and exit dialogs to native code. onCreate must run first: it
 * stores the activity and UI handler that the other methods use, and has IAPAnzhiWrapper start the
 * SDK with the app key and secret. Login answers are posted to the handler, then loginResult turns
 * them into a loginAction message and, on success, a getUserAction message with the user's id and
 * name. An exit answer with code 1 posts DeviceManager.exit on the handler.
 */
package com.mibetix.platform.anzhi;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.anzhi.djpay.sdk.AnzhidjPay;
import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.purchase.IAPAnzhiWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Anzhi SDK start, login and exit. IAPAnzhiWrapper starts the SDK and takes its pay answers; the
 * login and exit answers come back here, and the handler brings them to the UI thread.
 */
public class AnzhiPlatformManager {
	static final String TAG = "AnzhiPlatformManager";

	public static final String LOGIN_SUCCESS = "1";
	public static final String LOGIN_FAIL = "0";

	private static final String APP_KEY = "YOUR_ANZHI_APP_KEY";
	private static final String SECRET = "YOUR_ANZHI_SECRET";

	private static AnzhiPlatformManager _instance = null;

	protected String _platform = "anzhi";
	private Activity _activity;
	private Handler _handler;

	public static AnzhiPlatformManager getInstance() {
		if (_instance == null) {
			_instance = new AnzhiPlatformManager();
		}
		return _instance;
	}

	public void onCreate(Activity activity, Handler handler) {
		_activity = activity;
		_handler = handler;
		IAPAnzhiWrapper.newInstance().onCreate(activity, APP_KEY, SECRET);
	}

	public void onResume() {
		AnzhidjPay.getInstance().onResume(_activity);
	}

	public void login() {
		AnzhidjPay.getInstance().login(_activity, new AnzhiDjCallback() {

			@Override
			public void onCallback(int what, final String result) {
				// The SDK's answer is moved onto the handler's thread before it is parsed and sent
				// on. The what code is not read.
				_handler.post(new Runnable() {

					@Override
					public void run() {
						loginResult(result);
					}
				});
			}
		});
	}

	/**
	 * Only a confirmed exit (code 1) ends the game through DeviceManager.exit.
	 */
	public void exit() {
		AnzhidjPay.getInstance().exitGame(_activity, new AnzhiDjCallback() {

			@Override
			public void onCallback(int what, String result) {
				try {
					// A result that is not JSON, or any code other than 1, leaves the game
					// running. A parse error goes to CrashManager.
					if (new JSONObject(result).optInt("code") == 1) {
						_handler.post(new Runnable() {

							@Override
							public void run() {
								DeviceManager.exit();
							}
						});
					}
				} catch (JSONException e) {
					CrashManager.catchException(e, TAG);
				}
			}
		});
	}

	// result: {"code":1 signed in / 0 not, "uid", "nick_name", "sid"}
	private void loginResult(String result) {
		JSONObject user = null;
		try {
			JSONObject json = new JSONObject(result);
			// Example: {"code":1,"uid":"7","nick_name":"Al"} gives user {"id":"7","name":"Al"},
			// and sid is not passed on. Any other code, or unparseable text, leaves user null and
			// reports a failed login.
			if (json.optInt("code") == 1) {
				user = new JSONObject();
				user.put("id", json.optString("uid"));
				user.put("name", json.optString("nick_name"));
			}
		} catch (JSONException e) {
			CrashManager.catchException(e, TAG);
			user = null;
		}
		if (user != null) {
			// loginAction goes out before getUserAction, so native code sees the login result
			// first.
			nativeLoginCall(LOGIN_SUCCESS);
			nativeGetUserCall(user);
		} else {
			nativeLoginCall(LOGIN_FAIL);
		}
	}

	private void nativeGetUserCall(JSONObject user) {
		String retString;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("platformName", _platform);
			// The result is always success here, because this is only called with a signed-in
			// user.
			jsonObject.put("result", LOGIN_SUCCESS);
			jsonObject.put("data", user);
			retString = jsonObject.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			retString = "{\"platform\":\"" + _platform + "\",\"result\":\"" + LOGIN_FAIL + "\"}";
		}
		DeviceManager.nativeCall("getUserAction", retString);
	}

	private void nativeLoginCall(String result) {
		String retString;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("platform", _platform);
			jsonObject.put("result", result);
			retString = jsonObject.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			retString = "{\"platform\":\"" + _platform + "\",\"result\":\"" + LOGIN_FAIL + "\"}";
		}
		DeviceManager.nativeCall("loginAction", retString);
	}
}
