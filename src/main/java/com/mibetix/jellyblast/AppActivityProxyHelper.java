/*
 * Forwards the host Activity's lifecycle and result callbacks to the store, payment and social SDK
 * wrappers that belong to the running build, choosing them by comparing the app's package name.
 * The constructor caches the package name and a Handler, and looks up at most one optional SDK
 * class by reflection. Each callback runs an if/else chain, so at most one platform branch fires
 * per call. Some callbacks then run shared steps for any build, such as Weixin/QQ registration,
 * DeviceManager setup, clipboard handling, and storing the user ID and proxy values.
 */
package com.mibetix.jellyblast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.AppsFlyerManager;
import com.mibetix.platform.BaiduPlatformManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.PackageNameDefinition;
import com.mibetix.platform.ads.VideoAdManager;
import com.mibetix.platform.anzhi.AnzhiPlatformManager;
import com.mibetix.platform.facebook.FacebookPlatformManager;
import com.mibetix.platform.kugou.KugouManager;
import com.mibetix.platform.oppo.OppoPlatformManager;
import com.mibetix.platform.qihoo.QihooPlatformManager;
import com.mibetix.platform.qq.QQPlatformManager;
import com.mibetix.platform.weixin.WeixinPlatformManager;
import com.mibetix.platform.yingyongbao.MSDKManager;
import com.mibetix.platform.yingyongbao.YSDKManager;
import com.mibetix.purchase.IAPAmazonWrapper;
import com.mibetix.purchase.IAPAnquWrapper;
import com.mibetix.purchase.IAPCoolpadWrapper;
import com.mibetix.purchase.IAPHuaWeiWrapper;
import com.mibetix.purchase.IAPIqiyiWrapper;
import com.mibetix.purchase.IAPJinliWrapper;
import com.mibetix.purchase.IAPLeTVWrapper;
import com.mibetix.purchase.IAPLenovoWrapper;
import com.mibetix.purchase.IAPMeizuWrapper;
import com.mibetix.purchase.IAPMiWrapper;
import com.mibetix.purchase.IAPSamsungWrapper;
import com.mibetix.purchase.IAPTencentWrapper;
import com.mibetix.purchase.IAPUcWrapper;
import com.mibetix.purchase.IAPVivoWrapper;
import com.mibetix.purchase.IAPWrapper;
import com.mibetix.purchase.IAPZhuoYiWrapper;
import com.mibetix.purchase.IAPiPayNowWrapper;

import org.cocos2dx.lib.Cocos2dxHelper;

import java.lang.reflect.Method;

public class AppActivityProxyHelper {
	private static final String TAG = "AppActivityProxyHelper";
	/**
	 * The Activity whose callbacks are forwarded; it is handed to the SDK wrappers, and
	 * onNewIntent calls setIntent on it.
	 */
	private Activity _context;
	private String _packageName;
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the helper must be
	 * built on a thread that has one. It is only passed to AnzhiPlatformManager in onCreate.
	 */
	private Handler _handler;
	/**
	 * Set only for com.jellyblast.cmcm, and only if the class loads; onStart and onStop call its
	 * static session methods by reflection.
	 */
	private Class<?> _flurryClass;
	/**
	 * Set only for com.mibetix.jellyblast; onPause and onResume invoke its static methods
	 * reflectively.
	 */
	private Class<?> _mobileAgentClass;
	/**
	 * Set only for the official, wdj and youku packages when the class is on the classpath. A
	 * non-null value is the last test in most callback chains, so those builds are picked by class
	 * presence, not by name.
	 */
	private Class<?> _ucClass;

	/**
	 * onStart rewrites this preference with DeviceManager.getProxy() on every start.
	 */
	private static final String PROXY_KEY = "JELLY_PROXY";

	public static final String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
	public static final String FLURRY_APPID = "YOUR_FLURRY_APP_ID";
	public static final String FLURRY_APPID_GOOGLE = "YOUR_FLURRY_APP_ID_GOOGLE";
	/**
	 * An integer preference read in onStart with default 0; 0 is treated as no user.
	 */
	public static final String USER_ID_KEY = "JELLY_USER_ID";
	/**
	 * onRestart writes 1 or 0 under this key for the jinli build.
	 */
	private static final String GAMECENTER_KEY = "is_from_gamecenter";

