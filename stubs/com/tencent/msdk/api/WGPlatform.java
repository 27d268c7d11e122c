// Stand-in for Tencent MSDK (not rebuilt): init, login, wake-up, profile and share calls, answered through the observer.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.msdk.WeGame;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.remote.api.PersonInfo;
import com.tencent.msdk.remote.api.RelationRet;

import standin.StandIn;

/**
 * A login answers on the main looper through OnLoginNotify: flag 0 with StandIn.accountId as open_id
 * while a test has signed in, else NOT_SIGNED_IN; ePlatform_None resumes the login in force or
 * answers NO_LOCAL_LOGIN. A platform wake-up is a launch Intent with the int extra "platform"
 * (EPlatform value: 1 WeChat, 2 QQ) and the String extra "openid"; handleCallback answers it once
 * through OnWakeupNotify. Shares answer 0 when the platform's app is installed.
 */
public class WGPlatform {
	private static final int NOT_SIGNED_IN = -1;
	private static final int NO_LOCAL_LOGIN = -2;
	private static final int NOT_INSTALLED = -1;
	private static final int WAKEUP_SAME_ACCOUNT = 0;
	private static final int WAKEUP_NEED_LOGIN = 3001;
	private static final int WAKEUP_LOGIN = 3002;
	private static final int WAKEUP_OTHER_ACCOUNT = 3003;

	private static Activity _activity;
	private static MsdkBaseInfo _baseInfo;
	private static int _permission;
	private static WGPlatformObserver _observer;
	private static Intent _handledIntent;
	/** The login in force: its platform and open id. */
	private static int _loginPlatform;
	private static String _loginOpenId;

	public static void Initialized(Activity activity, MsdkBaseInfo info) {
		_activity = activity;
		_baseInfo = info;
		WeGame.getInstance().wx_appid = info.wxAppId;
		StandIn.record("WGPlatform.Initialized " + info.qqAppId + " " + info.wxAppId + " " + info.offerId);
	}

	/** True when another live game activity of this app already holds the SDK (a duplicate). */
	public static boolean IsDifferentActivity(Activity activity) {
		return _activity != null && _activity != activity && _activity.getApplication() == activity.getApplication()
				&& !_activity.isFinishing() && !_activity.isDestroyed();
	}

	public static void WGSetPermission(int permission) {
		_permission = permission;
		StandIn.record("WGPlatform.WGSetPermission " + permission);
	}

	public static void WGSetObserver(WGPlatformObserver observer) {
		_observer = observer;
		StandIn.record("WGPlatform.WGSetObserver " + observer.getClass().getName());
	}

	/** There is no game hall here: every wake-up goes through handleCallback. */
	public static boolean wakeUpFromHall(Intent intent) {
		return false;
	}

	public static void handleCallback(Intent intent) {
		if (intent == null || intent == _handledIntent) {
			return;
		}
		final int platform = intent.getIntExtra("platform", 0);
		if (platform != EPlatform.ePlatform_QQ.val() && platform != EPlatform.ePlatform_Weixin.val()) {
			return;
		}
		_handledIntent = intent;
		final String openId = intent.getStringExtra("openid");
		StandIn.later(new Runnable() {
			public void run() {
				WakeupRet ret = new WakeupRet();
				ret.platform = platform;
				ret.open_id = openId;
				if (TextUtils.isEmpty(openId)) {
					ret.flag = WAKEUP_NEED_LOGIN;
				} else if (!hasLogin()) {
					ret.flag = WAKEUP_LOGIN;
				} else if (_loginPlatform == platform && openId.equals(_loginOpenId)) {
					ret.flag = WAKEUP_SAME_ACCOUNT;
				} else {
					ret.flag = WAKEUP_OTHER_ACCOUNT;
				}
				if (_observer != null) {
					_observer.OnWakeupNotify(ret);
				}
			}
		});
	}

	public static String WGGetChannelId() {
		// no channel file is packed with the stand-in
		return "";
	}

