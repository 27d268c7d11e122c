/*
 * Sends purchases through the GameInterface billing SDK and also exposes its exit dialog, music
 * setting and more-games page. initPayment falls back to AppActivity when no activity is set and
 * initialises the SDK once. startPayment parses the request, records a "start" BI event, maps the
 * product to a billing code through ProductInfo, and calls doBilling with a newly generated order
 * id. The billing callback writes the outcome into the shared _model, sends it and answers native
 * code. A single lazily created instance is shared through newInstance.
 */
package com.mibetix.purchase;

import cn.cmgame.billing.api.GameInterface;

import com.mibetix.jellyblast.AppActivity;
import com.mibetix.platform.CrashManager;

import org.json.JSONObject;

public class IAPGameBaseWrapper extends IAPWrapper {
    final String TAG = "IAPGameBaseWrapper";

    private String _productName = "", _productID;
    private String _price = "";
    private static IAPGameBaseWrapper _wrapper;

    private IAPGameBaseWrapper() {
        _platform = "GameBase";
    }

    static public IAPGameBaseWrapper newInstance() {
        if (_wrapper == null) {
            _wrapper = new IAPGameBaseWrapper();
        }
        return _wrapper;
    }

    /**
     * Confirming exit finishes the activity and kills the whole process; cancelling does nothing.
     */
    public void exitGame() {
        GameInterface.exit(_activity, new GameInterface.GameExitCallback() {
            @Override
            public void onConfirmExit() {
                _activity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
            @Override
            public void onCancelExit() {
            }
        });
    }

    @Override
    protected String getPayChannel() {
        return String.valueOf(PayChannelEmum.GameBase);
    }

    @Override
    public void initPayment() {
        CrashManager.i(TAG, "initPayment");
        if(_activity == null) {
            _activity = AppActivity.getInstance();
        }
        // The _inited guard makes initializeApp run only once for this instance.
        if(!_inited) {
            GameInterface.initializeApp(_activity);
            _inited = true;
        }
    }

    public boolean isMusicEnabled() {
        return GameInterface.isMusicEnabled();
    }

    public void moreGame() {
        GameInterface.viewMoreGames(_activity);
    }

    @Override
    public void startPayment(String params) {
        JSONObject paramsObject;
        CrashManager.setScene(PayChannelEmum.GameBase);
        try {
            paramsObject = new JSONObject(params);
            _productName = paramsObject.optString("productName");
            _productID = paramsObject.optString("productID");
            _price = paramsObject.optString("price");
            _orderID = paramsObject.optString("orderID");
        } catch (Exception e) {
            CrashManager.catchException(e, TAG);
            nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "",""));
            return;
        }

        CrashManager.i(TAG, "startPayment " + _productID);
        _model = new IAPBIModel(getPayChannel(), "start",
                0, "", _orderID, _productID, 0, 1, 0);
        sendIAPBiModel(_model);

        GameInterface.IPayCallback payCallback = new GameInterface.IPayCallback() {
            @Override
            public void onResult(int resultCode, String billingIndex, Object obj) {
                // Maps the SDK's billing code back to the game's product key for the JSON reply;
                // _model keeps the _productID from the request.
                String productID = ProductInfo.getKeyByGameBaseProductID(billingIndex);
                String msg = "";
                switch (resultCode) {

                    // Result code 1 is success and 3 is cancel. Any other code is a failure, and
                    // that code is stored in _model and in the reply.
                    case 1:
                        // 购买道具成功，用户已经得到应有的东西
                        _model.set_status("success");
                        // Only the package com.mibetix.jellyblast also reports the purchase
                        // through IAPMMWrapper with the "migu" label.
                        if ("com.mibetix.jellyblast".equals(_activity.getPackageName())) {
                            IAPMMWrapper.newInstance().dataUPurchaseOnEvent("migu", _orderID,
                                    _productID, _productName, _price);
                        }
                        nativePayCallback(_wrapper.buildPurchaseJson("success", "",
                                productID, _orderID, "", ""));
                        break;

                    case 3:
                        _model.set_status("cancel");
                        nativePayCallback(_wrapper.buildPurchaseJson("cancel", "",
                                productID, "", "", ""));
                        break;

                    default:
                        // obj may be null, in which case the failure message stays empty.
                        if (obj != null) {
                            msg = obj.toString();
                        }
                        _model.set_status("fail");
                        _model.set_code(resultCode);
                        _model.set_message(msg);
                        nativePayCallback(_wrapper.buildPurchaseJson("fail", msg,
                                productID, "", "", String.valueOf(resultCode)));
                        break;
                }
                sendIAPBiModel(_model);
            }
        };
        // A null billing code means the product cannot be bought here. The start event is then
        // followed at once by an ERR_ITEM_NULL failure, and the SDK is not called.
        String productID = ProductInfo.getGBProductID(_productID);
        if(productID != null) {
            // Replaces the request's order id with one from getOrderID before billing. _model
            // keeps the request's id, while the success reply uses this new one.
            _orderID = getOrderID();
            GameInterface.doBilling(_activity, true, true, productID, _orderID,
                    payCallback);
        } else {
            _model.set_status("fail");
            _model.set_code(ERR_ITEM_NULL);
            _model.set_message(getErrorDesc(ERR_ITEM_NULL));
            sendIAPBiModel(_model);
            nativePayCallback(_wrapper.buildPurchaseJson("fail", getErrorDesc(ERR_ITEM_NULL),
                    "", "", "", ""));
        }
    }
}
