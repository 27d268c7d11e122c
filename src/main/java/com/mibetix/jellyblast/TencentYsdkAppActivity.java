/*
 * Reports a click back to a notification URL taken from the launching intent's extras, then passes
 * the intent to a Tencent SDK chosen by the app's package name. The HTTP GET runs on an AsyncTask
 * so onCreate does not wait for the network, and its response is ignored. onNewIntent repeats only
 * the SDK routing for later intents; the click report is sent only from onCreate.
 */
package com.mibetix.jellyblast;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.mibetix.platform.yingyongbao.YSDKManager;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.ysdk.api.YSDKApi;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TencentYsdkAppActivity extends AppActivity {

	/**
	 * Filled from the intent extras in onCreate and read later by the background task; an empty or
	 * null notifyURL means no request is sent.
	 */
	protected String notifyURL = null;
	protected String uid = null;
	protected String type = null;
	protected String key = null;

	private void sendRequestInBackground() {
		AsyncTask<Void, Void, String> httpRequestTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Only the query values are URL-encoded and notifyURL is used unchanged, so a uid
				// of "a b" is sent as "uid=a%20b".
				String url = notifyURL + "?" + "uid=" + Uri.encode(uid) + "&type=" + Uri.encode(type)
						+ "&key=" + Uri.encode(key) + "&status=click";
				HttpGet get = new HttpGet(url);
				HttpClient client = new DefaultHttpClient();
				try {
					client.execute(get);
				} catch (Exception e) {
					e.printStackTrace();

				} finally {
					// Runs after both a successful and a failed execute, so the client's
					// connections are released either way.
					client.getConnectionManager().shutdown();
				}
				// The return value is not used, since onPostExecute does nothing.
				return "";
			}

			@Override
			protected void onPostExecute(String jsonResult) {

			}

		};
		httpRequestTask.execute(null, null, null);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			uid = extras.getString("notifyUID");
			type = extras.getString("notifyType");
			key = extras.getString("notifyKey");
			notifyURL = extras.getString("notifyURL");
			if (!TextUtils.isEmpty(notifyURL)) {
				sendRequestInBackground();
			}
		}
		// If the package name matches neither branch, the intent goes to no SDK.
		if ("com.mibetix.jelly.yingyongbao".equals(getPackageName())) {
			// YSDKApi.onCreate is skipped when AppActivity.getInstance() already returns an
			// instance.
			if (AppActivity.getInstance() == null) {
				YSDKApi.onCreate(this);
			}
			YSDKManager.getInstance().onNewIntent(getIntent());
		} else if ("com.tencent.tmgp.jellyblast".equals(getPackageName())) {
			// 检查是否是wakeup后的回调，若不是才走handleCallback
			if (WGPlatform.wakeUpFromHall(getIntent()) == false) {
				WGPlatform.handleCallback(getIntent());
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// At most one branch can match, because each tests a different package name.
		if ("com.tencent.tmgp.jellyblast".equals(getPackageName())) {
			// 检查是否是wakeup后的回调，若不是才走handleCallback

			if (WGPlatform.wakeUpFromHall(intent) == false) {
				WGPlatform.handleCallback(intent);
			}
		}
		if ("com.mibetix.jelly.yingyongbao".equals(getPackageName())) {
			YSDKManager.getInstance().onNewIntent(intent);
		}
	}
}
