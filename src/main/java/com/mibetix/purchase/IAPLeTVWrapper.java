/*
 * Bridges the game's purchase requests to the LeTV game SDK through one lazily created instance.
 * The activity must call onCreate first, which stores the activity, initialises the SDK and sets
 * the ready flag, and then forward onPause and onResume. startPayment parses the JSON request into
 * fields, logs a 'start' BI record and opens the SDK pay screen. The SDK listener sends each
 * result through payResult, which updates that same record, logs it again and answers native code.
 * exitGame leaves the decision to quit to the SDK's exit dialog.
 */
package com.mibetix.purchase;

import android.app.Activity;

import com.letv.gamesdk.LeExitListener;
import com.letv.gamesdk.LeGameSdk;
import com.letv.gamesdk.LePayListener;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPLeTVWrapper extends IAPWrapper {
    public static final String PLATFORM = "LeTV";
    private static final String TAG = "IAPLeTVWrapper";

    private static final String APP_ID = "YOUR_LETV_APP_ID";

    /**
     * Created on first newInstance call; the instance fields below hold the request of the most
     * recent startPayment, and those are what payResult reports.
     */
    private static IAPLeTVWrapper _wrapper;

    private String _productID;
    private String _productName;
    private double _price;

    private IAPLeTVWrapper() {
        _platform = PLATFORM;
    }

    public static IAPLeTVWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPLeTVWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.LeTV);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        _activity = activity;
        LeGameSdk.init(activity, APP_ID);
        initPayment();
    }

    public void onPause(Activity activity) {
        LeGameSdk.onPause(activity);
    }

    public void onResume(Activity activity) {
        LeGameSdk.onResume(activity);
    }

    /**
     * Only onExit shuts the game down through DeviceManager.exit; onCancel does nothing, so play
     * simply continues.
     */
    public void exitGame() {
        LeGameSdk.exit(AppActivity.getInstance(), new LeExitListener() {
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
        CrashManager.setScene(PayChannelEmum.LeTV);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // optDouble gives NaN for a missing or non-numeric price, and Math.round(NaN) is 0, so
            // the SDK would then be asked for 0 fen; 0.57 yuan times 100 lands just under 57 in
            // double arithmetic, and rounding gives 57 where a plain cast would give 56.
            _price = json.optDouble("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            // Only text that is not a JSON object gets here, since absent keys just read as empty
            // strings; native code gets a fail with ERR_JSON_FORMAT and no BI record is sent.
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        // Kept in _model so that payResult can update and resend the same record once the SDK
        // answers.
        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // price in fen
        LeGameSdk.pay(_activity, _orderID, _productName, (int) Math.round(_price * 100),
                PurchaseCallbackConfig.LeTV, new LePayListener() {
                    @Override
                    public void onPayResult(int code, String cpOrderId) {
                        // Success answers with an empty reason; cancel and any other code pass the
                        // SDK code as text, so a failure code 5 becomes the reason "5".
                        if (code == LeGameSdk.PAY_SUCCESS) {
                            payResult(PayResultEmum.Success, "");
                        } else if (code == LeGameSdk.PAY_CANCEL) {
                            payResult(PayResultEmum.Cancel, String.valueOf(code));
                        } else {
                            payResult(PayResultEmum.Failed, String.valueOf(code));
                        }
                    }
                });
    }

    /**
     * Changes and resends the shared _model, so it needs a record made by startPayment; the order
     * id reported is the request's _orderID, not the cpOrderId the SDK passes back.
     */
    private void payResult(String status, String reason) {
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
