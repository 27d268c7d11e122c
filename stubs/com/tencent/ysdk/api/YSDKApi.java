// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): sign-in with QQ, WeChat or as guest, user info, wake-up, lifecycle.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import standin.StandIn;

/**
 * Sign-in answers with StandIn's account, or "not signed in" (FLAG_NOT_SIGNED_IN). A wake-up is an Intent with
 * the extras EXTRA_PLATFORM (int, ePlatform.val()) and EXTRA_OPEN_ID.
 */
public class YSDKApi {
	public static final String EXTRA_PLATFORM = "ysdk.platform";
	public static final String EXTRA_OPEN_ID = "ysdk.open_id";
	/** The stand-in's flag (and nonzero ret) for "not signed in". */
	private static final int FLAG_NOT_SIGNED_IN = -1;
	/** Wake-up flags: nobody signed in here, so sign in with the caller's platform. */
	private static final int WAKEUP_NEED_LOGIN = 3301;
	/** Wake-up flags: the account signed in here. */
	private static final int WAKEUP_SAME_ACCOUNT = 3302;
	/** Wake-up flags: another account than the one signed in here (switchUser decides). */
	private static final int WAKEUP_DIFF_ACCOUNT = 3303;

	static UserListener userListener;
	static BuglyListener buglyListener;
	static Context context;
	/** The signed-in account: platform and open id; null open id = nobody. */
	static int loginPlatform;
	static String loginOpenId;
	/** A wake-up that came before the listener. */
	static WakeupRet pendingWakeup;
	static final List<WeakReference<Activity>> activities = new ArrayList<WeakReference<Activity>>();

	private YSDKApi() {
	}

	public static void onCreate(Activity activity) {
		StandIn.record("YSDKApi.onCreate " + activity);
		context = activity.getApplicationContext();
		activities.add(new WeakReference<Activity>(activity));
	}

	public static void onResume(Activity activity) {
		StandIn.record("YSDKApi.onResume " + activity);
	}

	public static void onPause(Activity activity) {
		StandIn.record("YSDKApi.onPause " + activity);
	}

	public static void onStop(Activity activity) {
		StandIn.record("YSDKApi.onStop " + activity);
	}

	public static void onRestart(Activity activity) {
		StandIn.record("YSDKApi.onRestart " + activity);
	}

