/*
 * Runs purchases and the quit flow through the Xiaomi game SDK. Start-up takes two steps: the
 * static init must run from Application.onCreate with the app keys, and onCreate later stores the
 * activity, forwards it to the SDK and sets the ready flag. startPayment parses the request, logs
 * a 'start' BI record, builds a pipe-separated user string and opens the pay screen. The listener
 * hands each outcome to payResult, which completes the record and answers native code. exitGame
 * lets the SDK's exit dialog decide whether the game quits.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.app.Application;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;
import com.xiaomi.gamecenter.sdk.MiExitListener;
import com.xiaomi.gamecenter.sdk.MiGameSdk;
import com.xiaomi.gamecenter.sdk.MiPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPMiWrapper extends IAPWrapper {
    public static final String PLATFORM = "Mi";
    private static final String TAG = "IAPMiWrapper";

    private static final String APP_ID = "YOUR_MI_APP_ID";
    private static final String APP_KEY = "YOUR_MI_APP_KEY";

    private static IAPMiWrapper _wrapper;

    private String _productID;
    private String _productName;
    private double _price;

    private IAPMiWrapper() {
        _platform = PLATFORM;
    }

    public static IAPMiWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPMiWrapper();
        }
        return _wrapper;
    }

    // from Application.onCreate
    public static void init(Application app) {
        // Static, so it can run before any wrapper instance or activity exists.
        MiGameSdk.init(app, APP_ID, APP_KEY);
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Mi);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        _activity = activity;
        MiGameSdk.onCreate(activity);
        initPayment();
    }

    /**
     * Only onExit shuts the game down via DeviceManager.exit; cancelling the dialog does nothing
     * and play continues.
     */
    public void exitGame() {
        MiGameSdk.exit(AppActivity.getInstance(), new MiExitListener() {
            @Override
            public void onExit() {
                DeviceManager.exit();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Mi);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // A missing price reads as NaN, which Math.round turns into 0 fen; 0.57 yuan gives a
            // product just under 57, which is rounded to 57 rather than cut to 56.
            _price = json.optDouble("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // Joins four fields with '|', so user 1001, level 12, platform Mi and product gem01 give
        // "1001|12|Mi|gem01"; the values are not escaped, so a '|' inside one of them would shift
        // the fields after it.
        String cpUserInfo = DeviceManager.nativeGetUserID()
                + "|" + DeviceManager.nativeGetUserLevel()
                + "|" + DeviceManager.nativeGetCurrentPlatform()
                + "|" + _productID;

        // price in fen
        MiGameSdk.pay(_activity, _orderID, _productName, (int) Math.round(_price * 100), cpUserInfo,
                new MiPayListener() {
                    @Override
                    public void onPayResult(int code, String cpOrderId) {
                        // Success gives an empty reason; cancel and failure carry the SDK code as
                        // text.
                        if (code == MiGameSdk.PAY_SUCCESS) {
                            payResult(PayResultEmum.Success, "");
                        } else if (code == MiGameSdk.PAY_CANCEL) {
                            payResult(PayResultEmum.Cancel, String.valueOf(code));
                        } else {
                            payResult(PayResultEmum.Failed, String.valueOf(code));
                        }
                    }
                });
    }

    /**
     * Writes into the record of the latest startPayment and reports _orderID from the request, not
     * the SDK's cpOrderId.
     */
    private void payResult(String status, String reason) {
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
