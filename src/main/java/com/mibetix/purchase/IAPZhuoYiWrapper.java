/*
 * Runs purchases through the ZhuoYou pay SDK and reports the outcome to native code and BI.
 * onCreate stores the activity and starts SDK init. Only the init-success callback calls
 * initPayment, which sets _inited, and until then startPayment answers with initError.
 * startPayment parses the product JSON, records a "start" BI model and calls ZYGameManager.pay
 * with _zyRechargeListener. Its fail and success callbacks update that same _model and send the
 * native result, so onCreate must run first and each callback uses the _model of the latest
 * startPayment.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.util.Log;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.zhuoyou.pay.sdk.ZYGameManager;
import com.zhuoyou.pay.sdk.entity.PayParams;
import com.zhuoyou.pay.sdk.listener.ZYInitListener;
import com.zhuoyou.pay.sdk.listener.ZYRechargeListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPZhuoYiWrapper extends IAPWrapper {
	public static final String PLATFORM = "Zhuoyi";
	private static final String TAG = "IAPZhuoYiWrapper";

	private static IAPZhuoYiWrapper _wrapper = null;

	private String _orderID;
	private String _productName;
	private double _price;
	private String _productID;
	
	private IAPZhuoYiWrapper() {
		super();
		_platform = PLATFORM;
	}

	/**
	 * Creates the single instance lazily; the activity is set separately by onCreate.
	 */
	public static IAPZhuoYiWrapper newInstance() {
		if(_wrapper == null)
    	{
			_wrapper = new IAPZhuoYiWrapper();
    	}
		return _wrapper;
	}

	private ZYInitListener _zyInitListener = new ZYInitListener() {
		public void iniFail(String msg) {
			Log.d(TAG, "zhuoyi sdk init fail : " + msg);
		}

		public void iniSuccess() {
			Log.d(TAG, "zhuoyi sdk init success");
			initPayment();
		}
	};

	private ZYRechargeListener _zyRechargeListener = new ZYRechargeListener() {
		// A null message is replaced so the log, the BI message and the native callback all carry
		// text.
		public void fail(PayParams data, String erroMsg) {
			if(erroMsg == null)
				erroMsg = "erroMsg is null";
			Log.d(TAG, "zhuoyi pay fail: " + erroMsg + "----"
					+ payParamsToString(data));
			_model.set_status("fail");
        	_model.set_code(0);
        	_model.set_message(erroMsg);
        	sendIAPBiModel(_model);
			nativePayCallback(buildPurchaseJson("fail",erroMsg,_productID,_orderID,"",erroMsg));
		}

		public void success(PayParams data, String msg) {
			Log.d(TAG, "zhuoyi pay success: " + msg + "----"
					+ payParamsToString(data));
			_model.set_status("success");
        	sendIAPBiModel(_model);
			nativePayCallback(buildPurchaseJson("success","",_productID,_orderID,"",""));			
		}
	};

	/**
	 * Builds text for logging only; null data yields an empty string.
	 */
	private String payParamsToString(PayParams data) {
		if (data == null)
			return "";
		else
			return "OrderId:" + data.getOrderId() + " ProductName:"
					+ data.getPropsName() + " Price:"
					+ String.valueOf(data.getAmount()) + " Extra:"
					+ data.getExtraParam();
	}

	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Zhuoyi);
	}

	@Override
	public void initPayment() {
		// Repeated init callbacks leave _inited true and change nothing else.
		if(!_inited)
		{
			_inited = true;
        }
	}

	public void onCreate(Activity activity) {
		_activity = activity;
		ZYGameManager.init(_activity, _zyInitListener);	
    }

	@Override
	public void startPayment(String productInfo) {
		if(!_inited)
    	{
    		nativePayCallback(buildPurchaseJson("initError", getErrorDesc(ERR_INIT_ERROR), "", "", "", ""));
    		return ;
    	}
		CrashManager.setScene(PayChannelEmum.Zhuoyi);
		
		try {
			// The opt getters do not throw for missing keys (absent strings become empty, the
			// price becomes NaN), so only malformed JSON reaches the catch.
			JSONObject json = new JSONObject(productInfo);
			_productName = json.optString("productName");
			_productID = json.optString("productID");
			_price = json.optDouble("price");
			_orderID = json.optString("orderID");

		} catch (JSONException e) {
			CrashManager.catchException(e, "IAPZhuoYiWrapper");
			nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
			return;
		}
		
		_model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
		sendIAPBiModel(_model);
		
		String extraParam = DeviceManager.nativeGetUserID() + "|" + 
    			DeviceManager.nativeGetUserLevel() + "|" + 
    			DeviceManager.nativeGetCurrentPlatform() + "|" +
    			_productID; 
		
		PayParams data = new PayParams();
		data.setOrderId(_orderID);
		data.setPropsName(_productName);
		// The cast truncates: 6.99 becomes 6, and a NaN price becomes 0.
		data.setAmount((int) _price);
		data.setExtraParam(extraParam);

		ZYGameManager.pay(data, _activity, _zyRechargeListener);
	}
}
