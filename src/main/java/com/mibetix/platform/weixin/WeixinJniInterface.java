/*
 * Routes WeChat install checks, login and share calls from the native layer to a back end chosen
 * by the running app's package name. The exact package "com.tencent.tmgp.jellyblast" goes to
 * MSDKManager. The install check alone also sends YingYongBao group packages to YSDKManager. All
 * other packages use WeixinPlatformManager. Auth responses come back to the game through
 * WXEntryBaseActivity.onResp as callbackAuthResp.
 */
package com.mibetix.platform.weixin;

import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.PackageNameDefinition;
import com.mibetix.platform.yingyongbao.MSDKManager;
import com.mibetix.platform.yingyongbao.YSDKManager;

public class WeixinJniInterface {
	public static String isWXAppInstalled()
	{
		String packagename =  AppActivity.getInstance().getPackageName();
		// The exact name is tested before the group, so that package always reaches MSDKManager;
		// the boolean becomes "1" or "0".
		if("com.tencent.tmgp.jellyblast".equals(packagename))
			return MSDKManager.isWXAppInstalled()?"1":"0";
		else if(PackageNameDefinition.isYingYongBaoGroup(packagename))
			return YSDKManager.isWXAppInstalled()?"1":"0";
		
        return WeixinPlatformManager.getInstance().isWXAppInstalled()?"1":"0";
		
	}
	public static void sendAuthRequest(String scope, String state,String extInfo)
	{
		// There is no package routing here: even the MSDK package sends its auth request through
		// WeixinPlatformManager.
		WeixinPlatformManager.getInstance().sendAuthRequest(scope ,state,extInfo);
	}
	public static String sendImageContent(
			 int scene
    		, String title
    		, String message
    		, String thumbUrl //预览图URL
    		, byte[] thumbData //预览图的二进制
            ) {
		
		// Image shares have no YSDKManager branch, so group packages other than the exact MSDK
		// name use WeixinPlatformManager.
		String packagename =  AppActivity.getInstance().getPackageName();
		if("com.tencent.tmgp.jellyblast".equals(packagename))
			MSDKManager.getInstance().sendImageContent(scene,title,message,thumbUrl,thumbData);
		else
			WeixinPlatformManager.getInstance().sendImageContent(scene,title,message,thumbUrl,thumbData);
		// "1" is returned once the call is dispatched; the share's outcome is not reflected here.
		return "1";
    }
	public static String sendImageFile(
			 int scene
    		, String title
    		, String message
    		, String thumbUrl //预览图URL
    		, String imageLocalUrl//图片本地路径
            ) {
		String packagename =  AppActivity.getInstance().getPackageName();
		if("com.tencent.tmgp.jellyblast".equals(packagename))
			MSDKManager.getInstance().sendImageFile(scene,title,message,thumbUrl,imageLocalUrl);
		else
			WeixinPlatformManager.getInstance().sendImageFile(scene,title,message,thumbUrl,imageLocalUrl);
		// As with sendImageContent, this value says nothing about whether the share succeeded.
		return "1";
    }
	public static void sendLinkContent(
       		 int scene
       		, String title
       		, String message
       		, String thumbUrl //预览图URL
       		, String targetUrl
       		, String extraInfo
       		) {
		       String packagename =  AppActivity.getInstance().getPackageName();
				// Unlike the matching QQ interface calls, the MSDKManager calls here pass no
				// trailing boolean argument.
				if("com.tencent.tmgp.jellyblast".equals(packagename))
					MSDKManager.getInstance().sendLinkContent(scene, title, message, thumbUrl, targetUrl, extraInfo);
				else
					WeixinPlatformManager.getInstance().sendLinkContent(scene, title, message, thumbUrl, targetUrl, extraInfo);
        
    }
	public static void sendTextContent(
       		 int scene
       		, String title
       		, String message
       		, String thumbUrl //预览图URL
       		, String targetUrl
       		, String extraInfo
       		) {
		       String packagename =  AppActivity.getInstance().getPackageName();
				// Same routing as sendLinkContent: the exact MSDK package goes to MSDKManager and
				// every other package goes to WeixinPlatformManager.
				if("com.tencent.tmgp.jellyblast".equals(packagename))
					MSDKManager.getInstance().sendTextContent(scene, title, message, thumbUrl, targetUrl, extraInfo);
				else
					WeixinPlatformManager.getInstance().sendTextContent(scene, title, message, thumbUrl, targetUrl, extraInfo);
        
    }
	
}
