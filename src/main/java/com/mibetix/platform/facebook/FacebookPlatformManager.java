/*
 * Connects the game to the Facebook SDK. onCreate must run before the lifecycle methods, because
 * they forward to the UiLifecycleHelper it creates with _statusCallback. A login finishes either
 * through that callback or through login() with a session that is already open. Either way, a
 * loginAction message goes first, then an asynchronous me request whose user, or null, becomes
 * getUserAction with id, name and picture URL. Friends follow the same pattern and end as
 * getFriendsAction. App events go through the AppEventsLogger built in the constructor. Share,
 * invite and page calls open dialogs or views on the UI thread.
 */
package com.mibetix.platform.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.jellyblast.AppActivityProxyHelper;
import com.mibetix.platform.CrashManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook for the Google Play build: login, user and friends go to native code as loginAction,
 * getUserAction and getFriendsAction; app events, shares and invites go to the Facebook SDK.
 */
public class FacebookPlatformManager {
	private static final String TAG = "FacebookPlatformManager";

	public static final String LOGIN_SUCCESS = "1";
	public static final String LOGIN_FAIL = "0";

	private static FacebookPlatformManager _instance = null;

	/**
	 * Sent as platform or platformName in every message to native code.
	 */
	private String _platform = "fb";
	private Activity _activity;
	private UiLifecycleHelper _uiHelper;
	private AppEventsLogger _logger;

	public static FacebookPlatformManager getInstance() {
		if (_instance == null) {
			_instance = new FacebookPlatformManager();
		}
		return _instance;
	}

	private FacebookPlatformManager() {
		// Taken from AppActivity so that the logger can be built here. onCreate later replaces it
		// with the activity it is given.
		_activity = AppActivity.getInstance();
		_logger = AppEventsLogger.newLogger(_activity, AppActivityProxyHelper.FACEBOOK_ID);
	}

