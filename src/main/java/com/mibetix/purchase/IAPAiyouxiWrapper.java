/*
 * Singleton EGame payment channel built on IAPWrapper. startPayment reads the order JSON into
 * fields, reports a start event, maps the product id to a tool alias and hands that to
 * EgamePay.pay. The shared _listener then reports success, failure or cancel both to the BI model
 * and to the native side, turning the alias back into the game's product key. moreGame and
 * exitGame need only the activity.
 */
package com.mibetix.purchase;

import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Telecom EGame ("Aiyouxi") SMS payment, more games and exit. Tool aliases are the billing
 * indexes of ProductInfo.
 */
public class IAPAiyouxiWrapper extends IAPWrapper {
    public static final String PLATFORM = "Aiyouxi";
    private static final String TAG = "IAPAiyouxiWrapper";

    /**
     * The single instance that newInstance creates on its first call and returns on every call.
     */
    private static IAPAiyouxiWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;

    /**
     * Every callback updates whichever _model the latest startPayment created, so starting a
     * second payment before the first answers replaces the model the first result will update.
     */
    private EgamePay.PayListener _listener = new EgamePay.PayListener() {
        @Override
        public void paySuccess(String toolAlias, String cpOrderId) {
            _model.set_status("success");
            sendIAPBiModel(_model);
            // The product key comes from the returned tool alias, not from _productID, so it
            // matches the item EgamePay actually billed.
            nativePayCallback(buildPurchaseJson("success", "",
                    ProductInfo.getKeyByGameBaseProductID(toolAlias), cpOrderId, "", ""));
        }

        @Override
        public void payFailed(String toolAlias, String cpOrderId, int errorCode) {
            Log.d(TAG, "payFailed " + toolAlias + " " + errorCode);
            _model.set_status("fail");
            // The numeric error code is stored in the model and also sent as the reason text; for
            // example, errorCode 1 gives the reason "1".
            _model.set_code(errorCode);
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(errorCode),
                    ProductInfo.getKeyByGameBaseProductID(toolAlias), cpOrderId, "", ""));
        }

        @Override
        public void payCancel(String toolAlias, String cpOrderId) {
            _model.set_status("cancel");
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("cancel", "",
                    ProductInfo.getKeyByGameBaseProductID(toolAlias), cpOrderId, "", ""));
        }
    };

    private IAPAiyouxiWrapper() {
        _platform = PLATFORM;
        // exitGame and moreGame may come before any purchase has set the activity
        if (_activity == null) {
            _activity = AppActivity.getInstance();
        }
    }

    public static IAPAiyouxiWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPAiyouxiWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Aiyouxi);
    }

    @Override
    public void initPayment() {
        // The _inited guard makes EgamePay.init run only once per wrapper, however often
        // initPayment is called.
        if (!_inited) {
            EgamePay.init(_activity);
            _inited = true;
        }
    }

    public void moreGame() {
        EgamePay.moreGame(_activity);
    }

    public void exitGame() {
        EgamePay.exit(_activity, new EgamePay.ExitListener() {
            @Override
            public void exit() {
                // Only a confirmed exit ends the game; cancel() is empty, so the game keeps
                // running.
                DeviceManager.exit();
            }

            @Override
            public void cancel() {
            }
        });
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Aiyouxi);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            _price = json.optString("price");
            // _orderID is inherited and is sent to EgamePay.pay as cpOrderId, which the listener
            // callbacks receive back.
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            // A malformed params string fails before any model exists, so no BI event is sent, and
            // the reply carries the ERR_JSON_FORMAT code with an empty product and order.
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // A null alias means ProductInfo has no billing index for this product. The failure is
        // then reported with the error description as the reason and the caller's product id.
        String toolAlias = ProductInfo.getGBProductID(_productID);
        if (toolAlias == null) {
            _model.set_status("fail");
            _model.set_code(ERR_ITEM_NULL);
            _model.set_message(getErrorDesc(ERR_ITEM_NULL));
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", getErrorDesc(ERR_ITEM_NULL), _productID, _orderID, "", ""));
            return;
        }
        EgamePay.pay(_activity, toolAlias, _orderID, _listener);
    }
}
