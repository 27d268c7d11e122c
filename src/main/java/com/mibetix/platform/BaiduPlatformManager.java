/*
 * Singleton around the DKPlatform SDK for the Baidu build. The constructor copies
 * AppActivity.getInstance() into the static _activity that every call uses, so getInstance should
 * first be called once the main activity exists. loginInit is static and takes the Application.
 * init posts SDK init, game init and login to the UI thread, with login results reported through
 * loginListener. The remaining methods forward destroy, pause and resume to the SDK.
 */
package com.mibetix.platform;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.purchase.IAPBaiduWrapper;

import org.json.JSONObject;

public class BaiduPlatformManager {

	static final String TAG = "BaiduPlatformManager";
	private static BaiduPlatformManager _instance = null;
	/**
	 * Set only in the constructor, so it keeps whatever activity existed when the singleton was
	 * first created.
	 */
	public static Activity _activity = null;
	
	private BaiduPlatformManager(){
		Log.d(TAG,"Invoked " + BaiduPlatformManager.class.getName());
		_activity = AppActivity.getInstance();
	}

	public static BaiduPlatformManager getInstance(){
		if(null == _instance)
			_instance = new BaiduPlatformManager();
		return _instance;
	}
	
	public static void loginInit(Application app) {
		DKPlatform.getInstance().invokeBDInitApplication(app);
	}
	
	public void exit(){
		
		// Posted to the UI thread; DeviceManager.exit runs only when the SDK calls back, whatever
		// response string it passes.
		_activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						DKPlatform.getInstance().bdgameExit(_activity,
								new IDKSDKCallBack() {

									@Override
									public void onResponse(String arg0) {
										DeviceManager.exit();
									}
								});
					}
				});
	}
	
	
	/**
	 * 百度登录结果回调
	 */
	IDKSDKCallBack loginListener = new IDKSDKCallBack() {
		@Override
		public void onResponse(String msg) {
			// The response must be JSON with an integer function_code; the three known codes are
			// only logged, other codes are ignored and parse errors are printed.
			try {
				JSONObject json = new JSONObject(msg);
				final int function_code = json.getInt("function_code");

				if (function_code == 7000)// 登录成功
				{
					Log.i(TAG, "login success");

				} else if (function_code == 7001)// 登录失败
				{
					Log.i(TAG, "login fail");
				} else if (function_code == 7007) {
                    Log.i(TAG, "quick reg success");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * 完成SDK初始化并登录
	 */
	public void init(){
		_activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// All three SDK calls run in order inside one Runnable: base init with the login
				// listener, then game init, then the login request.
				DKPlatform.getInstance().invokeBDInit(_activity, loginListener);
				DKPlatform.getInstance().bdgameInit(_activity, new IDKSDKCallBack() {
					
					@Override
					public void onResponse(String response) {
						Log.d(TAG,"bdgameInit:" + response);
					}
				});
				DKPlatform.getInstance().invokeBDLogin(_activity,loginListener);
			}
		});
	}
	
	/**
	 * 在游戏界面被销毁后调用，停止悬浮窗服务
	 */
	public void onDestroy(){
		DKPlatform.getInstance().stopSuspenstionService(_activity);
	}

	/**
	 * 在游戏暂停时调用，主要为配合统计SDK使用
	 */
	public void onPause(){
		DKPlatform.getInstance().pauseBaiduMobileStatistic(_activity);
	}
	
	/**
	 * 配合游戏onResume生命周期调用
	 */
	public void onResume(){
		//百度
    	IAPBaiduWrapper.newInstance().onResume();
		// The IAP wrapper is resumed before statistics resume, and newInstance() is called on each
		// resume.
		DKPlatform.getInstance().resumeBaiduMobileStatistic(_activity);
	}
}
