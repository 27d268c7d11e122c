/*
 * Singleton Gionee payment channel. onResume and onStop forward the lifecycle to GamePlatform, and
 * exitGame asks it to confirm quitting. startPayment parses the order, reports a start event and
 * calls GamePlatform.pay with an inline callback. All three outcomes of that callback go through
 * payResult, which updates the BI model and notifies the native side with the same status string.
 */
package com.mibetix.purchase;

import com.gionee.game.offlinesdk.GameExitCallback;
import com.gionee.game.offlinesdk.GamePayCallback;
import com.gionee.game.offlinesdk.GamePlatform;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gionee (Jinli) offline pay; JinliApplication initialises the SDK.
 */
public class IAPJinliWrapper extends IAPWrapper {
    public static final String PLATFORM = "Jinli";
    private static final String TAG = "IAPJinliWrapper";

    private static IAPJinliWrapper _wrapper;

    private String _productID;
    private String _productName;
    private String _price;

    private IAPJinliWrapper() {
        _platform = PLATFORM;
    }

    public static IAPJinliWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPJinliWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Jinli);
    }

    @Override
    public void initPayment() {
        // Makes no SDK call; it only marks the channel ready.
        _inited = true;
    }

    public void onResume() {
        GamePlatform.onResume(AppActivity.getInstance());
    }

    public void onStop() {
        GamePlatform.onStop(AppActivity.getInstance());
    }

    public void exitGame() {
        GamePlatform.exit(AppActivity.getInstance(), new GameExitCallback() {
            @Override
            public void onExit() {
                // Only a confirmed exit ends the game; onCancel is empty, so the game keeps
                // running.
                DeviceManager.exit();
            }

            @Override
            public void onCancel() {
            }
        });
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Jinli);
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

        // price in yuan
        GamePlatform.pay(_activity, _orderID, _productName, _price, new GamePayCallback() {
            @Override
            public void onPaySuccess(String outOrderNo) {
                // The SDK's outOrderNo is not used; payResult reports the _orderID stored by the
                // latest startPayment.
                payResult(PayResultEmum.Success, "");
            }

            @Override
            public void onPayCancel(String outOrderNo) {
                payResult(PayResultEmum.Cancel, "");
            }

            @Override
            public void onPayFail(String outOrderNo, String errorCode) {
                payResult(PayResultEmum.Failed, errorCode);
            }
        });
    }

    /**
     * status is a PayResultEmum value that serves as both the BI status and the native result.
     * reason is empty for success and cancel, and for a failure it is the SDK's errorCode string,
     * passed through unchanged.
     */
    private void payResult(String status, String reason) {
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
