package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's SinaShareContent (the SDK cannot be had): what a share to SINA carries. */
public class SinaShareContent extends ShareContent {

	public SinaShareContent() {
		super(SHARE_MEDIA.SINA);
	}
}
