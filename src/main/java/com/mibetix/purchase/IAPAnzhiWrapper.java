/*
 * Runs payments through the Anzhi dj pay SDK. onCreate sets the activity and app credentials and
 * initializes the SDK with one callback. startPayment parses the order, sends a "start" BI record
 * and opens the SDK pay screen. The callback turns the SDK's result JSON into BI status updates
 * and native pay callbacks, and it depends on the _model that startPayment created.
 */
package com.mibetix.purchase;

import android.app.Activity;

import com.anzhi.djpay.sdk.AnzhidjPay;
import com.anzhi.djpay.sdk.inter.AnzhiDjCallback;
import com.anzhi.djpay.sdk.item.CPDJInfo;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPAnzhiWrapper extends IAPWrapper  {
    public static String PLATFOMR = "Anzhi";
	private static IAPAnzhiWrapper _wrapper = null;
	private AnzhidjPay _anzhiPay;
    private String _productID;
    private String _productName;
    private String _price;
    /**
     * Only what == 0 is handled. Its result is a JSON string whose "code" selects fail (0),
     * success (1), purchasing (2) or cancel (3).
     */
    AnzhiDjCallback callback = new AnzhiDjCallback() {
         
        @Override
        public void onCallback(int what, String result) {
            CrashManager.e("IAPWrapper","callback, code="+what+", result="+result);
            switch (what) {
                case 0:
                    CrashManager.e("IAPWrapper",result);
                    //result是JSONObject字符串，
                    //code=0代表失败，1成功，2购买中，3取消购买，
                    try {
                        JSONObject json = new JSONObject(result);
                        int code = json.optInt("code");
                        String desc = json.optString("desc");
                        // The order id is taken from "callbackinfo" in the SDK result rather than
                        // from the value startPayment sent.
                        String orderID = json.optString("callbackinfo");
                        // The message is set on every code, including ones outside 0–3, which get
                        // no other handling.
                        _model.set_message(desc);
                        switch (code) {
                            case 0:
                            	_model.set_status("fail");
								sendIAPBiModel(_model);
								nativePayCallback(buildPurchaseJson("fail", desc, _productID, orderID, "", result));
                                break;
                            case 1:
                            	_model.set_status("success");
								sendIAPBiModel(_model);
								// The raw SDK result string is passed along in the last slot.
								nativePayCallback(buildPurchaseJson("success", desc, _productID, orderID, "", result));
                                break;
                            // "purchasing" is only sent to BI. Native code waits for a final
                            // result.
                            case 2:
                            	_model.set_status("purchasing");
								sendIAPBiModel(_model);

                                break;
                            case 3:
                            	_model.set_status("cancel");
								sendIAPBiModel(_model);
								nativePayCallback(buildPurchaseJson("cancel", desc, _productID, orderID, "", result));
                                break;
						}
					} catch (JSONException e) {
                        CrashManager.catchException(e, "IAPWrapper");
                        // On unparseable result JSON, BI gets the format error with the raw text,
                        // and native code gets "fail" with no product or order.
                        _model.set_status("error");
                        _model.set_code(ERR_JSON_FORMAT);
                        _model.set_message(getErrorDesc(ERR_JSON_FORMAT) + result);
                        sendIAPBiModel(_model);
                        nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_EXCEPTION), "", "", "", ""));
					}
                    break;
                default:
                    break;
            }
        }
    };

    private IAPAnzhiWrapper() {
    	_platform = PLATFOMR;
    }
    public static IAPAnzhiWrapper newInstance() {
		if (_wrapper == null) _wrapper = new IAPAnzhiWrapper();
		return _wrapper;
	}
	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Anzhi);
	}

	@Override
	public void initPayment() {
    	_inited = true;
	}

	/**
	 * Must run before startPayment, because it creates _anzhiPay. The official login is turned off
	 * and the channel is fixed to "AnZhi".
	 */
	public void onCreate(Activity activity,String APP_ID,String SECRET_SEED_ID) {
		_activity = activity;
        CPDJInfo djinfo=new CPDJInfo();
        djinfo.setOpenOfficialLogin(false);
        //设置APPKEY
        djinfo.setAppKey(APP_ID);
        //设置SECRET SEED
        djinfo.setSecret(SECRET_SEED_ID);
        //设置渠道
        djinfo.setChannel("AnZhi");
        _anzhiPay = AnzhidjPay.getInstance();
        // The SDK is initialized with this wrapper's callback, so every result comes through
        // onCallback.
        _anzhiPay.azinitSDK(_activity, djinfo, callback);
	}

    @Override
    public void startPayment(String payOrder) {
    	CrashManager.setScene(PayChannelEmum.Anzhi);
		String orderID;
		try {
			JSONObject json = new JSONObject(payOrder);
			_productName = json.optString("productName");
			_productID = json.optString("productID");
			orderID = json.optString("orderID");
			_price = json.optString("price");
		}
		catch (JSONException e) {
			CrashManager.catchException(e, "IAPWrapper");
			// On bad order JSON, native code gets "fail" with the format error code and the SDK is
			// not called.
			nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
			return;
		}
        
        // Replaces the BI record the callback updates, so results always refer to the latest
        // started order.
        _model = new IAPBIModel(getPayChannel(), "start", 0, "", orderID, "", 0, 1, 0);
		_model.set_product(_productID);
		sendIAPBiModel(_model);

    	// The product name is used as both the name and the description. The price must parse as a
    	// float, or Float.parseFloat throws before payment.
    	_anzhiPay.pay(_activity, _productName, Float.parseFloat(_price), _productName, orderID); 
    }
}
