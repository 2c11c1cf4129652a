package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng SDK's WeChat handler (the SDK cannot be had): WeChat friends, or WeChat
 * Moments once setToCircle(true); the title is the one shares to it carry.
 */
public class UMWXHandler extends UMSsoHandler {
	private String mTitle;

	/**
	 * The appId and appSecret are ignored in this stub, unlike Umeng's handler, which registers
	 * with WeChat using them.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		super(SHARE_MEDIA.WEIXIN);
	}

	public void setToCircle(boolean toCircle) {
		mPlatform = toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	/** Nothing is compressed here, so there is no toast to show or hide. */
	public void showCompressToast(boolean show) {
	}
}
