// Stand-in for Tencent Midas pay (not rebuilt; MSDK builds pay through it): a goods purchase request.
package com.tencent.midas.api.request;

public class APMidasGoodsRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String pf;
	public String pfKey;
	public String zoneId;
	public int tokenType;
	public String prodcutId;
	public String reserv;
}
