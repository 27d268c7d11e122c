/*
 * Sends the game's purchases to the Vivo union SDK through one lazily created wrapper and hands
 * the exit prompt to VivoPlatformManager. startPayment parses the game's JSON, records a start
 * event, sets _purchasing and opens the Vivo pay screen. payResult clears _purchasing and reports
 * the outcome to BI and to native code. It is reached either from the SDK callback or from the
 * delayed check in onResume, and the flag lets that check tell a return from the pay screen apart
 * from an ordinary resume.
 */
package com.mibetix.purchase;

import android.os.Handler;
import android.os.Looper;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.vivo.VivoPlatformManager;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Vivo union pay; JellyApplication initialises the SDK through VivoPlatformManager.
 */
public class IAPVivoWrapper extends IAPWrapper {
    public static final String PLATFORM = "Vivo";
    private static final String TAG = "IAPVivoWrapper";

    private static IAPVivoWrapper _wrapper;

    private String _productID;
    private String _productName;
    private double _price;
    private boolean _purchasing = false;     // whether a resume comes back from the pay screen

    private IAPVivoWrapper() {
        _platform = PLATFORM;
    }

    public static IAPVivoWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPVivoWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Vivo);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    /**
     * When the game resumes while a purchase is open, this waits 1000 ms on the main thread for
     * the SDK callback. If _purchasing is still set after that, the order is reported as
     * cancelled. A callback that arrives first clears the flag through payResult, so the order is
     * not reported twice.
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

    public void exitGame() {
        VivoPlatformManager.getInstance().exit();
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Vivo);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // The price is multiplied by 100 and rounded when VivoPayInfo is built. For example,
            // 1.1 gives 110.00000000000001, which is sent as "110". A missing or non-numeric price
            // gives NaN, which Math.round turns into 0.
            _price = json.optDouble("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        String extInfo = DeviceManager.nativeGetUserID()
                + "|" + DeviceManager.nativeGetUserLevel()
                + "|" + DeviceManager.nativeGetCurrentPlatform()
                + "|" + _productID;

        // price in fen
        VivoPayInfo payInfo = new VivoPayInfo(_orderID, _productName,
                String.valueOf(Math.round(_price * 100)), PurchaseCallbackConfig.Vivo, extInfo);
        // Set before pay opens the screen, so that onResume recognises the resume that follows it.
        _purchasing = true;
        VivoUnionSDK.pay(_activity, payInfo, new VivoPayCallback() {
            @Override
            public void onPayResult(String cpOrderNumber, boolean paid, String code) {
                // When paid is false, the SDK's code is reported as the reason for Failed. In this
                // wrapper only the onResume check ever reports Cancel.
                if (paid) {
                    payResult(PayResultEmum.Success, "");
                } else {
                    payResult(PayResultEmum.Failed, code);
                }
            }
        });
    }

    /**
     * Clearing _purchasing first stops a pending onResume check from sending a second result. The
     * report uses the _orderID and _productID from the latest startPayment.
     */
    private void payResult(String status, String reason) {
        _purchasing = false;
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
