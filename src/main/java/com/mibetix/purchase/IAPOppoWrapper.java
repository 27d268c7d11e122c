/*
 * Pays for products through the OPPO game centre SDK. No SDK set-up happens here: initPayment only
 * sets the ready flag, and _activity is whatever the shared base field holds. startPayment parses
 * the request, logs a 'start' BI record, packs the order into a PayInfo with a pipe-separated
 * attach string and calls doPay. Both the success and the failure branch of the callback end in
 * payResult, which completes the record and answers native code.
 */
package com.mibetix.purchase;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.nearme.game.sdk.ApiCallback;
import com.nearme.game.sdk.GameCenterSDK;
import com.nearme.game.sdk.PayInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OPPO game-centre pay; OppoApplication initialises the SDK, OppoPlatformManager does the rest.
 */
public class IAPOppoWrapper extends IAPWrapper {
    public static final String PLATFORM = "Oppo";
    private static final String TAG = "IAPOppoWrapper";

    private static IAPOppoWrapper _wrapper;

    private String _productID;
    private String _productName;
    private double _price;

    private IAPOppoWrapper() {
        _platform = PLATFORM;
    }

    public static IAPOppoWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPOppoWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Oppo);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Oppo);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // optDouble gives NaN for a missing price and Math.round(NaN) is 0, so PayInfo would
            // carry 0 fen; 0.57 yuan rounds to 57 fen rather than being cut to 56.
            _price = json.optDouble("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // Has the form userID|level|platform|productID, for example "1001|12|Oppo|gem01"; the
        // values are joined without escaping.
        String attach = DeviceManager.nativeGetUserID()
                + "|" + DeviceManager.nativeGetUserLevel()
                + "|" + DeviceManager.nativeGetCurrentPlatform()
                + "|" + _productID;

        // price in fen
        PayInfo payInfo = new PayInfo(_orderID, _productName, (int) Math.round(_price * 100),
                PurchaseCallbackConfig.Oppo, attach);
        GameCenterSDK.doPay(_activity, payInfo, new ApiCallback() {
            @Override
            public void onSuccess(String order) {
                payResult(PayResultEmum.Success, "");
            }

            @Override
            public void onFailure(String order, int code) {
                // Only PAY_CANCEL counts as a cancel and any other code as a failure; in both
                // cases the code becomes the reason text.
                if (code == GameCenterSDK.PAY_CANCEL) {
                    payResult(PayResultEmum.Cancel, String.valueOf(code));
                } else {
                    payResult(PayResultEmum.Failed, String.valueOf(code));
                }
            }
        });
    }

    /**
     * Reports the request's _orderID, not the order string the callback receives.
     */
    private void payResult(String status, String reason) {
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
