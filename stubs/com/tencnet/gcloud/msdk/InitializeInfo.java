// Stand-in for the GCloud MSDK plugin (not rebuilt; package spelled "tencnet" as the code imports it): its init data.
package com.tencnet.gcloud.msdk;

public class InitializeInfo {
	public String QQAppId;
	public String QQAppKey;
	public String WXAppId;
	public String MsdkKey;
	public String OfferId;
}
