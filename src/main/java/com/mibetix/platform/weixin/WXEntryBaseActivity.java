/*
 * Receives WeChat SDK responses in a short-lived activity with an empty layout, passes them on to
 * the game, then closes. onCreate and onNewIntent both hand the delivering intent to the API
 * object, which calls onReq or onResp. onResp stops the manager's timer and treats payment results
 * separately. Other results go to the script layer as JSON through DeviceManager, before finish.
 */
package com.mibetix.platform.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXEntryBaseActivity extends Activity implements IWXAPIEventHandler
{
	protected static final String TAG  = "WeixinPlatformManager ";
	protected IWXAPI api;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(new LinearLayout(this));
		api = WXAPIFactory.createWXAPI(this, WeixinPlatformManager.getWeChatAppID(),true);
		// If registration fails, the intent is never handled, so neither onReq nor onResp runs for
		// it.
		if( api.registerApp(WeixinPlatformManager.getWeChatAppID() )){
			Log.d(TAG, "WXEntryBaseActivity api 注册成功");
			api.handleIntent(getIntent(), this);
		} else{
			Log.d(TAG, "WXEntryBaseActivity api 注册失败");
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the latest delivery.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req)
	{
		switch (req.getType())
		{
		case 3: // 从微信获取消息
			Log.i(TAG, "get message from wx, processed here");
			break;
		case 4: // 微信展示消息
			Log.i(TAG, "show message from wx, processed here");
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp)
	{
		WeixinPlatformManager.getInstance().cancelTimer();
		// 类型5：支付回调
		if( resp.getType() == 5)
		{
			// When the game activity is gone, it is started again and the payment flag is left as
			// it was.
			if(AppActivity.getInstance() == null)
			{
				Intent intent = new Intent(this,AppActivity.class);
				startActivity(intent);
			}
			else
				WeixinPlatformManager.getInstance().inPaying = false;
		}
		else
		{
			String result ="" ;
			String callback = "callbackMessageResp";
			try {
				JSONObject json = new JSONObject();
				// status is "1" whenever the JSON is built; whether the request itself succeeded
				// is carried only by errCode.
				json.put("status", "1"); // 0 失败， 1 成功
				json.put("errCode", String.valueOf(resp.errCode));
				
				// 类型1：授权回调
				if(resp.getType() == 1)
				{
					Log.d(TAG,"授权回调");
					
					callback = "callbackAuthResp";
					// The cast relies on type 1 responses being SendAuth.Resp; a failed cast ends
					// in the catch below.
					SendAuth.Resp authResp = (SendAuth.Resp)resp;
					
					json.put("code", authResp.code);
					json.put("state", authResp.state);
					json.put("url", authResp.url);
					

		
				}
				
				result = json.toString();
			} 
			catch (Exception e) 
			{
				CrashManager.catchException(e,TAG);
				// On any exception the script still gets a callback, with only {"status":"0"} and
				// no errCode, under whichever callback name was set before the failure.
				result ="{\"status\":\"0\"}";
			}
			
			
			DeviceManager.nativeCall(callback, result);
			
		}
		
		Log.d(TAG, "回调成功了");
		// finish runs on every path, payment included, so the activity closes after each response.
		finish();
	}
}
