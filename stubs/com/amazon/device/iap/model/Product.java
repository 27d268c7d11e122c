// Stand-in for the Amazon In-App Purchasing SDK (not rebuilt): a catalogue item.
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Product {
	private final String sku;

	public Product(String sku) {
		this.sku = sku;
	}

	public JSONObject toJSON() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("sku", sku);
		return jo;
	}

	@Override
	public String toString() {
		return "Product " + sku;
	}
}
