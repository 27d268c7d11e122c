// Stand-in for the Wandoujia game SDK (not rebuilt): the result of a pay call.
package com.wandoujia.mariosdk.plugin.api.model.model;

/**
 * Immutable pay outcome, set once in the constructor and read through getters by
 * OnPayFinishedListener callbacks.
 */
public class PayResult {
	private final String type;
	private final String status;
	private final String message;
	private final boolean success;
	private final String orderId;
	private final String data;

	public PayResult(String type, String status, String message, boolean success, String orderId, String data) {
		this.type = type;
		this.status = status;
		this.message = message;
		this.success = success;
		this.orderId = orderId;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public boolean getSuccess() {
		return success;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getData() {
		return data;
	}
}
