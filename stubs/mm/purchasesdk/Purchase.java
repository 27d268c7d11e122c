// Stand-in for the China Mobile MM SMS pay SDK (mm.purchasesdk, not rebuilt; the first commit never names it): init records,
// order answers not paid (cancelled) unless StandIn.paid, later, with the pay code and trade id it was given.
package mm.purchasesdk;

import android.content.Context;

import standin.StandIn;

public class Purchase {
	public static final int ORDER_OK = 0;
	public static final int ORDER_CANCEL = 1;

	public interface OnPurchaseListener {
		void onBillingFinish(int code, String payCode, String tradeId);
	}

	private static Purchase instance;
	private Context context;
	private String appId;
	private String appKey;

	public static Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	public void init(Context context, String appId, String appKey) {
		this.context = context;
		this.appId = appId;
		this.appKey = appKey;
		StandIn.record("Purchase.init " + appId);
	}

	public void order(Context context, final String payCode, final String tradeId, final OnPurchaseListener listener) {
		StandIn.later(new Runnable() {
			public void run() {
				listener.onBillingFinish(StandIn.paid ? ORDER_OK : ORDER_CANCEL, payCode, tradeId);
			}
		});
	}
}
