/*
 * Extends the base splash screen to record at launch whether the game was started from the game
 * hall. It stores 1 or 0 under is_from_gamecenter in a private shared preferences file.
 */
package com.mibetix.jellyblast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

public class JinliSplashActivity extends JellyBaseSplashActivity {
	private Activity	_activity		= null;
	private final String GAMECENTER_KEY = "is_from_gamecenter";

    /**
     * Writes one int synchronously with commit(). Any failure, including _activity still being
     * null before onCreate sets it, is caught and only printed.
     */
    private void setInteger(String key,int value){
    	try {
			SharedPreferences sp = _activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, value);
			editor.commit();
    	}catch (Exception e) {
    		e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must be set before setInteger runs, because setInteger opens the preferences
		// through it.
		_activity = this;
		try{
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// With no extras nothing is written, so a value stored on an earlier launch stays as
			// it was.
			if(bundle != null ){
				String from = bundle.getString("from");
				// Remember whether the game was launched from the Gionee game hall
				int isFromGameCenter = "GNGameHall_Privilege".equalsIgnoreCase(from) ? 1 : 0;
			 	Log.e("JinliSplashActivity", "start from GameCent:" + isFromGameCenter);
				setInteger(GAMECENTER_KEY, isFromGameCenter);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

}
