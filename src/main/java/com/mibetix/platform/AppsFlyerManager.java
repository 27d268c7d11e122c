/*
 * Lazily created singleton around static AppsFlyerLib calls. onCreate must run first: it stores
 * the activity whose context the UID lookup and both tracking methods read, sets the dev key and
 * starts tracking. The AppsFlyer UID is fetched once and cached, and each tracked event carries it
 * as af_param_3.
 */
package com.mibetix.platform;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.mibetix.client.jni.DeviceManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppsFlyerManager {
    public static final String APPSFLYER_APPID = "YOUR_APPSFLYER_DEV_KEY";
    private static AppsFlyerManager _instance= null;
    private Activity _activity = null;
    private String _appsFlyerUid = "";
	private AppsFlyerManager(){
	}
	
	public static AppsFlyerManager getInstance(){
		if(_instance == null){
			_instance = new AppsFlyerManager();
		}
		
		return _instance;
	}

	public String getAppsFlyerUID(){
        // The lookup repeats on every call until it returns a non-empty value; before onCreate,
        // _activity is still null when passed in.
        if(TextUtils.isEmpty(_appsFlyerUid)) {
            _appsFlyerUid = AppsFlyerLib.getAppsFlyerUID(_activity);
        }
        return _appsFlyerUid;
    }
	
	public void onCreate(Activity activity){
		_activity = activity;
		AppsFlyerLib.setAppsFlyerKey(APPSFLYER_APPID);
        AppsFlyerLib.setUseHTTPFalback(true);
	    AppsFlyerLib.sendTracking(_activity.getApplicationContext());
	}

    /**
     * Malformed afInfo is only printed, and both values stay empty strings, so
     * af_initiated_checkout is still sent; optString also gives an empty string for a missing key.
     */
    public void trackEventInstall(String afInfo){

        String userId = "";
        String service_time = "";
        try {
            JSONObject info = new JSONObject(afInfo);
            userId = info.optString("user_id");
            service_time = info.optString("service_time");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put("af_customer_user_id", userId);
        eventValue.put("af_param_1", service_time);
        eventValue.put("af_param_3", getAppsFlyerUID());
        AppsFlyerLib.trackEvent(_activity.getApplicationContext(), "af_initiated_checkout",
                eventValue);

        // Writes each sent key and value to logcat under the "appsflyer" tag after the event is
        // handed to the library.
        for (String key : eventValue.keySet()) {
            Log.i("appsflyer",key +":"+eventValue.get(key));
        }
    }
	
	public void trackEventPurchase(String price, String purchaseType, String productId, String currency,
		String itemId,  String orderId){
		// The price string must parse as a float, for example "6.00" becomes 6.0f; a null or
		// non-numeric price makes Float.parseFloat throw before any event is sent.
		Map<String, Object> eventValue = new HashMap<String, Object>();
		//price of a content, content id of an article or video, or consumed price for travel in-app purchases.
		eventValue.put("af_revenue", Float.parseFloat(price));
		//article/product/music/video/excursion
		eventValue.put("af_content_type", purchaseType);
		//ID of article or video
		eventValue.put("af_content_id", productId);
		//currency code compliant with currency.
		eventValue.put("af_currency", currency);
		
		eventValue.put("af_param_1", itemId);
		eventValue.put("af_param_2", orderId);
		// The customer user id comes from native code, whereas trackEventInstall takes it from the
		// JSON it is given.
		eventValue.put("af_customer_user_id", DeviceManager.nativeGetUserID());
		eventValue.put("af_param_3", getAppsFlyerUID());
		
		AppsFlyerLib.trackEvent(_activity.getApplicationContext(), "af_purchase",
				eventValue);
	}

}