	/**
	 * Fetches the advertising id off the main thread and sends it to native code as
	 * {"advertisingID":id}. Failures go only to CrashManager.
	 */
	public static void callAdvertisingID() {
		final Activity activity = AppActivity.getInstance();
		final Context context = activity.getApplicationContext();
		// getAdvertisingIdInfo blocks on Play services, so it runs on a new thread, and only the
		// native call goes back to the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					final String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
					Log.d(TAG, "advertising id:" + id);
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							String json;
							try {
								JSONObject j = new JSONObject();
								j.put("advertisingID", id);
								json = j.toString();
							} catch (JSONException e) {
								// Used only if building the JSON fails. The id is written into the
								// string directly.
								json = "{\"advertisingID\":\"" + id + "\"}";
							}
							DeviceManager.nativeCall("advertisingIDAction", json);
						}
					});
				} catch (Exception e) {
					CrashManager.catchException(e, TAG);
				}
			}
		}).start();
	}

	private Session.StatusCallback _statusCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Log.d(TAG, "session state:" + state + ", exception:" + exception);
			// Only OPENED and CLOSED_LOGIN_FAILED send messages. Other states, such as OPENING,
			// send nothing.
			if (state == SessionState.OPENED) {
				nativeLoginCall(LOGIN_SUCCESS);
				getUserInfo(session);
			} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
				nativeLoginCall(LOGIN_FAIL);
				// A failed login also sends getUserAction with result 0, so native code gets the
				// same pair of messages as on success.
				nativeGetUserCall(null);
			}
		}
	};

	public void onCreate(Bundle savedInstanceState, Activity activity) {
		_activity = activity;
		// Session changes seen by the helper, including those after the login screen returns
		// through onActivityResult, are passed to _statusCallback.
		_uiHelper = new UiLifecycleHelper(activity, _statusCallback);
		_uiHelper.onCreate(savedInstanceState);
	}

	public void onResume() {
		_uiHelper.onResume();
		// activateApp and deactivateApp pair with resume and pause, so that the logger can measure
		// app sessions.
		AppEventsLogger.activateApp(_activity, AppActivityProxyHelper.FACEBOOK_ID);
	}

	public void onPause() {
		_uiHelper.onPause();
		AppEventsLogger.deactivateApp(_activity, AppActivityProxyHelper.FACEBOOK_ID);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		_uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		_uiHelper.onSaveInstanceState(outState);
	}

	public void onStop() {
		_uiHelper.onStop();
	}

	public void onDestroy() {
		_uiHelper.onDestroy();
	}

	/**
	 * With an open session the user is reported again; otherwise the login screen is opened.
	 */
	public void login() {
		Session session = Session.getActiveSession();
		if (session != null && session.isOpened()) {
			nativeLoginCall(LOGIN_SUCCESS);
			getUserInfo(session);
		} else {
			// true lets the SDK show the login UI. The outcome arrives in _statusCallback.
			Session.openActiveSession(_activity, true, _statusCallback);
		}
	}

	/**
	 * Drops the current account and opens the login screen for another.
	 */
	public void switchAcount() {
		Session session = Session.getActiveSession();
		if (session != null) {
			// Clearing the token makes the next open ask for a login again instead of reusing the
			// cached session.
			session.closeAndClearTokenInformation();
		}
		Session.openActiveSession(_activity, true, _statusCallback);
	}

	/**
	 * Without an open session this reports an empty friend list at once instead of logging in.
	 */
	public void getFriends() {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			nativeGetFriendsCall(null);
		} else {
			// executeAsync returns at once. The friend list reaches native code from the callback.
			Request.newMyFriendsRequest(session, new Request.GraphUserListCallback() {

				@Override
				public void onCompleted(List<GraphUser> users, Response response) {
					nativeGetFriendsCall(users);
				}
			}).executeAsync();
		}
	}

	private void getUserInfo(Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {

			@Override
			public void onCompleted(GraphUser user, Response response) {
				nativeGetUserCall(user);
			}
		}).executeAsync();
	}

	public void logFBEvent(String key) {
		_logger.logEvent(key);
	}

	/**
	 * The price is the event's value to sum; the other values go in as the standard content
	 * parameters.
	 */
	public void logPurchaseFBEvent(String eventName, String channel, String productName, String productId,
			String price, String currency) {
		Bundle params = new Bundle();
		params.putString("fb_content_type", channel);
		params.putString("fb_description", productName);
		params.putString("fb_content_id", productId);
		params.putString("fb_currency", currency);
		// price must parse as a double: "0.99" logs 0.99 as the value to sum. Text that does not
		// parse throws NumberFormatException to the caller.
		_logger.logEvent(eventName, Double.parseDouble(price), params);
	}

	public void shareImage(final String path) {
		// The dialog is built and shown on the UI thread through runOnUiThread, whatever thread
		// calls this.
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new FacebookDialog.PhotoShareDialogBuilder(_activity)
						.addPhotoFiles(Collections.singletonList(new File(path))).build().present();
			}
		});
	}

	public void shareContent(String picUrl, String mediaSource, String linkUrl, String title, String description) {
		// The bundle keys are the feed dialog's parameters: name, description, link, picture and
		// source.
		final Bundle params = new Bundle();
		params.putString("name", title);
		params.putString("description", description);
		params.putString("link", linkUrl);
		params.putString("picture", picUrl);
		params.putString("source", mediaSource);
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new WebDialog.FeedDialogBuilder(_activity, AppActivityProxyHelper.FACEBOOK_ID, params).build().show();
			}
		});
	}

	public void inviteFriend(String text) {
		final Bundle params = new Bundle();
		params.putString("message", text);
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new WebDialog.RequestsDialogBuilder(_activity, AppActivityProxyHelper.FACEBOOK_ID, params).build().show();
			}
		});
	}

	public void openFacebookFansPage(String id) {
		// The id is appended to the Facebook web root. Fan pages sit at the root, and groups sit
		// under groups/.
		openPage("https://www.facebook.com/" + id);
	}

	public void openFacebookGroupPage(String id) {
		openPage("https://www.facebook.com/groups/" + id);
	}

	private void openPage(String url) {
		try {
			_activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			// A failed launch, for example when no app can view the URL, goes to CrashManager
			// instead of crashing.
			CrashManager.catchException(e, TAG);
		}
	}

	private void nativeLoginCall(String result) {
		String json;
		try {
			JSONObject v = new JSONObject();
			v.put("platform", _platform);
			v.put("result", result);
			json = v.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			// This fallback reports failure even when success was requested.
			json = "{\"platform\":\"" + _platform + "\",\"result\":\"" + LOGIN_FAIL + "\"}";
		}
		DeviceManager.nativeCall("loginAction", json);
	}

	/**
	 * A null user reports result 0 without data.
	 */
	private void nativeGetUserCall(GraphUser user) {
		String json;
		try {
			JSONObject result = new JSONObject();
			result.put("platformName", _platform);
			if (user != null) {
				JSONObject data = new JSONObject();
				data.put("id", user.getId());
				data.put("name", user.getName());
				// The icon is the graph picture URL for the same id, so no extra request is made.
				data.put("icon", getIconUrl(user.getId()));
				result.put("result", LOGIN_SUCCESS);
				result.put("data", data);
			} else {
				result.put("result", LOGIN_FAIL);
			}
			json = result.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			json = "{\"platformName\":\"" + _platform + "\",\"result\":\"" + LOGIN_FAIL + "\"}";
		}
		DeviceManager.nativeCall("getUserAction", json);
	}

	/**
	 * Null users report an empty list.
	 */
	private void nativeGetFriendsCall(List<GraphUser> users) {
		// The array stays empty for a null list, which gives friendIds [].
		JSONArray array = new JSONArray();
		String json;
		try {
			if (users != null) {
				for (GraphUser u : users) {
					JSONObject j = new JSONObject();
					j.put("id", u.getId());
					j.put("name", u.getName());
					j.put("icon", getIconUrl(u.getId()));
					array.put(j);
				}
			}
			JSONObject result = new JSONObject();
			result.put("platformName", _platform);
			result.put("friendIds", array);
			json = result.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			json = "{\"platformName\":\"" + _platform + "\",\"friendIds\":[]}";
		}
		DeviceManager.nativeCall("getFriendsAction", json);
	}

	// the user's profile picture on the graph API
	private String getIconUrl(String id) {
		// The URL is built from the id alone, with no token or request.
		return "https://graph.facebook.com/" + id + "/picture";
	}
}
