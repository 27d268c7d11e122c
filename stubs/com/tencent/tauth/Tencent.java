// Stand-in for the QQ Connect (Open SDK) of Tencent (not rebuilt): QQ sharing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The params of every share are kept in shares. Without QQ (com.tencent.mobileqq) a share answers onError; with
 * QQ the answer is the activity result for REQUEST_SHARE, whose Intent carries the EXTRA_* below.
 */
public class Tencent {
	private static final int REQUEST_SHARE = 10103;
	/** The stand-in's error code for a share without QQ installed. */
	public static final int ERROR_QQ_NOT_INSTALLED = -1;
	/** In the result Intent (with RESULT_OK): an error code (int, 0 = shared), its message, and QQ's JSON answer. */
	public static final String EXTRA_ERROR_CODE = "qq.errorCode";
	private static final String EXTRA_ERROR_MESSAGE = "qq.errorMessage";
	public static final String EXTRA_RESPONSE = "qq.response";

	/** The params of every shareToQQ call, in order. */
	public static final List<Bundle> shares = new ArrayList<Bundle>();

	String appId;
	Context context;

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context;
	}

	public static Tencent createInstance(String appId, Context context) {
		StandIn.record("Tencent.createInstance " + appId);
		return new Tencent(appId, context);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		synchronized (shares) {
			shares.add(params);
		}
		try {
			activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
		} catch (PackageManager.NameNotFoundException e) {
			StandIn.later(new Runnable() {
				public void run() {
					listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ is not installed"));
				}
			});
		}
	}

	/** Answers the listener for REQUEST_SHARE: cancelled unless RESULT_OK, then error or complete as the Intent says. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		if (requestCode != REQUEST_SHARE || listener == null) {
			return false;
		}
		if (resultCode != Activity.RESULT_OK || data == null) {
			listener.onCancel();
			return true;
		}
		int errorCode = data.getIntExtra(EXTRA_ERROR_CODE, 0);
		if (errorCode != 0) {
			listener.onError(new UiError(errorCode, data.getStringExtra(EXTRA_ERROR_MESSAGE)));
			return true;
		}
		String text = data.getStringExtra(EXTRA_RESPONSE);
		Object response = text;
		try {
			response = new JSONObject(text == null ? "{}" : text);
		} catch (JSONException e) {
			// not JSON: handed on as the text QQ gave
		}
		listener.onComplete(response);
		return true;
	}
}