	public static boolean WGIsPlatformInstalled(EPlatform platform) {
		String pkg = platform == EPlatform.ePlatform_QQ ? "com.tencent.mobileqq"
				: platform == EPlatform.ePlatform_Weixin ? "com.tencent.mm" : null;
		if (pkg == null || _activity == null) {
			return false;
		}
		try {
			_activity.getPackageManager().getPackageInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void WGLogin(final EPlatform platform) {
		StandIn.later(new Runnable() {
			public void run() {
				LoginRet ret = new LoginRet();
				if (platform == EPlatform.ePlatform_None) {
					ret.platform = _loginPlatform;
					ret.flag = hasLogin() ? 0 : NO_LOCAL_LOGIN;
				} else {
					ret.platform = platform.val();
					ret.flag = StandIn.signedIn() ? 0 : NOT_SIGNED_IN;
				}
				if (ret.flag == 0) {
					_loginPlatform = ret.platform;
					_loginOpenId = StandIn.accountId;
					ret.open_id = StandIn.accountId;
				} else {
					ret.desc = "not signed in";
				}
				if (_observer != null) {
					_observer.OnLoginNotify(ret);
				}
			}
		});
	}

	public static void WGQrCodeLogin(EPlatform platform) {
		WGLogin(platform);
	}

	public static void WGLogout() {
		_loginPlatform = 0;
		_loginOpenId = null;
		StandIn.record("WGPlatform.WGLogout");
	}

	public static void WGGetLoginRecord(LoginRet ret) {
		if (hasLogin()) {
			ret.flag = 0;
			ret.platform = _loginPlatform;
			ret.open_id = _loginOpenId;
		} else {
			ret.flag = NO_LOCAL_LOGIN;
			ret.platform = 0;
			ret.open_id = "";
		}
	}

	/** Keeping the current account (false) works while a login is in force; switching to the woken one is not stood in. */
	public static boolean WGSwitchUser(boolean switchToLaunchUser) {
		return !switchToLaunchUser && hasLogin();
	}

	public static void WGQueryQQMyInfo() {
		queryMyInfo(EPlatform.ePlatform_QQ);
	}

	public static void WGQueryWXMyInfo() {
		queryMyInfo(EPlatform.ePlatform_Weixin);
	}

	public static void WGSendToWeixinWithPhoto(eWechatScene scene, String mediaTagName, byte[] imgData, int imgDataLen) {
		StandIn.record("WGPlatform.WGSendToWeixinWithPhoto " + scene + " " + mediaTagName + " " + imgDataLen);
		share(EPlatform.ePlatform_Weixin);
	}

	public static void WGSendToWeixinWithPhotoPath(eWechatScene scene, String mediaTagName, String imgPath,
			String messageExt, String messageAction) {
		StandIn.record("WGPlatform.WGSendToWeixinWithPhotoPath " + scene + " " + mediaTagName + " " + imgPath);
		share(EPlatform.ePlatform_Weixin);
	}

	public static void WGSendToWeixin(String title, String desc, String mediaTagName, byte[] thumbImgData,
			int thumbImgDataLen, String messageExt) {
		StandIn.record("WGPlatform.WGSendToWeixin " + title + " " + desc + " " + mediaTagName);
		share(EPlatform.ePlatform_Weixin);
	}

	public static void WGSendToQQ(eQQScene scene, String title, String desc, String url, String imgUrl, int imgUrlLen) {
		StandIn.record("WGPlatform.WGSendToQQ " + scene + " " + title + " " + desc + " " + url);
		share(EPlatform.ePlatform_QQ);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		StandIn.record("WGPlatform.onActivityResult " + requestCode + " " + resultCode);
	}

	public static void onDestory(Activity activity) {
		if (_activity == activity) {
			_activity = null;
		}
		StandIn.record("WGPlatform.onDestory");
	}

	public static void onPause() {
		StandIn.record("WGPlatform.onPause");
	}

	public static void onRestart() {
		StandIn.record("WGPlatform.onRestart");
	}

	public static void onResume() {
		StandIn.record("WGPlatform.onResume");
	}

	public static void onStop() {
		StandIn.record("WGPlatform.onStop");
	}

	/** A login is in force only for the account a test signed in. */
	private static boolean hasLogin() {
		return _loginOpenId != null && _loginOpenId.equals(StandIn.accountId);
	}

	private static void queryMyInfo(final EPlatform platform) {
		StandIn.later(new Runnable() {
			public void run() {
				RelationRet ret = new RelationRet();
				ret.platform = platform.val();
				if (hasLogin() && _loginPlatform == platform.val()) {
					ret.flag = 0;
					PersonInfo person = new PersonInfo();
					person.openId = _loginOpenId;
					person.nickName = StandIn.accountName == null ? "" : StandIn.accountName;
					ret.persons.add(person);
				} else {
					ret.flag = NOT_SIGNED_IN;
					ret.desc = "not signed in";
				}
				if (_observer != null) {
					_observer.OnRelationNotify(ret);
				}
			}
		});
	}

	private static void share(EPlatform platform) {
		final ShareRet ret = new ShareRet();
		ret.platform = platform.val();
		ret.flag = WGIsPlatformInstalled(platform) ? 0 : NOT_INSTALLED;
		StandIn.later(new Runnable() {
			public void run() {
				if (_observer != null) {
					_observer.OnShareNotify(ret);
				}
			}
		});
	}
}
