/*
 * Pays through the Samsung game SDK and handles a pay screen that closes without an answer.
 * onCreate stores the activity, initialises the SDK and sets the ready flag. startPayment parses
 * the request, logs a 'start' BI record, raises _purchasing and opens the pay screen; payResult
 * lowers the flag, completes the record and answers native code. If onResume is called while the
 * flag is still up, it waits one second and then reports a cancel, so a purchase with no SDK
 * answer by then is still closed out.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mibetix.platform.CrashManager;
import com.samsung.gamesdk.SamsungGameSdk;
import com.samsung.gamesdk.SamsungPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPSamsungWrapper extends IAPWrapper {
    public static final String PLATFORM = "Samsung";
    private static final String TAG = "IAPSamsungWrapper";

    private static final String APP_ID = "YOUR_SAMSUNG_APP_ID";

    private static IAPSamsungWrapper _wrapper;

    private String _productID;
    private String _productName;
    private double _price;
    /**
     * Set just before the pay call and cleared only in payResult.
     */
    private boolean _purchasing = false;     // whether a resume comes back from the pay screen

    private IAPSamsungWrapper() {
        _platform = PLATFORM;
    }

    public static IAPSamsungWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPSamsungWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Samsung);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        _activity = activity;
        SamsungGameSdk.init(activity, APP_ID);
        initPayment();
    }

    /**
     * Must be forwarded from the activity's onResume. The check runs on the main looper and reads
     * the flag again when it fires, so an SDK answer that arrives within the second clears the
     * flag and nothing more is sent. For example, if the pay screen closes at t=0 with no answer,
     * at t=1000 ms the flag is still true and a cancel with an empty reason goes out.
     */
    public void onResume() {
        if (_purchasing) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // the SDK gave no answer: report it as cancelled
                    if (_purchasing) {
                        payResult(PayResultEmum.Cancel, "");
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Samsung);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // A missing price is NaN and rounds to 0 fen; 0.57 yuan rounds up to 57 fen instead of
            // being cut to 56.
            _price = json.optDouble("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // price in fen
        _purchasing = true;
        // The flag is already raised here, so a resume on return from the pay screen starts the
        // check in onResume.
        SamsungGameSdk.pay(_activity, _orderID, _productName, (int) Math.round(_price * 100),
                new SamsungPayListener() {
                    @Override
                    public void onPayResult(int code, String cpOrderId) {
                        if (code == SamsungGameSdk.PAY_SUCCESS) {
                            payResult(PayResultEmum.Success, "");
                        } else if (code == SamsungGameSdk.PAY_CANCEL) {
                            payResult(PayResultEmum.Cancel, String.valueOf(code));
                        } else {
                            payResult(PayResultEmum.Failed, String.valueOf(code));
                        }
                    }
                });
    }

    /**
     * Clearing the flag first means a timer already pending from onResume finds it false and does
     * not send a second, cancel result for this order.
     */
    private void payResult(String status, String reason) {
        _purchasing = false;
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
