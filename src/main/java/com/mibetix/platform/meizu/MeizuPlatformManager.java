/*
 * Connects the Meizu auth SDK to native code through a lazily created singleton that sends results
 * as JSON strings to DeviceManager.nativeCall. init passes the app id and key to MzAuthPlatform,
 * and login starts authorization. A callback code of 0 sends a success "loginAction" and then a
 * "getUserAction" with the user's id and name. Any other code sends only a failed "loginAction".
 * If the JSON cannot be built, a hand-written JSON string is sent instead, so native code still
 * receives a failure result.
 */
package com.mibetix.platform.meizu;

import android.content.Context;
import android.util.Log;

import com.meizu.gameservice.auth.MzAuthLinstener;
import com.meizu.gameservice.auth.MzAuthPlatform;
import com.meizu.gameservice.auth.model.MzAccountInfo;
import com.mibetix.client.jni.DeviceManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MeizuPlatformManager {
	static final String TAG = "MeizuPlatformManager";
	
	/**
	 * These values go in the "result" field of both payloads.
	 */
	public static final String LOGIN_SUCCESS = "1";
    public static final String LOGIN_FAIL = "0";
    
	private static final String APP_ID = "YOUR_MEIZU_APP_ID";      //填写魅族AppId
	private static final String APP_KEY = "YOUR_MEIZU_APP_KEY";  //填写魅族AppKey

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MeizuPlatformManager _instance = null;

    /**
     * Put into every payload sent to native code.
     */
    protected String _platform = "meizu";
    
    public static MeizuPlatformManager getInstance() {
        if (_instance == null) {
            _instance = new MeizuPlatformManager();
        }
        return _instance;
    }
    
    
    /**
     * Builds {"platformName":"meizu","result":"1","data":{"id":...,"name":...}}, or only result
     * "0" when accountInfo is null, and sends it as "getUserAction".
     */
    private void nativeGetUserCall(MzAccountInfo accountInfo)
    {
        String retString = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platformName", _platform);
            if (accountInfo != null) {
                jsonObject.put("result", LOGIN_SUCCESS);
                JSONObject dataJsonObject = getUserJsonObj(accountInfo);
                jsonObject.put("data", dataJsonObject);
            }else {
                jsonObject.put("result", LOGIN_FAIL);
            }
            retString = jsonObject.toString();
        }
        catch (JSONException e)
        {
            Log.e(TAG, "build json error:" + e.getMessage());
            // This fallback string is sent in place of the JSON that could not be built.
            retString = "{\"platform\":\"" + _platform + "\",\"result\":\"" + LOGIN_FAIL + "\"}";
            e.printStackTrace();
        }
        DeviceManager.nativeCall("getUserAction", retString);
    }
    
    /**
     * Sends, for example, {"platform":"meizu","result":"0"} as "loginAction".
     */
    private void nativeLoginCall(String result) {
        String retString = "";
        try
        {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("platform", _platform);
            jsonObject.put("result", result);
            retString = jsonObject.toString();
        }
        catch (JSONException e)
        {
            Log.e(TAG, "build json error:" + e.getMessage());
            retString = "{\"platform\":\"" + _platform + "\",\"result\":\"" + LOGIN_FAIL + "\"}";
            e.printStackTrace();
        }
        DeviceManager.nativeCall("loginAction", retString);
    }
    
    public JSONObject getUserJsonObj(MzAccountInfo accountInfo) {
        JSONObject userJsonObj = new JSONObject();
        try {
            // putOpt leaves "id" out when the uid is null. A JSONException is only printed, so a
            // partly filled object can be returned.
            userJsonObj.putOpt("id", accountInfo.getUid());
            userJsonObj.put("name", accountInfo.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userJsonObj;
    }

	public void init(Context context) {
		MzAuthPlatform.init(context, APP_ID, APP_KEY);
	}


	public void login(Context context) {
		MzAuthPlatform.authLogin(context, new MzAuthLinstener(){

			//登录回调
			@Override
			public void onAuthResult(int code, MzAccountInfo accountInfo, String errorMsg) {
				// On success the login result is sent before the user data, so native code gets
				// "loginAction" before "getUserAction".
				switch(code){
					case 0:
                        nativeLoginCall(LOGIN_SUCCESS);
                        nativeGetUserCall(accountInfo);
						break;
					// Code 2 is handled the same way as every other nonzero code.
					case 2:
                        nativeLoginCall(LOGIN_FAIL);
						break;
                    default:
                        nativeLoginCall(LOGIN_FAIL);
						break;
				}
			}  
	      });
	}
}
