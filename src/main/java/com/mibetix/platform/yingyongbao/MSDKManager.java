/*
 * Connects the game's native layer to the Tencent MSDK on Android, and also drives the ad SDK and
 * WeChat/QQ sharing. A lazily created manager sets up the SDK in onCreate and forwards activity
 * lifecycle events. It runs the login and user-info queries and reports their outcomes to native
 * code as JSON through DeviceManager.nativeCall. Login progress is held in _loginStatus, which
 * login, loginResult, getUserInfo, getUserInfoResult and letUserLogout move forward or reset, and
 * which onResume reads to arm a five-second timeout. onCreate must run first, because it sets
 * _activity and _handler, which most other methods dereference.
 */
package com.mibetix.platform.yingyongbao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.PackageNameDefinition;
import com.mibetix.purchase.IAPTencentWrapper;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.ShareRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.api.WakeupRet;
import com.tencent.msdk.api.eQQScene;
import com.tencent.msdk.api.eWechatScene;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.RelationRet;
import com.tencent.singlegame.adsdk.AdSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class MSDKManager {
	/**
	 * Key stored through Cocos2dxHelper that login() reads back as the last login type;
	 * letUserLogin writes 0 after a valid record, and the expiry and failure paths write -1.
	 */
	private static final String LOGIN_KEY = "com.tencent.tmgp.jellyblast";
	private static MSDKManager _instance = null;
	private final static String TAG = "MSDKManager";
	private final String _platform = "yingyongbao";
	public static final String LOGIN_SUCCESS = "1";
	public static final String LOGIN_FAIL = "0";
	/**
	 * Flag put into the synthetic LoginRet and RelationRet that onResume's delayed check builds
	 * when no callback has arrived within five seconds.
	 */
	public static final int TIME_OUT_FLAG = -99;
	/**
	 * Seconds (not milliseconds) at the last onPause; it stays 0 until the first pause, which
	 * makes onResume skip its 30-minute relogin check.
	 */
	private Long _pauseTime =0L;

	public Activity _activity;
	
	private Handler _handler;
	
	/**
	 * getUserInfoResult moves the status to 3; login() only proceeds while the value is -1 or 0.
	 */
	private int _loginStatus = -1;//-1:Init,0:started,1 loginSucceed ,2 getUserInfo
	private String _openID = "";
	/**
	 * Replaced by the activity's real package name in onCreate; the ad SDK calls only run when it
	 * equals the LOGIN_KEY string.
	 */
	private String _packageName = "com.mibetix.jelly.official";
	
	/**
	 * Public flag read by showInvalidLogin and by the -2 branch of loginResult, which both clear
	 * it; nothing in this class sets it to true.
	 */
	public boolean wakeup=false;
	
	/**
	 * True from the end of onCreate until the first onResume that comes more than 8000 ms later;
	 * the -2 login branch uses it to treat a cancelled wakeup during startup differently.
	 */
	private boolean isOnCreate=false;
	
	/**
	 * Taken from AccountModeKey == 1 at login start, set true once user info with a person
	 * arrives, and set false when the user confirms an account switch; while true, the success
	 * toast is suppressed.
	 */
	private boolean _autoLogin = false;
	private int _loginType=-1;
	
	public boolean isWakeup=false;
	/**
	 * Stays -1 until letUserLogin sets it to 1; together with isWakeup it routes only the first
	 * successful login after a wakeup to the "qqAuth" native call.
	 */
	public int QQHallLogin=-1;
	private long onCreateTime;
	

	private MSDKManager() {

	}

	/**
	 * Loads an image first as an asset and falls back to a file path, then re-encodes it as JPEG
	 * at quality 85. It returns null if the asset fails and no such file exists. If decoding
	 * yields no bitmap, compress throws, the exception is logged, and null is returned.
	 */
	private byte[] getBytes(String url){	
		AssetManager am = _activity.getResources().getAssets(); 
		Bitmap bmp = null;
		Log.d(TAG, TAG+"thumb image name is "+url);
		try {
			InputStream is = am.open(url);
			bmp = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.d(TAG, TAG+e.getMessage());
			File file = new File(url);
			if(!file.exists())
			{
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			bmp = BitmapFactory.decodeFile(url, options );
		}
		byte[] picBytes= null;
		try{
		    ByteArrayOutputStream baos=new ByteArrayOutputStream();
		    bmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
		    picBytes=baos.toByteArray();
		    baos.close();
		}catch(Exception e)
		{
			Log.w(TAG, e.getMessage());
		}
		
		return picBytes;
	}
	/**
	 * Creates the single instance on first use; the private constructor leaves all setup to
	 * onCreate.
	 */
	public static MSDKManager getInstance() {
		if (_instance == null) {
			_instance = new MSDKManager();
		}
		return _instance;
	}
	
	//手Q是否已安装
	public static Boolean isQQAppInstalled()
	{
		return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_QQ);
	}
	
	//微信是否已安装
	public static Boolean isWXAppInstalled()
	{
		return WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin);
	}
	
	//显示不合法登陆
	private void showInvalidLogin( final LoginRet ret)
	{
		// Logs out and clears the stored login type before reporting failure with flag 3001, so
		// native code sees an already reset state; the dialog's button only starts a new login
		// when wakeup is set.
		letUserLogout();
		Cocos2dxHelper.setIntegerForKey(LOGIN_KEY, -1);
		nativeLoginCall("0",ret.open_id,3001);
		//提示登录过期
		AlertDialog.Builder builder = new AlertDialog.Builder(MSDKManager.this._activity);
		builder.setMessage("登录过期，需要重新登录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(wakeup)
				{
					//登陆过期,直接重新登陆.
					WGPlatform.WGLogin(EPlatform.getEnum(ret.platform) );
					wakeup=false;
				}
			}
		});
		builder.show();
	}
	
	public void adGuestLogin() {
		// Registers guest login data with the ad SDK only before any login result has arrived
		// (status -1 or 0), using the same arguments onCreate passes.
		if (_loginStatus < 1) {
			AdSDK.setLoginData("2", "YOUR_QQ_APP_ID", "",
					2);
		}
	}

	public EPlatform getPlatform() {
		LoginRet ret = new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		// A record flag of 0 means a valid stored login; any other flag maps to ePlatform_None.
		return ret.flag == 0 ? EPlatform.getEnum(ret.platform) : EPlatform.ePlatform_None;
	}

	public void getUserInfo() {
		// The status is set to 2 before querying, so that onResume's timeout can deliver a
		// synthetic result to getUserInfoResult; if the platform is neither QQ nor WeChat, nothing
		// is queried and the status stays 2.
		_loginStatus = 2;
		if (getPlatform() == EPlatform.ePlatform_QQ) {
			WGPlatform.WGQueryQQMyInfo();
			return;
		} else if (getPlatform() == EPlatform.ePlatform_Weixin) {
			WGPlatform.WGQueryWXMyInfo();
		}
	}
	
	public void getUserInfoResult( RelationRet ret) {
		_loginStatus = 3;
		// The native side receives "sina" as the platform name for QQ and "fb" for every other
		// platform.
		String jsonObj = this
				.getUserJsonObj((getPlatform() == EPlatform.ePlatform_QQ ? "sina"
						: "fb"), ret);
		
		DeviceManager.nativeCall("getUserAction", jsonObj);
	}
	
	
	//获取用户信息失败时取openid
	public String getUserJsonObj(String platformName,  RelationRet ret) {
		// Builds {platformName, optional flag, data, result}. result is "1" when a person was
		// returned, or when only the login openid is known, in which case data holds just that id;
		// otherwise it is "0". The fallback string on a JSON error uses the key "platform".
		String jsonObj = "";
		try {
			String result = "0";
			JSONObject obj = new JSONObject();
			obj.put("platformName", platformName);
			if(ret != null &&ret.flag==-33333)
			{
				obj.putOpt("flag", "-33333");
			}
			
			JSONObject data = new JSONObject();
			obj.put("data", data);
			// Only the first person is used; an empty openId falls back to the openid saved in
			// loginResult.
			if (ret != null && (ret.flag == 0) && ret.persons.size() >= 1) {
				//openid为空时取登录时的openid
				String userID = ret.persons.get(0).openId;
				data.putOpt("id", TextUtils.isEmpty(userID)?_openID:userID);
				// Runs of Unicode "other symbol" characters such as emoji are removed before the
				// WeChat cut, so the four characters counted are the remaining ones: "AB★CDEF"
				// becomes "ABCDEF" and then "ABCD...".
				String name = ret.persons.get(0).nickName.replaceAll("\\p{So}+", "");
				if (ret.platform == EPlatform.ePlatform_Weixin.val()) {
					if(name.length() > 4) {
						name = name.substring(0, 4) + "...";
					}
				}
				data.putOpt("name", name);
				data.putOpt("nick", name);
				data.putOpt("sex", ret.persons.get(0).gender);
				data.putOpt("area", ret.persons.get(0).city);
				data.putOpt("avatar", ret.persons.get(0).pictureSmall);
				data.putOpt("icon", ret.persons.get(0).pictureMiddle);
				_autoLogin = true;
				result = LOGIN_SUCCESS;
			} else {
				if (!TextUtils.isEmpty(_openID)) {
					result = LOGIN_SUCCESS;
					data.putOpt("id", _openID);
				}
			}
			obj.put("result", result);
			// 最后转换为json字符串
			jsonObj = obj.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			jsonObj = "{\"platform\":\"" + platformName + "\",\"result\":\"0\"}";
			e.printStackTrace();
		}
		return jsonObj;
	}
	
	//用户登录结果
	public void letUserLogin() {
		// QQHallLogin is set to 1 whatever the record says, so every later successful loginResult
		// takes the normal branch instead of the wakeup branch.
		LoginRet ret=new LoginRet();
		WGPlatform.WGGetLoginRecord(ret);
		QQHallLogin = 1;
		Log.e(TAG, "letUserLogin："+ret.toLogStr());
		if (ret.flag == 0)
		{
			nativeLoginCall(LOGIN_SUCCESS,ret.open_id,ret.flag);
			Cocos2dxHelper.setIntegerForKey(LOGIN_KEY,0);
		} else {
			// 登陆失败或未登陆则退出
			letUserLogout();
		}
	}

	public void letUserLogout() {
		_loginStatus = -1;
		WGPlatform.WGLogout();
		// Mode 2 means the next login() does not treat the start as automatic, because only mode 1
		// does.
		Cocos2dxHelper.setIntegerForKey("AccountModeKey", 2);
		IAPTencentWrapper.newInstance().initMidas();//清除openID等
	}

	public void login() {
		Log.e("123","_loginStatus"+_loginStatus);
		// Calls made after a login result has arrived (status 1 or higher) are ignored until
		// letUserLogout resets the status to -1.
		if(_loginStatus <= 0)
		{
			_loginStatus = 0;
			_openID = "";
			_autoLogin = (Cocos2dxHelper.getIntegerForKey("AccountModeKey", -1) == 1) ? true : false;
			_loginType = Cocos2dxHelper.getIntegerForKey(LOGIN_KEY, -1);
			Log.e(TAG, "start login, autoLogin=" +_autoLogin +", type="+_loginType);
			// 按上次记录的平台登录
			if(_autoLogin == false && _loginType !=EPlatform.ePlatform_None.val())
			{
				if(_loginType==EPlatform.ePlatform_QQ.val())
				{
					WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
				}else if(_loginType==EPlatform.ePlatform_Weixin.val())
				{
					//未安装微信时使用二维码登陆
					if(!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin))
					{
						WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
					}else
					{
						WGPlatform.WGLogin( EPlatform.ePlatform_Weixin);
					}
				}
			} else {
				WGPlatform.WGLogin(EPlatform.ePlatform_None);
			}
		}
	}

	public void loginResult( final LoginRet ret) {
		// The status is set to 1 for every flag; the success, -2 and failure paths below may reset
		// it to -1.
		_loginStatus = 1;
		Log.d(TAG, "loginResult: " +	ret.toString());
		
		Log.e("123","loginResult:"+ret.flag);
		Log.e("123","loginResult plat:"+ret.platform);
		switch (ret.flag) {
			//登陆授权成功
			case 0: {
				_openID = ret.open_id;
				String qqAppId = "YOUR_QQ_APP_ID";
				String weixinAppId = "";
				int _LOGIN_NUM=2;
				// For Midas payment, QQ uses local token type 2 and WeChat uses type 3. _LOGIN_NUM
				// becomes 0 for QQ, 1 for WeChat and stays 2 otherwise, and the ad SDK receives it
				// both as a string and as an int.
				if(ret.platform==WeGame.QQPLATID)
				{
					//设置支付时使用的平台参数
					String accessToken = WeGame.getInstance().getLocalTokenByType(2);
			        IAPTencentWrapper.newInstance().initMidas(ret.open_id, accessToken, "openid", "kp_actoken", ret.pf, ret.pf_key);
					_LOGIN_NUM=0;
				}else if(ret.platform==WeGame.WXPLATID)
				{
					weixinAppId = WeGame.getInstance().wx_appid;
					String accessToken = WeGame.getInstance().getLocalTokenByType(3);
			        IAPTencentWrapper.newInstance().initMidas(ret.open_id, accessToken, "hy_gameid", "wc_actoken", ret.pf, ret.pf_key);
					_LOGIN_NUM=1;
				}
				
				// 设置广告sdk的登录信息
				if("com.tencent.tmgp.jellyblast".equals(_packageName)) {
					AdSDK.setLoginData(_LOGIN_NUM+"",ret.platform==WeGame.WXPLATID ? weixinAppId : qqAppId,_openID,_LOGIN_NUM);
				}

				// Both branches show the same toast; it is skipped when the login counted as
				// automatic.
				if (!_autoLogin) {
					if (ret.platform == WeGame.QQPLATID) {
						//展示Toast提示，表明登陆成功
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "登录授权成功", Toast.LENGTH_SHORT).show();
							}
						});
						
						Log.e("123","lalala 1");
					} else {
						//展示Toast提示，表明登陆成功
						_activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(_activity, "登录授权成功", Toast.LENGTH_SHORT).show();
							}
						});
						Log.e("123","lalala 2");
					}
				}
				// The wake-up path hands authorisation to the game and resets the status to -1, so
				// a later login() passes its guard. Once letUserLogin has set QQHallLogin to 1,
				// results take the normal branch.
				if(isWakeup && QQHallLogin == -1)
				{
					//唤醒启动时通知游戏进行授权
					_loginStatus = -1;
					isWakeup = false;
					DeviceManager.nativeCall("qqAuth", "");
				}
				else
				{
					this.letUserLogin();
					this.getUserInfo();
				}
				
			}
			
			break;
			// Expired login: logs out, clears the stored type, reports failure and immediately
			// restarts login on the same platform.
			case 3001:
			//登录过期，退出后立即重新拉起登录
			letUserLogout();
			Cocos2dxHelper.setIntegerForKey(LOGIN_KEY, -1);
			nativeLoginCall(LOGIN_FAIL, ret.open_id, ret.flag);
			WGPlatform.WGLogin(EPlatform.getEnum(ret.platform));
			break;
			
			// If a wakeup is cancelled within the startup window, it is marked under the hall key
			// and reported with flag 3003 without calling WGLogout; otherwise the SDK session is
			// logged out.
			case -2:
			{
				Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast.auto", -1);
				Cocos2dxHelper.setIntegerForKey("AccountModeKey", 2);
				Log.w(TAG, "do not handler this situation.");
				if(wakeup && isOnCreate)
				{
					wakeup = false;
					_loginStatus = -1;
					Cocos2dxHelper.setIntegerForKey("com.tencent.tmgp.jellyblast.hall", 1);
					MSDKManager.getInstance().nativeLoginCall(LOGIN_FAIL,"",3003);
					break;
				}
				//登出并重置登陆标志
				WGPlatform.WGLogout();
				_loginStatus = -1;
				break;
			}
			// Every other flag, including TIME_OUT_FLAG from onResume, shows a failure toast, logs
			// out and sends the SDK's description text as messageInfo.
			default:
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(_activity, "登录授权失败", Toast.LENGTH_SHORT).show();
				}
			});
			letUserLogout();
			nativeLoginCall(LOGIN_FAIL,ret.desc,ret.flag);
			Cocos2dxHelper.setIntegerForKey(LOGIN_KEY,-1);
			break;
		}
	}

	public void logout() {
		letUserLogout();
	}

	/**
	 * Both "platform" and "platformType" carry the fixed channel name; the fallback JSON drops
	 * messageInfo and flag.
	 */
	public void nativeLoginCall( String result,String messageInfo, int flag) {
		String jsonObj = "";
		try {
			JSONObject obj = new JSONObject();
			obj.put("platform", _platform);
			obj.put("platformType", _platform);
			obj.put("result", result);// 0:失败，1:成功
			obj.put("messageInfo", messageInfo);
			obj.put("flag", flag);
			// 转换为json字符串
			jsonObj = obj.toString();
		} catch (JSONException e) {
			Log.e(TAG, "build json error:" + e.getMessage());
			jsonObj = "{\"platform\":\"" + _platform + "\",\"result\":\"0\"}";
		}
		DeviceManager.nativeCall("loginAction", jsonObj);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		WGPlatform.onActivityResult(requestCode, resultCode, data);
	}

	public void onCreate(Activity ac) {
		// A duplicate game activity is finished without initialising anything, so _activity and
		// _handler keep their earlier values.
		if(WGPlatform.IsDifferentActivity(ac)){
            Log.d(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
            ac.finish();
        }else
        {
        	_handler = new Handler();
            _activity = ac;
            //MSDK SDK 初始化
    		MsdkBaseInfo initBaseInfo = new MsdkBaseInfo();
    		_packageName=_activity.getPackageName();
    		if(PackageNameDefinition.isYingYongBaoGroup(_packageName))
    		{
    			initBaseInfo.qqAppId = "YOUR_GROUP_QQ_APP_ID";
                initBaseInfo.qqAppKey = "YOUR_GROUP_QQ_APP_KEY";
                initBaseInfo.wxAppId ="YOUR_GROUP_WX_APP_ID";
                initBaseInfo.msdkKey ="YOUR_GROUP_MSDK_KEY";	
                initBaseInfo.offerId = "YOUR_GROUP_QQ_APP_ID";
                
    		}else
    		{
    			initBaseInfo.qqAppId = "YOUR_QQ_APP_ID";
                initBaseInfo.qqAppKey = "YOUR_QQ_APP_KEY";
                initBaseInfo.wxAppId ="YOUR_WX_APP_ID";
                initBaseInfo.msdkKey ="YOUR_MSDK_KEY";	
                initBaseInfo.offerId = "YOUR_QQ_APP_ID";
    		}
            
    		
            WGPlatform.Initialized(_activity, initBaseInfo);
            WGPlatform.WGSetPermission(16777215);
            // The observer is registered before the launch intent is handed to the SDK below, so
            // results raised by that intent have a receiver.
            WGPlatform.WGSetObserver(new MsdkCallback());

			if(WGPlatform.wakeUpFromHall(_activity.getIntent()))
			{
				//hall start game
				Log.d(TAG, "LoginPlatform is Hall");
			}else
			{
				Log.d(TAG, "LoginPlatform is not Hall");
				//not hall start game
				WGPlatform.handleCallback(_activity.getIntent());
			}
    		if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
				// Stays "1.0" when the package info lookup fails.
				String versionName = "1.0";
				try {
					versionName = ac.getPackageManager().getPackageInfo(_packageName, 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				AdSDK.init(ac, versionName, "1", 2);
				AdSDK.setLoginData("2", "YOUR_QQ_APP_ID", "", 2);
				// 显示开屏广告
				AdSDK.showStartAdView();
			}
    		
    		try {
    			// Any exception is only logged, so onCreate still records isOnCreate and
    			// onCreateTime.
    			Cocos2dxHelper.setStringForKey("t_channel",WGPlatform.WGGetChannelId());
			} catch (Exception e) {
				e.printStackTrace();
			}
    		isOnCreate=true;
    		onCreateTime=System.currentTimeMillis();
        }
	}

	public void onDestroy() {
		WGPlatform.onDestory(_activity);
		if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
			AdSDK.uninit();
		}
	}

	public void onNewIntent(Intent intent) {
		Log.d(TAG,"onNewIntent");

		// Routes the new intent the same way onCreate routes the launch intent.
		if(WGPlatform.wakeUpFromHall(intent))
		{
			//hall start game
			Log.d(TAG, "LoginPlatform is Hall");
		}else
		{
			//not hall start game
			WGPlatform.handleCallback(intent);
		}
	}
	
	public void onPause() {
		WGPlatform.onPause();
		// Stored in seconds to match the 30 * 60 = 1800 second threshold in onResume.
		_pauseTime=System.currentTimeMillis()/1000L;
		if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
			AdSDK.setPaused();
		}
	}
	
	public void onRestart () {
		WGPlatform.onRestart();
	}
	
	public void onResume() {
		WGPlatform.onResume();
		if(isOnCreate == true)
		{
			//如果在8秒之内再次收到了onResume消息，则仍然保留这个状态.
			if(System.currentTimeMillis() - onCreateTime > 8000)
			{
				isOnCreate=false;
			}
		}
		
		// The timeout is armed only if login had started but no result had arrived at resume time,
		// and the status is checked again when it fires. Example: a WeChat login where the user
		// comes back without a callback is still at status 0 after 5000 ms, so loginResult
		// receives flag -99 and takes the default failure branch. The status-2 branch only runs
		// when the first test fails.
		if(_loginStatus == 0)
        {
				//登陆不成功，超时5秒。
                _handler.postDelayed(new Runnable(){
                        public void run() {
                        if(_loginStatus == 0 && _loginType == EPlatform.ePlatform_Weixin.val())
                                {
                                        LoginRet ret = new LoginRet(1, TIME_OUT_FLAG, "wechat callback timeout. >5s.");

                                        Log.d(TAG, "doLoginResult onResume");
                                        MSDKManager.getInstance().loginResult(ret);
                                }
	                      else if(_loginStatus == 2)
                             {
	              	             RelationRet info=new RelationRet();
	              	             info.platform=1;
	              	             info.flag=TIME_OUT_FLAG;
	              	             info.desc="wechat callback timeout. >5s.";
	                             MSDKManager.getInstance().getUserInfoResult(info);   
                              }
                      }                                             
                    }, 5000);
        }
        
        if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
			// Example: paused at 1000 s and resumed at 2900 s gives 1900 > 1800, so a login with
			// ePlatform_None is started.
			if (_pauseTime != 0
					&& System.currentTimeMillis() / 1000L - _pauseTime > 30 * 60) {
				// 离开游戏超过30分钟，做一次自动登陆
				WGPlatform.WGLogin(EPlatform.ePlatform_None);
			}else {
				Log.d(TAG, "do not start auto login");
			}
			// 恢复广告展示
			AdSDK.setResumed();
			
		}

	}

	public void onStop () {
		WGPlatform.onStop();
	}
	
	/**
	 * Only the scene and thumb are used; text, title and description are ignored, and thumb must
	 * not be null because its length is read.
	 */
	public void sendImageContent(int msdkScene, String text, String title, String description, byte[] thumb){
		WGPlatform.WGSendToWeixinWithPhoto(eWechatScene.getEnum(msdkScene), "MSG_PHOTO_DATA", thumb, thumb.length);
	}
	
	public void sendImageFile(int msdkScene, String text, String title, String messageExt, String localPic)
	{
		WGPlatform.WGSendToWeixinWithPhotoPath(eWechatScene.getEnum(msdkScene), "MSG_PHOTO_PATH", localPic, messageExt, "WECHAT_SNS_JUMP_URL");
	}
	
	public void sendLinkContent(int msdkScene, String title, String text,String thumbPic, String url, String platform){
		sendLinkContent(msdkScene, title, text, thumbPic, url, platform, false);
	}
	
	/**
	 * The thumbnail must decode, otherwise nothing is shared, even on the QQ path, which passes
	 * the path string and its character length rather than the bytes. Scene 1 shares to QZone and
	 * any other value to a QQ session, and the invite link carries the current openid.
	 */
	public void sendLinkContent(int msdkScene, String title, String text,String thumbPic, String url, String platform, Boolean isSendToQQ){
		byte[] picBytes = getBytes(thumbPic);
		if(picBytes == null || picBytes.length <= 0)
		{
			return;
		}
		if(!isSendToQQ){
			picBytes = getBytes(thumbPic);
			WGPlatform.WGSendToWeixin(title, text, "MSG_INVITE", picBytes, picBytes.length, "");
		}else{
			String sendUrl = "http://gamecenter.qq.com/gcjump?appid="+ "YOUR_QQ_APP_ID" +"&pf=invite&from=androidqq&plat=qq&originuin=" +_openID+"&ADTAG=gameobj.msg_invite";
			WGPlatform.WGSendToQQ(msdkScene == 1 ? eQQScene.QQScene_QZone : eQQScene.QQScene_Session, title, text, sendUrl, thumbPic, thumbPic.length());
		}
		
	}
	
	public void sendTextContent(int msdkScene, String text, String title, String description, String mediaTagName, String customInfo){
		sendTextContent(msdkScene, text, title, description, mediaTagName, customInfo, false);
	}
	
	/**
	 * description is used as the image path. The QQ path forwards the arguments shifted: text as
	 * title, title as text, description as thumbnail path, mediaTagName as url and customInfo as
	 * platform.
	 */
	public void sendTextContent(int msdkScene, String text, String title, String description, String mediaTagName, String customInfo, Boolean isSendToQQ){
		byte[] picBytes = getBytes(description);
		if(picBytes == null || picBytes.length <= 0)
		{
			return;
		}
		if(!isSendToQQ){
			WGPlatform.WGSendToWeixin(text, title, customInfo, picBytes, picBytes.length, "");
		}else{
			sendLinkContent(msdkScene, text, title, description,  mediaTagName,  customInfo,  true);//直接调用发送QQ图片
		}
		
	}
	
	/**
	 * errCode is the absolute value of the share flag, and the SDK's toString text is inserted
	 * into the JSON unescaped; a null result is reported to the WeChat callback as -33333.
	 */
	public void shareResult(ShareRet ret) {
		Log.e("123","shareResult:"+ret);
		if (ret != null)
				{
					String method="callbackMessageResp";
				if(ret.platform==EPlatform.ePlatform_QQ.val())
					{method="callbackQQMessageResp";}
				DeviceManager.nativeCall(method,"{\"desc\":\"" + ret.toString() +"\",\"errCode\":\"" + Math.abs(ret.flag) + "\"}");
				}
				else
				{ 
					DeviceManager.nativeCall("callbackMessageResp", "{\"errCode\":\"-33333\"}");
				}
	  }

	
	//唤醒账号与当前登录账号不一致时提示切换
	public void showDiffLogin(final WakeupRet ret) {

		
			AlertDialog.Builder builder = new AlertDialog.Builder(_activity);
			
			LoginRet recordRet = new LoginRet();
			WGPlatform.WGGetLoginRecord(recordRet);
			builder.setTitle((recordRet.flag == 0
					&& recordRet.platform != ret.platform) ? "异平台提示"
					: "异账号提示");
			String platName = recordRet.flag == 0 ? (recordRet.platform == EPlatform.ePlatform_Weixin
							.val() ? "微信"
							: "手Q")
							: "";
					builder.setMessage("此"
							+ (ret.platform == EPlatform.ePlatform_Weixin.val() ? "微信"
									: "手Q") + "帐号与当前游戏登录的" + platName
							+ "帐号不一致，是否切换帐号?");

					builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//登陆换号失败,那么就退回到登陆界面
							if ( WGPlatform.WGSwitchUser(false) == false )
							{
								MSDKManager.getInstance().letUserLogout();
							}
						}
					});
			builder.setNeutralButton("确认", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					_autoLogin = false;
					nativeLoginCall("0",ret.open_id,ret.flag);
					MSDKManager.getInstance().letUserLogout();
					
					if(ret.platform == EPlatform.ePlatform_QQ.val())
					{
						WGPlatform.WGLogin(EPlatform.ePlatform_QQ);
					}
					else if(ret.platform == EPlatform.ePlatform_Weixin.val())
					{
						if(!WGPlatform.WGIsPlatformInstalled(EPlatform.ePlatform_Weixin))
						{
							WGPlatform.WGQrCodeLogin(EPlatform.ePlatform_Weixin);
						}else
						{
							WGPlatform.WGLogin( EPlatform.ePlatform_Weixin);
						}
					}
					else
					{
						WGPlatform.WGLogin(EPlatform.ePlatform_None);
					}
				}
			});
			builder.show();
	}

	
	/**
	 * Shows or hides the floating ad only for the package name checked in onCreate; for every
	 * other package it does nothing.
	 */
	public void showFloatingAd(boolean show) {
		if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
			if (show) {
				AdSDK.showFloatingAdView();
			} else {
				AdSDK.hideFloatingAdView();
			}
		}
	}

	/**
	 * Shows the pause ad only for that same package name.
	 */
	public void showPauseAd() {
		if ("com.tencent.tmgp.jellyblast".equals(_packageName)) {
			AdSDK.showPauseAdView();
		}
	}

}
