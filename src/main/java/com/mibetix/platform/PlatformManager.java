/*
 * Static entry points that send social and account actions to the store-specific manager for the
 * running package. Each one takes AppActivity.getInstance() and posts a Runnable to its UI thread,
 * so the caller returns at once and the work runs later. Packages with no matching branch usually
 * get a logcat warning; logout skips them silently. invite and share return an empty string before
 * the posted work has run.
 */
package com.mibetix.platform;

import android.app.Activity;
import android.util.Log;

import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.anzhi.AnzhiPlatformManager;
import com.mibetix.platform.facebook.FacebookPlatformManager;
import com.mibetix.platform.qihoo.QihooPlatformManager;
import com.mibetix.platform.yingyongbao.MSDKManager;
import com.mibetix.platform.yingyongbao.YSDKManager;

public class PlatformManager {
	
	private static final String TAG = "PlatformManager";
	
	public static void getFriends(){
		final Activity activity = AppActivity.getInstance();
		// The package name is read inside the Runnable, on the UI thread, so the branch is chosen
		// when the work actually runs.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String packageName = activity.getPackageName();
				if(PackageNameDefinition.GOOGLE.equals(packageName)){
					FacebookPlatformManager.getInstance().getFriends();
				}  else if(PackageNameDefinition.QIHOO.equals(packageName)){
					QihooPlatformManager.getInstance().getFriends();
				}else{
					Log.w(TAG,"cannot call getFriends.packageName=" + packageName);
				}

			}
		});
	}
	
	/**
	 * Returns an empty string on every call.
	 */
	public static String getMSDKLoginInfo(){
		return "";
	}
	
	public static void init() {
		String packageName = AppActivity.getInstance().getPackageName();
		if(PackageNameDefinition.BAIDU.equals(packageName)){

		}
    }
	
	public static void initPush(){
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Has no package check, so the Qihoo manager receives the call on every build;
				// initStatistic below works the same way.
				QihooPlatformManager.getInstance().initPush(activity);
			}
		});
    }
	
	public static void initStatistic(){
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				QihooPlatformManager.getInstance().initStatistic(activity);
			}
		});
    }
	
	public static String invite(final String inviteMsg) {
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String packageName = activity.getPackageName();

				if(PackageNameDefinition.QIHOO.equals(packageName)){
					QihooPlatformManager.getInstance().inivite(inviteMsg);
				} else {
					Log.w(TAG,"cannot call invite function. packageName is:" + packageName);
				}

			}
		});
		// Returned at once, so callers never learn the outcome of the posted invite.
		return "";
	}
	
	/**
	 * 登录
	 */
	public static void login(){
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String packageName = activity.getPackageName();

				// TENCENT is tested before the YingYongBao group, and every test is an exact
				// match, so at most one manager is called; YINGYONGBAO on platform 142 fails the
				// group test and reaches the warning.
				if(PackageNameDefinition.GOOGLE.equals(packageName)){
					FacebookPlatformManager.getInstance().login();
				}  else if(PackageNameDefinition.TENCENT.equals(packageName)){
					MSDKManager.getInstance().login();
				} else if (PackageNameDefinition.isYingYongBaoGroup(packageName)) {
					YSDKManager.getInstance().login();
				} else if (PackageNameDefinition.QIHOO.equals(packageName)) {
					QihooPlatformManager.getInstance().login();
				} else if (PackageNameDefinition.ANZHI.equals(packageName)) {
					AnzhiPlatformManager.getInstance().login();
				} else {
					Log.w(TAG,"cannot call login. packageName=" + packageName);
				}
			}
		});
		
	}
	
	public static void logout(){
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String packageName = activity.getPackageName();

				// These are two independent ifs; packages matching neither do nothing and log
				// nothing.
				if(PackageNameDefinition.TENCENT.equals(packageName)){
					MSDKManager.getInstance().logout();
				}
				if (PackageNameDefinition.isYingYongBaoGroup(packageName))
				{
					YSDKManager.getInstance().letUserLogout();
				}
			}
		});
    }
	
	public static String share(final String shareMsg) {
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

					// No package check is made, so the share goes to the Qihoo manager on every
					// build.
					QihooPlatformManager.getInstance().share(shareMsg);

			}
		});
		return "";
	}
	
	public static void switchAcount(){
		final Activity activity = AppActivity.getInstance();
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				String packageName = activity.getPackageName();

				if(PackageNameDefinition.GOOGLE.equals(packageName)){
					FacebookPlatformManager.getInstance().switchAcount();
				} else {
					Log.w(TAG,"cannot call switchAcount. packageName=" + packageName);
				}
			}
		});
    }
}
