/*
 * Serves as the wrapper when no store exists. initPayment only sets the ready flag. startPayment
 * parses the request, logs a 'start' BI record, then at once marks the record failed and answers
 * native code with ERR_UNSUPPORT_PLATFORM.
 */
package com.mibetix.purchase;

import com.mibetix.platform.CrashManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The test build's wrapper: there is no store, so every purchase is answered as unsupported.
 */
public class IAPNullWrapper extends IAPWrapper {
    public static final String PLATFORM = "Null";
    private static final String TAG = "IAPNullWrapper";

    private static IAPNullWrapper _wrapper;

    private IAPNullWrapper() {
        _platform = PLATFORM;
    }

    public static IAPNullWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPNullWrapper();
        }
        return _wrapper;
    }

    @Override
    public void initPayment() {
        _inited = true;
    }

    @Override
    public void startPayment(String params) {
        // The product id stays local because nothing reports it after this call returns; no crash
        // scene is set here.
        String productID;
        try {
            JSONObject json = new JSONObject(params);
            productID = json.optString("productID");
            _orderID = json.optString("orderID");
        } catch (JSONException e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
            return;
        }

        // getPayChannel is the inherited one, since this class does not override it. Each
        // well-formed request sends two records: the 'start' one, then the same object changed to
        // fail.
        _model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, productID, 0, 1, 0);
        sendIAPBiModel(_model);

        _model.set_status("fail");
        _model.set_code(ERR_UNSUPPORT_PLATFORM);
        _model.set_message(getErrorDesc(ERR_UNSUPPORT_PLATFORM));
        sendIAPBiModel(_model);
        nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_UNSUPPORT_PLATFORM), productID, _orderID, "", ""));
    }
}
