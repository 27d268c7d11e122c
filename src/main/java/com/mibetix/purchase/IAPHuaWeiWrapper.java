/*
 * Singleton Huawei payment channel. The activity lifecycle drives the SDK: onCreate initialises it
 * with the app and CP ids and marks payment ready, onResume and onPause show and hide the float
 * window, and onDestroy destroys it. startPayment parses the order, reports a start event and
 * calls startPay. _payHandler then maps the return code to success, cancel or fail and reports it
 * to BI and to native.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.util.Log;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Huawei game service payment; the float window follows the activity's resume and pause.
 */
public class IAPHuaWeiWrapper extends IAPWrapper {
    public static final String PLATFORM = "Huawei";
    private static final String TAG = "IAPHuaWeiWrapper";

    private static final String APP_ID = "YOUR_HUAWEI_APP_ID";
    private static final String CP_ID = "YOUR_HUAWEI_CP_ID";

    private static IAPHuaWeiWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;

    /**
     * The order id in each reply is the requestId from the SDK, not _orderID. The product is the
     * _productID left by the latest startPayment.
     */
    private GameServiceSDK.PayHandler _payHandler = new GameServiceSDK.PayHandler() {
        @Override
        public void onResult(int retCode, String requestId) {
            Log.d(TAG, "pay result " + retCode + " " + requestId);
            if (retCode == GameServiceSDK.PAY_SUCCESS) {
                _model.set_status("success");
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("success", "", _productID, requestId, "", ""));
            } else if (retCode == GameServiceSDK.PAY_CANCEL) {
                _model.set_status("cancel");
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("cancel", "", _productID, requestId, "", ""));
            } else {
                _model.set_status("fail");
                _model.set_code(retCode);
                sendIAPBiModel(_model);
                // Any code other than success or cancel counts as a failure, and the numeric code
                // is sent as the reason text.
                nativePayCallback(buildPurchaseJson("fail", String.valueOf(retCode), _productID, requestId, "", ""));
            }
        }
    };

    private IAPHuaWeiWrapper() {
        _platform = PLATFORM;
    }

    public static IAPHuaWeiWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPHuaWeiWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Huawei);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        GameServiceSDK.init(activity, APP_ID, CP_ID);
        // onCreate initialises the SDK and also sets the ready flag through initPayment, so no
        // separate init call is needed.
        initPayment();
    }

    public void onDestroy(Activity activity) {
        GameServiceSDK.destroy(activity);
    }

    public void onPause(Activity activity) {
        GameServiceSDK.hideFloatWindow(activity);
    }

    public void onResume(Activity activity) {
        GameServiceSDK.showFloatWindow(activity);
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Huawei);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            _price = json.optString("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // Uses the same '|' layout as the Alipay body: user id, level, platform, then product id.
        String extReserved = DeviceManager.nativeGetUserID() + "|" +
                DeviceManager.nativeGetUserLevel() + "|" +
                DeviceManager.nativeGetCurrentPlatform() + "|" +
                _productID;

        // The product name is passed twice, both as name and as description. The price string from
        // the JSON goes through unchanged, and results come back to _payHandler.
        GameServiceSDK.startPay(_activity, _orderID, _productName, _productName, _price,
                PurchaseCallbackConfig.Huawei, extReserved, _payHandler);
    }
}
