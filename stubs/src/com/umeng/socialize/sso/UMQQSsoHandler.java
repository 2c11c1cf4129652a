package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng SDK's QQ sign-in handler (the SDK cannot be had). */
public class UMQQSsoHandler extends UMSsoHandler {
	private String mTargetUrl;

	/**
	 * The appId and appKey are ignored in this stub, unlike Umeng's handler, which signs in to QQ
	 * with them.
	 */
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QQ);
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}
}
