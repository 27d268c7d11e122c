/*
 * Adds startup and lifecycle hooks for Tencent-family builds to the game's main activity, choosing
 * behaviour at runtime by comparing getPackageName() with PackageNameDefinition constants. A
 * static block loads the native libraries once per process when JellyApplication.isTencent is set,
 * before any instance exists. onCreate reads optional notify extras from the launch intent and, if
 * a notify URL is present, sends one background click report. It then sets up either YSDK or the
 * GCloud/TDataMaster/MSDK stack. For the TENCENT package, the other lifecycle callbacks forward to
 * GCloud (and TDataMaster where called), logging any exception so the activity keeps running.
 */
package com.mibetix.jellyblast;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mibetix.platform.PackageNameDefinition;
import com.mibetix.platform.yingyongbao.YSDKManager;
import com.tencent.gcloud.GCloud;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.tdm.TDataMaster;
import com.tencent.ysdk.api.YSDKApi;
import com.tencnet.gcloud.msdk.InitializeInfo;
import com.tencnet.gcloud.msdk.MsdkPlugin;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class TencentAppActivity extends AppActivity {

	/**
	 * Filled from intent extras in onCreate and read later by the background request; all four
	 * stay null when the launch intent has no extras.
	 */
	protected String notifyURL = null;
	protected String uid = null;
	protected String type = null;
	protected String key = null;
	private static final String TAG = "TencentLeapAppActivity";

	static{
		try {
			// Forces JellyApplication to load before its isTencent flag is read; if the class
			// cannot be found, the error is only printed and no native library is loaded.
			Class.forName("com.mibetix.jellyblast.JellyApplication");
			if(JellyApplication.isTencent){
		        System.loadLibrary("abase");
		        System.loadLibrary("TDataMaster");
		        System.loadLibrary("gcloud");
		        System.loadLibrary("MsdkAdapter");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a GET to notifyURL with uid, type and key each passed through Uri.encode plus a fixed
	 * status=click, sends it off the UI thread and ignores the response; for example, a uid of "a
	 * b" is sent as "a%20b".
	 */
	private void sendRequestInBackground() {
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... values) {
				String sendURL = notifyURL + "?uid=" + Uri.encode(uid) + "&type=" + Uri.encode(type)
						+ "&key=" + Uri.encode(key) + "&status=click";

				HttpGet httpGet = new HttpGet(sendURL);
				HttpClient httpClient = new DefaultHttpClient();

				try {
					httpClient.execute(httpGet);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs whether execute succeeded or threw, so the client's connections are
					// released on both paths.
					httpClient.getConnectionManager().shutdown();
				}

				return "";
			}

			@Override
			protected void onPostExecute(String strURL) {
				return;
			}
		};
		task.execute(null, null, null);
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (PackageNameDefinition.TENCENT.equals(getPackageName())){
			try
			{
				GCloud.Instance.onActivityResult(requestCode, resultCode, data);
			}
			catch (Exception e)
			{
		 		Log.w("Exception","onActivityResult Exception:"+e.toString());
			}
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		try
		{
			super.onConfigurationChanged(newConfig);
		}
		catch (Exception e)
		{
	 		Log.w("Exception","onConfigurationChanged Exception:"+e.toString());
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.i(TAG, "TencentLeapAppActivity onCreate");

		// getExtras() is null when the activity is started with no extras; the fields then stay
		// null and no report is sent.
		Bundle bundle = this.getIntent().getExtras();
		if(bundle != null){
			this.uid = bundle.getString("notifyUID");
			this.type = bundle.getString("notifyType");
			this.key = bundle.getString("notifyKey");
			this.notifyURL = bundle.getString("notifyURL");

			// Only a non-null, non-empty URL triggers the report, so launches without a notify URL
			// send nothing.
			if (!TextUtils.isEmpty(this.notifyURL)) {
				sendRequestInBackground();
			}
		}

		if (PackageNameDefinition.YINGYONGBAO.equals(getPackageName())){
			// YSDKApi.onCreate runs only while AppActivity.getInstance() is still null, but
			// YSDKManager receives the launch intent in every case.
			if(AppActivity.getInstance() == null){
				YSDKApi.onCreate(this);
			}

			YSDKManager.getInstance().onNewIntent(this.getIntent());
		}else if (PackageNameDefinition.TENCENT.equals(getPackageName())){

			// Each intent goes to exactly one of the two calls: handleCallback runs only when
			// wakeUpFromHall returns false.
			if (!WGPlatform.wakeUpFromHall(getIntent())) {
				WGPlatform.handleCallback(getIntent());
			}

			// A false return from GCloud initialize is treated as a duplicate game activity, so
			// the activity finishes at once and skips TDataMaster, MSDK setup and startTime.
			if (!GCloud.Instance.initialize(this)){
				Log.i(TAG,"Warning!Reduplicate game activity was detected.Activity will finish immediately.");
				finish();
			}else{
				TDataMaster.getInstance().initialize(this);

				InitializeInfo mslpinitInfo = new InitializeInfo();
				mslpinitInfo.QQAppId = "YOUR_QQ_APP_ID";
				mslpinitInfo.QQAppKey = "YOUR_QQ_APP_KEY";
				mslpinitInfo.WXAppId = "YOUR_WX_APP_ID";
				mslpinitInfo.MsdkKey = "YOUR_MSDK_KEY";
				mslpinitInfo.OfferId = "YOUR_OFFER_ID";
				MsdkPlugin.Instance.initialize(mslpinitInfo);

				startTime = System.currentTimeMillis();

			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (PackageNameDefinition.TENCENT.equals(getPackageName())){
			try
			{
				GCloud.Instance.onDestroy();
			}
			catch (Exception e)
			{
		 		Log.w("Exception","onDestroy Exception:"+e.toString());
			}
		}
	}

	@Override
	public void onNewIntent(Intent intent){

		super.onNewIntent(intent);
		if (PackageNameDefinition.TENCENT.equals(getPackageName())){
			try
			{
				// Only the GCloud call is inside the try; an exception from the WGPlatform
				// dispatch below is not caught here.
				GCloud.Instance.onNewIntent(intent);
			}
			catch (Exception e)
			{
		 		Log.w("Exception","onNewIntent Exception:"+e.toString());
			}

			if (!WGPlatform.wakeUpFromHall(intent)) {
				WGPlatform.handleCallback(intent);
			}
		}

		// This is a separate if rather than else-if, but the two package names differ, so at most
		// one branch runs for any intent.
		if(PackageNameDefinition.YINGYONGBAO.equals(getPackageName()))
		{
			YSDKManager.getInstance().onNewIntent(intent);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (PackageNameDefinition.TENCENT.equals(getPackageName())){
			try
			{
				GCloud.Instance.onPause();
				// Both calls share one try, so if GCloud.onPause throws, TDataMaster.onPause is
				// skipped for that pause; onResume below has the same pairing.
				TDataMaster.getInstance().onPause();
			}
			catch (Exception e)
			{
		 		Log.w("Exception","onPause Exception:"+e.toString());
			}
		}
	}

	@Override
	public void onRestart()
	{
		super.onRestart();

		if (PackageNameDefinition.TENCENT.equals(getPackageName())){
			try
			{
				GCloud.Instance.onRestart();
			}
			catch (Exception e)
			{
		 		Log.w("Exception","onDestroy Exception:"+e.toString());
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (PackageNameDefinition.TENCENT.equals(getPackageName())){
			try
			{
				GCloud.Instance.onResume();
				TDataMaster.getInstance().onResume();
			}
			catch (Exception e)
			{
		 		Log.w("Exception","onResume Exception:"+e.toString());
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		try
		{
			super.onSaveInstanceState(outState);
		}
		catch (Exception e)
		{
	 		Log.w("Exception","onSaveInstanceState Exception:"+e.toString());
		}
	}

	/**
	 * Wall-clock milliseconds recorded only when TENCENT initialisation in onCreate succeeds;
	 * every other path leaves its previous value.
	 */
	public static long startTime;

}
