/*
 * Receives MSDK platform callbacks and relays them to the MSDKManager singleton. Login, relation
 * and share results are forwarded unchanged, while wakeups are sorted by flag into Cocos2dx key
 * writes plus a login, a logout or an account-mismatch prompt. The static retTemp is the only
 * state kept here: it links a wakeup deferred in OnWakeupNotify to a later call of the static
 * showDiffLogin().
 */
package com.mibetix.platform.yingyongbao;

import android.util.Log;

import com.mibetix.jellyblast.TencentAppActivity;
import com.tencent.msdk.api.CardRet;
import com.tencent.msdk.api.LocationRet;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatformObserver;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.remote.api.RelationRet;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MsdkCallback implements WGPlatformObserver {
	private final String TAG = "MsdkCallback";
	/**
	 * Holds the 3003 wakeup result deferred during startup. It stays null until that branch runs,
	 * so showDiffLogin() passes null if it is called first.
	 */
	private static WakeupRet retTemp;

	MsdkCallback() {
	}

    public byte[] OnCrashExtDataNotify() {
        return new byte[0];
    }

    public String OnCrashExtMessageNotify() {
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(today);
        // The extra crash message carries the local time, formatted with the default locale.
        return "new Upload extra crashing message for rqd1.7.8 on " + dateStr;
    }

    public void OnWakeupNotify(WakeupRet wRet) {
        Log.e(TAG, "OnWakeupNotify:" + wRet.toString() + ":flag:" + wRet.flag
                + ";desc:" + wRet.desc + ";platform:" + wRet.platform);

        // Flags 0 and 3004 only mark the manager as woken and set the hall key to 1; no login
        // starts here.
        if (wRet.flag == 0 || 3004 == wRet.flag) {
    			MSDKManager.getInstance().wakeup = true;
    			Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast.hall", 1);
            	} 
    		else if (3002 == wRet.flag) {
    			MSDKManager.getInstance().isWakeup = true;
    			Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast", wRet.platform);
    			MSDKManager.getInstance().login();
    		}
    		else if (wRet.flag == 3003) {
    			// 拉起的账号与当前账号不同；启动30秒内先记下，稍后再提示
    			if (System.currentTimeMillis() - TencentAppActivity.startTime < 30*1000) {
    				// Example: 12000 ms since startTime is under 30000, so the prompt is deferred
    				// by raising need_select_account and keeping the result in retTemp. After 30 s
    				// the prompt is shown at once.
    				Cocos2dxHelper.setIntegerForKey("need_select_account",1);
    				retTemp = wRet;
    			} else {
    				MSDKManager.getInstance().showDiffLogin(wRet);
    			}
    		}
    		else if (wRet.flag == 3001) {
    			// Logs out first, then stores the wakeup platform and starts a fresh login.
    			MSDKManager.getInstance().letUserLogout();
    			MSDKManager.getInstance().wakeup = true;
    			Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast", wRet.platform);
    			MSDKManager.getInstance().login();
    		} else {
    			MSDKManager.getInstance().letUserLogout();
    		}
    }

    public void OnFeedbackNotify(int type, String content) {}


	@Override
	public void OnLoginNotify(LoginRet ret) {
		Log.d(TAG, "doLoginResult OnLoginNotify");
		MSDKManager.getInstance().loginResult(ret);		
	}
	
	public static void showDiffLogin() {
		MSDKManager.getInstance()._activity.runOnUiThread(new Runnable() {
		       @Override
		       public void run() {
		    	   // Runs on the activity's UI thread and clears need_select_account once the
		    	   // prompt has been shown.
		    	   MSDKManager.getInstance().showDiffLogin(retTemp);
		    	   Cocos2dxHelper.setIntegerForKey("need_select_account",0);
		       }
		   });		
	}

	@Override
	public void OnRelationNotify(RelationRet ret) {
		MSDKManager.getInstance().getUserInfoResult(ret);
	}

	@Override
	public void OnAddWXCardNotify(CardRet ret) {
	}

	@Override
	public void OnLocationGotNotify(LocationRet ret) {
	}

	@Override
	public void OnLocationNotify(RelationRet ret) {
	}

	@Override
	public void OnShareNotify(ShareRet ret) {
		Log.d(TAG, "OnShareNotify");
		MSDKManager.getInstance().shareResult(ret);
	}
}
