package com.mibetix.platform.weixin;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the WeChat API and activity for WeChat login and sharing. registerToWx must
 * run first, because the requests and the install check return early while the API is null.
 * Replies arrive in the package's wxapi.WXEntryActivity (WXEntryBaseActivity.onResp).
 */
public class WeixinPlatformManager {
	private static WeixinPlatformManager _instance = null;
	final static String TAG = "WeixinPlatformManager";
	private static Activity _activity = null;
	public boolean inPaying= false;
	private IWXAPI _api = null;
	
	// 请求发出后30秒内微信未回调则按失败处理
	public static final int TIME_OUT = 30000;
	public static final int TIME_OUT_CODE = -99;
	// WeChat did not take the request (not installed)
	public static final int SEND_FAIL_CODE = -3;
	private static final int THUMB_SIZE = 150;
	private Handler _handler = null;
	private Runnable _timer = null;
	
	public static WeixinPlatformManager getInstance()
	{
		if( _instance == null )
			_instance = new WeixinPlatformManager();
		return _instance;
	}
	private WeixinPlatformManager()
	{
	}
	
	/**
	 * Needs no activity: WeChat may start the WXEntryActivity while the game activity is gone, so
	 * the package comes from the running application. Empty for unlisted packages.
	 */
	public static String getWeChatAppID()
	{
		String packageName = getPackageName();
		
		if( "com.mibetix.jelly.qihoo".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.wdj".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.coolpad".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.jinli".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.letv".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.samsung".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.zte".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.nubia".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.sogousousuo".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.sh2345".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.aorayyh".equals(packageName) )
			return "YOUR_WX_APP_ID";
		else if( "com.mibetix.jelly.yingyongbao".equals(packageName) )
			return "YOUR_WX_APP_ID";
		
		return "";
	}
	
	private static String getPackageName()
	{
		try
		{
			// ActivityThread.currentApplication() is hidden, so it is looked up by reflection.
			Application app = (Application) Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			if(app != null)
				return app.getPackageName();
		}
		catch (Exception e)
		{
			CrashManager.catchException(e, TAG);
		}
		return "";
	}
	
	// 注册微信接口
	public void registerToWx(Activity activity) {
		Log.d(TAG, "WeixinPlatformManager 注册微信接口");
		_activity = activity;
		_api = WXAPIFactory.createWXAPI(_activity, getWeChatAppID(), true);
		_api.registerApp(getWeChatAppID());
	}
	
	public boolean isWXAppInstalled() {
		if(_api == null)
		{
			Log.d(TAG, "WeixinPlatformManager _api == null");
			return false;
		}
		return _api.isWXAppInstalled();
	}
	
	//插件回调函数，请求失败时按WXEntryBaseActivity的格式回调脚本层
	private void nativeCallback(String callback, int errCode, String state)
	{
		String result;
		try {
			JSONObject json = new JSONObject();
			json.put("status", "0"); // 0 失败， 1 成功
			json.put("errCode", String.valueOf(errCode));
			json.putOpt("state", state);
			result = json.toString();
		} catch (JSONException e) {
			CrashManager.catchException(e, TAG);
			result = "{\"status\":\"0\"}";
		}
		DeviceManager.nativeCall(callback, result);
	}
	
	/**
	 * Only the newest request is timed. When no reply cancels the timer in time, the failure goes
	 * to the callback the reply would have used.
	 */
	private void startTimer(final String callback, final String state)
	{
		cancelTimer();
		_timer = new Runnable() {
			public void run() {
				_timer = null;
				Log.d(TAG, "wechat callback timeout");
				nativeCallback(callback, TIME_OUT_CODE, state);
			}
		};
		_handler = new Handler(Looper.getMainLooper());
		_handler.postDelayed(_timer, TIME_OUT);
	}
	
	public void cancelTimer()
	{
		if(_timer != null)
		{
			_handler.removeCallbacks(_timer);
			_timer = null;
		}
	}
	
	/**
	 * Back in the game while a WeChat payment is still flagged: WeChat gave no pay reply (type 5),
	 * so the payment is no longer pending.
	 */
	public void resumePayRequest()
	{
		Log.d(TAG, "resumePayRequest");
		inPaying = false;
	}
	
