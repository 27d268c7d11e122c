// Stand-in for the WeChat SDK (libammsdk, not rebuilt): WeChat's reply, handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/** 0 = done; anything else is WeChat's error code. */
	public int errCode;
	public String transaction;

	public abstract int getType();
}
