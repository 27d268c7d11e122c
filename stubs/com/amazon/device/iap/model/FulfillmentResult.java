// Stand-in for the Amazon In-App Purchasing SDK (not rebuilt): what the app did with a receipt.
package com.amazon.device.iap.model;

public enum FulfillmentResult {
	FULFILLED
}
