/*
 * Takes the game's purchases through the iPayNow plugin, choosing WeChat or Alipay for each order
 * from payType, through one lazily created wrapper. startPayment builds a signed request string
 * and stores the game's purchase JSON in dbHelper under the merchant order number; it deletes that
 * record once the plugin answers. restore asks the plugin about an order left in that record and
 * reports it the same way. Both paths end in payResult, which turns the plugin's response code
 * into a BI status and a native callback. The static onCreate and onDestroy tie the plugin to the
 * activity's lifetime.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.util.Log;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.utils.SignUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * iPayNow (WeChat or Alipay through one plugin). An order is kept in the walle table until the
 * plugin answers; one still there at the next start is settled by restore.
 */
public class IAPiPayNowWrapper extends IAPWrapper {
    public static final String PLATFORM = "IPayNow";
    private static final String TAG = "IAPiPayNowWrapper";

    private static final String APP_ID = "YOUR_IPAYNOW_APP_ID";
    private static final String APP_KEY = "YOUR_IPAYNOW_APP_KEY";

    private static IAPiPayNowWrapper _wrapper;

    private String _productName;
    private String _productID;
    private String _price;
    /**
     * Starts as WeChat and is reset by each startPayment. getPayChannel, and therefore the BI
     * model and the CrashManager scene, read it.
     */
    private int _payChannel = PayChannelEmum.WeChat;

    private IAPiPayNowWrapper() {
        _platform = PLATFORM;
    }

    public static IAPiPayNowWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPiPayNowWrapper();
        }
        return _wrapper;
    }

    /**
     * The platforms whose default wrapper is this one (IAPWrapper.getInstance).
     */
    public static boolean isUseIPayNow() {
        int platform = DeviceManager.nativeGetCurrentPlatform();
        return platform == 100 || platform == 134 || platform == 135 || platform == 136 || platform == 141 ||
                platform == 143 || platform == 146 || platform == 147 || platform == 148 || platform == 149;
    }

    public static void onCreate(Activity activity) {
        IpaynowPlugin.getInstance().init(activity);
    }

    public static void onDestroy() {
        IpaynowPlugin.getInstance().onActivityDestroy();
    }

    // "Alipay" pays through Alipay, anything else through WeChat
    private static int payChannelOf(String payType) {
        return "Alipay".equals(payType) ? PayChannelEmum.Alipay : PayChannelEmum.WeChat;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(_payChannel);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    @Override
    public void startPayment(final String productInfo) {
        String payType;
        // Malformed JSON reports fail before the channel or BI are touched. Missing keys read as
        // empty strings, so a missing payType means WeChat.
        try {
            JSONObject json = new JSONObject(productInfo);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            _price = json.optString("price");
            _orderID = json.optString("orderID");
            payType = json.optString("payType");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }
        _payChannel = payChannelOf(payType);
        CrashManager.setScene(_payChannel);

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // This number is the key of the dbHelper record and of the plugin's order, and restore
        // queries it later.
        final String mhtOrderNo = genOutTradNo(_productID, payType, _productName);
        String reserved = DeviceManager.nativeGetUserID() + "|" +
                DeviceManager.nativeGetUserLevel() + "|" +
                DeviceManager.nativeGetCurrentPlatform() + "|" +
                _productID;
        // The fields are signed as one string in this order. The amount is _price times 100,
        // rounded: "6" gives 600, so _price must parse as a number. Alipay and WeChat each get
        // their own payChannelType value.
        String signStr = "appId=" + APP_ID
                + "&mhtOrderNo=" + mhtOrderNo
                + "&mhtOrderName=" + _productName
                + "&mhtOrderAmt=" + Math.round(Double.parseDouble(_price) * 100)
                + "&notifyUrl=" + PurchaseCallbackConfig.Ipaynow
                + "&payChannelType=" + (_payChannel == PayChannelEmum.Alipay ? "12" : "13")
                + "&mhtReserved=" + reserved;
        // The signature and sign type are appended after signStr, so they are not part of what
        // gets signed.
        String preSign = signStr + "&mhtSignature=" + SignUtil.getMD5Sign(signStr, APP_KEY) + "&mhtSignType=MD5";

        // the game's purchase JSON is what restore needs to report the order
        dbHelper.insertIap(mhtOrderNo, productInfo, PLATFORM);

        // Copied into final locals so that the callback reports this order even if a later
        // startPayment replaces the fields before the plugin answers.
        final IAPBIModel model = _model;
        final String productID = _productID;
        final String orderID = _orderID;
        IpaynowPlugin.getInstance().pay(preSign, new IpaynowPlugin.ReceivePayResult() {
            @Override
            public void onIpaynowTransResult(IpaynowPlugin.ResponseParams responseParams) {
                // The record is deleted before reporting, so restore no longer finds this order.
                dbHelper.deleteIap(mhtOrderNo);
                payResult(model, responseParams, productID, orderID, mhtOrderNo);
            }
        });
    }

    /**
     * Settles an order left in the walle table by an earlier run: asks the plugin for its state
     * and reports that to the game like a purchase result.
     */
    public void restore(final String order, String reserved) {
        // If reserved is bad JSON, productID, orderID and payType stay empty; the order is still
        // queried, and the channel falls back to WeChat.
        String productID = "";
        String orderID = "";
        String payType = "";
        try {
            JSONObject json = new JSONObject(reserved);
            productID = json.optString("productID");
            orderID = json.optString("orderID");
            payType = json.optString("payType");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
        }

        // restore builds its own model instead of using _model, which may belong to a purchase in
        // progress.
        final IAPBIModel model = new IAPBIModel(String.valueOf(payChannelOf(payType)), "start", 0, "", orderID, productID, 0, 1, 0);
        final String fProductID = productID;
        final String fOrderID = orderID;
        IpaynowPlugin.getInstance().queryOrder(order, new IpaynowPlugin.ReceivePayResult() {
            @Override
            public void onIpaynowTransResult(IpaynowPlugin.ResponseParams responseParams) {
                payResult(model, responseParams, fProductID, fOrderID, order);
            }
        });
    }

    /**
     * Maps respCode "00" to success and "02" to cancel with respMsg; any other value, including
     * null, means fail. The merchant order number is passed to buildPurchaseJson in the slot that
     * the other wrappers leave empty.
     */
    private void payResult(IAPBIModel model, IpaynowPlugin.ResponseParams params, String productID, String orderID, String mhtOrderNo) {
        Log.d(TAG, "respCode=" + params.respCode + " respMsg=" + params.respMsg + " order=" + mhtOrderNo);
        if ("00".equals(params.respCode)) {
            model.set_status("success");
            sendIAPBiModel(model);
            nativePayCallback(buildPurchaseJson("success", "", productID, orderID, mhtOrderNo, ""));
        } else if ("02".equals(params.respCode)) {
            model.set_status("cancel");
            model.set_message(params.respMsg);
            sendIAPBiModel(model);
            nativePayCallback(buildPurchaseJson("cancel", params.respMsg, productID, orderID, mhtOrderNo, ""));
        } else {
            model.set_status("fail");
            model.set_message(params.respMsg);
            sendIAPBiModel(model);
            nativePayCallback(buildPurchaseJson("fail", params.respMsg, productID, orderID, mhtOrderNo, ""));
        }
    }
}
