/*
 * Connects the Coolpad pay SDK to the shared IAPWrapper purchase flow. onCreate builds the SDK
 * client from the app id and marks the wrapper ready; startPayment then parses the JSON request,
 * records a "start" BI event, converts the price to hundredths and launches the SDK. The SDK
 * answers through payResult, which updates the shared _model, sends it and returns a purchase JSON
 * to native code. startPayment also posts a delayed fail callback on the handler, and onPause
 * clears every pending handler message. A single instance is shared through newInstance.
 */
package com.mibetix.purchase;

import android.app.Activity;
import android.os.Handler;

import com.mibetix.platform.CrashManager;
import com.yulong.paysdk.beens.CoolPayResult;
import com.yulong.paysdk.beens.PayInfo;
import com.yulong.paysdk.coolpayapi.CoolpayApi;
import com.yulong.paysdk.payinterface.IPayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPCoolpadWrapper extends IAPWrapper {
    public static final String PLATFORM= "Coolpad";

    private static final String APP_ID = "YOUR_COOLPAD_APP_ID";
    private static final String APP_KEY = "YOUR_COOLPAD_APP_KEY";
    private static final String PAY_KEY = "YOUR_COOLPAD_PAY_KEY";

    final String TAG = "IAPCoolpadWrapper";
    private CoolpayApi coolpayApi;
    private static IAPCoolpadWrapper _wrapper;

    private String _price;
    private String _productID;
    private String _productName;

    private Handler handler;

    /**
     * Maps the SDK status: 0 reports success, while -1, -2 and any other value all send the same
     * fail report carrying the SDK's message text. A null result sends nothing.
     */
    private IPayResult payResult =  new IPayResult() {
        @Override
        public void onResult(CoolPayResult result) {
            if (result != null) {
                String message = result.getResult();
                switch (result.getResultStatus()) {
                    case 0:
                        _model.set_status("success");
                        sendIAPBiModel(_model);
                        nativePayCallback(buildPurchaseJson("success", message,
                                _productID, _orderID, "", ""));
                        break;
                    case -1:
                        _model.set_status("fail");
                        _model.set_message(message);
                        sendIAPBiModel(_model);
                        nativePayCallback(buildPurchaseJson("fail", message,
                                _productID, _orderID, "", ""));
                        break;
                    case -2:
                        _model.set_status("fail");
                        _model.set_message(message);
                        sendIAPBiModel(_model);
                        nativePayCallback(buildPurchaseJson("fail", message,
                                _productID, _orderID, "", ""));
                        break;
                    default:
                        _model.set_status("fail");
                        _model.set_message(message);
                        sendIAPBiModel(_model);
                        nativePayCallback(buildPurchaseJson("fail", message,
                                _productID, _orderID, "", ""));
                        break;

                }
            }
        }
    };

    private IAPCoolpadWrapper() {
        _platform = PLATFORM;
        // The Handler binds to the looper of the thread that first calls newInstance, so the
        // delayed runnable from startPayment runs on that thread.
        handler = new Handler();
    }

    /**
     * Lazily created shared instance; the check is not synchronised.
     */
    public static IAPCoolpadWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPCoolpadWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Coolpad);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        // startPayment depends on this call, because coolpayApi is only assigned here and _inited
        // is set right after.
        coolpayApi = CoolpayApi.createCoolpayApi(activity, APP_ID);
        initPayment();
    }

    public void onPause() {
        // Passing null removes every pending callback and message, including the 10-second fail
        // runnable posted by startPayment.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startPayment(String params) {
        if (!_inited) {
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_INIT_ERROR), "", "", "",""));
            return;
        }
        // Report a failure if the payment does not take over within 10 seconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // _productID is read when the runnable fires ten seconds later, so it holds the
                // most recently parsed request.
                nativePayCallback(buildPurchaseJson("fail", "网络链接不稳定，请重试",
                        _productID, "", "", ""));
            }
        }, 10000);
        CrashManager.setScene(PayChannelEmum.Coolpad);
        JSONObject paramsObject;
        int price = 0;
        try {
            paramsObject = new JSONObject(params);
            _productName = paramsObject.optString("productName");
            _productID = paramsObject.optString("productID");
            paramsObject.optString("userID");
            _price = paramsObject.optString("price");
            _orderID = paramsObject.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "",""));
            return;
        }

        // Product IDs containing "GoldGem" use pay point 1 and all others use 2; for example
        // "GoldGem_10" gives 1.
        int point = 2;
        if (_productID.contains("GoldGem")) {
            point = 1;
        }

        // Builds the shared _model that payResult later updates and resends, so it must exist
        // before the SDK is launched.
        _model = new IAPBIModel(getPayChannel(), "start",
                0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // The price string is scaled by 100 and truncated: "6.00" gives 600 and "0.1" gives 10. An
        // empty or non-numeric price throws NumberFormatException, which this method does not
        // catch.
        price = (int) (Double.parseDouble(_price) * 100);

        PayInfo payInfo = new PayInfo();
        payInfo.setAppId(APP_ID);
        payInfo.setPayKey(PAY_KEY);
        payInfo.setPoint(point); // 默认为 2
        payInfo.setName(_productName);
        payInfo.setPrice(price);
        payInfo.setCpOrder(_orderID);

        // Uses the inherited _activity rather than the activity given to onCreate; the outcome
        // arrives in payResult.
        coolpayApi.startPay(_activity, payInfo, null, payResult, 0, 1); // 启动支付
    }
}
