package com.mibetix.client.android;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one Volley RequestQueue, built on the application context on first use.
 */
public class NetworkManager {

	private static NetworkManager _instance;
	private RequestQueue _requestQueue;

	private NetworkManager(Context context) {
		_requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (_instance == null) {
			_instance = new NetworkManager(context);
		}
		return _instance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		_requestQueue.add(req);
	}
}
