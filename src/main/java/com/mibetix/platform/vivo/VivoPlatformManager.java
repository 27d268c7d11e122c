/*
 * Wraps the vivo union SDK: init registers the app ID with the SDK, and exit hands the game's quit
 * request to the SDK. DeviceManager.exit runs only when the confirm callback fires.
 */
package com.mibetix.platform.vivo;

import android.app.Activity;
import android.content.Context;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class VivoPlatformManager {
	private static VivoPlatformManager _instance = null;
	
	final static  String TAG = "VivoPlatformManager";
	private Activity _activity;
	
	private final static String APP_ID = "YOUR_VIVO_APP_ID";
	
	protected String _platform ="vivo";
	
	public static VivoPlatformManager getInstance()
	{
		if( _instance == null )
			_instance = new VivoPlatformManager();
		return _instance;
	}

	public void exit()
	{
		// The activity is looked up at each exit call; init does not store one.
		_activity = AppActivity.getInstance();
		VivoUnionSDK.exit(_activity, new VivoExitCallback() {
			
			public void onExitCancel() {
				
			}
			
			public void onExitConfirm() {
				DeviceManager.exit();
			}
		});
	}
	
	public void init(Context context)
	{
		VivoUnionSDK.initSdk(context, APP_ID, false);
	}
	
}
