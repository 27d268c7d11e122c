/*
 * Connects the game's purchase requests and exit prompt to the UC single-game SDK through one
 * lazily created wrapper. onCreate initialises the SDK and stores the activity, and the lifecycle
 * forwarders, exitGame and startPayment all pass that activity to the SDK, so onCreate must run
 * first. startPayment parses the game's JSON, records a start event and hands the order to the
 * SDK. The shared _listener then updates that same _model and reports success, cancel or fail to
 * native code, using the product ID kept from startPayment.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import cn.uc.gamesdk.sa.UCGameSdk;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC single-game SDK: payment, exit dialog and the activity lifecycle forwarded by
 * AppActivityProxyHelper.
 */
public class IAPUcWrapper extends IAPWrapper {
    public static final String PLATFORM = "UC";
    private static final String TAG = "IAPUcWrapper";

    private static final String GAME_ID = "YOUR_UC_GAME_ID";

    /**
     * Created by the first newInstance call; every later call returns this same object.
     */
    private static IAPUcWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;

    /**
     * One listener serves every pay call. Each callback reads _productID and _model as the latest
     * startPayment left them, so only one UC payment may be in flight at a time.
     */
    private UCGameSdk.PayListener _listener = new UCGameSdk.PayListener() {
        @Override
        public void onSuccess(String cpOrderId) {
            _model.set_status("success");
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("success", "", _productID, cpOrderId, "", ""));
        }

        @Override
        public void onCancel(String cpOrderId) {
            _model.set_status("cancel");
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("cancel", "", _productID, cpOrderId, "", ""));
        }

        @Override
        public void onFail(String cpOrderId, String msg) {
            Log.d(TAG, "pay fail: " + msg);
            _model.set_status("fail");
            _model.set_message(msg);
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", msg, _productID, cpOrderId, "", ""));
        }
    };

    private IAPUcWrapper() {
        _platform = PLATFORM;
        // exitGame may come before onCreate or any purchase has set the activity
        if (_activity == null) {
            _activity = AppActivity.getInstance();
        }
    }

    public static IAPUcWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPUcWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.UC);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    /**
     * Sets the _activity that every lifecycle forward, exit dialog and pay call passes to the SDK.
     * It then initialises the SDK before reporting onCreate to it.
     */
    public void onCreate(Activity activity) {
        _activity = activity;
        UCGameSdk.defaultSdk().init(activity, GAME_ID);
        UCGameSdk.defaultSdk().lifeCycle(activity, "onCreate");
    }

    public void onDestroy() {
        UCGameSdk.defaultSdk().lifeCycle(_activity, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        UCGameSdk.defaultSdk().onNewIntent(_activity, intent);
    }

    public void onPause() {
        UCGameSdk.defaultSdk().lifeCycle(_activity, "onPause");
    }

    public void onRestart() {
        UCGameSdk.defaultSdk().lifeCycle(_activity, "onRestart");
    }

    public void onResume() {
        UCGameSdk.defaultSdk().lifeCycle(_activity, "onResume");
    }

    public void onStart() {
        UCGameSdk.defaultSdk().lifeCycle(_activity, "onStart");
    }

    public void onStop() {
        UCGameSdk.defaultSdk().lifeCycle(_activity, "onStop");
    }

    /**
     * Only confirming the SDK exit dialog leaves the game, through DeviceManager.exit; cancelling
     * does nothing and the game keeps running.
     */
    public void exitGame() {
        UCGameSdk.defaultSdk().exit(_activity, new UCGameSdk.ExitListener() {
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
        CrashManager.setScene(PayChannelEmum.UC);
        // A malformed params string stops here before any BI event and reports fail with
        // ERR_JSON_FORMAT and empty IDs. A missing key does not throw, because optString gives an
        // empty string.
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

        // A new model is made for each purchase, and the listener later writes the final status
        // into this instance.
        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // Joins user ID, level, platform and product ID with "|", for example
        // "u1|12|3|OneYuanGift".
        String attachInfo = DeviceManager.nativeGetUserID() + "|" +
                DeviceManager.nativeGetUserLevel() + "|" +
                DeviceManager.nativeGetCurrentPlatform() + "|" +
                _productID;

        // The price goes to the SDK as the string read from the JSON, without conversion.
        UCGameSdk.defaultSdk().pay(_activity, _orderID, _productName, _price,
                PurchaseCallbackConfig.Uc, attachInfo, _listener);
    }
}