	public AppActivityProxyHelper(Activity context) {
		super();
		_context = context;
		_handler = new Handler();
		_packageName = context.getPackageName();
		
		// Exactly one lookup runs per package; any other package leaves all three class fields
		// null.
		if("com.jellyblast.cmcm".equals(_packageName)){
			try {
				_flurryClass = Class.forName("com.flurry.android.FlurryAgent");
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "no proxy class found for: com.flurry.android.FlurryAgent");
				CrashManager.catchException(e, TAG);
			}	
		}else if("com.mibetix.jellyblast".equals(_packageName)){
			try {
				_mobileAgentClass = Class.forName("com.chinaMobile.MobileAgent");
			} catch (ClassNotFoundException e) {
				Log.e(TAG, "no proxy class found for: com.chinaMobile.MobileAgent");
				CrashManager.catchException(e, TAG);
			}
		}else if("com.mibetix.jelly.official".equals(_packageName) || "com.mibetix.jelly.wdj".equals(_packageName) || "com.mibetix.jelly.youku".equals(_packageName)){
			try {
				_ucClass = Class.forName("cn.uc.gamesdk.sa.UCGameSdk");
			} catch (ClassNotFoundException e) {
				// Unlike the other two lookups, this one only logs a warning: _ucClass stays null
				// and every later _ucClass branch is skipped.
				Log.w(TAG, "no proxy class found for:cn.uc.gamesdk.sa.UCGameSdk");
			}
		}
	}

	/**
	 * Passes the result to the SDK that owns it for the current build; unmatched builds use the
	 * fallback below.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if("com.jellyblast.cmcm".equals(_packageName)){
			try {
				// The IAP call is guarded on its own, so an exception there still lets
				// FacebookPlatformManager receive the same result.
				IAPWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				CrashManager.catchException(e, TAG);
			}
			FacebookPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if("com.tencent.tmgp.jellyblast".equals(_packageName)){
			MSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			QihooPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
		}else{
			// The fallback needs a non-null Intent; a result with no data reaches neither QQ nor
			// Anqu.
			if(data != null){
				if(QQPlatformManager.canUseQQSdk(_packageName)){
					QQPlatformManager.getInstance().onActivityResult(requestCode, resultCode, data);
				}
				// The platform id comes from native code rather than the package name.
				int platform = DeviceManager.nativeGetCurrentPlatform();
				// 145 is the Anqu platform id
				if(platform == 145){
					IAPAnquWrapper.newInstance().onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
	
	protected void onAttachedToWindow() {
	}
	
	public void onBackPressed(){
		
	}

	/**
	 * Runs one platform-specific init chosen by package. Every build except cmcm and tmgp then
	 * registers with Weixin, and with QQ where allowed. DeviceManager.init and the iPayNow check
	 * run for every build.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		if("com.jellyblast.cmcm".equals(_packageName)){
			FacebookPlatformManager.getInstance().onCreate(savedInstanceState, _context);
			
			AppsFlyerManager.getInstance().onCreate(_context);
		}else if("com.tencent.tmgp.jellyblast".equals(_packageName)){
			MSDKManager.getInstance().onCreate(_context);
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onCreate(_context);
		}else if("com.mibetix.jelly.kugou".equals(_packageName)){
			KugouManager.getInstance().onCreate(_context);
		}else if("com.mibetix.jelly.anzhi".equals(_packageName)){
			AnzhiPlatformManager.getInstance().onCreate(_context, _handler);
		}else if("com.mibetix.jelly.coolpad".equals(_packageName)){
			IAPCoolpadWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.samsung".equals(_packageName)){
			IAPSamsungWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.xiaomi".equals(_packageName)){
			IAPMiWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.lenovo".equals(_packageName)){
			IAPLenovoWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.letv".equals(_packageName)){
			IAPLeTVWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.iqiyi".equals(_packageName)){
			IAPIqiyiWrapper.newInstance().onCreate(_context);
		}else if(PackageNameDefinition.useHuaWeiPaySDK(_packageName)){
			IAPHuaWeiWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.zy".equals(_packageName)){
			IAPZhuoYiWrapper.newInstance().onCreate(_context);
		}else if("com.mibetix.jelly.meizu".equals(_packageName)){
			IAPMeizuWrapper.newInstance().onCreate(_context);
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onCreate(_context);
		}
		// cmcm and tmgp are excluded here, so they never register with Weixin or QQ.
		if(!"com.jellyblast.cmcm".equals(_packageName) && !"com.tencent.tmgp.jellyblast".equals(_packageName)){
			WeixinPlatformManager.getInstance().registerToWx(_context);
			if(QQPlatformManager.canUseQQSdk(_packageName)){
				QQPlatformManager.getInstance().registerToQQ(_context);
			}
		}
		DeviceManager.init(_context);
		
		if(IAPiPayNowWrapper.isUseIPayNow()){
			IAPiPayNowWrapper.onCreate(_context);
		}
	}

	/**
	 * Mirrors onCreate for the builds that need teardown; the iPayNow cleanup runs for any build
	 * where isUseIPayNow() is true.
	 */
	public void  onDestroy(){
		if("com.jellyblast.cmcm".equals(_packageName)){
			VideoAdManager.getInstance().onDestroy();
			FacebookPlatformManager.getInstance().onDestroy();
		}else if("com.tencent.tmgp.jellyblast".equals(_packageName)){
			MSDKManager.getInstance().onDestroy();
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onDestroy();
		}else if("com.mibetix.jelly.kugou".equals(_packageName)){
			KugouManager.getInstance().onDestroy();
		}else if("com.mibetix.jelly.baidu".equals(_packageName)){
			BaiduPlatformManager.getInstance().onDestroy();
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			 QihooPlatformManager.getInstance().onDestroy();
		}else if(PackageNameDefinition.useHuaWeiPaySDK(_packageName)){
			IAPHuaWeiWrapper.newInstance().onDestroy(_context);
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onDestroy();
		}
		
		if(IAPiPayNowWrapper.isUseIPayNow()){
			IAPiPayNowWrapper.onDestroy();
		}
	}
	
	/**
	 * Builds with no SDK handler fall through to setIntent, so a later getIntent() sees the newest
	 * Intent. onRestart's jinli check reads the "from" extra this way.
	 */
	public void onNewIntent(Intent intent) {
		if("com.tencent.tmgp.jellyblast".equals(_packageName)){
			MSDKManager.getInstance().onNewIntent(intent);
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onNewIntent(intent);
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			QihooPlatformManager.getInstance().onNewIntent(intent);
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onNewIntent(intent);
		}else {
			_context.setIntent(intent);
		}
	}

	protected void onPause() {
		if("com.mibetix.jellyblast".equals(_packageName)){
			try {
				// MobileAgent is called as a static method, with a null receiver and a Context
				// argument. Any exception from the lookup or the invoke goes to CrashManager
				// instead of propagating.
				Method onPause = _mobileAgentClass.getMethod("onPause", Context.class);
				onPause.invoke(null, _context);
			} catch ( Exception e) {
				CrashManager.catchException(e, TAG);
			}
		}else if("com.jellyblast.cmcm".equals(_packageName)){
			VideoAdManager.getInstance().onPause();
			FacebookPlatformManager.getInstance().onPause();
		}else if("com.tencent.tmgp.jellyblast".equals(_packageName)){
			MSDKManager.getInstance().onPause();
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onPause();
		}else if("com.mibetix.jelly.baidu".equals(_packageName)){
			BaiduPlatformManager.getInstance().onPause();
		}else if(PackageNameDefinition.useHuaWeiPaySDK(_packageName)){
			IAPHuaWeiWrapper.newInstance().onPause(_context);
		}else if("com.mibetix.jelly.oppo".equals(_packageName)){
			OppoPlatformManager.getInstance().onPause();
		}else if("com.mibetix.jelly.letv".equals(_packageName)){
			IAPLeTVWrapper.newInstance().onPause(_context);
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			 QihooPlatformManager.getInstance().onPause();
		}else if("com.mibetix.jelly.coolpad".equals(_packageName)){
			 IAPCoolpadWrapper.newInstance().onPause();
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onPause();
		}
	}
	
	/**
	 * The whole chain sits inside one try, so an SDK exception in any branch is reported with a
	 * null tag instead of escaping the callback.
	 */
	public void onRestart() {
		try {
			if("com.tencent.tmgp.jellyblast".equals(_packageName)){
				MSDKManager.getInstance().onRestart();
			}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
				YSDKManager.getInstance().onRestart();
			}else if("com.mibetix.jelly.jinli".equals(_packageName)){
				// Example: "from"="gnGameHall_privilege" matches (the check ignores case) and
				// gives 1. A missing extra makes getStringExtra return null,
				// equalsIgnoreCase(null) is false, and the result is 0.
				int isFromGameCenter = "GNGameHall_Privilege".equalsIgnoreCase(_context.getIntent().getStringExtra("from"))?1:0;
				Log.e(TAG, "start from GameCent:"+isFromGameCenter);
				Cocos2dxHelper.setIntegerForKey(AppActivityProxyHelper.GAMECENTER_KEY,isFromGameCenter);
			}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
				QihooPlatformManager.getInstance().onRestart();
			}else if(_ucClass != null){
				IAPUcWrapper.newInstance().onRestart();
			}
		} catch (Exception e) {
			CrashManager.catchException(e,null);
		}
	}
	
	/**
	 * Same dispatch pattern as onPause, plus extra branches for the amazon, vivo, samsung and
	 * jinli builds. The steps after the chain run independently of it.
	 */
	protected void onResume() {
		if("com.mibetix.jellyblast".equals(_packageName)){
			try {
				Method onResume = _mobileAgentClass.getMethod("onResume", Context.class);
				onResume.invoke(null, _context);
			} catch ( Exception e) {
				CrashManager.catchException(e, TAG);
			}
		}else if("com.jellyblast.cmcm".equals(_packageName)){
			VideoAdManager.getInstance().onResume();
			FacebookPlatformManager.getInstance().onResume();
		}else if("com.microfun.jellyblast".equals(_packageName)){
			IAPAmazonWrapper.newInstance().onResume();
		}else if("com.tencent.tmgp.jellyblast".equals(_packageName)){			
			MSDKManager.getInstance().onResume();
			// tmgp resumes both the MSDK manager and the Tencent IAP wrapper.
			IAPTencentWrapper.newInstance().onResume();
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onResume();
		}else if("com.mibetix.jelly.baidu".equals(_packageName)){
			BaiduPlatformManager.getInstance().onResume();
		}else if("com.mibetix.jelly.anzhi".equals(_packageName)){
			AnzhiPlatformManager.getInstance().onResume();
		}else if(PackageNameDefinition.useHuaWeiPaySDK(_packageName)){
			IAPHuaWeiWrapper.newInstance().onResume(_context);
		}else if("com.mibetix.jelly.vivo".equals(_packageName)){
			IAPVivoWrapper.newInstance().onResume();
		}else if("com.mibetix.jelly.oppo".equals(_packageName)){
			OppoPlatformManager.getInstance().onResume(_context);
		}else if("com.mibetix.jelly.letv".equals(_packageName)){
			IAPLeTVWrapper.newInstance().onResume(_context);
		}else if("com.mibetix.jelly.samsung".equals(_packageName)){
			IAPSamsungWrapper.newInstance().onResume(); 
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			QihooPlatformManager.getInstance().onResume();
		}else if("com.mibetix.jelly.jinli".equals(_packageName)){
			IAPJinliWrapper.newInstance().onResume();
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onResume();
		}
		// Runs regardless of which branch above matched: for the xiaomi build, a Weixin payment
		// still flagged inPaying is resumed.
		if("com.mibetix.jelly.xiaomi".equals(_packageName)){
			if(WeixinPlatformManager.getInstance().inPaying)
			{
				WeixinPlatformManager.getInstance().resumePayRequest();
			}
		}
		// Runs on every resume for every build.
		DeviceManager.setClipboardValueOnResume(_context);
	}
	
	public void onSaveInstanceState(Bundle outState) {
		if("com.jellyblast.cmcm".equals(_packageName)){
			FacebookPlatformManager.getInstance().onSaveInstanceState(outState);
		}
	}

	protected void onStart() {
		if("com.jellyblast.cmcm".equals(_packageName)){
			try {
				// The session starts with FLURRY_APPID_GOOGLE, and onStop ends it via
				// onEndSession.
				Method onStartSession = _flurryClass.getMethod("onStartSession", Context.class, String.class);
				onStartSession.invoke(null, _context,FLURRY_APPID_GOOGLE);
			} catch (Exception e) {
				CrashManager.catchException(e, TAG);
			}
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onStart();
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			QihooPlatformManager.getInstance().onStart();
		}		
		
		try {
			// Example: a stored ID of 1234 sets the CrashManager user name to "1234"; the default
			// 0 leaves it unset.
			int userID = Cocos2dxHelper.getIntegerForKey(USER_ID_KEY, 0);
			if(userID != 0) {
				CrashManager.setUserName("" + userID);
			}		
			// The proxy preference is refreshed on every start, for every build.
			Cocos2dxHelper.setStringForKey(PROXY_KEY, DeviceManager.getProxy());
		} catch (Exception e) {
			CrashManager.catchException(e, TAG);
		}
	}
	
	/**
	 * Ends what onStart and onCreate began for the matching builds.
	 */
	protected void onStop() {
		if("com.jellyblast.cmcm".equals(_packageName)){
			try {
				Method onEndSession = _flurryClass.getMethod("onEndSession", Context.class);
				onEndSession.invoke(null, _context);
			} catch (Exception e) {
				CrashManager.catchException(e, TAG);
			}
			FacebookPlatformManager.getInstance().onStop();
		}else if("com.tencent.tmgp.jellyblast".equals(_packageName)){
			MSDKManager.getInstance().onStop();
		}else if(PackageNameDefinition.isYingYongBaoGroup(_packageName)){
			YSDKManager.getInstance().onStop();
		}else if("com.mibetix.jelly.qihoo".equals(_packageName)){
			 QihooPlatformManager.getInstance().onStop();
		}else if("com.mibetix.jelly.jinli".equals(_packageName)){
				IAPJinliWrapper.newInstance().onStop();
		}else if(_ucClass != null){
			IAPUcWrapper.newInstance().onStop();
		}
	}
}
