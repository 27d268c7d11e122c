/*
 * Wraps the QQ sharing SDK: it holds one Tencent client, builds share requests as Bundles, runs
 * them on the UI thread and reports each outcome to the script layer as a JSON string.
 * registerToQQ must run first, because it stores the activity and creates the client with an app
 * ID chosen from that activity's package name. Each send method fills a Bundle and hands it to
 * doQQShare. Results reach qqShareListener, either directly from the SDK or through
 * onActivityResult, which the hosting activity has to forward. The listener turns cancel, error
 * and complete into nativeCallback messages.
 */
package com.mibetix.platform.qq;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QQPlatformManager {
	/**
	 * Created on the first getInstance call; every caller then shares this instance and its
	 * client.
	 */
	private static QQPlatformManager _instance = null;
	final static String TAG = "QQPlatformManager";
	/**
	 * Static so that the static getQQAppID can read the package name; it stays null until
	 * registerToQQ runs.
	 */
	private static Activity _activity = null;
	public boolean inPaying= false;
	public static QQPlatformManager getInstance()
	{
		if( _instance == null )
			_instance = new QQPlatformManager();
		return _instance;
	}
	private QQPlatformManager()
	{
	}
	
	/**
	 * Returns false for the eight listed package names and true for any other, null included,
	 * because equals is called on the string literals.
	 */
	public static Boolean canUseQQSdk(String packageName)
	{
		if(		"com.mibetix.jelly.qihoo".equals(packageName)
			||	"com.tencent.tmgp.jellyblast".equals(packageName)
		    ||  "com.jellyblast.cmcm".equals(packageName) 
		    ||  "com.microfun.jellyblast".equals(packageName) 
		    ||  "com.mibetix.jelly".equals(packageName) 
		    ||  "com.mibetix.jelly.gamebase".equals(packageName) 
		    ||  "com.mibetix.jelly.unicom".equals(packageName) 
		    ||  "com.mibetix.jellyblast".equals(packageName) )
			return false;
		return true;
	}
	
	public static String getQQAppID()
	{
		// Before registerToQQ there is no activity, so the ID is empty; a package not listed below
		// also yields an empty ID.
		if(_activity ==null)
			return "";
		String packageName = _activity.getPackageName();
		
		
		if( "com.mibetix.jelly.oppo".equals(packageName) )
			return "YOUR_QQ_APP_ID";
		else if( "com.mibetix.jelly.vivo".equals(packageName) )
			return "YOUR_QQ_APP_ID";
		else if( "com.mibetix.jelly.huawei".equals(packageName) )
			return "YOUR_QQ_APP_ID";
		else if("com.mibetix.jelly.yingyongbao".equals(packageName))
			return "YOUR_QQ_APP_ID";
		else if("com.tencent.tmgp.jellyblast".equals(packageName))
			return "YOUR_MSDK_QQ_APP_ID";
		else if("com.mibetix.jelly.official".equals(packageName))
			return "YOUR_QQ_APP_ID";
		else if("com.mibetix.jelly.meizu".equals(packageName))
			return "YOUR_QQ_APP_ID";
		else if("com.mibetix.jelly.baidu".equals(packageName))
			return "YOUR_QQ_APP_ID";
		else if("com.mibetix.jelly.xiaomi".equals(packageName))
			return "YOUR_QQ_APP_ID";

		return "";
	}
	
	
	
	//插件回调函数，将处理结果发送到脚本层的回调函数
	private void nativeCallback(String func,String errCode)
	{

		// A cancelled share, for example, sends {"status":"ShareCancel","errCode":"1000"}; both
		// values are inserted exactly as given.
		String result = "{\"status\":\""+func+"\",\"errCode\":\""+errCode+"\"}";
		DeviceManager.nativeCall("callbackQQMessageResp", result);
	}
	
	
	private String _appName = "";
	private String getAppName()
	{
		// The label is loaded once and then cached. If the package lookup fails, the field stays
		// empty, so a later call tries again, and the send methods leave out the appName extra.
		if(_appName.isEmpty() && _activity != null)
		{
			final PackageManager packageManager = _activity.getPackageManager();
			PackageInfo packageInfo = null;
			try
			{
				packageInfo = packageManager.getPackageInfo(_activity.getPackageName(), 0);
				_appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
			}
			catch (PackageManager.NameNotFoundException e)
			{
				e.printStackTrace();
			}
		}
		return _appName;
	}

	//在UI线程发起QQ分享
	//	已初始化则返回true
	// 否则返回false
	private Boolean doQQShare(final Bundle params)
	{
	     // Without a client or an activity nothing is posted, so the script layer receives no
	     // callback for that share.
	     if(mTencent == null || _activity == null)
	    	 return false;
		 Log.d(TAG,"doQQShare");
		 // The share runs later on the UI thread, and true is returned as soon as it is queued,
		 // before the SDK has done anything.
		 _activity.runOnUiThread(new Runnable() {
				public void run() {
					mTencent.shareToQQ(_activity, params, qqShareListener);
				}
		 });

		 return true;
	}

	
	public  Tencent  mTencent= null;
	/**
	 * One listener serves every share, both for direct SDK results and for results replayed
	 * through onActivityResult. Success sends code "0", cancel sends "1000", and an error sends
	 * the SDK's own error code.
	 */
	final IUiListener qqShareListener = new IUiListener()
	{
		@Override
		public void onCancel()
		{
			Log.d(TAG, "onCancel!");
			nativeCallback("ShareCancel", "1000");
		}

		@Override
		public void onError(UiError error)
		{
			Log.d(TAG, "onError: " + error.errorMessage);
			nativeCallback("ShareError", String.valueOf(error.errorCode));
		}

		@Override
		public void onComplete(Object response)
		{
			Log.d(TAG, "onComplete: " + response.toString());
			nativeCallback("ShareComplete", "0");
		}

	};
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Log.d(TAG, "requestCode:" + requestCode + ". resultCode:" + resultCode);
		// QQ分享的请求码
		if (requestCode == 10103)
		{
			// The SDK reads the returned intent and calls the matching method on qqShareListener.
			Tencent.onActivityResultData(requestCode, resultCode, intent, qqShareListener);
		}
	}
	// 注册QQ接口
	public void registerToQQ(Activity activity) {
		Log.d(TAG, "QQPlatformManagerapi 注册QQ接口");
		// The activity is replaced on every call, but the client is created only once, using the
		// app ID for the package seen at that first call.
		_activity =  activity;
		if(mTencent == null)
	    	mTencent = Tencent.createInstance(getQQAppID(),_activity);
	}
	public boolean isQQAppInstalled() {

		if(mTencent == null)
		{
			Log.d(TAG, "QQPlatformManagermTencent == null");
			return false;
		}
		if(_activity == null)
			return false;
		try
		{
			// getPackageInfo throws NameNotFoundException instead of returning null when QQ is
			// absent, and the catch turns that, or any other exception, into false. Before
			// registerToQQ this method returns false even when QQ is installed.
			if(_activity.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0) != null)
				return true;
		}
		catch (Exception e)
		{
		}
		return false;
	}
	
	/**
     * QQ分享不支持二进制图片，直接回调分享错误
     */
	public void sendImageContent(
	 int scene
	, String title
	, String message
	, String thumbUrl //预览图URL
	, byte[] thumbData //预览图的二进制
    ) {
		Log.w(TAG, "qq share has not sendImageContent!!");
		// The script layer receives {"status":"ShareError","errCode":"4000"} right away, and
		// nothing is sent to the SDK.
		nativeCallback("ShareError", "4000");
		return ;
	}
    
    /**
     * 分享本地图片到QQ，scene为1时同时打开QQ空间
     */
	public void sendImageFile(
			 int scene
    		, String title
    		, String message
    		, String thumbUrl //预览图URL
    		, String imageLocalUrl//图片本地路径
            ) {
		Log.d(TAG, "QQPlatformManagersendImageFile 开始:" + scene + " ------ "+ title+ " ------ " + imageLocalUrl);
        Bundle params = new Bundle();
        // getAppName is called twice, but after the first successful load the second call returns
        // the cached label.
        if(!getAppName().isEmpty())
        	params.putString("appName", getAppName());

        params.putString("imageLocalUrl", imageLocalUrl);
		
        params.putInt("req_type", 5);
        // Only scene 1 adds the cflag extra; any other scene value shares without it.
        if(scene == 1)
        	params.putInt("cflag", 1);
        
        doQQShare(params);
        
		return ;
	}
	
	public void sendLinkContent(
     		 int scene
     		, String title
     		, String message
     		, String thumbUrl //预览图URL
     		, String targetUrl
     		, String extraInfo
     		) {
		Log.d(TAG, "QQPlatformManagersendLinkContent 开始:" + scene + " ------ "+ thumbUrl+ " ------ " + targetUrl);
        Bundle params = new Bundle();
        
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", message);
        if(!getAppName().isEmpty())
        	params.putString("appName", getAppName());
        params.putString("imageUrl", thumbUrl);
        
        params.putInt("req_type", 1);
        if(scene == 1)
        	params.putInt("cflag", 1);
        
        // Returns right after the share is queued; the log line below does not mean the share
        // finished.
        doQQShare(params);
        
        Log.d(TAG, "QQPlatformManagerrequest end");
		return ;
	}
	public void sendTextContent(
     		 int scene
     		, String title
     		, String message
     		, String thumbUrl //预览图URL
     		, String targetUrl
     		, String extraInfo
     		) {
		Log.d(TAG, "QQPlatformManagersendTextContent 开始");
        Bundle params = new Bundle();
        
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", message);
        if(!getAppName().isEmpty())
        	params.putString("appName", getAppName());
        // Text sharing uses the same request type as link sharing and carries the target URL, but
        // no image URL.
        params.putInt("req_type", 1);
        if(scene == 1)
        	params.putInt("cflag", 1);
        doQQShare(params);
        
        Log.d(TAG, "QQPlatformManagerrequest end");
		return ;
	}
}
