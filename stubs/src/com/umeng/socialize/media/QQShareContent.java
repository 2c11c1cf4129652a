package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's QQShareContent (the SDK cannot be had): what a share to QQ carries. */
public class QQShareContent extends ShareContent {

	public QQShareContent() {
		super(SHARE_MEDIA.QQ);
	}
}
