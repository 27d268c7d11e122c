// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): YSDK's WeChat callback activity, on the old WeChat SDK.
package com.tencent.ysdk.module.user.impl.wx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import standin.StandIn;

/** Hands the Intent WeChat sends (see WXAPIFactory.EXTRA_*) to onResp. */
public class YSDKWXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "", false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	public void onReq(BaseReq req) {
	}

	public void onResp(BaseResp resp) {
		StandIn.record("YSDKWXEntryActivity.onResp " + resp.getType() + " " + resp.errCode);
	}
}
