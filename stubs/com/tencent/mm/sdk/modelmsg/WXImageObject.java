// Stand-in for the WeChat SDK (libammsdk, not rebuilt): image content of a message, as bytes or as a local file.
package com.tencent.mm.sdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
	public byte[] imageData;
	public String imagePath;
}
