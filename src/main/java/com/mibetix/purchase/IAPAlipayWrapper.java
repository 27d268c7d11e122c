/*
 * Singleton direct-Alipay channel. startPayment parses the order JSON, reports a start event and
 * builds Alipay's quoted key=value order string. It signs the string with RSA and runs PayTask.pay
 * on a new thread. The result is posted to a main-looper handler, and payResult maps resultStatus
 * to success, cancel or fail for both the BI model and the native callback.
 */
package com.mibetix.purchase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.utils.SignUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Direct Alipay payment. The Alipay call blocks, so it runs on its own thread and the result comes
 * back to the main thread.
 */
public class IAPAlipayWrapper extends IAPWrapper {
    public static final String PLATFORM = "Alipay";
    private static final String TAG = "IAPAlipayWrapper";

    private static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    private static final String SELLER = "YOUR_ALIPAY_SELLER";
    private static final String RSA_PRIVATE = "YOUR_ALIPAY_RSA_PRIVATE_KEY";

    private static IAPAlipayWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;

    /**
     * Bound to the main looper, so payResult always runs on the main thread, whichever thread
     * PayTask returns on.
     */
    private Handler _handler = new Handler(Looper.getMainLooper());

    private IAPAlipayWrapper() {
        _platform = PLATFORM;
    }

    public static IAPAlipayWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPAlipayWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Alipay);
    }

    @Override
    public void initPayment() {
        // There is no SDK to set up, so this only marks the channel ready.
        _inited = true;
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Alipay);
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

        // The fields are joined with '|'; for example, user "u1" at level 12 on platform "p"
        // buying "gem1" gives "u1|12|p|gem1".
        String body = DeviceManager.nativeGetUserID() + "|" +
                DeviceManager.nativeGetUserLevel() + "|" +
                DeviceManager.nativeGetCurrentPlatform() + "|" +
                _productID;
        // Each value is wrapped in double quotes and the pairs are joined with '&'. The signature
        // is computed over exactly this string, so any field added later must go in here, before
        // signing.
        String orderInfo = "partner=\"" + PARTNER + "\""
                + "&seller_id=\"" + SELLER + "\""
                + "&out_trade_no=\"" + _orderID + "\""
                + "&subject=\"" + _productName + "\""
                + "&body=\"" + body + "\""
                + "&total_fee=\"" + _price + "\""
                + "&notify_url=\"" + PurchaseCallbackConfig.Alipay + "\"";
        // The sign and sign_type pairs are appended after the signed text, so they are not part of
        // what the signature covers.
        final String payInfo = orderInfo + "&sign=\"" + SignUtil.sign(orderInfo, RSA_PRIVATE) + "\"&sign_type=\"RSA\"";

        // Local copies keep this order's model, product and order id for the background result,
        // even if a later startPayment overwrites the fields first.
        final IAPBIModel model = _model;
        final String productID = _productID;
        final String orderID = _orderID;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment screen finishes, which is why it runs on
                // this worker thread rather than the main thread.
                final Map<String, String> result = new PayTask(_activity).pay(payInfo, true);
                _handler.post(new Runnable() {
                    @Override
                    public void run() {
                        payResult(model, result, productID, orderID);
                    }
                });
            }
        }).start();
    }

    private void payResult(IAPBIModel model, Map<String, String> result, String productID, String orderID) {
        // A missing key gives null here; a null status matches neither "9000" nor "6001" and so
        // falls through to the fail branch.
        String status = result.get("resultStatus");
        String memo = result.get("memo");
        Log.d(TAG, "resultStatus=" + status + " memo=" + memo);
        if ("9000".equals(status)) {
            model.set_status("success");
            sendIAPBiModel(model);
            nativePayCallback(buildPurchaseJson("success", "", productID, orderID, "", ""));
        } else if ("6001".equals(status)) {
            model.set_status("cancel");
            model.set_message(memo);
            sendIAPBiModel(model);
            nativePayCallback(buildPurchaseJson("cancel", memo, productID, orderID, "", ""));
        } else {
            model.set_status("fail");
            model.set_message(memo);
            sendIAPBiModel(model);
            nativePayCallback(buildPurchaseJson("fail", memo, productID, orderID, "", ""));
        }
    }
}
