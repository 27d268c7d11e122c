/*
 * Bridges native game code to several video ad SDK wrappers, each known by an integer type code:
 * 1, 2, 3, 4, 7, 8 or 9. The app's package name picks the channel: one package forwards to
 * MSDKManager, while "com.jellyblast.cmcm" uses AdPriority, an ordered type list parsed in
 * initAds. Only the first two types in that list are initialized at start. Each load failure
 * reported through the shared adCallback initializes the type that follows the failed one.
 * Readiness checks and showing walk AdPriority in order. Every load or play result goes back
 * through DeviceManager.nativeCall as a JSON string under the action "videoAdAction".
 */
package com.mibetix.platform.ads;

import android.text.TextUtils;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.yingyongbao.MSDKManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoAdManager {
	private static final String TAG = "VideoAdManager";
	
	private static final String ACTION = "videoAdAction";
	
	private static VideoAdManager _vedioAdManager;
	
	/**
	 * List order is priority order, highest first. It is static and shared by all calls, and
	 * duplicates are kept.
	 */
	private static List<Integer> AdPriority = new ArrayList<Integer>();
	
	public static final String VIDEOAD_STATUS_LOG = "log";
	public static final String VIDEOAD_STATUS_LOAD = "load";
	public static final String VIDEOAD_STATUS_SHOW = "show";
	
	public static VideoAdManager getInstance() {
		if (_vedioAdManager == null) {
			_vedioAdManager = new VideoAdManager();
		}
		return _vedioAdManager;
	}
	
	// 初始化广告回调
	private IAdCallback adCallback = new IAdCallback() {

		@Override
		public void adLoad(int adType, boolean result, String errorMsg) {
			Log.i(TAG, "load result: type=" + adType + ", loaded=" + result);
			String ret = buildAdJson(adType, result, VIDEOAD_STATUS_LOAD, errorMsg);
			DeviceManager.nativeCall(ACTION, ret);
			
			if (result == false) {
				// 初始化失败，加载下一个广告
				int currIndex = AdPriority.indexOf(adType);
				if (currIndex >= 0 && AdPriority.size() > (currIndex+1)) {
					initOneAd(AdPriority.get(currIndex+1));
				}
			}
		}

		@Override
		public void adPlay(int adType, boolean result) {
			String ret = buildAdJson(adType, result, VIDEOAD_STATUS_SHOW, "");
			DeviceManager.nativeCall(ACTION, ret);
		}
		
	};
	
	/**
	 * Encodes result as 1 or 0. The catch branch builds the same keys by string concatenation,
	 * with every value quoted as a string.
	 */
	private String buildAdJson(int adType, boolean result, String status, String errorMsg) {
		String jsonString = "";
		try{
			JSONObject j = new JSONObject();
			j.put("type", adType);
			j.put("status", status);
			j.put("result", result?1:0);
			j.put("errorMsg", errorMsg);
			jsonString = j.toString();
		} catch (JSONException e) {
			jsonString = "{" +
					"\"status\":" + "\"" + status + "\"" + ","+
					"\"result\":" + "\"" + (result?1:0) + "\"" + ","+
					"\"type\":" + "\"" + adType + "\"" + ","+
					"\"errorMsg\":" + "\"" + errorMsg + "\"" + 
					"}";
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * Always returns an empty string. The argument is read as a boolean for one channel and as a
	 * comma-separated type list for the other. Any other package name does nothing.
	 */
	public static String initAds(String orderAds) {
		String returned = "";
		
		String channel = AppActivity.getInstance().getPackageName();
		if ("com.tencent.tmgp.jellyblast".equals(channel)) {
			// MSDK
			boolean show = Boolean.parseBoolean(orderAds);
			MSDKManager.getInstance().showFloatingAd(show);
		}
		else if ("com.jellyblast.cmcm".equals(channel)) {
			// Clearing makes a repeated call replace the list rather than append to it.
			AdPriority.clear();
			getInstance().init(orderAds);
		}
		
		return returned;
	}
	
	private void init(String orderAds) {
		if (!TextUtils.isEmpty(orderAds)) {
			// Example: "3,1,2" gives AdPriority [3,1,2] and initializes 3 and 1. An entry that is
			// not a number throws, and the catch below ends the parse, so "1,x,3" leaves [1].
			String[] priorities = orderAds.split(",");
			try {
				
				int len = priorities.length;
				for (int i=0; i<len; i++) {
					int adType = Integer.parseInt(priorities[i]);
					AdPriority.add(adType);  // 顺序保存广告列表
					// 先初始化前两个广告
					if (i < 2) {
						initOneAd(adType);
					}
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Initialization is posted to the UI thread, so it runs after this method returns. Unknown
	 * codes, such as 5 or 6, are ignored.
	 */
	private void initOneAd(final int adType) {
		// 开始初始化广告
		AppActivity.getInstance().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				switch (adType) {
				case 1:
					UnityAdsManager.getInstance().init(adCallback);
					break;
				case 2:
					VungleManager.getInstance().init(adCallback);
					break;
				case 3:
					AppLovinManager.getInstance().init(adCallback);
					break;
				case 4:
					AdColonyManager.getInstance().init(adCallback);
					break;
				case 7:
					InMobiManager.getInstance().init(adCallback);
					break;
				case 8:
					MobvistaManager.getInstance().init(adCallback);
					break;
				case 9:
					NgAdManager.getInstance().init(adCallback);
					break;
				default:
					break;
				}
			}
			
		});
	}
	
	// is ad ready
	public static String isAdReady() {
		// Example: AdPriority [2,1] with only type 1 ready returns "1". If nothing is ready, or
		// the channel is not the priority channel, it returns "0".
		String ret = "0";
		
		String channel = AppActivity.getInstance().getPackageName();
		if ("com.jellyblast.cmcm".equals(channel)) {
			boolean ready = false;
			int actualAdType;
			for (int i=0; i<AdPriority.size(); i++) {
				
				actualAdType = AdPriority.get(i);
				ready = getInstance().isOneAdReady(actualAdType);
				if (ready) {
					ret = String.valueOf(actualAdType);
					break;
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * 广告是否准备好且未重复播放
	 */
	private boolean isOneAdReadyAndNoRepeatPlay(int adType) {
		boolean ret = false;
		
		String channel = AppActivity.getInstance().getPackageName();
		if ("com.jellyblast.cmcm".equals(channel)) {
			switch (adType) {
			case 1:
				ret = UnityAdsManager.getInstance().isReady() && UnityAdsManager.getInstance().getAdRepeatStatus() == false;
				break;
			case 2:
				ret = VungleManager.getInstance().isReady() && VungleManager.getInstance().getAdRepeatStatus() == false;
				break;
			case 3:
				ret = AppLovinManager.getInstance().isReady() && AppLovinManager.getInstance().getAdRepeatStatus() == false;
				break;
			case 4:
				ret = AdColonyManager.getInstance().isReady() && AdColonyManager.getInstance().getAdRepeatStatus() == false;
				break;
			case 7:
				ret = InMobiManager.getInstance().isAdReady() && InMobiManager.getInstance().getAdRepeatStatus() == false;
				break;
			case 8:
				ret = MobvistaManager.getInstance().isAdReady() && MobvistaManager.getInstance().getAdRepeatStatus() == false;
				break;
			case 9:
				ret = NgAdManager.getInstance().isAdReady() && NgAdManager.getInstance().getAdRepeatStatus() == false;
				break;
			default:
				break;
			}
		}
		
		return ret;
	}
	
	/**
	 * 广告是否准备好
	 */
	private boolean isOneAdReady(int adType) {
		boolean ret = false;
		
		String channel = AppActivity.getInstance().getPackageName();
		if ("com.jellyblast.cmcm".equals(channel)) {
			switch (adType) {
			case 1:
				ret = UnityAdsManager.getInstance().isReady();
				break;
			case 2:
				ret = VungleManager.getInstance().isReady();
				break;
			case 3:
				ret = AppLovinManager.getInstance().isReady();
				break;
			case 4:
				ret = AdColonyManager.getInstance().isReady();
				break;
			case 7:
				ret = InMobiManager.getInstance().isAdReady();
				break;
			case 8:
				ret = MobvistaManager.getInstance().isAdReady();
				break;
			case 9:
				ret = NgAdManager.getInstance().isAdReady();
				break;
			default:
				break;
			}
		}
		
		return ret;
	}
	
	// manual load ads
	public static String manualLoadAds(String adTypeTotal) {
		String ret = "";
		
		// A non-numeric argument makes parseInt throw NumberFormatException to the caller. Only
		// types 3 and 7 load on demand; any other type gets a load failure sent to native code.
		int adType = Integer.parseInt(adTypeTotal);
		switch (adType) {
		case 3:
			AppLovinManager.getInstance().loadRewardAd();
			break;
		case 7:
			InMobiManager.getInstance().loadRewardAd();
			break;
		default:
			String res = getInstance().buildAdJson(adType, false, 
					VIDEOAD_STATUS_LOAD, "This ad is not support manual load!");
			DeviceManager.nativeCall(ACTION, res);
			break;
		}
		
		return ret;
	}
	
	// show ads
	public static String showAd() {
		String ret = "";
		
		String channel = AppActivity.getInstance().getPackageName();
		// MSDK
		if ("com.tencent.tmgp.jellyblast".equals(channel)) {
			MSDKManager.getInstance().showPauseAd();
		}
		else {
			if ("com.jellyblast.cmcm".equals(channel)) {
				AppActivity.getInstance().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getInstance().show();
					}
					
				});
			}
			
			ret = isAdReady();
		}
		
		return ret;
	}
	
	/**
	 * Picks the first type in priority order that is ready and not flagged as a repeat. Failing
	 * that, it picks the first type that was ready at all. Failing both, it reports a failed play.
	 */
	private void show() {
		List<Integer> readyAdTypes = new ArrayList<Integer>();
		
		int ret = 0;  // 最终播放的广告
		int actualAdType = 0; // 当前检测的广告类型
		
		for (int i=0; i<AdPriority.size(); i++) {

			actualAdType = AdPriority.get(i);
			if (this.isOneAdReadyAndNoRepeatPlay(actualAdType)) {
				ret = actualAdType;
				break;
			}
			
			if (this.isOneAdReady(actualAdType)) {
				readyAdTypes.add(actualAdType);
			}
		}
		
		// 如果所有未播放过的广告都未准备好，则播放有缓存的广告
		if (ret == 0 && readyAdTypes.size() > 0) {
			ret = readyAdTypes.get(0);
		}
		
		if (ret == 0) {
			// Type 0 in the JSON tells native code that no SDK could play.
			String res = buildAdJson(ret, false, VIDEOAD_STATUS_SHOW, "");
			DeviceManager.nativeCall(ACTION, res);
		} else {
			showOneAd(ret);
		}
	}
	
	private void showOneAd(int adType) {
		switch (adType) {
		case 1:
			UnityAdsManager.getInstance().showAd();
			break;
		case 2:
			VungleManager.getInstance().showAd();
			break;
		case 3:
			AppLovinManager.getInstance().showAd();
			break;
		case 4:
			AdColonyManager.getInstance().showAd();
			break;
		case 7:
			InMobiManager.getInstance().showAd();
			break;
		case 8:
			MobvistaManager.getInstance().showAd();
			break;
		case 9:
			NgAdManager.getInstance().showAd();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only Vungle and AdColony get lifecycle forwarding; the other SDK wrappers are not told.
	 */
	public void onPause() {
		// vungle
		VungleManager.getInstance().onPause();
		
		// adcolony
		AdColonyManager.getInstance().onPause();
	}
	
	public void onResume() {
		// vungle
		VungleManager.getInstance().onResume();
		
		// adcolony
		AdColonyManager.getInstance().onResume();
	}
	
	public void onDestroy() {
		// vungle
		VungleManager.getInstance().onDestroy();
	}
	
}
