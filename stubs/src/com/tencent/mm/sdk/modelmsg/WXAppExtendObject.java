package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's WXAppExtendObject (the SDK cannot be had): app data in a message. */
public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
	public String extInfo;
}
