/*
 * Splash activity that, on creation, stores itself in a static field and, for the
 * com.jellyblast.cmcm package only, sends a single GET with device and app details through the
 * shared Volley queue. Responses and errors are ignored.
 */
package com.mibetix.jellyblast;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mibetix.client.android.NetworkManager;

import java.net.URLEncoder;
import java.util.Locale;

public class AppSplashActivity extends JellyBaseSplashActivity {
	/**
	 * Holds the most recently created splash activity; it is set in onCreate and never cleared
	 * here.
	 */
	public static AppSplashActivity instance;
	private final String INIT_URL = "http://stats.example/init?ukey=YOUR_UKEY";

	// Reports device and app details to the init server (cmcm build only)
	private void sendInitRequest() {
		
		String package_name = getPackageName();
		// Any other package returns before a URL is built or a request is queued.
		if(!"com.jellyblast.cmcm".equals(getPackageName()))
			return;
		
		String initURL = INIT_URL;
		try {
			String androidID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			// The Android ID is appended without URL encoding, and a failure here drops only this
			// field.
			initURL += "&deviceID=" + androidID;
		} catch (Exception e2) {
			
		}
		initURL += "&package=" + package_name;
		
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(package_name, 0);
			initURL += "&ver=" + packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
		}
		
		
		// These fields share one try, so an exception in an early step skips all the fields after
		// it.
		try {
			initURL += "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
			initURL += "&api=" + Build.VERSION.SDK_INT;
			initURL += "&android=" + Build.VERSION.RELEASE;
			initURL += "&name=" + URLEncoder.encode(Build.USER, "UTF-8");
			
			String language = Locale.getDefault().toString();
			initURL += "&locale=" +language;
		} catch (Exception e) {}
		
		
		StringRequest stringRequest = new StringRequest(initURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// Allows up to 10 retries; with the default backoff multiplier the timeout stays at
		// DEFAULT_TIMEOUT_MS for each attempt.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 10, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		NetworkManager.getInstance(this).addToRequestQueue(stringRequest);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Any exception from building or queuing the request is swallowed, so the splash continues
		// either way.
		try {
			sendInitRequest();
		} catch (Exception e) {
		}
		
	}

}
