/*
 * Gathers static entry points that return device facts or start platform actions, most of them as
 * Strings: "" when there is nothing to report, "1"/"0" or "true"/"false" for flags. Most methods
 * that need a Context get it from get_activity(), which caches the Activity passed to init or else
 * the one from AppActivity.getInstance(). Behaviour that differs between builds compares
 * get_packageName(), the cached package name, against fixed strings. Clipboard text is shared
 * through clipValue: setClipboardValue writes it and posts a clipboard write,
 * setClipboardValueOnResume reads the system clipboard back into it, and getClipboardValue returns
 * it. Calls that touch UI are posted with runOnUiThread and return at once, and nativeCall passes
 * actions the other way, into native code.
 */
package com.mibetix.client.jni;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mibetix.client.android.QrCodeScanUtil;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.jellyblast.AppSplashProxyHelper;
import com.mibetix.jellyblast.JellyConstants;
import com.mibetix.platform.AppsFlyerManager;
import com.mibetix.platform.BaiduPlatformManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.anzhi.AnzhiPlatformManager;
import com.mibetix.platform.facebook.FacebookPlatformManager;
import com.mibetix.platform.oppo.OppoPlatformManager;
import com.mibetix.platform.qihoo.QihooPlatformManager;
import com.mibetix.platform.yingyongbao.MSDKManager;
import com.mibetix.platform.yingyongbao.MsdkCallback;
import com.mibetix.purchase.IAPAiyouxiWrapper;
import com.mibetix.purchase.IAPGameBaseWrapper;
import com.mibetix.purchase.IAPJinliWrapper;
import com.mibetix.purchase.IAPLeTVWrapper;
import com.mibetix.purchase.IAPMiWrapper;
import com.mibetix.purchase.IAPUcWrapper;
import com.mibetix.purchase.IAPVivoWrapper;
import com.mibetix.utils.MD5;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * All members are static, and the public constructor sets nothing; the only mutable state is the
 * cached activity, the cached package name and the clipboard text.
 */
@SuppressWarnings("deprecation")
@SuppressLint("DefaultLocale")
public class DeviceManager {
	public static final String TAG = "DeviceManager";
	
	/**
	 * Set at most once while non-null: init ignores later activities, and get_activity fills it
	 * from AppActivity.getInstance() if init never supplied one.
	 */
	private static Activity _act = null;
	private static String _packageName = null;
	
	/**
	 * Starts empty, so getClipboardValue returns "" before any set or resume read.
	 */
	private static String clipValue = "";
	
	public DeviceManager() {
	}
	
	/**
	 * The first non-null activity wins; passing null leaves the field empty, so get_activity falls
	 * back later.
	 */
	public static void init(Activity act) {
		if (_act==null) {
			_act = act;
		}		
	}
	
	/**
	 * Can return null only when both init and AppActivity.getInstance() gave nothing; callers use
	 * the result without a null check.
	 */
	private static Activity get_activity() {
		if (_act==null) {
			_act = AppActivity.getInstance();
		}
		return _act;
	}
	
	/**
	 * Looks the name up again while the cache is null or empty, so a failed early read does not
	 * stick.
	 */
	private static String get_packageName() {
		if (TextUtils.isEmpty(_packageName)) {
			_packageName = get_activity().getPackageName();
		}
		return _packageName;
	}
	
