/*
 * Runs payments through the CMGameSdk login and pay flow, with a login step placed before payment
 * when needed. startPayment reads the order JSON, sends a "start" BI record and sets _startPay. It
 * then either logs in or pays at once, depending on whether a login token is cached. The SDK
 * reports results through onActivityResult, which stores or clears the token and resumes a pending
 * payment after a successful login. toPayResult sends the final status to both the BI record and
 * native code.
 */
package com.mibetix.purchase;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.cmcm.game.sdk.CMGameSdk;
import com.cmcm.game.sdk.CMLoginResult;
import com.cmcm.game.sdk.CMLogoutResult;
import com.cmcm.game.sdk.CMPayInfo;
import com.cmcm.game.sdk.CMPayResult;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPAnquWrapper extends IAPWrapper  {
    public static String PLATFORM = "Anqu";
	private static IAPAnquWrapper _wrapper = null;
	private String _productName;
	private String _productID;
	private String _price;
	/**
	 * Empty means not logged in. A successful login sets it, and logout or a new login clears it.
	 */
	private String _loginToken = "";
	private String _userName;
	/**
	 * True while a payment is pending, so a login result knows whether to go on to pay.
	 * toPayResult clears it.
	 */
	private boolean _startPay = false;
	
	private static final String TAG = "IAPAnquWrapper";
	
	private IAPAnquWrapper() {
		_platform = PLATFORM;
	}
	public static IAPAnquWrapper newInstance() {
		if (_wrapper == null) _wrapper = new IAPAnquWrapper();
		return _wrapper;
	}
    
    /**
     * The token is cleared before the login call, so an unfinished login never counts as logged
     * in.
     */
    private void toLogin() {
    	_loginToken = "";
    	CMGameSdk.login(_activity);
    }
    
    /**
     * An empty or non-numeric price makes Float.parseFloat throw before the SDK is called. The
     * server id is fixed at 1, and the product name doubles as the description.
     */
    private void toPay() {
    	CMPayInfo info = new CMPayInfo();
    	info.setProductName(_productName);
    	info.setProductDescription(_productName);
    	info.setPrice(Float.parseFloat(_price));
    	info.setServerId(1);
    	info.setCpOrderId(_orderID);
    	info.setRoleName(_userName);
		CMGameSdk.pay(_activity, info);
    }
    
    /**
     * Clears the pending flag, updates the current BI record if one exists, and reports to native
     * code. For ERR_EXCEPTION the numeric code goes in the message slot and position goes last;
     * otherwise position is the message.
     */
    private void toPayResult(String status, int code, String position) {
		_startPay = false;
		if (_model != null) {
			_model.set_status(status);
			_model.set_code(code);
			_model.set_message(position);
			sendIAPBiModel(_model);
		}
		if (code == ERR_EXCEPTION)
			nativePayCallback(buildPurchaseJson(status, String.valueOf(code), _productID, _orderID, "", position));
		else
			nativePayCallback(buildPurchaseJson(status, position, _productID, _orderID, "", ""));
    }

	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Anqu);
	}

	@Override
	public void initPayment() {
    	// Payment needs no setup here beyond marking the wrapper ready.
    	if (!_inited) _inited = true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results for request code 666 are handled. One intent may carry any mix of login,
		// logout and pay results, and each one is checked in turn.
		if (requestCode == 666) {
			CMLoginResult loginResult = (CMLoginResult) data
					.getParcelableExtra("cm_key_login_result");
			if (loginResult != null) {
				Log.d(TAG, "login result:" + loginResult.isSuccess());
				if (loginResult.isSuccess()) {
					_loginToken = loginResult.getToken();
					// The payment that triggered this login resumes on the UI thread.
					if (_startPay)	{
						_activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								toPay();
							}
						});
					}
				}
				else if (_startPay) {
					toPayResult("fail", -200, "login error");
				}
			}
			CMLogoutResult logoutResult = (CMLogoutResult) data.getParcelableExtra("cm_key_logout_result");
			if (logoutResult != null && logoutResult.isLogout())
			{
				_loginToken = "";
			}
			CMPayResult result = (CMPayResult) data.getParcelableExtra("cm_key_pay_result");
		  
		   if (result != null){  
			   // On success the CM order id is passed as the result message.
			   if (result.isSuccess())
			   {
				   Log.d(TAG, "cmOrder:" + result.getCmOrderId() +"." + "cpOrder:" + result.getCpOrderId() );
				   toPayResult("success", 0, result.getCmOrderId());
			   }
			   else
				   toPayResult("error", result.describeContents(), "");
		   }
		}
				
	}
    @Override
    public void startPayment(String payOrder) {
    	CrashManager.setScene(PayChannelEmum.Anqu);
		try {
			JSONObject json = new JSONObject(payOrder);
			_productName = json.optString("productName");
			_productID = json.optString("productID");
			_price = json.optString("price");
			_orderID = json.optString("orderID");
			_userName = DeviceManager.nativeGetUserName();
		}
		catch (JSONException e) {
			CrashManager.catchException(e, TAG);
			toPayResult("error", ERR_JSON_FORMAT, getErrorDesc(ERR_JSON_FORMAT));
			return;
		}
        
        // The BI record is tagged with the pay channel and order id and sent as "start" before
        // login or payment. Later results update this same object.
        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, "", 0, 1, 0);
		_model.set_product(_productID);
		sendIAPBiModel(_model);

        _startPay = true;
        // Without a cached token the SDK login runs first, and toPay follows from
        // onActivityResult.
        if (TextUtils.isEmpty(_loginToken)) {
        	toLogin();
        }
        else {
        	toPay();
        }
    }
}
