// Stand-in for Tencent YSDK (Yingyongbao, not rebuilt): what buyGoods is asked to sell.
package com.tencent.ysdk.module.pay;

public class PayBuyGoodsPara {
	public String zoneId;
	public byte[] resData;
	public String ysdkExt;
	public int tokenType;
	public boolean isCanChange;
	public String prodcutId;
}
