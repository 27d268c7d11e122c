/*
 * Routes QQ install checks and share calls from the native game layer to one of three back ends,
 * picked on each call from the running app's package name, read from the game activity. The
 * package "com.tencent.tmgp.jellyblast" goes to MSDKManager. For the install check only, packages
 * in the YingYongBao group go to YSDKManager. Every other package uses QQPlatformManager. Results
 * cross the native boundary as strings.
 */
package com.mibetix.platform.qq;

import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.PackageNameDefinition;
import com.mibetix.platform.yingyongbao.MSDKManager;
import com.mibetix.platform.yingyongbao.YSDKManager;

public class QQJniInterface {
	public static String isQQAppInstalled()
	{
		String packagename =  AppActivity.getInstance().getPackageName();
		// The exact package name is tested before the group test, so that package is always
		// handled by MSDKManager whether or not it also belongs to the group.
		if("com.tencent.tmgp.jellyblast".equals(packagename))
			return MSDKManager.isQQAppInstalled()?"1":"0";
		else if(PackageNameDefinition.isYingYongBaoGroup(packagename))
			return YSDKManager.isQQAppInstalled()?"1":"0";
			
        // The boolean becomes "1" for installed and "0" for not installed.
        return QQPlatformManager.getInstance().isQQAppInstalled()?"1":"0";
	}

	public static String sendImageFile(
			 int scene
    		, String title
    		, String message
    		, String thumbUrl //预览图URL
    		, String imageLocalUrl//图片本地路径
            ) {
		
		
		String packagename =  AppActivity.getInstance().getPackageName();
		// Share calls have no YSDKManager branch, so group packages other than the exact MSDK name
		// use QQPlatformManager here.
		if("com.tencent.tmgp.jellyblast".equals(packagename))
			MSDKManager.getInstance().sendImageFile(scene,title,message,thumbUrl,imageLocalUrl);
		else
			QQPlatformManager.getInstance().sendImageFile(scene,title,message,thumbUrl,imageLocalUrl);
		// "1" only means the call was dispatched; the share's outcome is not reflected in this
		// value.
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
				if("com.tencent.tmgp.jellyblast".equals(packagename))
					MSDKManager.getInstance().sendLinkContent(scene, title, message, thumbUrl, targetUrl, extraInfo,true);
				else
					QQPlatformManager.getInstance().sendLinkContent(scene, title, message, thumbUrl, targetUrl, extraInfo);
        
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
				if("com.tencent.tmgp.jellyblast".equals(packagename))
					MSDKManager.getInstance().sendTextContent(scene, title, message, thumbUrl, targetUrl, extraInfo,true);
				else
					QQPlatformManager.getInstance().sendTextContent(scene, title, message, thumbUrl, targetUrl, extraInfo);
        
    }
	

}
