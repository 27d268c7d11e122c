/*
 * Runs a Tencent YSDK goods purchase for the native game and turns the SDK result into a native
 * pay callback plus BI events. startPayment parses the product JSON and records a "start" BI
 * model. It then builds a signed PayBuyGoodsPara and calls PayApi.buyGoods with this object as
 * listener, and OnPayNotify maps the result to success, cancel or fail. The product id, order id,
 * _model and _purchasing are shared between these calls, so a payment must start before its notify
 * or resume check arrives. onResume reports a fail if no result has cleared _purchasing five
 * seconds after the app comes back.
 */
package com.mibetix.purchase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.yingyongbao.YSDKManager;
import com.mibetix.utils.SignUtil;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPYingyongbaoWrapper extends IAPWrapper implements PayListener{
	public static final String PLATFORM = "Yingyongbao";
	
	private static IAPYingyongbaoWrapper _wrapper;
	private String _productId = "";
	private String _midasAppKey = "YOUR_MIDAS_APP_KEY";
	/**
	 * Set just before buyGoods and cleared by OnPayNotify or the onResume timeout, so it marks a
	 * purchase whose result is still outstanding.
	 */
	private boolean _purchasing = false;
	
	private IAPYingyongbaoWrapper()
	{
		super();
		_platform = PLATFORM;
	}
	
    public static IAPYingyongbaoWrapper newInstance()
    {
    	// _activity is assigned from a static method, so it is a static base-class field; it is
    	// refreshed on every call, even when the single instance already exists.
    	_activity = AppActivity.getInstance();
    	if(_wrapper == null)
    	{
    		_wrapper = new IAPYingyongbaoWrapper();
    	}
        
        return _wrapper;
    }
    
    @Override
    public void initPayment() {
    }
    
	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Tencent);
	}

	@Override
	public void startPayment(String productInfo) {
		CrashManager.setScene(PayChannelEmum.Tencent);
		
		_productId = "";
    	String productName = "";
    	double price = -1;
    	
    	// getString and getDouble throw on a missing key, so all four fields are required; on
    	// failure native code gets an "error" result with ERR_JSON_FORMAT and no purchase starts.
    	try {
    		JSONObject json = new JSONObject(productInfo) ;
    		_productId	= json.getString("productID");
    		productName = json.getString("productName");
    		price = json.getDouble("price");
    		_orderID	= json.getString("orderID");
    		
		} catch (JSONException e) {
			CrashManager.catchException(e, "IAPWrapper");
			nativePayCallback(buildPurchaseJson("error", String.valueOf(ERR_JSON_FORMAT), _productId, "", "", ""));
			return;
		}
    	_model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productId, 0, 1, 0);
    	sendIAPBiModel(_model);
   	 	
    	// The notification icon is looked up by name at runtime and handed to the SDK as
    	// full-quality PNG bytes.
    	Bitmap pixelsIcon = BitmapFactory.decodeResource(_activity.getResources(),
        		_activity.getResources().getIdentifier("jelly_ic_notification", "drawable", _activity.getPackageName()));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();  
        pixelsIcon.compress(Bitmap.CompressFormat.PNG, 100, stream);  
        byte[] myByte = stream.toByteArray();
        PayBuyGoodsPara buyGoodsPara = new PayBuyGoodsPara();
        buyGoodsPara.zoneId = "2";
        buyGoodsPara.resData = myByte;
        // User id, level, platform and product id are joined with "|" and sent as extension data.
        buyGoodsPara.ysdkExt = DeviceManager.nativeGetUserID() + "|" + 
        		DeviceManager.nativeGetUserLevel() + "|" + 
        		DeviceManager.nativeGetCurrentPlatform() + "|" +
        		_productId; 
        buyGoodsPara.tokenType = 3;
        buyGoodsPara.isCanChange = false;
        
        // Multiplication happens before concatenation: product "gem100" at price 6.0 gives
        // "gem100*60.0*1".
        String payItem = _productId + "*" + price *10  + "*1" ;
        String prodcutId = "payitem=" + payItem;
        prodcutId += ("&goodsmeta=" + productName + "*道具描述");
        prodcutId += ("&app_metadata=" + _orderID);
        
		// Sorting with String.compareTo puts the four parts in a fixed order whatever their
		// values; their concatenation is hashed by SignUtil into the sig parameter that ends
		// prodcutId.
		String[] secretArray = new String[] { payItem,  productName + "*道具描述", _orderID, _midasAppKey};
		Arrays.sort(secretArray);

		prodcutId += "&sig=" + SignUtil.getSHA1Sign(secretArray[0] + secretArray[1] + secretArray[2] + secretArray[3]);
        
        buyGoodsPara.prodcutId = prodcutId;
        sendIAPBiModel(_model);
        _purchasing = true;

        PayApi.getInstance().buyGoods(buyGoodsPara, this);

	}

	@Override
	public void OnPayNotify(PayRet payRet) {
        int result = payRet.ret;
        String resultMsg = payRet.msg;
        int saveNum = payRet.realSaveNum;
        int payChannel = payRet.payChannel;
        int payState = payRet.payState;
        int provideState = payRet.provideState;
        String extendInfo = payRet.extendInfo;		
		// The SDK flag is recorded first; when ret is 0 it is overwritten by payState.
		_model.set_code(payRet.flag);
        _model.set_message(payRet.msg);
        _purchasing = false;

		if(payRet.ret == 0){
			_model.set_code(payRet.payState);
			switch(payRet.payState)
			{
                case 0:	//PAID SUCCESS
					_model.set_status("success");
					String msg = "";
					try {
						JSONObject json = new JSONObject();
						json.put("resultCode", result);
						json.put("payChannel", payChannel);
						json.put("payState", payState);
						json.put("provideState", provideState);
						json.put("realSaveNum", saveNum);
						json.put("resultMsg", resultMsg);
						json.put("extendInfo", extendInfo);
						msg = json.toString();
					} catch (Exception e) {
						CrashManager.catchException(e, "IAPWrapper");
						// Hand-built fallback in which every value is written as a JSON string.
						msg = "{\"resultCode\":\"" + result + "\",\"payChannel\":\"" + payChannel + "\",\"payState\":\"" + payState + "\",\"provideState\":\"" + provideState +"\",\"resultMsg\":\"" + resultMsg +"\",\"extendInfo\":\"" + extendInfo + "\",\"realSaveNum\":\"" + saveNum + "\"}";
					}
					nativePayCallback(buildPurchaseJson("success", resultMsg, _productId, _orderID, "", msg));
					break;
				case 1:// USER CANCELED
					_model.set_status("cancel");
					nativePayCallback(buildPurchaseJson("cancel", resultMsg, _productId, _orderID, "", ""));
					break;
				case 2:
				case -1:
					_model.set_status("fail");
					nativePayCallback(buildPurchaseJson("fail", resultMsg, _productId, _orderID, "", payRet.toString()));
					break;
				// Any other payState sends no native callback; the BI model is still sent below
				// with its status unchanged.
				default:
					break;
			}
		}
		else{
			switch(payRet.flag){
				// This flag gets a fixed message and also triggers a guest login through
				// YSDKManager.
				case 3100:
					_model.set_status("fail");
					nativePayCallback(buildPurchaseJson("fail", "系统繁忙，购买失败，请稍后重试", _productId, _orderID, "", ""));
					YSDKManager.getInstance().loginGuest();
					break;
				case 4002:
					_model.set_status("fail");
					nativePayCallback(buildPurchaseJson("fail", resultMsg, _productId, _orderID, "", payRet.toString()));
					break;
				case 4001:
					_model.set_status("cancel");
					nativePayCallback(buildPurchaseJson("cancel", resultMsg, _productId, _orderID, "", ""));
					break;
				// Unlisted flags are logged to BI as "error" but reported to native code as
				// "fail".
				default:
					_model.set_status("error");
					nativePayCallback(buildPurchaseJson("fail", resultMsg, _productId, _orderID, "", payRet.toString()));
					break;
			}				
		}

		sendIAPBiModel(_model);
	}

	public void onResume() {
		if(_purchasing)
		{
			// The check runs once on the main thread 5000 ms after this resume; if OnPayNotify has
			// cleared _purchasing by then, it does nothing.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				
				@Override
				public void run() {
					// No pay result arrived after the delay: report the purchase as failed
					if(_purchasing){
						if(_model != null)
						{
				        	_model.set_status("fail");
				        	_model.set_code(-33334);
				        	_model.set_message("from onResume");
				        	sendIAPBiModel(_model);
						}
						// Clearing the flag stops a runnable posted by a second resume from
						// reporting the same purchase again.
						_purchasing = false;
                        nativePayCallback(buildPurchaseJson("fail", "-33334", _productId, _orderID, "", ""));
					}
				}
			}, 5000);
		}
	}
}
