// Stand-in for the Amazon In-App Purchasing SDK (not rebuilt): a catalogue item, described by the JSON a test gave the catalogue.
package com.amazon.device.iap.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class Product {
	private final String json;

	public Product(String json) {
		this.json = json;
	}

	public JSONObject toJSON() throws JSONException {
		return new JSONObject(json);
	}

	@Override
	public String toString() {
		return "Product " + json;
	}
}
