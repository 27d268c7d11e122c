/*
 * Connects the game to the Qihoo game-center SDK (Matrix) for login, user-info lookup, payment,
 * friend list, invite, share, the exit dialog and activity lifecycle forwarding. One lazily
 * created instance keeps a pending-action state in _state. The login and user-info callbacks read
 * that state to decide whether to report a login, resume a purchase, invite or share, or send an
 * error. Results go back to the native game as JSON through DeviceManager.nativeCall, and purchase
 * outcomes go to the IAPQHWrapper passed to purchase. Construction reads resources from
 * AppActivity.getInstance(), so that activity must exist first.
 */
package com.mibetix.platform.qihoo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;
import com.mibetix.purchase.IAPQHWrapper;
import com.mibetix.utils.MD5;
import com.mibetix.utils.Util;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;
import com.ta.utdid2.android.utils.StringUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QihooPlatformManager {
	static final String TAG = "QihooPlatformManager";
	
	/**
	 * Records which user action is waiting on SDK callbacks; IDLE means none. login only moves
	 * IDLE to LOGIN, so a login started by invite or share keeps INVITE or SHARE, and that action
	 * is resumed once user info arrives.
	 */
	private enum State {IDLE, LOGIN, INVITE, SHARE, PURCHASE, GET_FRIENDS}
	
	public static final String LOGIN_SUCCESS = "1";
	public static final String LOGIN_FAIL = "0";
	
	protected static boolean isQTValid = true;
	protected static boolean isAccessTokenValid = true;
	protected String _platform = "qihoo";	
	private String appName = "JellyBlast";

	private State _state = State.IDLE;

	/**
	 * Set by share from the "###enable_callback" suffix; decides whether share results and share
	 * errors are sent to native code.
	 */
	protected boolean _enableShareCallback = false;
	
	/**
	 * Kept from purchase so payCallback can read orderID and productID, and so getUserInfo can
	 * rebuild the pay intent when resuming a purchase.
	 */
	private String _purchaseJson = null;
	private String _callbackUrl = "http://callback.example/jelly_com/blast/qh3x_callback";
	private IAPQHWrapper _wrapper = null;
	private String _userData = null;
	/**
	 * Overwritten by every getPayIntent call and sent as app_order_id; payCallback reports the
	 * purchase JSON's orderID instead of this value.
	 */
	private String orderId;
	private String _inviteMsg;
	private String _shareMsg;

	/**
	 * Static and set in init; every Matrix call in this class passes this activity.
	 */
	public static Activity _activity;
	private static QihooPlatformManager _instance = null;
	private String mAccessToken;
	private QihooUserInfo mQihooUserInfo;
	
	/**
	 * The first call runs the constructor and therefore init, so it must come after the app
	 * activity is available.
	 */
	public static QihooPlatformManager getInstance() {
		if (_instance == null) {
			_instance = new QihooPlatformManager();
		}

		return _instance;
	}

	private QihooPlatformManager() {
		init();
	}

	/**
	 * Passed to Matrix.init; every result it receives is ignored.
	 */
	private CPCallBackMgr.MatrixCallBack matrixCallBack = new CPCallBackMgr.MatrixCallBack() {

		@Override
		public void execute(Context context, int resultCode, String message) {
			
		}
	};

	public void initStatistic(Context context) {
		QHStatDo.init(context);
	}

	public void initPush(Context context) {
		QPushAgent.init(context);
	}

	
	private void init() {
		Log.d(TAG, "init()");
		_activity = AppActivity.getInstance();
		Matrix.init(_activity, matrixCallBack);
		// Resolves the app_name string resource by name at runtime; appName feeds the pay intent's
		// app_name and the role and zone names sent in doSdkGetUserInfo.
		int labelId = _activity.getResources().getIdentifier("app_name", "string", _activity.getPackageName());
		appName = _activity.getString(labelId);
	}

	/**
	 * This and the lifecycle methods below each forward one activity event to the matching Matrix
	 * call, always with the shared activity.
	 */
	public void onResume() {
		Matrix.onResume(_activity);
	}

	public void onPause() {
		Matrix.onPause(_activity);
	}

	public void onNewIntent(Intent intent) {
		Matrix.onNewIntent(_activity, intent);
	}

	public void onDestroy() {
		Matrix.destroy(_activity);
	}

	public void onStart() {
		Matrix.onStart(_activity);
	}

	public void onStop() {
		Matrix.onStop(_activity);
	}

	public void onRestart() {
		Matrix.onRestart(_activity);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Matrix.onActivityResult(_activity, requestCode, resultCode, data);
	}
	
	/**
	 * Handles the SDK login result. A missing errno defaults to -1 and is treated as a failure.
	 * For example, {"errno":0,"data":{"access_token":"abc"}} stores "abc" and starts getUserInfo,
	 * which finishes the pending action.
	 */
	private IDispatcherCallback loginCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "LoginCallback, data is " + data);
			try {
				JSONObject jo = new JSONObject(data);
				int errno = jo.optInt("errno", -1);
				String errmsg = jo.optString("errmsg", "未知错误");
				if (errno != 0) {
					// errorCallNative chooses its report from _state, so the reset to IDLE must
					// come after it.
					errorCallNative(errno, errmsg);
					_state = State.IDLE;
				} else {
					JSONObject joData = jo.getJSONObject("data");
					mAccessToken = joData.optString("access_token");
					if (!TextUtils.isEmpty(mAccessToken)) {
						// The state is deliberately left unchanged here because the user-info
						// listener reads it to decide what to resume.
						getUserInfo();
					} else {
						if (_state == State.LOGIN) {
							nativeLoginCall(LOGIN_SUCCESS);
						} else {
							errorCallNative(-105, "access_token 为空");
						}
						_state = State.IDLE;
					}
				}
			} catch (Exception e) {
				// Any parse failure, such as non-JSON input or a missing "data" object, resets the
				// state and reports the exception, with no callback to native code.
				_state = State.IDLE;
				CrashManager.catchException(e, "QihooPlatformManager");
			}
		}
	};
	
	/**
	 * Chooses the failure report from the pending state; INVITE and IDLE send nothing. For
	 * PURCHASE the finish message is errmsg, or errno as text when errmsg is empty, so (-105, "")
	 * gives "-105".
	 */
	private void errorCallNative(int errno, String errmsg) {
		if (_state == State.LOGIN) {
			nativeGetUserCall(null);
		} else if (_state == State.PURCHASE) {
			_wrapper.send360BiData("error", _purchaseJson, errno, errmsg, _userData);
			_wrapper.purchaseFinish("error", TextUtils.isEmpty(errmsg) ? String.valueOf(errno) : errmsg, "", "");
		} else if (_state == State.GET_FRIENDS) {
			nativeGetFriendsCall("");
		} else if (_state == State.SHARE) {
			if (_enableShareCallback) {
				DeviceManager.nativeCall("on360SDKShareResult", "");
			}
		}
	}
	
	/**
	 * Asks QihooUserInfoTask for the profile using the stored token and the SDK app key; the
	 * listener runs later and either reports failure or resumes the pending action.
	 */
	private void getUserInfo() {
		String appKey = Matrix.getAppKey(_activity);
		QihooUserInfoTask.newInstance().doRequest(_activity, mAccessToken, appKey, new QihooUserInfoListener() {
			@Override
			public void onGotUserInfo(QihooUserInfo userInfo) {
				if (userInfo == null || !userInfo.isValid()) {
					Log.d(TAG, "从应用服务器获取用户信息失败");
					errorCallNative(-105, "获取用户信息失败");
					_state = State.IDLE;
				} else {
					userInfo.setToken(mAccessToken);
					// After the first fetch, the cached object is kept and only its id is
					// refreshed from the new response.
					if (mQihooUserInfo == null) {
						mQihooUserInfo = userInfo;
					} else {
						mQihooUserInfo.setId(userInfo.getId());
					}

					// resume the action that required the user info
					if (_state == State.PURCHASE) {
						// The pay intent is rebuilt from the stored purchase fields, which also
						// generates a new order id, and function_code is forced to 1025 whatever
						// payType chose.
						Intent payCallIntent = getPayIntent(_purchaseJson, _userData, _callbackUrl);
						payCallIntent.putExtra("function_code", 1025);
						Matrix.invokeActivity(_activity, payCallIntent, payCallback);
					} else if (_state == State.LOGIN) {
						nativeGetUserCall(userInfo);
					} else if (_state == State.INVITE) {
						// Re-entering inivite or share now finds valid user info, so this time
						// they reach the SDK dialog.
						inivite(_inviteMsg);
					} else if (_state == State.SHARE) {
						share(_shareMsg);
					}
				}
			}
		});
	}
	
	/**
	 * Resets to IDLE before anything else. It reads orderID and productID from the stored purchase
	 * JSON, and they stay "" if that JSON does not parse. error_code 0 is success, -1 is cancel
	 * and 1 is fail. Any other code only sends "purchasing" BI data and does not call
	 * purchaseFinish.
	 */
	private IDispatcherCallback payCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "payCallback, data is " + data);
			_state = State.IDLE;
			String orderId = "";
			String productId = "";
			try {
				JSONObject jsonObject = new JSONObject(_purchaseJson);
				orderId = jsonObject.optString("orderID", "");
				productId = jsonObject.optString("productID", "");
			} catch (Exception e) {
			}
			try {
				JSONObject jo = new JSONObject(data);
				int errorCode = jo.getInt("error_code");
				String errorMsg = jo.getString("error_msg");
				if (errorCode == 0) {
					_wrapper.send360BiData("success", productId, 0, "", _userData);
					_wrapper.purchaseFinish("success", "", productId, orderId);
				} else if (errorCode == -1) {
					_wrapper.send360BiData("cancel", productId, 0, "", _userData);
					_wrapper.purchaseFinish("cancel", "user cancelled.", productId, orderId);
				} else if (errorCode == 1) {
					_wrapper.send360BiData("fail", productId, errorCode, data, _userData);
					_wrapper.purchaseFinish("fail", errorMsg, productId, orderId);
				} else {
					_wrapper.send360BiData("purchasing", productId, errorCode, data, _userData);
				}
			} catch (JSONException e) {
				_wrapper.send360BiData("error", productId, -106, data, _userData);
				_wrapper.purchaseFinish("error", "-1", productId, orderId);
				e.printStackTrace();
			}
		}
	};

	/**
	 * A which value of 0 keeps the game running; any other value, including a missing one (-1),
	 * exits the app.
	 */
	private IDispatcherCallback quitCallback = new IDispatcherCallback() {
		@Override
		public void onFinished(String data) {
			Log.d(TAG, "mQuitCallback, data is " + data);
			try {
				JSONObject json = new JSONObject(data);
				int which = json.optInt("which", -1);
				Log.d(TAG, "按钮标识：" + which + "，按钮描述:" + json.optString("label"));
				switch (which) {
				case 0:
					// keep playing
					break;
				case -1:
				case 1:
					DeviceManager.exit();
					break;
				default:
					DeviceManager.exit();
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Only an idle state becomes LOGIN, so a pending INVITE, SHARE or PURCHASE survives the login
	 * round trip. The login UI is launched even when a token already exists.
	 */
	public void login() {
		if (_state == State.IDLE) {
			_state = State.LOGIN;
		}
		Intent loginIntent = getLoginIntent(false);
		Matrix.execute(_activity, loginIntent, loginCallback);
	}

	/**
	 * isLandScape becomes the screen_orientation extra; login always passes false.
	 */
	private Intent getLoginIntent(boolean isLandScape) {
		Intent intent = new Intent(_activity, ContainerActivity.class);
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation", isLandScape);
		extras.putInt("function_code", 257);
		extras.putBoolean("login_show_close_icon", true);
		extras.putBoolean("support_offline", false);
		extras.putBoolean("show_autologin_switch", true);
		extras.putBoolean("hide_wellcom", true);
		extras.putBoolean("autologin_noui", false);
		extras.putBoolean("show_dlg_on_failed_autologin", true);
		intent.putExtras(extras);
		return intent;
	}
	
	/**
	 * Sends role statistics with fixed placeholder values. The role name is appName followed by
	 * the cached user name, or appName alone before user info is fetched; for example "JellyBlast"
	 * and "bob" give "JellyBlastbob".
	 */
	public void doSdkGetUserInfo() {
        String userName = mQihooUserInfo == null ? "" : mQihooUserInfo.getName();

		HashMap<String, String> roleInfo = new HashMap<String, String>();
		roleInfo.put("type", "exitServer");
		roleInfo.put("power", "0");
		roleInfo.put("roleid", DeviceManager.nativeGetUserID() + "");
		roleInfo.put("rolename", appName + userName);
		roleInfo.put("rolelevel", "1");
		roleInfo.put("zoneid", "1");
		roleInfo.put("zonename", appName + "1 区");
		roleInfo.put("balance", "0");
		roleInfo.put("vip", "0");
		roleInfo.put("partyname", "无");
		roleInfo.put("gender", "无");
		roleInfo.put("profession", "无");
		roleInfo.put("friendlist", "无");
		//发送用户资料到360 sdk后台
		Matrix.statEventInfo(_activity, roleInfo);
	}
	
	/**
	 * Role info is sent before the quit dialog opens; quitCallback then decides whether to exit.
	 */
	public void exitGame() {
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation", false);
		extras.putInt("function_code", 2050);
		extras.putString("ui_background_pictrue", "");// 退出界面的背景图片
		Intent mIntent = new Intent(_activity, ContainerActivity.class);
		mIntent.putExtras(extras);
		doSdkGetUserInfo();
		Matrix.invokeActivity(_activity, mIntent, quitCallback);
	}

	/**
	 * Joins the product id, sid, amount, native user id and level, OpenUDID, vendor id, current
	 * milliseconds and six random characters with "|", appends the platform with no separator, and
	 * returns the MD5 digest. An amount of 2.00 is appended as "2.0". The timestamp and random
	 * suffix make repeated calls produce different ids.
	 */
	private String genOutTradNo(String pid, String sid, double amount) {
		StringBuilder sb = new StringBuilder(pid);
		sb.append("|").append(sid).append("|").append(amount).append("|")
		.append(DeviceManager.nativeGetUserID()).append("|")
		.append(DeviceManager.nativeGetUserLevel()).append("|")
		.append(DeviceManager.getOpenUDID()).append("|")
		.append(DeviceManager.getVendorID()).append("|")
		.append(System.currentTimeMillis()).append("|")
		.append(Util.getRandomString(6)).append(_platform);
		return MD5.getMessageDigest(sb.toString().getBytes());
	}

	/**
	 * Builds the Qihoo payment intent from the purchase JSON.
	 */
	protected Intent getPayIntent(String purchaseJson, String user_data, String callback_url) {
		// These defaults remain if purchaseJson fails to parse.
		String productID = "FewGoldGem";
		String productName = "";
		String userName = "user";
		String userID = "";
		
		// The order id is computed from the defaults before the JSON is read, so it never includes
		// the real product or price.
		orderId = genOutTradNo(productID, "", 2.00);
		int funID = 1025;

		double amount = 2; 
		try {
			JSONObject jsonObject = new JSONObject(purchaseJson);
			// optString without a fallback yields "" for missing keys; a missing price falls back
			// to 2.
			productID = jsonObject.optString("productID");
			productName = jsonObject.optString("productName");
			userName = jsonObject.optString("userName", "user");
			userID = jsonObject.optString("userID", "");
			amount = jsonObject.optDouble("price", 2);
			String type = jsonObject.optString("payType");
			// payType picks the function code: "Wechat" gives 1036, "Alipay" gives 1035 and
			// anything else gives 1025.
			if ("Wechat".equals(type)) {
				funID = 1036;
			} else if ("Alipay".equals(type)) {
				funID = 1035;
			} else {
				funID = 1025;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Bundle extras = new Bundle();
		extras.putBoolean("screen_orientation", false);
		// The price is converted to cents and truncated by the int cast, so 6 becomes "600" and
		// 2.5 becomes "250".
		extras.putString("amount", String.valueOf((int)(amount * 100)));
		extras.putString("product_name", productName);
		extras.putString("product_id", productID);
		extras.putString("notify_uri", callback_url);
		extras.putString("app_name", appName);
		extras.putString("app_user_name", userName);// 游戏的用户名
		// An empty user id is sent as a null extra, not as "".
		extras.putString("app_user_id", userID.length() == 0 ? null : userID);// 游戏的用户id
		extras.putString("app_ext_1", user_data);
		extras.putString("app_order_id", orderId);
		extras.putInt("function_code", funID);

		Intent mIntent = new Intent(_activity, ContainerActivity.class);
		mIntent.putExtras(extras);
		return mIntent;
	}

	/**
	 * Without valid user info, an empty friend list is reported at once. Otherwise the SDK is
	 * asked for up to 100 friends starting at 0, and its raw reply goes to nativeGetFriendsCall.
	 */
	public void getFriends() {
		if (mQihooUserInfo == null || !mQihooUserInfo.isValid()) {
			nativeGetFriendsCall("");
		} else {
			Intent getGameTopFriendIntent = getGetGameTopFriendIntent();
			Matrix.execute(_activity, getGameTopFriendIntent,
					new IDispatcherCallback() {
						@Override
						public void onFinished(String data) {
							Log.d(TAG, "get Game Friends data:" + data);
							nativeGetFriendsCall(data);
						}
					});
		}
	}
	
	private Intent getGetGameTopFriendIntent() {
		Intent mIntent = new Intent();
		mIntent.putExtra("function_code", 522);
		mIntent.putExtra("start", "0");
		mIntent.putExtra("count", "100");
		
		return mIntent;
	}

	/**
	 * Maps each entry of data.all to {id, name, icon} from qid, username and avatar. Empty input
	 * or a non-zero errno gives an empty array. A parse error partway through keeps the entries
	 * already converted. The result is sent to getFriendsAction as {"platformName":...,
	 * "friendIds":[...]}.
	 */
	private void nativeGetFriendsCall(String data) {
		JSONArray array = new JSONArray();
		if (!TextUtils.isEmpty(data)) {
			try {
				JSONObject json = new JSONObject(data);
				int ern = json.optInt("errno");
				if (ern == 0) {
					JSONObject result = json.getJSONObject("data");
					JSONArray friendLists = result.getJSONArray("all");
					int size = friendLists.length();
					int i = 0;
					while (i < size) {
						JSONObject p = friendLists.getJSONObject(i);
						JSONObject j = new JSONObject();
						j.put("id", p.optString("qid"));
						j.put("name", p.optString("username"));
						j.put("icon", p.optString("avatar"));
						array.put(j);
						i++;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		StringBuilder mBuilder = new StringBuilder();
		String json;
		try {
			if (mBuilder.length() > 1) {
				mBuilder.substring(1);
			}
			JSONObject result = new JSONObject();
			result.put("platformName", _platform);
			result.put("friendIds", array);
			json = result.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			json = "{\"platformName\":\"" + _platform
					+ "\",\"friendIds\":\"[]\"}";
			e.printStackTrace();
		}
		DeviceManager.nativeCall("getFriendsAction", json);
	}

	/**
	 * Stores the fields that payCallback and the user-info resume path read later, and overwrites
	 * any other pending state with PURCHASE. Payment is launched directly without checking for a
	 * login token.
	 */
	public void purchase(String purchaseJson, IAPQHWrapper wrapper,	String user_data, String callback_url) {
		_state = State.PURCHASE;
		_purchaseJson = purchaseJson;
		_userData = user_data;
		_wrapper = wrapper;
		_callbackUrl = callback_url;
		Intent payCallIntent = getPayIntent(purchaseJson, user_data, callback_url);
		Matrix.invokeActivity(_activity, payCallIntent, payCallback);
	}
	
	private void nativeGetUserCall(QihooUserInfo info) {
		// The cache is replaced even with null, so a failed login clears the cached user, and
		// later invite or share calls fetch the user again.
		mQihooUserInfo = info;
		
		String json;
		try {
			JSONObject result = new JSONObject();
			result.put("platformName", _platform);
			if (info != null && info.isValid()) {
				result.put("result", LOGIN_SUCCESS);
				result.put("data", info.getUserJsonObj());
			} else {
				result.put("result", LOGIN_FAIL);
			}
			json = result.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			json = "{\"platform\":\"" + _platform + "\",\"result\":\""
					+ LOGIN_FAIL + "\"}";
			e.printStackTrace();
		}
		DeviceManager.nativeCall("getUserAction", json);
	}
	
	/**
	 * Reports only the platform and a result code; loginCallback uses it when login succeeds
	 * without an access token.
	 */
	private void nativeLoginCall(String result) {
		String json;
		try {
			JSONObject v = new JSONObject();
			v.put("platform", _platform);
			v.put("result", result);
			json = v.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			json = "{\"platform\":\"" + _platform + "\",\"result\":\""
					+ LOGIN_FAIL + "\"}";
			e.printStackTrace();
		}
		DeviceManager.nativeCall("loginAction", json);
	}
	
	/**
	 * Moves through up to three steps. With no token it calls login, whose callback fetches user
	 * info and calls back here. With a token but no valid user info it calls getUserInfo. With
	 * both it opens the invite UI.
	 */
	public void inivite(String text) {
		_inviteMsg = text;
		_state = State.INVITE;
		if (TextUtils.isEmpty(mAccessToken)) {
			login();
		} else {
			if (mQihooUserInfo == null || !mQihooUserInfo.isValid()) {
				getUserInfo();
			} else {
				Intent inviteIntent = getInviteFriendBySdkIntent(text);
				Matrix.invokeActivity(_activity, inviteIntent, new IDispatcherCallback() {
					public void onFinished(String data) {
						_state = State.IDLE;
						Log.d(TAG, "invite friend finish data:" + data);
					}
				});
			}			
		}
	}
	
	public void share(String text) {
		_shareMsg = text;
		// "<message>###enable_callback" asks for the share result to be reported
		String[] values = text.split("###");
		// For example, "Hi##Body###enable_callback" splits into ["Hi##Body", "enable_callback"]
		// and sets the flag; text without "###" leaves it false.
		_enableShareCallback = values.length > 1 && "enable_callback".equals(values[1]);
		_state = State.SHARE;
		if (TextUtils.isEmpty(mAccessToken)) {
			login();
		} else {
			if (mQihooUserInfo == null || !mQihooUserInfo.isValid()) {
				getUserInfo();
			} else {				
				// The suffix is stripped only when the flag is set. _shareMsg keeps the full text
				// so that a share resumed after login parses it again.
				if (_enableShareCallback) {
					text = values[0];
				}
				
				Intent shareIntent = getShareFriendBySdkIntent(text);
				Matrix.invokeActivity(_activity, shareIntent, new IDispatcherCallback() {
					public void onFinished(String data) {
						Log.d(TAG, "share friend finish data:" + data);	
						_state = State.IDLE;
						if (_enableShareCallback) {
							// Native code receives the SDK's raw result string unchanged.
							DeviceManager.nativeCall("on360SDKShareResult", data);
						}
					}
				});
			}		
		}
	}
	
	/**
	 * The invite message is carried in the "sms" extra.
	 */
	private Intent getInviteFriendBySdkIntent(String text) {
		Intent mIntent = new Intent(_activity, ContainerActivity.class);
		mIntent.putExtra("function_code", 526);
		mIntent.putExtra("screen_orientation", false);
		mIntent.putExtra("sms", text);
		return mIntent;
	}
	
	private Intent getShareFriendBySdkIntent(String text) {
		Intent mIntent = new Intent();
		mIntent.putExtra("function_code", 2069);
		mIntent.putExtra("screen_orientation", false);
		// text is "<title>##<description>"
		String[] values = text.split("##");
		mIntent.putExtra("share_title", StringUtils.isEmpty(values[0]) ? "Title for weixin share." : values[0]);//分享内容的名称
		mIntent.putExtra("share_desc", values.length < 2 || StringUtils.isEmpty(values[1]) ? "Content for weixin share." : values[1]);//分享内容的描述
		return mIntent;
	}
}
