// Stand-in for the GCloud MSDK plugin (not rebuilt; package spelled "tencnet" as the code imports it): keeps and records its init.
package com.tencnet.gcloud.msdk;

import standin.StandIn;

public class MsdkPlugin {
	public static final MsdkPlugin Instance = new MsdkPlugin();

	private InitializeInfo _info;

	public void initialize(InitializeInfo info) {
		_info = info;
		StandIn.record("MsdkPlugin.initialize " + info.QQAppId + " " + info.WXAppId + " " + info.OfferId);
	}
}
