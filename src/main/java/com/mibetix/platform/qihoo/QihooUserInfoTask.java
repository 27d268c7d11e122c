package com.mibetix.platform.qihoo;

import android.content.Context;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

/**
 * Fetches the 360 user for an access token and app key. The listener is called on the main
 * thread, with null when the lookup fails.
 */
public class QihooUserInfoTask {
	static final String TAG = "QihooUserInfoTask";

	public static QihooUserInfoTask newInstance() {
		return new QihooUserInfoTask();
	}

	public void doRequest(Context context, String accessToken, String appKey, final QihooUserInfoListener listener) {
		Log.d(TAG, "doRequest, appKey is " + appKey);
		Matrix.getUserInfo(context, accessToken, appKey, new IDispatcherCallback() {
			@Override
			public void onFinished(String data) {
				Log.d(TAG, "user info data is " + data);
				listener.onGotUserInfo(QihooUserInfo.parseJson(data));
			}
		});
	}
}
