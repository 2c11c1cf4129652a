package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat SDK's IWXAPI (the SDK cannot be had): billing that never takes money.
 * There is no WeChat here: a payment request is answered as WeChat answers one, by opening the
 * app's own callback screen, &lt;package&gt;.wxapi.WXPayEntryActivity. That screen is a
 * {@link com.umeng.socialize.weixin.view.WXCallbackActivity}, whose answer is "not sent" unless a
 * test has set the next one.
 */
public class IWXAPI {
	private final Context mContext;

	IWXAPI(Context context) {
		mContext = context;
	}

	/**
	 * Always returns true in this stub, unlike WeChat's SDK, which can refuse to register an app.
	 */
	public boolean registerApp(String appId) {
		return true;
	}

	public boolean sendReq(PayReq req) {
		Intent intent = new Intent();
		intent.setClassName(mContext, mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
		mContext.startActivity(intent);
		return true;
	}
}