	public static void onDestroy(Activity activity) {
		StandIn.record("YSDKApi.onDestroy " + activity);
		for (Iterator<WeakReference<Activity>> it = activities.iterator(); it.hasNext();) {
			Activity a = it.next().get();
			if (a == null || a == activity) {
				it.remove();
			}
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		StandIn.record("YSDKApi.onActivityResult " + requestCode + " " + resultCode + " " + data);
	}

	/** True while another live activity of the same class was created in this application. */
	public static boolean isDifferentActivity(Activity activity) {
		for (WeakReference<Activity> ref : activities) {
			Activity a = ref.get();
			if (a != null && a != activity && a.getClass() == activity.getClass()
					&& a.getApplication() == activity.getApplication() && !a.isFinishing() && !a.isDestroyed()) {
				return true;
			}
		}
		return false;
	}

	public static void setUserListener(UserListener listener) {
		userListener = listener;
		if (pendingWakeup != null) {
			notifyWakeup(pendingWakeup);
			pendingWakeup = null;
		}
	}

	public static void setBuglyListener(BuglyListener listener) {
		buglyListener = listener;
	}

	/** The stand-in is built for no channel. */
	public static String getChannelId() {
		return "";
	}

	public static boolean isPlatformInstalled(ePlatform platform) {
		String pkg = platform == ePlatform.QQ ? "com.tencent.mobileqq" : platform == ePlatform.WX ? "com.tencent.mm" : null;
		if (pkg == null || context == null) {
			return false;
		}
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Fills ret with the signed-in account, or FLAG_NOT_SIGNED_IN. */
	public static void getLoginRecord(UserLoginRet ret) {
		if (!signedIn()) {
			ret.ret = 1;
			ret.flag = FLAG_NOT_SIGNED_IN;
			return;
		}
		ret.ret = 0;
		ret.flag = 0;
		ret.platform = loginPlatform;
		ret.open_id = loginOpenId;
	}

	/** Answers OnLoginNotify: StandIn's account on that platform, or not signed in. */
	public static void login(ePlatform platform) {
		final UserLoginRet ret = new UserLoginRet();
		ret.platform = platform.val();
		if (StandIn.signedIn()) {
			loginPlatform = platform.val();
			loginOpenId = StandIn.accountId;
			ret.open_id = StandIn.accountId;
		} else {
			ret.ret = 1;
			ret.flag = FLAG_NOT_SIGNED_IN;
		}
		final UserListener listener = userListener;
		if (listener != null) {
			StandIn.later(new Runnable() {
				public void run() {
					listener.OnLoginNotify(ret);
				}
			});
		}
	}

	public static void logout() {
		StandIn.record("YSDKApi.logout");
		loginOpenId = null;
	}

	/** Answers OnRelationNotify with the signed-in account only. */
	public static void queryUserInfo(ePlatform platform) {
		final UserRelationRet ret = new UserRelationRet();
		ret.platform = platform.val();
		if (signedIn()) {
			PersonInfo info = new PersonInfo();
			info.openId = StandIn.accountId;
			info.nickName = StandIn.accountName;
			ret.persons.add(info);
			ret.msg = "";
		} else {
			ret.flag = FLAG_NOT_SIGNED_IN;
			ret.msg = "not signed in";
		}
		final UserListener listener = userListener;
		if (listener != null) {
			StandIn.later(new Runnable() {
				public void run() {
					listener.OnRelationNotify(ret);
				}
			});
		}
	}

	/** After a different-account wake-up, false keeps the account signed in here: false if there is none. The code never passes true. */
	public static boolean switchUser(boolean useLaunchUser) {
		StandIn.record("YSDKApi.switchUser " + useLaunchUser);
		return !useLaunchUser && signedIn();
	}

	/** A wake-up (an Intent with EXTRA_PLATFORM and EXTRA_OPEN_ID) answers OnWakeupNotify; other Intents nothing. */
	public static void handleIntent(Intent intent) {
		StandIn.record("YSDKApi.handleIntent " + intent);
		if (intent == null || !intent.hasExtra(EXTRA_PLATFORM) || intent.getStringExtra(EXTRA_OPEN_ID) == null) {
			return;
		}
		WakeupRet ret = new WakeupRet();
		ret.platform = intent.getIntExtra(EXTRA_PLATFORM, ePlatform.None.val());
		ret.open_id = intent.getStringExtra(EXTRA_OPEN_ID);
		if (!signedIn()) {
			ret.flag = WAKEUP_NEED_LOGIN;
		} else if (loginOpenId.equals(ret.open_id) && loginPlatform == ret.platform) {
			ret.flag = WAKEUP_SAME_ACCOUNT;
		} else {
			ret.flag = WAKEUP_DIFF_ACCOUNT;
		}
		if (userListener == null) {
			pendingWakeup = ret;
		} else {
			notifyWakeup(ret);
		}
	}

	/** An account signed in here, while StandIn still has that account. */
	private static boolean signedIn() {
		return loginOpenId != null && loginOpenId.equals(StandIn.accountId);
	}

	/** StandIn.reset(): nobody signed in, no wake-up waiting. */
	public static void reset() {
		loginOpenId = null;
		pendingWakeup = null;
	}

	private static void notifyWakeup(final WakeupRet ret) {
		final UserListener listener = userListener;
		StandIn.later(new Runnable() {
			public void run() {
				listener.OnWakeupNotify(ret);
			}
		});
	}
}