	/**
	 * Tries an explicit component for the stock browser first, and falls back to a plain VIEW
	 * intent that lets the system choose only when nothing resolves that component. Any exception,
	 * including no handler for the fallback, goes to CrashManager, and the result is always "".
	 */
	public static String openUrl(String url) {
        try {
        	Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));  
			if (isIntentAvailable(get_activity(), intent)) {
				get_activity().startActivity(intent);
			} else {
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				get_activity().startActivity(it);
			}
		} catch (Exception e) {
			CrashManager.catchException(e, TAG);
		}
		return "";
	}
	
	/**
	 * True when at least one activity resolves the intent; used as a guard because startActivity
	 * throws ActivityNotFoundException when nothing can handle it.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {  
	    final PackageManager packageManager = context.getPackageManager();
	    List<ResolveInfo> list =
	              packageManager.queryIntentActivities(intent,
	                    PackageManager.GET_ACTIVITIES);
	    return list.size() > 0;
    }
	
	/**
	 * Splits content on "##" into address, subject and body, e.g. "x##Hi##Body" gives mailto:x,
	 * subject "Hi", text "Body", and any fourth or later field is ignored. Returns "true" only
	 * after starting the mail intent; empty input, fewer than three fields or no mail handler give
	 * "false".
	 */
	public static String sendMail(String content) {
		if (!TextUtils.isEmpty(content)) {
			String[] msg = content.split("##");
			if (msg.length>=3) {
				Intent it=new Intent(Intent.ACTION_SENDTO);  
		        it.setData(Uri.parse("mailto:"+msg[0]));  
		        it.putExtra(Intent.EXTRA_SUBJECT, msg[1]);
		        it.putExtra(Intent.EXTRA_TEXT, msg[2]);
		        if (isIntentAvailable(get_activity(), it)) {
		        	get_activity().startActivity(it);
		        	return "true";
		        }
			}
		}
		return "false";
	}
	
	public static String logFacebookEvents(String key) {
		FacebookPlatformManager.getInstance().logFBEvent(key);
		return "";
	}
	/**
	 * Opens a custom-scheme deep link for gamePkg only when a handler resolves it; exceptions from
	 * the launch are swallowed and the result is always "".
	 */
	public static String startMiGameActivity(String gamePkg) {
		Intent it= new Intent(Intent.ACTION_VIEW);
		it.setData(Uri.parse("migamecenter://opendlg/"+gamePkg));
		if (DeviceManager.isIntentAvailable(get_activity(),it)) {
        	try {
        		get_activity().startActivity(it);
    		} catch (Exception e) {
    			
    		}
        }
		return "";
	}
	
	/**
	 * clipValue changes at once on the calling thread, so getClipboardValue sees the new text
	 * before the UI thread writes the system clipboard. The Runnable reads clipValue when it runs,
	 * so two quick calls can both post the later text.
	 */
	public static String setClipboardValue(String text) {
		clipValue = text;
		AppActivity.getInstance().runOnUiThread(new Runnable(){
            public void run() {
		        // From HONEYCOMB on, the text goes in as ClipData; older versions use the
		        // text-only android.text.ClipboardManager.
		        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		        	try {
		        		ClipboardManager cmb = (ClipboardManager) get_activity().getSystemService(Context.CLIPBOARD_SERVICE);
			        	if (cmb!=null) {
			        		ClipData clipData = ClipData.newPlainText("jellyblast", clipValue);
			        		cmb.setPrimaryClip(clipData);
			        	}
		        	} catch (Exception e) {
		        		CrashManager.catchException(e, TAG);
		        	}
		        } else{
		        	try {
		        		android.text.ClipboardManager cmb = (android.text.ClipboardManager) get_activity().getSystemService(Context.CLIPBOARD_SERVICE); 
			        	if (cmb!=null) {
			        		cmb.setText(clipValue);
			        	}
		        	} catch (Exception e) {
		        		CrashManager.catchException(e, TAG);
		        	}
		        }
		        
            }
        });
		return "";
	}
	
	public static String getClipboardValue(){
		return clipValue;
	}

	/**
	 * Copies the first clip item's text into clipValue so text copied elsewhere becomes visible to
	 * getClipboardValue; an empty clipboard or an item without text keeps the previous value.
	 */
	public static void setClipboardValueOnResume(Activity actvity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	try {
        		ClipboardManager cmb = (ClipboardManager) actvity.getSystemService(Context.CLIPBOARD_SERVICE);
        		if (cmb!=null && cmb.hasPrimaryClip()) {
        			ClipData clipData = cmb.getPrimaryClip();
        			if (clipData != null && clipData.getItemAt(0) != null && clipData.getItemAt(0).getText() != null) {
        				clipValue = clipData.getItemAt(0).getText().toString();
        			}
        		}
        	} catch (Exception e) {
        		CrashManager.catchException(e, TAG);
        	}
        } else {
        	try {
        		android.text.ClipboardManager cmb = (android.text.ClipboardManager) actvity.getSystemService(Context.CLIPBOARD_SERVICE); 
        		if (cmb!=null && cmb.hasText()) {
        			clipValue = cmb.getText().toString();
        		}
        	} catch (Exception e) {
        		CrashManager.catchException(e, TAG);
        	}
        }	
	}
	
	/**
	 * Finishes the activity, then kills the process at once, so code after this call does not get
	 * to run.
	 */
	public static void exit() {
		AppActivity.getInstance().finish();    
	    android.os.Process.killProcess(android.os.Process.myPid());  
	}
	
	public static void openDownloadUrl(String url) {
		String ust = url.toLowerCase();
		if (ust.contains("details?id="))
		{
				String idto = url.substring(ust.indexOf("details?id=")+"details?id=".length());
	
				try {
					// When the store app is missing, launcher is null, and the thrown
					// ActivityNotFoundException takes the same web fallback as a store that
					// rejects the explicit component.
					Intent launcher = get_activity().getPackageManager().getLaunchIntentForPackage("com.android.vending");
	
					if (launcher == null) throw new ActivityNotFoundException();
	
					launcher.setComponent(new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
					launcher.setData(Uri.parse("market://details?id=" + idto));
					
					get_activity().startActivity(launcher);
				} catch (ActivityNotFoundException anf) {
					// The web fallback goes through openUrl and so also prefers the stock browser.
					openUrl("http://play.google.com/store/apps/details?id=" + idto);
				}
		}
		else {
			// Any URL without the marker is opened unchanged.
			openUrl(url);
		}
	}
	
	/**
	 * Starts a fixed package's launcher activity in a new task; if the package is absent, the
	 * exception goes to CrashManager.
	 */
	public static void gotoWechat() {
		try {
			Intent intent = new Intent();    
		    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");    
		    intent.setAction(Intent.ACTION_MAIN);    
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);    
		    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
		    intent.setComponent(cmp);    
		    AppActivity.getInstance().startActivity(intent);
		} catch (Exception e) {
    		CrashManager.catchException(e, TAG);
    	}
	}
	
	/**
	 * Acts only in the jinli build: sends an implicit action with fixed "from" and "source" extras
	 * plus this package name, and does nothing in every other build.
	 */
	public static void gotoGameCenter() {
		try {
        	if ("com.mibetix.jelly.jinli".equals(get_packageName())) {
        		Intent intent = new Intent();
        		intent.setAction("gn.com.android.gamehall.action.HOME");
        		intent.putExtra("from", "BingoGlops");
        		intent.putExtra("source", "BingoGlops_GNGameHall_Privilege");
        		intent.putExtra("packageName", get_packageName());
        		get_activity().startActivity(intent);
        	}
    	} catch (Exception e) {
    		CrashManager.catchException(e, TAG);
    	}
	}
	
	/**
	 * Returns the id only in the com.jellyblast.cmcm build and "" elsewhere; this check and
	 * sendInstallEvent read getPackageName() directly, while callAdvertisingID uses the cache.
	 */
	public static String getAppsFlyerUID() {
		if ("com.jellyblast.cmcm".equals(get_activity().getPackageName())) {
			return AppsFlyerManager.getInstance().getAppsFlyerUID();
		} else {
			return "";
		}
	}

	public static void sendInstallEvent(String event) {
		if ("com.jellyblast.cmcm".equals(get_activity().getPackageName())) {
			AppsFlyerManager.getInstance().trackEventInstall(event);
		}
	}

	public static void callAdvertisingID() {
		if ("com.jellyblast.cmcm".equals(get_packageName())) {
			FacebookPlatformManager.callAdvertisingID();
		}
	}

	/**
	 * This and the share, invite and page methods below forward straight to the
	 * FacebookPlatformManager singleton, with no package check.
	 */
	public static void sendPhoto(String path) {
		FacebookPlatformManager.getInstance().shareImage(path);
	}

	public static void openFacebookFansPage(String id) {
		FacebookPlatformManager.getInstance().openFacebookFansPage(id);
	}
	
	public static void openFacebookGroupPage(String id) {
		FacebookPlatformManager.getInstance().openFacebookGroupPage(id);
	}

	public static void sendInviteRequest(String text) {
		FacebookPlatformManager.getInstance().inviteFriend(text);
	}

	public static void sendShareContentRequest(
			String picUrl,
			String mediaSource, 
			String linkUrl, 
			String title, 
			String description) {
		FacebookPlatformManager.getInstance().shareContent(picUrl, mediaSource, linkUrl, title, description);
	}

	// Forwards an action and its parameters to native code
	private static native void nativeCallAction(String act, String params);
	
	/**
	 * Public wrapper around the private native method; act and params pass through unchanged.
	 */
	public static void nativeCall(String act, String params) {
		nativeCallAction(act, params);
	}
	
	/**
	 * These getters are native, so calling them before their library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native int nativeGetUserID();
	public static native String nativeGetUserName();
	public static native int nativeGetUserLevel();
	public static native String nativeClientVersion();
	public static native String nativeGateway();
	public static native int nativeGetCurrentPlatform();
	
	/**
	 * Builds one "key=value; key=value" line by calling every getter afresh, so without a readable
	 * MAC both MAC fields can show new random hashes on each call. openUDID and IMEI always show
	 * the same value.
	 */
	public static String ToString() {
		String result = "openUDID="+getOpenUDID();
		result += "; vendorID="+getVendorID();
		result += "; networkStatus="+getNetworkStatus();
		result += "; ispCode="+getISPCode();
		result += "; name="+getName();
		result += "; local="+getLocal();
		result += "; osVersion="+getOSVersion();
		result += "; deviceModel="+getDeviceModel();
		result += "; macInfo="+getMacInfo();
		result += "; proxy="+getProxy();
		result += "; IMEI="+getIMEI();
		result += "; carrier="+getCarrier();
		result += "; wifiMacInfo="+getWifiMacAddress();
		return result;
	}
	
	/**
	 * In the jinli and aorayyh builds, the SIM serial is read only with READ_PHONE_STATE granted,
	 * and a fixed literal is returned otherwise. Other builds read it directly, and any exception
	 * leaves "". The serial itself may be null, which getProvince checks.
	 */
	public static String getICCID() {
		String ccid = "";
		if ("com.mibetix.jelly.jinli".equals(get_packageName()) 
				|| "com.mibetix.jelly.aorayyh".equals(get_packageName())) {
			int result = ContextCompat.checkSelfPermission(get_activity(), android.Manifest.permission.READ_PHONE_STATE);
			if(result == PackageManager.PERMISSION_GRANTED) {
				try {
					TelephonyManager manager = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
					ccid = manager.getSimSerialNumber();
				} catch (Exception e) {
					CrashManager.catchException(e, TAG);
				}
			} else {
				ccid = "8986007101049765431";
			}
		} else {
			try {
				TelephonyManager manager = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
				ccid = manager.getSimSerialNumber();
			} catch (Exception e) {
				CrashManager.catchException(e, TAG);
			}
		}
		return ccid;
	}

	/**
	 * Picks a digit field by the first six characters: "898600" or "898602" take indexes 8–9,
	 * "898601" 9–10, and "898603" 9–11. For example, a 19-character id starting "898600" with "01"
	 * at indexes 8 and 9 returns "01". A null id, an id of at most 12 characters, or any other
	 * prefix gives "0".
	 */
	public static String getProvince() {
		String iccid = getICCID();
		String province = "0";
		if(iccid != null && iccid.length() > 12) {
			String prefix = iccid.substring(0, 6);
			if(prefix.equalsIgnoreCase("898600") || prefix.equalsIgnoreCase("898602")) {
				province = iccid.substring(8, 10);
			} else if(prefix.equalsIgnoreCase("898601")) {
				province = iccid.substring(9, 11);
			} else if(prefix.equalsIgnoreCase("898603")) {
				province = iccid.substring(9, 12);
			} else {
				province = "0";
			}
		}
		return province;
	}
	/**
	 * The literal is returned only when there is no TelephonyManager; an empty operator name comes
	 * back as is.
	 */
	public static String getCarrier() {
		TelephonyManager iPhoneManger = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
		String carrier = "MFP-carrier";
		if (iPhoneManger != null) {
			carrier = iPhoneManger.getNetworkOperatorName();
		}
		return carrier;
	}
	
	/**
	 * Strips ':' and '.' from the Wi-Fi MAC, e.g. "aa:bb:cc:dd:ee:ff" gives "aabbccddeeff". When
	 * no MAC is available, it returns the MD5 of a random UUID, new on every call, or "" if
	 * hashing throws.
	 */
	public static String getMacInfo() {
		WifiManager wm = (WifiManager) get_activity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		String networkInfo = "";
		if (wi != null && wi.getMacAddress() != null) {
			networkInfo = wi.getMacAddress();
			networkInfo = networkInfo.replace(":", "").replace(".", "");
		} else {
			try {
				networkInfo = MD5.MD5Encode(UUID.randomUUID().toString());
			} catch (Exception e) {}
		}
		return networkInfo;
	}
	/**
	 * Same steps and fallback as getMacInfo; only the visibility differs.
	 */
	protected static String getWifiMacAddress() {
		WifiManager wm = (WifiManager) get_activity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();
		String networkInfo = "";
		if (wi != null && wi.getMacAddress() != null) {
			networkInfo = wi.getMacAddress();
			networkInfo = networkInfo.replace(":", "").replace(".", "");
		} else {
			try {
				networkInfo = MD5.MD5Encode(UUID.randomUUID().toString());
			} catch (Exception e) {}
		}
		return networkInfo;
	}
	
	/**
	 * Key under which getIMEI stores its random id in Cocos2dxHelper's key-value storage, so the
	 * same id is returned after restarts.
	 */
	final static String UUID_KEY = "jelly_uuid";
	/**
	 * Only the jinli and aorayyh builds check READ_PHONE_STATE first. Other builds call
	 * getDeviceId with no try block, so any exception from it reaches the caller. The result is ""
	 * when there is no TelephonyManager.
	 */
	public static String getIMEI() {
		String imei = "";
		
		if ("com.mibetix.jelly.jinli".equals(get_packageName())
			|| "com.mibetix.jelly.aorayyh".equals(get_packageName())) {
			int result = ContextCompat.checkSelfPermission(get_activity(), android.Manifest.permission.READ_PHONE_STATE);
			if(result == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager manager = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
				if (manager != null) {
					imei = manager.getDeviceId();
				}
			} else {
				// Without the phone permission, use a persisted random id instead
				imei = Cocos2dxHelper.getStringForKey(UUID_KEY, "");
				// Created once and stored, then reused by later calls and by getOpenUDID.
				if (TextUtils.isEmpty(imei)) {
					UUID uuid = UUID.randomUUID();
					imei = uuid.toString();
					Cocos2dxHelper.setStringForKey(UUID_KEY, imei);
				}
			}
		} else {
			TelephonyManager manager = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				imei = manager.getDeviceId();
			}
		}
		return imei;
	}
	
	/**
	 * Takes everything after the first three characters of the SIM operator code, e.g. "12345"
	 * gives "45". A three-character code gives "", and a null or shorter code also leaves "".
	 */
	public static String getMNC() {
		String mnc = "";
		TelephonyManager tm = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
		String networkoperator = tm.getSimOperator();
        if (networkoperator != null && networkoperator.length() >=3) {
        	mnc = networkoperator.substring(3, networkoperator.length());
        }
		return mnc;
	}
	
	/**
	 * First three characters of the SIM operator code, e.g. "12345" gives "123"; a null or shorter
	 * code gives "".
	 */
	public static String getMCC() {
		String mcc = "";
		TelephonyManager tm = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
		String networkoperator = tm.getSimOperator();
        if (networkoperator != null && networkoperator.length() >=3) {
            mcc = networkoperator.substring(0, 3);
        }
		return mcc;
	}
	
	/**
	 * Shares getIMEI's per-build rules and stored fallback.
	 */
	public static String getOpenUDID() {
		return getIMEI();
	}
	public static String getLanguage() {
		return Locale.getDefault().toString();
	}
	public static String getTel() {
		return "";
	}
	/**
	 * Returns ANDROID_ID unless it is null, shorter than 15 characters or equal to one fixed
	 * literal; each of those cases gives "".
	 */
	public static String getVendorID() {
		String vendor = Settings.Secure.getString(get_activity().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (vendor == null || vendor.equals("9774d56d682e549c") || vendor.length() < 15) {
        	return "";
		}
		return vendor;
	}
	/**
	 * Returns "1" for a connected Wi-Fi network, "2" for any other connected type, and "0" when
	 * offline or when the lookup throws.
	 */
	public static String getNetworkStatus() {
		try {
			ConnectivityManager cm = (ConnectivityManager) get_activity().getSystemService(Context.CONNECTIVITY_SERVICE);
	    	NetworkInfo ni = cm.getActiveNetworkInfo();
	        if (ni != null && ni.isConnected() && ni.isAvailable()) {
	              return ni.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
	        }
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return "0";
	}
	/**
	 * Starts at "1" and becomes "2" or "3" only when the JellyConstants checks accept the SIM
	 * operator code; an exception keeps "1".
	 */
	public static String getISPCode() {
		int ispCode = 1;
		try {
			TelephonyManager tm = (TelephonyManager) get_activity().getSystemService(Context.TELEPHONY_SERVICE);
	        String operator = tm.getSimOperator();
	        if (JellyConstants.isChinaUnicom(operator)) {
	        	ispCode = 2;
	        } else if (JellyConstants.isChinaTelecom(operator)) {
	        	ispCode = 3;
	        } else {
	        	ispCode = 1;
	        }
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return String.valueOf(ispCode);
	}
	public static String getName() {
		return Build.USER;
	}
	public static String getLocal() {
		return Locale.getDefault().toString();
	}
	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}
	public static String getDeviceModel() {
		return Build.MODEL;
	}
	public static String getManufacture() {
		return Build.MANUFACTURER;
	}
	/**
	 * Reads the JVM properties http.proxyHost and http.proxyPort and returns "host:port" only when
	 * both are non-empty.
	 */
	public static String getProxy() {
		String proxyHost = System.getProperty("http.proxyHost");
	    String proxyPort = System.getProperty("http.proxyPort");
	    return (!TextUtils.isEmpty(proxyHost) && !TextUtils.isEmpty(proxyPort)) ? (proxyHost + ":" + proxyPort) : "";
	}
	
	public static String getIP() {
		return getIPAddress(true);
	}
	/**
	 * Returns the first non-loopback address of the requested family, in enumeration order; IPv4
	 * is recognised by the absence of ':' in the text form. IPv6 drops a '%' zone suffix and is
	 * upper-cased, e.g. "fe80::1%wlan0" gives "FE80::1". No match, or an exception while
	 * enumerating, gives "".
	 */
	public static String getIPAddress(boolean useIPv4) {
    	try {
    		List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
    		for (NetworkInterface intf : interfaces) { 
    		List<InetAddress> addrs = Collections.list(intf.getInetAddresses()); 
        		for (InetAddress addr : addrs) { 
        			if (!addr.isLoopbackAddress()) { 
        				String sAddr = addr.getHostAddress(); 
        				boolean isIPv4 = sAddr.indexOf(':')<0;
	                    if (useIPv4) { 
	                    	if (isIPv4) {
								return sAddr;
							}
	                    } else { 
	                    	if (!isIPv4) { 
	                    		int delim = sAddr.indexOf('%'); // drop ip6 zone suffix
	                    		return delim<0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
	                    	}
	                    } 
        			} 
        		} 
    		}
    	} 
    	catch (Exception ex) { 
    	}
    	return "";
    }
	
	/**
	 * Only the gamebase build asks its wrapper; every other build reports "1".
	 */
	public static String isMusicEnabled() {
		if ("com.mibetix.jelly.gamebase".equals(get_packageName())) {
			if (IAPGameBaseWrapper.newInstance().isMusicEnabled()) {
				return "1";
			} else {
				return "0";
			}
		} else {
			return "1";
		}
	}
	
	public static void hideSplash() {
		AppSplashProxyHelper.getInstance().hideSplash();
	}
		
	/**
	 * Whole seconds since boot, sleep included, truncated by integer division, e.g. 12345 ms gives
	 * "12".
	 */
	public static String getCpuTime() {
		long time = SystemClock.elapsedRealtime()/1000;
		return time + "";
	}
	
	/**
	 * Runs on the UI thread and chooses the handler by exact package name; unlisted builds only
	 * log a warning.
	 */
	public static void moreGame() {
		get_activity().runOnUiThread(new Runnable(){
            public void run() {
        		String pck = get_packageName();
        		if ("com.mibetix.jelly".equals(pck)) {
        			IAPAiyouxiWrapper.newInstance().moreGame();
        		} else if ("com.mibetix.jelly.gamebase".equals(pck)) {
        			IAPGameBaseWrapper.newInstance().moreGame();
        		} else if("com.mibetix.jelly.oppo".equals(pck)) {
        			OppoPlatformManager.getInstance().launchGameCenter();
        		} else {
        			Log.w(TAG, "unsupport platform called: moreGame!");
        		}
            }
        });
	}
	
	/**
	 * Same UI-thread dispatch by exact package name. The official, wdj and youku builds share one
	 * wrapper, and unlisted builds only log.
	 */
	public static void exitGame() {
		get_activity().runOnUiThread(new Runnable(){
            public void run() {
        		String pck = get_packageName();
        		if (("com.mibetix.jelly").equals(pck)) {
        			IAPAiyouxiWrapper.newInstance().exitGame();
        		} else if (("com.mibetix.jelly.gamebase").equals(pck)) {
        			IAPGameBaseWrapper.newInstance().exitGame();
        		} else if (("com.mibetix.jelly.baidu").equals(pck)) {
        			BaiduPlatformManager.getInstance().exit();
        		} else if (("com.mibetix.jelly.anzhi").equals(pck)) {
        			AnzhiPlatformManager.getInstance().exit();
        		} else if (("com.mibetix.jelly.official").equals(pck)
        				|| ("com.mibetix.jelly.wdj").equals(pck)
        				|| ("com.mibetix.jelly.youku").equals(pck)) {
        			IAPUcWrapper.newInstance().exitGame();
        		} else if (("com.mibetix.jelly.qihoo").equals(pck)) {
        			QihooPlatformManager.getInstance().exitGame();
        		} else if (("com.mibetix.jelly.xiaomi").equals(pck)) {
        			IAPMiWrapper.newInstance().exitGame();
        		} else if (("com.mibetix.jelly.vivo").equals(pck)) {
        			IAPVivoWrapper.newInstance().exitGame();
        		} else if (("com.mibetix.jelly.oppo").equals(pck)) {
        			OppoPlatformManager.getInstance().exitGame();
        		} else if (("com.mibetix.jelly.letv").equals(pck)) {
        			IAPLeTVWrapper.newInstance().exitGame();
        		} else if (("com.mibetix.jelly.jinli").equals(pck)) {
        			IAPJinliWrapper.newInstance().exitGame();
        		} else {
        			Log.w(TAG, "unsupport platform called: exitGame!");
        		}
            }
        });
	}

	/**
	 * Joins entry names, folders included, with commas and no trailing comma, e.g. entries "a.png"
	 * and "b" give "a.png,b", in the order listFiles returns. A missing path or a non-directory
	 * gives "".
	 */
	public static String getFileListInFolder(String folderPath) {
		String files ="";
		java.io.File fs = new java.io.File(folderPath);
		java.io.File[] fl = fs.listFiles();
		if (fl!=null) {
			for (int i=0;i<fl.length;i++) {
				files += fl[i].getName();
				if (i<fl.length-1) {
					files += ",";
				}
			}
		}
		return files;
	}
	public static String getPackagePath() {
		return get_activity().getPackageCodePath();
	}
	
	/**
	 * Deletes only an existing path and ignores the result of delete; File.delete leaves a
	 * non-empty directory in place, and the result is always "".
	 */
	public static String removeFile(String filePath) {
		File f = new File(filePath);
		if (f.exists()) {
			f.delete();
		}
		return "";
	}
	/**
	 * Path of the shared Pictures directory; getExternalStoragePublicDirectory does not create it,
	 * so it may not exist yet.
	 */
	public static String getExternalStoragePublicDirectory() {
		File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return f.getAbsolutePath();
	}

	/**
	 * Tries an exact lookup first. If it fails, any installed package equal to packageName
	 * ignoring case, or starting with it, counts, e.g. "com.foo" matches "com.foo.lite".
	 */
	public static String isAppInstalled(String packageName) {
		PackageManager pm = get_activity().getPackageManager();
		String result = "0";
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			result = "1";
		} catch (PackageManager.NameNotFoundException e) {
			List<PackageInfo> mPackageList = pm.getInstalledPackages(0);
			if (mPackageList != null) {
				for (PackageInfo info: mPackageList) {
					String strTarget = info.packageName;
					if(!TextUtils.isEmpty(strTarget) && (strTarget.equalsIgnoreCase(packageName) ||
							strTarget.startsWith(packageName))) {
						result = "1";
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Launches the exact package when it has a launch intent. Otherwise it launches the first
	 * prefix or case-insensitive match, by isAppInstalled's rule, that has one. Returns "1" only
	 * when something was started.
	 */
	public static String openAppUrl(String packageName) {
		PackageManager pm = get_activity().getPackageManager();
		String result = "0";
		Intent it = pm.getLaunchIntentForPackage(packageName);
		if (it != null) {
			get_activity().startActivity(it);
			result = "1";
		} else {
			List<PackageInfo> mPackageList = pm.getInstalledPackages(0);
			if (mPackageList != null) {
				for (PackageInfo info: mPackageList) {
					String strTarget = info.packageName;
					if(!TextUtils.isEmpty(strTarget) && (strTarget.equalsIgnoreCase(packageName) ||
							strTarget.startsWith(packageName))) {
						// Uses the same prefix rule as isAppInstalled and launches the first
						// match that has a launch intent.
						it = pm.getLaunchIntentForPackage(strTarget);
						if (it != null) {
							get_activity().startActivity(it);
							result = "1";
							break;
						}
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Keeps "1.0.0" only when looking up this app's own package info throws NameNotFoundException.
	 */
	public static String getVersionName() {
		String versionName = "1.0.0";
		try {
			versionName = get_activity().getPackageManager().getPackageInfo(get_activity().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}
	
	/**
	 * Sets MSDKManager's QQHallLogin field to -1 and does nothing else.
	 */
	public static void qqLogOff() {
		MSDKManager.getInstance().QQHallLogin = -1;
	}
	
	/**
	 * Posts the scan to the UI thread and returns "" at once; id is final so the Runnable can
	 * capture it.
	 */
	public static String scanQrCode(final String id) {
		get_activity().runOnUiThread(new Runnable(){
            public void run() {
            	QrCodeScanUtil.getInstanse().scan(id);
            }
        });
		return "";
	}

	/**
	 * Calls MsdkCallback.showDiffLogin directly on the calling thread, unlike scanQrCode.
	 */
	public static void showDiffLogin() {
		MsdkCallback.showDiffLogin();
	}
	
}
