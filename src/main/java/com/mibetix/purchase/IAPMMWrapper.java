/*
 * Sells products over the MM billing SDK, where each product must map to a pay code. initPayment
 * initialises the SDK only once, guarded by _inited, and reads _activity, so the activity has to
 * be set before it runs. startPayment parses the request, logs a 'start' BI record, looks the
 * product up in ProductInfo and, if it is found, orders that pay code with the shared _listener.
 * The listener maps the returned pay code back to a product key, completes the same BI record and
 * answers native code. dataUPurchaseOnEvent forwards a finished purchase to MobileAgent as a
 * 'purchase' event.
 */
package com.mibetix.purchase;

import android.util.Log;

import com.chinaMobile.MobileAgent;
import com.mibetix.platform.CrashManager;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * China Mobile MM SMS payment. Pay codes are the billing indexes of ProductInfo.
 */
public class IAPMMWrapper extends IAPWrapper {
    public static final String PLATFORM = "MM";
    private static final String TAG = "IAPMMWrapper";

    private static final String APP_ID = "YOUR_MM_APP_ID";
    private static final String APP_KEY = "YOUR_MM_APP_KEY";

    private static IAPMMWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;

    /**
     * One listener serves every order. It reports the SDK's tradeId as the order id, not _orderID,
     * and takes the product id from ProductInfo's reverse lookup of the returned payCode rather
     * than from the request.
     */
    private Purchase.OnPurchaseListener _listener = new Purchase.OnPurchaseListener() {
        @Override
        public void onBillingFinish(int code, String payCode, String tradeId) {
            Log.d(TAG, "onBillingFinish code=" + code + " payCode=" + payCode + " tradeId=" + tradeId);
            String productID = ProductInfo.getKeyByGameBaseProductID(payCode);
            if (code == Purchase.ORDER_OK) {
                _model.set_status("success");
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("success", "", productID, tradeId, "", ""));
            } else if (code == Purchase.ORDER_CANCEL) {
                _model.set_status("cancel");
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("cancel", "", productID, tradeId, "", ""));
            } else {
                // Only the failure branch stores the SDK code in the BI record; success and cancel
                // keep the code the record was created with.
                _model.set_status("fail");
                _model.set_code(code);
                sendIAPBiModel(_model);
                nativePayCallback(buildPurchaseJson("fail", String.valueOf(code), productID, tradeId, "", ""));
            }
        }
    };

    private IAPMMWrapper() {
        _platform = PLATFORM;
    }

    public static IAPMMWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPMMWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.MM);
    }

    @Override
    public void initPayment() {
        if (!_inited) {
            Purchase.getInstance().init(_activity, APP_ID, APP_KEY);
            _inited = true;
        }
    }

    /**
     * The purchase event of the MM build, sent by IAPGameBaseWrapper after a successful payment.
     */
    public void dataUPurchaseOnEvent(String channel, String orderId, String productId, String productName, String price) {
        // All five values go in under fixed keys and are passed on exactly as given.
        Map<String, String> values = new HashMap<String, String>();
        values.put("channel", channel);
        values.put("orderId", orderId);
        values.put("productId", productId);
        values.put("productName", productName);
        values.put("price", price);
        MobileAgent.onEvent(_activity, "purchase", values);
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.MM);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // Price is kept as text and is not passed to the SDK; the order carries only the pay
            // code and the order id.
            _price = json.optString("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // A product without a pay code cannot be sold here: a null lookup fails the purchase with
        // ERR_ITEM_NULL, and native code receives its description text, not the number, as the
        // reason.
        String payCode = ProductInfo.getGBProductID(_productID);
        if (payCode == null) {
            _model.set_status("fail");
            _model.set_code(ERR_ITEM_NULL);
            _model.set_message(getErrorDesc(ERR_ITEM_NULL));
            sendIAPBiModel(_model);
            nativePayCallback(buildPurchaseJson("fail", getErrorDesc(ERR_ITEM_NULL), _productID, _orderID, "", ""));
            return;
        }
        // The result arrives later through _listener, which writes into whatever _model holds at
        // that moment.
        Purchase.getInstance().order(_activity, payCode, _orderID, _listener);
    }
}
