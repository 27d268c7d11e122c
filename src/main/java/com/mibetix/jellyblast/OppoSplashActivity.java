/*
 * Stores whether the game was started from the Oppo game center as 1 or 0 under a fixed key in a
 * private shared-preferences file. This happens both when the splash screen is created and when it
 * receives a new intent, each time after the inherited splash behaviour has run.
 */
package com.mibetix.jellyblast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.mibetix.platform.oppo.OppoPlatformManager;

public class OppoSplashActivity extends JellyBaseSplashActivity
{
    private final String  OPPO_KEY = "is_from_gamecenter";
    private Activity _activity;
    /**
     * Uses commit, so the write has finished before this returns. Any exception is only printed,
     * so a failed write leaves the previously stored flag in place.
     */
    private void setInteger(String key,int value)
    {
        try
        {
            SharedPreferences info = _activity.getSharedPreferences("Cocos2dxPrefsFile",_activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = info.edit();
            editor.putInt(key, value);
            editor.commit();
        }
        catch(Exception e)
        {

            e.printStackTrace();
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must be assigned before setInteger runs, because setInteger opens the preferences
        // through this field.
        _activity = this;
        boolean isFromGameCenter = OppoPlatformManager.getInstance().isFromGameCenter(this);
        Log.e("OppoSplashActivity","start from GameCent:"+isFromGameCenter);
        setInteger(OPPO_KEY,isFromGameCenter ? 1 : 0);
    }
    @Override
    protected void onNewIntent(Intent intent) 
    {
        super.onNewIntent(intent);
        // The flag is checked again and overwritten on every new intent, so the stored value
        // always matches the latest check.
        boolean isFromGameCenter = OppoPlatformManager.getInstance().isFromGameCenter(this);
        Log.e("OppoSplashActivity","start from GameCent:"+isFromGameCenter);
        setInteger(OPPO_KEY,isFromGameCenter ? 1 : 0);
    }
}
