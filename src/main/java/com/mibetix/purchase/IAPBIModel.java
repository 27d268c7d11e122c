/*
 * Holds one business-intelligence record for a payment: a tag, status, numeric code, message,
 * order, product and three sync counters. Every field starts as an empty string or zero. The
 * wrappers create a record when a payment starts, change its status, code and message as results
 * come in, and send it with sendIAPBiModel.
 */
package com.mibetix.purchase;

public class IAPBIModel {
	private String _tag= "";
	private String _status="";
	private int _code=0;
	private String _message="";
	private String _order="";
	private String _product="";
	/**
	 * Three sync counters, which the wrappers here set to 0, 1 and 0 when a payment starts. This
	 * class never changes them itself.
	 */
	private int _startSync=0;
	private int _purchasingSync=0;
	private int _resultSync=0;
	
	public IAPBIModel() {
	}
	/**
	 * Copies every field, so later setter calls on one record don't change the other. The String
	 * fields share references, which is safe because Strings are immutable.
	 */
	public IAPBIModel(IAPBIModel model) {
		_tag = model._tag;
		_status = model._status;
		_code = model._code;
		_message = model._message;
		_order = model._order;
		_product = model._product;
		_startSync = model._startSync;
		_purchasingSync = model._purchasingSync;
		_resultSync = model._resultSync;
	}
	/**
	 * Same as the full constructor with all three sync counters at zero.
	 */
	public IAPBIModel(String tag,String status,int code,String message,String order,String product) {
		this(tag, status, code, message, order, product, 0,0,0);
	}
	public IAPBIModel(String tag,String status,int code,String message,String order,String product,int startSync,int purchasingSync,int resultSync) {
		_tag = tag;
		_status = status;
		_code = code;
		_message = message;
		_order = order;
		_product = product;
		_startSync = startSync;
		_purchasingSync = purchasingSync;
		_resultSync = resultSync;
	}
	public int get_code() {
		return _code;
	}

	public String get_message() {
		return _message;
	}

	public String get_order() {
		return _order;
	}

	public String get_product() {
		return _product;
	}

	public int get_purchasingSync() {
		return _purchasingSync;
	}

	public int get_resultSync() {
		return _resultSync;
	}

	public int get_startSync() {
		return _startSync;
	}

	public String get_status() {
		return _status;
	}

	public String get_tag() {
		return _tag;
	}

	public void set_code(int _code) {
		this._code = _code;
	}

	public void set_message(String _message) {
		this._message = _message;
	}

	public void set_order(String _order) {
		this._order = _order;
	}

	public void set_product(String _product) {
		this._product = _product;
	}

	public void set_purchasingSync(int _purchasingSync) {
		this._purchasingSync = _purchasingSync;
	}

	public void set_resultSync(int _resultSync) {
		this._resultSync = _resultSync;
	}

	public void set_startSync(int _startSync) {
		this._startSync = _startSync;
	}

	public void set_status(String _status) {
		this._status = _status;
	}

	public void set_tag(String _tag) {
		this._tag = _tag;
	}
	
}
