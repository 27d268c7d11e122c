/*
 * Connects the iQiyi single-game SDK to the purchase flow. onCreate starts the SDK with the game
 * id and marks the wrapper ready only when the SDK reports success. startPayment refuses to run
 * until then; it parses the request, picks Alipay or WeChat, builds a pipe-joined pass-through
 * string, records a "start" BI event and calls the matching SDK pay method. payCallback reports
 * success or failure by updating the shared _model and answering native code. A single instance is
 * shared through newInstance.
 */
package com.mibetix.purchase;

import android.app.Activity;

import com.iqiyigame.single.sdk.GameSingleSDKPlatform;
import com.iqiyigame.single.sdk.SDKInitListener;
import com.iqiyigame.single.sdk.SDKPayCallback;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPIqiyiWrapper extends IAPWrapper {

    public static final String PLATFORM = "Iqiyi";

    private static final String GAME_ID = "YOUR_IQIYI_GAME_ID";

    private static final int ALIPAY_PAY_TYPE = 401;

    private static final int WECHAT_PAY_TYPE = 403;

    private static IAPIqiyiWrapper _wrapper;

    private String _price;
    private String _productID;
    private String _productName;

    /**
     * Shadows the _activity inherited from IAPWrapper inside this class; it is set once from
     * AppActivity in the constructor.
     */
    private Activity _activity;

    private IAPIqiyiWrapper() {
        _platform = PLATFORM;
        _activity = AppActivity.getInstance();
    }

    public static IAPIqiyiWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPIqiyiWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Iqiyi);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        GameSingleSDKPlatform.getInstance()
                .initSDK(activity, GAME_ID, new SDKInitListener() {

                    @Override
                    public void onSuccess() {
                        IAPIqiyiWrapper.this.initPayment();
                    }

                    // Nothing happens on failure, so _inited stays false and every later
                    // startPayment fails with ERR_INIT_ERROR.
                    @Override
                    public void onFail(String arg0) {
                    }
                });
    }

    @Override
    public void startPayment(String params) {
        if (!_inited) {
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_INIT_ERROR), "", "", "",""));
            return;
        }

        CrashManager.setScene(16);
        JSONObject paramsObject;
        int payType = 0;
        int price = 0;
        try {
            paramsObject = new JSONObject(params);
            _productName = paramsObject.optString("productName");
            _productID = paramsObject.optString("productID");
            paramsObject.optString("userID");
            _price = paramsObject.optString("price");
            String platform = paramsObject.optString("payType");
            _orderID = paramsObject.optString("orderID");
            // "Wechat" maps to 403 and "Alipay" to 401. Any other value, including a missing
            // payType, falls back to WeChat, so payType always matches one of the two branches
            // below.
            if ("Wechat".equals(platform)) {
                payType = WECHAT_PAY_TYPE;
            } else if ("Alipay".equals(platform)) {
                payType = ALIPAY_PAY_TYPE;
            } else {
                // default by Wechat
                payType = WECHAT_PAY_TYPE;
            }
        } catch (JSONException e) {
            CrashManager.catchException(e, "IAPWrapper");
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        // Joins user id, user level, current platform and product id with "|", for example
        // "123|5|P|gem_1". The SDK hands this string back in onSuccess.
        final String coo = DeviceManager.nativeGetUserID()
                + "|" + DeviceManager.nativeGetUserLevel()
                + "|" + DeviceManager.nativeGetCurrentPlatform()
                + "|" + _productID;

        // The product goes in through set_product, while the constructor receives an empty
        // product.
        _model = new IAPBIModel(getPayChannel(), "start",
                0, "", _orderID, "", 0, 1, 0);
        _model.set_product(_productID);
        sendIAPBiModel(_model);

        // The price is truncated to an int with no scaling: "6.00" gives 6 and "6.9" gives 6.
        price = (int) Double.parseDouble(_price);
        if (payType == ALIPAY_PAY_TYPE) {
            GameSingleSDKPlatform.getInstance().alipay(_activity, price,
                    coo, payCallback);
        } else if (payType == WECHAT_PAY_TYPE) {
            GameSingleSDKPlatform.getInstance().webchat(_activity, price,
                    coo, payCallback);
        }
    }

    /**
     * Success stores the SDK's pass-through string as the BI message. Failure records errorMsg in
     * the BI event but sends an empty message to native code, and errorCode is not forwarded.
     */
    private SDKPayCallback payCallback = new SDKPayCallback() {

        @Override
        public void onSuccess(String transaction, int payAmount, String coo) {
            _model.set_status("success");
            _model.set_message(coo);
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("success", "",
                    _productID, _orderID, "", ""));

        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            _model.set_status("fail");
            _model.set_message(errorMsg);
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", "",
                    _productID, _orderID, "", ""));

        }
    };

}
