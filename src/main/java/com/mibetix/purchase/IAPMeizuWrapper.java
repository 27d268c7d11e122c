/*
 * Takes purchase requests for the Meizu build and pays them through MzPayPlatform. onCreate stores
 * the activity, lets MeizuPlatformManager initialise the platform and sets the ready flag.
 * startPayment parses the JSON request, logs a 'start' BI record and opens the pay screen. The
 * listener sorts the result code into success, cancel or failure and passes it to payResult, which
 * updates that record and answers native code.
 */
package com.mibetix.purchase;

import android.app.Activity;

import com.meizu.gameservice.auth.MzPayListener;
import com.meizu.gameservice.auth.MzPayPlatform;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.meizu.MeizuPlatformManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IAPMeizuWrapper extends IAPWrapper {
    public static final String PLATFORM = "Meizu";
    private static final String TAG = "IAPMeizuWrapper";

    private static IAPMeizuWrapper _wrapper;

    private String _productID;
    private String _productName;
    private String _price;

    private IAPMeizuWrapper() {
        _platform = PLATFORM;
    }

    public static IAPMeizuWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPMeizuWrapper();
        }
        return _wrapper;
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.Meizu);
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    public void onCreate(Activity activity) {
        _activity = activity;
        MeizuPlatformManager.getInstance().init(activity);
        initPayment();
    }

    @Override
    public void startPayment(String params) {
        CrashManager.setScene(PayChannelEmum.Meizu);
        try {
            JSONObject json = new JSONObject(params);
            _productName = json.optString("productName");
            _productID = json.optString("productID");
            // Price stays the text read from the request and goes to the SDK as it is; a missing
            // price becomes an empty string.
            _price = json.optString("price");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            // Only unparsable JSON ends here, with ERR_JSON_FORMAT and no BI record.
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        // price in yuan
        MzPayPlatform.pay(_activity, _orderID, _productID, _productName, _price, new MzPayListener() {
            @Override
            public void onPayResult(int code, String cpOrderId, String errorMsg) {
                // Code 0 counts as success and 2 as cancel, and every other code fails; the SDK's
                // errorMsg, not the code, becomes the reason, so a failure reports only its
                // message.
                switch (code) {
                    case 0:
                        payResult(PayResultEmum.Success, "");
                        break;
                    case 2:
                        payResult(PayResultEmum.Cancel, errorMsg);
                        break;
                    default:
                        payResult(PayResultEmum.Failed, errorMsg);
                        break;
                }
            }
        });
    }

    /**
     * Reports the request's _orderID and _productID and ignores the cpOrderId passed back by the
     * SDK.
     */
    private void payResult(String status, String reason) {
        _model.set_status(status);
        _model.set_message(reason);
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson(status, reason, _productID, _orderID, "", ""));
    }
}
