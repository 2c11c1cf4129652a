package com.tencent.mm.sdk.openapi;

import android.content.Context;

/** Stand-in for the WeChat SDK's WXAPIFactory (the SDK cannot be had): makes the API for an app id. */
public class WXAPIFactory {

	/**
	 * The appId is ignored in this stub, unlike WeChat's SDK.
	 */
	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI(context);
	}
}
