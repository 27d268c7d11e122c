/*
 * Sends the game's purchases to the China Unicom WoStore SMS SDK through one lazily created
 * wrapper. startPayment parses the game's JSON, records a start event, turns the product key into
 * a three-digit pay code through ProductInfo, and passes that code and the order ID to the SDK. An
 * unknown product is reported as failed without calling the SDK. The shared _listener maps the
 * returned pay code back to a product key and reports the SDK's flag as success, cancel or fail,
 * updating the _model set by the latest startPayment.
 */
package com.mibetix.purchase;

import android.util.Log;

import com.mibetix.platform.CrashManager;
import com.unicom.dcLoader.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Unicom WoStore SMS payment. The SDK itself is installed by JellyApplication; pay codes are
 * the billing indexes of ProductInfo.
 */
public class IAPWSWrapper extends IAPWrapper {
    public static final String PLATFORM = "WoStore";
    private static final String TAG = "IAPWSWrapper";

    private static IAPWSWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;

    /**
     * The product ID is taken from the returned pay code, not from _productID. A code that
     * ProductInfo does not know therefore gives a null product ID.
     */
    private Utils.PayResultListener _listener = new Utils.PayResultListener() {
        @Override
        public void onPayResult(String payCode, String cpOrderId, int flag, String error) {
            Log.d(TAG, "onPayResult flag=" + flag + " payCode=" + payCode + " error=" + error);
            String productID = ProductInfo.getKeyByGameBaseProductID(payCode);
            switch (flag) {
                case Utils.SUCCESS:
                    _model.set_status("success");
                    sendIAPBiModel(_model);
                    nativePayCallback(buildPurchaseJson("success", "", productID, cpOrderId, "", ""));
                    break;
                case Utils.CANCEL:
                    _model.set_status("cancel");
                    _model.set_message(error);
                    sendIAPBiModel(_model);
                    nativePayCallback(buildPurchaseJson("cancel", error, productID, cpOrderId, "", ""));
                    break;
                // Any flag other than SUCCESS or CANCEL counts as failure. Only this branch stores
                // the flag as the BI code.
                default:
                    _model.set_status("fail");
                    _model.set_code(flag);
                    _model.set_message(error);
                    sendIAPBiModel(_model);
                    nativePayCallback(buildPurchaseJson("fail", error, productID, cpOrderId, "", ""));
                    break;
            }
        }
    };

    private IAPWSWrapper() {
        _platform = PLATFORM;
    }

    public static IAPWSWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPWSWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.WoStore);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.WoStore);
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

        // For example, "SomeGoldGem" gives "001". The start event has already been sent by this
        // point, so for an unknown key BI sees start followed by fail.
        String payCode = ProductInfo.getGBProductID(_productID);
        if (payCode == null) {
            _model.set_status("fail");
            _model.set_code(ERR_ITEM_NULL);
            _model.set_message(getErrorDesc(ERR_ITEM_NULL));
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", getErrorDesc(ERR_ITEM_NULL), _productID, _orderID, "", ""));
            return;
        }
        Utils.getInstances().pay(_activity, payCode, _orderID, _listener);
    }
}
