/*
 * Routes purchase requests to the Lenovo game SDK through one lazily created instance. onCreate
 * must run first: it keeps the activity, initialises the SDK and sets the ready flag. startPayment
 * turns the JSON request into fields, logs a 'start' BI record and opens the SDK pay screen. The
 * listener on that screen sends each outcome through payResult, which updates the record and
 * answers native code.
 */
package com.mibetix.purchase;

import android.app.Activity;

import com.lenovo.gamesdk.LenovoGameSdk;
import com.lenovo.gamesdk.LenovoPayListener;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPLenovoWrapper extends IAPWrapper {
    public static final String PLATFORM = "Lenovo";
    private static final String TAG = "IAPLenovoWrapper";

    private static final String APP_ID = "YOUR_LENOVO_APP_ID";

    private static IAPLenovoWrapper _wrapper;

    private String _productID;
    private String _productName;
    private double _price;

    private IAPLenovoWrapper() {
        _platform = PLATFORM;
    }

    public static IAPLenovoWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPLenovoWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Lenovo);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        _activity = activity;
        LenovoGameSdk.init(activity, APP_ID);
        initPayment();
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Lenovo);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // A missing price reads as NaN and Math.round(NaN) is 0, giving 0 fen; 0.57 yuan times
            // 100 is just under 57 as a double, and rounding restores 57 where a cast alone gives
            // 56.
            _price = json.optDouble("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            // Reached only when the text is not a JSON object, because absent keys read as empty
            // strings; the failure goes straight to native code with ERR_JSON_FORMAT and no BI
            // record.
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // price in fen
        LenovoGameSdk.pay(_activity, _orderID, _productName, (int) Math.round(_price * 100),
                PurchaseCallbackConfig.Lenovo, new LenovoPayListener() {
                    @Override
                    public void onPayResult(int code, String cpOrderId) {
                        // Cancel and other failures pass the numeric SDK code as the reason text;
                        // success passes an empty reason.
                        if (code == LenovoGameSdk.PAY_SUCCESS) {
                            payResult(PayResultEmum.Success, "");
                        } else if (code == LenovoGameSdk.PAY_CANCEL) {
                            payResult(PayResultEmum.Cancel, String.valueOf(code));
                        } else {
                            payResult(PayResultEmum.Failed, String.valueOf(code));
                        }
                    }
                });
    }

    /**
     * Updates the record made by the latest startPayment and reports the request's own _orderID
     * rather than the cpOrderId from the SDK.
     */
    private void payResult(String status, String reason) {
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
