/*
 * Drives YSDK login for the yingyongbao channel and reports each outcome to native code as JSON
 * through DeviceManager.nativeCall. onCreate must run first: it stores the activity and handler,
 * starts YSDK, registers the callbacks and begins a guest login. A login result reaches
 * loginResult via YSDKCallback, which on success calls letUserLogin to send loginAction and, for
 * non-guest accounts, getUserInfo, whose answer returns to handleUserInfo as getUserAction.
 * _loginStatus records how far this chain has got, and onResume reads it to fail a stalled WeChat
 * login or profile query after five seconds.
 */
package com.mibetix.platform.yingyongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.qq.QQPlatformManager;
import com.mibetix.purchase.IAPYingyongbaoWrapper;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用宝 YSDK 登录与 Activity 生命周期转发
 */
public class YSDKManager {
	/**
	 * Cocos2dx key for login state: set to 0 by letUserLogin, to -1 on failure or timeout, and to
	 * the wakeup platform by YSDKCallback.
	 */
	private static final String LOGIN_KEY = "com.tencent.tmgp.jellyblast";
	private static final String TAG = "YSDKManager";
	private static YSDKManager _instance = null;
	private final String _platform = "yingyongbao";
	private int _loginStatus = -1; // 0-登录开始, 1-登录回调, -1-失败  2-获取用户信息开始  3-用户信息已处理
	private String _openID = "";
	private boolean  _autoLogin = false;
	protected static int platform = ePlatform.None.val(); 
	/**
	 * Only login() sets this, to the WX value; the timeout in onResume fails the login only while
	 * it matches.
	 */
	private int _loginType = -1;
	
	public static final int  TIME_OUT_FLAG = -99; 
	
	public static YSDKManager getInstance() {
		if (_instance == null) {
			_instance = new YSDKManager();
		}

		return _instance;
	}

	public static Boolean isQQAppInstalled() {
		return YSDKApi.isPlatformInstalled(ePlatform.QQ);
	}

	public static Boolean isWXAppInstalled() {
		return YSDKApi.isPlatformInstalled(ePlatform.WX);
	}
	
	
	/*
	 * 从登录记录获取当前平台
	 */
	public ePlatform getPlatform() {
		// Fills a fresh result from the stored login record; a flag of 0 maps its platform value
		// to the enum, and any other flag gives None.
		UserLoginRet loginRet = new UserLoginRet();
		YSDKApi.getLoginRecord(loginRet);
		return loginRet.flag == 0 ? ePlatform.getEnum(loginRet.platform)
				: ePlatform.None;
	}

	public static final String LOGIN_SUCCESS  = "1";
	
	public static final String LOGIN_FAIL =  "0";
	/*
	 * 查询用户个人信息
	 */
	public void getUserInfo() {
		// Status 2 lets the onResume timeout recognise a pending query.
		_loginStatus = 2;
		YSDKApi.queryUserInfo(getPlatform());
	}

	/**
	 * Builds the getUserAction JSON: platformName, a data object with the profile, and result "1"
	 * or "0". A flag of 0 with at least one person fills data from the first person, using _openID
	 * as the id when openId is empty. Otherwise result is "1" only if letUserLogin cached an open
	 * id, and data then holds just that id.
	 */
	public String getUserJsonObj(String platformType, UserRelationRet userRelationRet) {
		String resultStr;
		try {
			String result = LOGIN_FAIL;
			JSONObject data = new JSONObject();
			data.put("platformName", platformType);
			// A flag of -33333 is copied through as the string "-33333".
			if (userRelationRet != null && -33333 == userRelationRet.flag) {
				data.putOpt("flag", "-33333");
			}
			
			JSONObject json = new JSONObject();
			data.put("data", json);
			if (userRelationRet != null && 0 == userRelationRet.flag && userRelationRet.persons.size() >= 1) {
				PersonInfo info = userRelationRet.persons.firstElement();
				String openId = info.openId;
				json.putOpt("id", TextUtils.isEmpty(openId) ? _openID : openId);
				// The pattern removes runs of Unicode "Symbol, other" characters, so "Tom★"
				// becomes "Tom".
				String name =  info.nickName.replaceAll("\\p{So}+", ""); //将所有emoji表情替换为空
				json.putOpt("name", name);
				json.putOpt("nick", name);
				json.putOpt("sex", info.gender);
				json.putOpt("area", info.city);
				json.putOpt("avatar", info.pictureSmall);
				json.putOpt("icon", info.pictureLarge);
				result = LOGIN_SUCCESS;
				_autoLogin = true;
			} 
			else {
				if (!TextUtils.isEmpty(_openID)) {
					result = LOGIN_SUCCESS;
					json.putOpt("id", _openID);
				}
			}
			
			data.put("result", result);
			resultStr = data.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			resultStr = "{\"platform\":\"" + platformType
					+ "\",\"result\":\"0\"}";
			e.printStackTrace();
		}
		return resultStr;
	}


