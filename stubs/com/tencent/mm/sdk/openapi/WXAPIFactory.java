// Stand-in for the WeChat SDK (libammsdk, not rebuilt): creates the API.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Requests are kept in sentRequests. WeChat's reply reaches the app only as an Intent that sendReq starts
 * to the app's wxapi.WXEntryActivity, whose extras are the EXTRA_* below; handleIntent turns it into the
 * BaseResp for onResp.
 */
public class WXAPIFactory {
	/** The reply's type (int): 1 sign-in, 2 shared message, 5 payment. Without it the Intent is no reply. */
	public static final String EXTRA_TYPE = "wx.type";
	/** BaseResp.errCode (int): 0 done, else WeChat's error code. */
	public static final String EXTRA_ERR_CODE = "wx.errCode";
	private static final String EXTRA_TRANSACTION = "wx.transaction";
	/** SendAuth.Resp code and state (Strings). */
	private static final String EXTRA_CODE = "wx.code";
	private static final String EXTRA_STATE = "wx.state";

	/** Every request sendReq was given, in order. */
	public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

	private WXAPIFactory() {
	}

	/** StandIn.reset(): forget the requests. */
	public static void reset() {
		synchronized (sentRequests) {
			sentRequests.clear();
		}
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		/** Fails only for an empty app id. */
		public boolean registerApp(String appId) {
			this.appId = appId;
			StandIn.record("IWXAPI.registerApp " + appId);
			return appId != null && appId.length() > 0;
		}

		public boolean isWXAppInstalled() {
			try {
				return context.getPackageManager().getPackageInfo("com.tencent.mm", 0) != null;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		/**
		 * Keeps the request; true when WeChat is there to take it. Then WeChat answers later with an Intent
		 * to the app's wxapi.WXEntryActivity: a sign-in with the account's token as code (-2, cancelled,
		 * while nobody is signed in), anything else done (0).
		 */
		public boolean sendReq(BaseReq req) {
			synchronized (sentRequests) {
				sentRequests.add(req);
			}
			if (!isWXAppInstalled()) {
				return false;
			}
			String pkg = context.getPackageName();
			final Intent reply = new Intent().setClassName(pkg, pkg + ".wxapi.WXEntryActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra(EXTRA_TYPE, req.getType()).putExtra(EXTRA_TRANSACTION, req.transaction).putExtra(EXTRA_ERR_CODE, 0);
			if (req instanceof SendAuth.Req) {
				if (StandIn.signedIn()) {
					reply.putExtra(EXTRA_CODE, StandIn.accountToken).putExtra(EXTRA_STATE, ((SendAuth.Req) req).state);
				} else {
					reply.putExtra(EXTRA_ERR_CODE, -2);
				}
			}
			StandIn.later(new Runnable() {
				public void run() {
					context.startActivity(reply);
				}
			});
			return true;
		}

		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
				return false;
			}
			int type = intent.getIntExtra(EXTRA_TYPE, 0);
			BaseResp resp;
			if (type == SendAuth.TYPE) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				auth.state = intent.getStringExtra(EXTRA_STATE);
				resp = auth;
			} else {
				resp = new Resp(type);
			}
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
			resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
			handler.onResp(resp);
			return true;
		}
	}

	/** A reply of any other type (shared message, payment). */
	private static class Resp extends BaseResp {
		private final int type;

		Resp(int type) {
			this.type = type;
		}

		@Override
		public int getType() {
			return type;
		}
	}
}