	//在UI线程发起微信请求
	private Boolean doWxRequest(final BaseReq req, final String callback, final String state)
	{
		if(_api == null || _activity == null)
			return false;
		Log.d(TAG, "doWxRequest");
		_activity.runOnUiThread(new Runnable() {
			public void run() {
				startTimer(callback, state);
				if(!_api.sendReq(req))
				{
					cancelTimer();
					nativeCallback(callback, SEND_FAIL_CODE, state);
				}
			}
		});
		return true;
	}
	
	private String buildTransaction(final String type)
	{
		return type + System.currentTimeMillis();
	}
	
	// Scaled to at most THUMB_SIZE, as WeChat limits the size of thumbData.
	private byte[] getThumbData(Bitmap bmp)
	{
		if(bmp == null)
			return null;
		float scale = (float)THUMB_SIZE / Math.max(bmp.getWidth(), bmp.getHeight());
		Bitmap thumb = Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
				Math.max(1, Math.round(bmp.getHeight() * scale)), true);
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		thumb.compress(Bitmap.CompressFormat.JPEG, 90, stream);
		return stream.toByteArray();
	}
	
	private void sendMessage(int scene, WXMediaMessage msg, String type)
	{
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction(type);
		req.message = msg;
		req.scene = scene; // 0 会话, 1 朋友圈
		doWxRequest(req, "callbackMessageResp", null);
	}
	
	/**
	 * The reply goes to callbackAuthResp. extInfo is not sent.
	 */
	public void sendAuthRequest(String scope, String state, String extInfo)
	{
		Log.d(TAG, "WeixinPlatformManager sendAuthRequest 开始:" + scope + " ------ " + state);
		SendAuth.Req req = new SendAuth.Req();
		req.transaction = buildTransaction("auth");
		req.scope = scope;
		req.state = state;
		doWxRequest(req, "callbackAuthResp", state);
	}
	
	/**
	 * 分享二进制图片，thumbData既是图片也用来生成缩略图
	 */
	public void sendImageContent(
	 int scene
	, String title
	, String message
	, String thumbUrl //预览图URL
	, byte[] thumbData //预览图的二进制
    ) {
		Log.d(TAG, "WeixinPlatformManager sendImageContent 开始:" + scene + " ------ " + title);
		WXImageObject imgObj = new WXImageObject();
		imgObj.imageData = thumbData;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = title;
		msg.description = message;
		msg.thumbData = getThumbData(BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length));
		
		sendMessage(scene, msg, "img");
	}
	
	/**
	 * 分享本地图片，缩略图由图片生成
	 */
	public void sendImageFile(
			 int scene
    		, String title
    		, String message
    		, String thumbUrl //预览图URL
    		, String imageLocalUrl//图片本地路径
            ) {
		Log.d(TAG, "WeixinPlatformManager sendImageFile 开始:" + scene + " ------ " + title + " ------ " + imageLocalUrl);
		WXImageObject imgObj = new WXImageObject();
		imgObj.imagePath = imageLocalUrl;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.title = title;
		msg.description = message;
		msg.thumbData = getThumbData(BitmapFactory.decodeFile(imageLocalUrl));
		
		sendMessage(scene, msg, "img");
	}
	
	/**
	 * The thumbnail is read only from a local file; a web thumbUrl leaves the link without one.
	 */
	public void sendLinkContent(
     		 int scene
     		, String title
     		, String message
     		, String thumbUrl //预览图URL
     		, String targetUrl
     		, String extraInfo
     		) {
		Log.d(TAG, "WeixinPlatformManager sendLinkContent 开始:" + scene + " ------ " + thumbUrl + " ------ " + targetUrl);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = targetUrl;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = webpage;
		msg.title = title;
		msg.description = message;
		msg.thumbData = getThumbData(BitmapFactory.decodeFile(thumbUrl));
		
		sendMessage(scene, msg, "webpage");
	}
	
	/**
	 * Only message is sent, as plain text; thumbUrl, targetUrl and extraInfo are unused.
	 */
	public void sendTextContent(
     		 int scene
     		, String title
     		, String message
     		, String thumbUrl //预览图URL
     		, String targetUrl
     		, String extraInfo
     		) {
		Log.d(TAG, "WeixinPlatformManager sendTextContent 开始");
		WXTextObject textObj = new WXTextObject();
		textObj.text = message;
		
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.title = title;
		msg.description = message;
		
		sendMessage(scene, msg, "text");
	}
}
