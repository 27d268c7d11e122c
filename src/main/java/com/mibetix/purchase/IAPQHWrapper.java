package com.mibetix.purchase;

import com.mibetix.client.jni.DeviceManager;
import com.mibetix.platform.CrashManager;
import com.mibetix.platform.qihoo.QihooPlatformManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Qihoo 360 payment wrapper. The SDK work is done by QihooPlatformManager, which reports back
 * through send360BiData and purchaseFinish.
 */
public class IAPQHWrapper extends IAPWrapper {
	public static final String PLATFORM = "Qihoo";
	private static final String TAG = "IAPQHWrapper";

	private static IAPQHWrapper _wrapper = null;

	private String _productName;
	private double _price;
	private String _productID;

	private IAPQHWrapper() {
		super();
		_platform = PLATFORM;
	}

	public static IAPQHWrapper newInstance() {
		if (_wrapper == null) {
			_wrapper = new IAPQHWrapper();
		}
		return _wrapper;
	}

	@Override
	protected String getPayChannel() {
		return String.valueOf(PayChannelEmum.Qihoo);
	}

	@Override
	public void initPayment() {
		_inited = true;
	}

	@Override
	public void startPayment(String productInfo) {
		CrashManager.setScene(PayChannelEmum.Qihoo);

		try {
			JSONObject json = new JSONObject(productInfo);
			_productName = json.optString("productName");
			_productID = json.optString("productID");
			_price = json.optDouble("price");
			_orderID = json.optString("orderID");
		} catch (JSONException e) {
			CrashManager.catchException(e, TAG);
			nativePayCallback(buildPurchaseJson("fail", String.valueOf(ERR_JSON_FORMAT), "", "", "", ""));
			return;
		}

		_model = new IAPBIModel(getPayChannel(), "start", 0, "", _orderID, _productID, 0, 1, 0);
		sendIAPBiModel(_model);

		String userData = DeviceManager.nativeGetUserID() + "|" +
				DeviceManager.nativeGetUserLevel() + "|" +
				DeviceManager.nativeGetCurrentPlatform() + "|" +
				_productID;

		QihooPlatformManager.getInstance().purchase(productInfo, this, userData, PurchaseCallbackConfig.Qihoo);
	}

	/**
	 * Records a result of the 360 payment in the BI log. productIdOrJson and userData are the
	 * values the manager holds for the order; the record already carries the order and product.
	 */
	public void send360BiData(String status, String productIdOrJson, int code, String msg, String userData) {
		_model.set_status(status);
		_model.set_code(code);
		_model.set_message(msg);
		sendIAPBiModel(_model);
	}

	public void purchaseFinish(String result, String reason, String productId, String orderId) {
		nativePayCallback(buildPurchaseJson(result, reason, productId, orderId, "", ""));
	}
}
