/*
 * Routes YSDK user and Bugly callbacks into YSDKManager. Login results go to loginResult, and
 * relation results are dumped to the log as text and then passed to handleUserInfo. Wakeups choose
 * by flag between doing nothing, the account-mismatch dialog, a new login or a logout. The Bugly
 * hooks add no byte data and a timestamped message to crash reports. The activity is kept in a
 * static field, so every construction replaces the one stored before.
 */
package com.mibetix.platform.yingyongbao;

import android.app.Activity;
import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.cocos2dx.lib.Cocos2dxHelper;

/*
 * YSDK 用户与 Bugly 回调
 */
public class YSDKCallback implements UserListener , BuglyListener{
    public static final String LOG_TAG = "YSDKCallback";
    public static Activity mainActivity;
    public YSDKCallback(Activity mainActivity){
    	YSDKCallback.mainActivity = mainActivity;
    }
    /*
     * 登陆回调
     */
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
    	YSDKManager.getInstance().loginResult(ret);
    }

    /*
     * 用户信息返回回调
     */

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
    	// Builds a readable dump for the log only; none of this text reaches native code.
    	String msg = "";
        msg += "flag:" + ret.flag + "\n";
        msg += "msg:" + ret.msg + "\n";
        msg += "platform:" + ret.platform + "\n";
        // Persons null or empty adds a marker line instead; when several persons are present, only
        // the first is dumped.
        if (ret.persons != null && ret.persons.size() > 0) {
            PersonInfo info = ret.persons.firstElement();
            String json = "";
            json += "nick_name: " + info.nickName + "\n";
            json += "open_id: " + info.openId + "\n";
            json += "userId: " + info.userId + "\n";
            json += "gender: " + info.gender + "\n";
            json += "picture_small: " + info.pictureSmall + "\n";
            json += "picture_middle: " + info.pictureMiddle + "\n";
            json += "picture_large: " + info.pictureLarge + "\n";
            json += "provice: " + info.province + "\n";//省
            json += "city: " + info.city + "\n";//市
            json += "country: " + info.country + "\n";
            json += "is_yellow_vip: " + info.is_yellow_vip + "\n";
            json += "is_yellow_year_vip: " + info.is_yellow_year_vip + "\n";
            json += "yellow_vip_level: " + info.yellow_vip_level + "\n";
            json += "is_yellow_high_vip: " + info.is_yellow_high_vip + "\n";
            msg += "UserInfoResponse json: \n" + json;

        } else {
            msg += "relationRet.persons is bad";
        }

        // The dump is only logged; handleUserInfo receives the untouched ret whatever the persons
        // check found.
        Log.e("123", "OnRelationNotify" + msg);
		YSDKManager.getInstance().handleUserInfo(ret);
    }

    /*
     * YSDK 拉起回调，例如用户在游戏外切换账号后回到游戏
     */
    @Override
    public void OnWakeupNotify(WakeupRet ret) {
    	// Flag 3302 does nothing, 3303 asks whether to switch accounts, 3301 starts a new login,
    	// and any other flag logs out.
    	if (3302 == ret.flag) {
    		// 普通拉起，无需处理
	    } else if (ret.flag == 3303) {
	    	YSDKManager.getInstance().showDiffLogin(ret);
	    } else if (ret.flag == 3301) {
	    	// Stores the platform under YSDKManager's login key before starting the new login.
	    	Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast", ret.platform);
	        YSDKManager.getInstance().login();
	    } else {
	    	YSDKManager.getInstance().letUserLogout();
	    }
    }

    /*
     * Bugly 上报崩溃扩展信息
     * 
     * @return byte[] 返回 byte 类型的崩溃扩展信息
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        // Returns null, so no binary extra data is supplied.
        return null;
    }

    /*
     * 返回一个字符串作为崩溃日志的额外信息
     * 
     * @return String
     */

    @Override
    public String OnCrashExtMessageNotify() {
        // The Chinese locale only formats the log line; the timestamp below uses the default
        // locale.
        Locale locale = Locale.CHINA;

        Log.d(LOG_TAG, String.format(locale, "OnCrashExtMessageNotify called"));

        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(today);

        return "new Upload extra crashing message for bugly on " + dateStr;

    }
}
