package com.tencent.mm.sdk.modelmsg;

/** Stand-in for the WeChat SDK's WXMediaMessage (the SDK cannot be had): a message and what it carries. */
public class WXMediaMessage {
	public IMediaObject mediaObject;

	public interface IMediaObject {
	}
}
