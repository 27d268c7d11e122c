// Stand-in for the WeChat SDK (libammsdk, not rebuilt): link content of a message.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
