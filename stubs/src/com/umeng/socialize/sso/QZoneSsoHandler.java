package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng SDK's QZone sign-in handler (the SDK cannot be had). */
public class QZoneSsoHandler extends UMSsoHandler {

	/**
	 * The appId and appKey are ignored in this stub, unlike Umeng's handler, which signs in to QQ
	 * with them.
	 */
	public QZoneSsoHandler(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QZONE);
	}
}