	public void handleUserInfo(UserRelationRet ret) {
		// Status becomes 3 even when nothing is sent; a null ret or a guest result skips the
		// native call.
		_loginStatus = 3;
		  if (ret != null && ret.platform != ePlatform.Guest.val())  {
		    	// The label comes from the stored login record, not from ret.platform: "sina" for
		    	// QQ and "fb" for anything else.
		    	DeviceManager.nativeCall("getUserAction", getUserJsonObj(getPlatform() == ePlatform.QQ ? "sina" : "fb", ret));
		    }
	}

	public void init() {
		// 检测到重复的游戏Activity时直接关闭
		if (YSDKApi.isDifferentActivity(_activity)) {
			Log.d(TAG,
					"Warning!Reduplicate game activity was detected."
							+ "Activity will finish immediately.");
			_activity.finish();
		} else {
			// Two separate callback objects are registered; each construction overwrites
			// YSDKCallback's static activity with the same activity.
			YSDKApi.setUserListener(new YSDKCallback(_activity));
			YSDKApi.setBuglyListener(new YSDKCallback(_activity));

			try {
				Cocos2dxHelper.setStringForKey("t_channel", YSDKApi.getChannelId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	
    /**
     * Reads the stored login record. A nonzero ret logs out without telling native code. Otherwise
     * the open id is cached for getUserJsonObj, loginAction reports success with the record's
     * flag, and LOGIN_KEY becomes 0.
     */
    public void letUserLogin(){  	
    	UserLoginRet loginRet = new UserLoginRet();
    	YSDKApi.getLoginRecord(loginRet);
    	Log.e(TAG, "letUserLogin：" + loginRet.toString());
 		if(loginRet.ret != 0){
 			letUserLogout();
 		} else {
 			_openID = loginRet.open_id;
 			nativeLoginCall(LOGIN_SUCCESS, loginRet.open_id, loginRet.flag);
 			Cocos2dxHelper.setIntegerForKey(LOGIN_KEY, 0);
 		}
    }  
     
 	public void letUserLogout() {
 		_loginStatus = -1;
 		YSDKApi.logout();
 		Cocos2dxHelper.setIntegerForKey("AccountModeKey", 2);
 	}

    public void login() {
    	// Login always goes through WX. _loginType is set here for the WX timeout check in
    	// onResume.
    	_loginStatus = 0;
    	// Clearing the cached id stops getUserJsonObj from falling back to a previous account's
    	// open id.
    	_openID = "";
    	// True only when AccountModeKey is 1; letUserLogout sets it to 2.
    	_autoLogin =  (Cocos2dxHelper.getIntegerForKey("AccountModeKey",-1) == 1);
    	_loginType = ePlatform.WX.val();
		YSDKApi.login(ePlatform.WX);
    }
    
    public void loginGuest() {
        YSDKApi.login(ePlatform.Guest);
    }
    
    public void nativeLoginCall(String result, String messageInfo, int flag) {
		String resultStr;
		try {
			JSONObject data = new JSONObject();
			data.put("platform", _platform);
			data.put("platformType", _platform);
			data.put("result", result);
			data.put("messageInfo", messageInfo);
			data.put("flag", flag);
			resultStr = data.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			resultStr = "{\"platform\":\"" + _platform
					+ "\",\"result\":\"0\"}";
		}
		DeviceManager.nativeCall("loginAction",  resultStr);
    }
  
    public void loginResult(UserLoginRet loginRet) {
    	// Moving to status 1 first keeps a pending onResume timeout from firing once any result
    	// has come in.
    	_loginStatus = 1;
		switch (loginRet.flag) {
		case 0:
			// Both branches call letUserLogin; only non-guest logins also query the profile.
			boolean guestLogin = getPlatform() == ePlatform.Guest;
			if (guestLogin) {
				letUserLogin();
			} else {
				letUserLogin();
				getUserInfo();
			}
			break;
		
		case 3100:
			_loginStatus = -1;
			// Flag 3100 logs out, marks LOGIN_KEY as failed and retries login on the platform the
			// result names.
			letUserLogout();
			Cocos2dxHelper.setIntegerForKey(LOGIN_KEY, -1);
			YSDKApi.login(ePlatform.getEnum(loginRet.platform));
			break;
			
		case 3101:
			_loginStatus = -1;
			Toast.makeText(_activity, "您的账号没有进行实名认证，请实名认证后重试", Toast.LENGTH_SHORT).show();
			break;
		// Flag 2000 only resets the status; unlike the default case, it sends nothing to native
		// code.
		case 2000:
			_loginStatus = -1;
			break;
		default:
			_loginStatus = -1;
			nativeLoginCall(LOGIN_FAIL, loginRet.open_id,  loginRet.flag);
			Cocos2dxHelper.setIntegerForKey(LOGIN_KEY, -1);
			break;
		}
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10103 and 10104 go to QQPlatformManager; every other result goes to YSDK.
        if (requestCode == 10103 || requestCode == 10104) {
            QQPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
        } else {
            YSDKApi.onActivityResult(requestCode, resultCode, data);
        }
    }
    
	private Activity _activity;
	private Handler _handler;
	
	public void onCreate(Activity activity) {
		_activity = activity;
		_handler = new Handler();
		YSDKApi.onCreate(_activity);
		init();
		// Every start begins with a guest login, before any WX login from login().
		getInstance().loginGuest();
	}
	
	public void onDestroy() {
		YSDKApi.onDestroy(_activity);
	}

	public void onNewIntent(Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	public void onPause() {
		YSDKApi.onPause(_activity);
	}
	
	public void onRestart() {
		YSDKApi.onRestart(_activity);
	}
	
	public void onResume() {
		YSDKApi.onResume(_activity);
		IAPYingyongbaoWrapper.newInstance().onResume();
	    // Example: a resume while a WX login is at status 0 posts a 5000 ms check. If no callback
	    // has come by then, the login fails with TIME_OUT_FLAG. If the login succeeded and the
	    // profile query has reached status 2, a relation result flagged TIME_OUT_FLAG goes to
	    // handleUserInfo instead. Each resume at status 0 posts its own check.
	    if (_loginStatus == 0) { 
	    	// 5秒内微信未回调则按超时处理
	    	_handler.postDelayed(new Runnable() {
	    		   @Override
	    		   public void run() {
	    		       if (_loginStatus == 0 && _loginType == ePlatform.WX.val()) {
	    		    	   _activity.runOnUiThread(new Runnable() {
	    				       @Override
	    				       public void run() {
	    				    		// Setting -1 first makes any later check treat the login as
	    				    		// finished.
	    				    		_loginStatus = -1;
	    				    	    nativeLoginCall(LOGIN_FAIL,  "wechat callback timeout. >5s.", TIME_OUT_FLAG);
	    				    	    Cocos2dxHelper.setIntegerForKey(LOGIN_KEY, -1);
	    				       }
	    				   });		
	    	    	  
	               } else if (_loginStatus == 2) {
	    	          UserRelationRet userRelationRet = new UserRelationRet();
	    	          userRelationRet.flag = TIME_OUT_FLAG;
	    	          userRelationRet.platform = 2;
	    	          userRelationRet.msg = "wechat callback timeout. >5s.";
	    	          YSDKManager.getInstance().handleUserInfo(userRelationRet);
	    	       }
	    		   }
	    		}, 5000);
	    	 
	    }
	}

	public void onStop() {
		YSDKApi.onStop(_activity);
	}
	
    /**
     * Asks whether to switch to the account that woke the game. The positive "取消" button calls
     * switchUser(false) and logs out if that returns false. The neutral "确认" button reports result
     * "0" with the wakeup's open id and flag, logs out, then logs in on the wakeup's platform. It
     * skips WX when WX is not installed.
     */
    public void showDiffLogin(final WakeupRet wRet) {
    	AlertDialog.Builder builder  = new AlertDialog.Builder(_activity);
    	builder.setMessage("此" + (wRet.platform == ePlatform.WX.val() ? "微信" : "手Q" ) +"帐号与当前游戏登录的qq帐号不一致，是否切换帐号?");
    	builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!YSDKApi.switchUser(false)) {
					letUserLogout();
				}
			}
		});
    	
       	builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				_autoLogin = false;
				nativeLoginCall("0", wRet.open_id, wRet.flag);
	    		letUserLogout();	
    			if( wRet.platform ==  ePlatform.QQ.val() )
    				YSDKApi.login(ePlatform.QQ);
    			else if(wRet.platform == ePlatform.WX.val()) {
    				if(YSDKApi.isPlatformInstalled(ePlatform.WX))
    					YSDKApi.login(ePlatform.WX);
    			}
    			else 
    				YSDKApi.login(ePlatform.None);
			}
		});
       	
       	builder.show();
	}
}
