package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's QZoneShareContent (the SDK cannot be had): what a share to QZONE carries. */
public class QZoneShareContent extends ShareContent {

	public QZoneShareContent() {
		super(SHARE_MEDIA.QZONE);
	}
}
