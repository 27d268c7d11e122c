/*
 * Static facade over Bugly crash reporting and logging. initSDK must run first, and it sets
 * _inited only for packages that are neither in the YingYongBao group nor TENCENT; on those builds
 * every other method does nothing. The logging methods forward to BuglyLog and fall back to a
 * logcat warning if BuglyLog throws.
 */
package com.mibetix.platform;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

public class CrashManager {
	
	static final String TAG = "CrashManager";
	
	private static String _packageName;
	private static Activity _activity;
	/**
	 * Checked by every public method; while false, reports, logs, scene tags and user ids are
	 * silently dropped.
	 */
	private static boolean _inited = false;

	public static final String BUGLY_APPKEY = "YOUR_BUGLY_APP_ID";
	public static final String BUGLY_APPKEY_GOOGLE = "YOUR_BUGLY_APP_ID_GOOGLE";
	public static final String BUGLY_APPKEY_BAIDU = "YOUR_BUGLY_APP_ID_BAIDU";
	
	public static void catchException(final Exception ex,final String desc){
		if(_inited){
			CrashReport.postCatchedException(ex); // bugly会将这个throwable上报
		}
	}
	
	public static void d(final String tag,final String msg){
		if(_inited){
			try {
				BuglyLog.d(tag,msg);
			} catch (Exception e) {
				Log.w(TAG,e.getMessage());
			}
				
		}
	}
	
	public static void e(final String tag,final String msg){
		if(_inited){
			try {
				BuglyLog.e(tag,msg);
			} catch (Exception e) {
				Log.w(TAG,e.getMessage());
			}
		}
	}
	
	public static void e(final String tag,final String msg,final Throwable e){
		if(_inited){
			try {
				BuglyLog.e(tag,msg,e);
			} catch (Exception err) {
				Log.w(TAG,err.getMessage());
			}
		}
	}
	
	public static void i(final String tag,final String msg){
		if(_inited){
			try {
				BuglyLog.i(tag,msg);
			} catch (Exception e) {
				Log.w(TAG,e.getMessage());
			}
		}
	}
	
	public static void initSDK(Activity activity,String packageName) {

		_activity = activity;
		_packageName = packageName;

			if(!PackageNameDefinition.isYingYongBaoGroup(_packageName)){
				if(!PackageNameDefinition.TENCENT.equals(_packageName)){
					String appVersionCode = "Jelly_v1.9.8";
					try {
						PackageInfo pi=_activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0);
						// Uses the last dot-separated segment of the package name plus "_v" and
						// versionName; for example, "com.mibetix.jelly.baidu" with versionName
						// "2.0" gives "baidu_v2.0", and if the lookup fails the preset string is
						// kept.
						appVersionCode = _packageName.split("\\.")[_packageName.split("\\.").length-1]  + "_" + "v" +pi.versionName;//包名加游戏版本号
					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}

					CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(_activity.getApplicationContext());
					strategy.setAppVersion( appVersionCode);//app版本信息
					// Delay in milliseconds, so 10000 is ten seconds.
					strategy.setAppReportDelay(10000);   //改为10s
					// Starts with the default key and switches only for the GOOGLE or BAIDU
					// package names.
					String buglyKey = CrashManager.BUGLY_APPKEY;
					if(PackageNameDefinition.GOOGLE.equals(_packageName)){
						buglyKey = CrashManager.BUGLY_APPKEY_GOOGLE;
					}else if(PackageNameDefinition.BAIDU.equals(_packageName)){
						buglyKey = CrashManager.BUGLY_APPKEY_BAIDU;
					}
					// 资源中配置了测试用的Bugly ID时优先使用
					try{
						Resources resources = _activity.getResources();
						// If the resource is missing, getIdentifier returns 0 and getString
						// throws; the catch below then keeps the key chosen above.
						String testBuglyId =_activity.getString(resources.getIdentifier("bugly_test_appid", "string", _activity.getPackageName()));
						if(null != testBuglyId && !"".equals(testBuglyId) && !"bugly_test_appid_value".equals(testBuglyId) ){
							buglyKey = testBuglyId;
							Log.d(TAG,"testBuglyId is :" +testBuglyId);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
					CrashReport.initCrashReport(_activity.getApplicationContext(), buglyKey, true, strategy);
					BuglyLog.setCache(30720);
					// Set only after initCrashReport returns, so an exception during setup leaves
					// every other method disabled.
					_inited = true;
				}
			}

	}
	
	public static void setScene(int scene){
		if(_inited){
			try {
				// Uses the activity saved by initSDK, so a scene can only be tagged after a
				// successful init.
				CrashReport.setUserSceneTag(_activity, scene);
			} catch (Exception e) {
				Log.w(TAG,e.getMessage());
			}
		}
	}
	
	public static void setUserName(final String userName){
		if(_inited){
			CrashReport.setUserId(userName);
		}
	}
	
	public static void w(final String tag,final String msg){
		if(_inited){
			try {
				BuglyLog.w(tag,msg);
			} catch (Exception e) {
				Log.w(TAG,e.getMessage());
			}
		}
	}
}
