package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

/** Stand-in for the Umeng share SDK's CircleShareContent (the SDK cannot be had): what a share to WEIXIN_CIRCLE carries. */
public class CircleShareContent extends ShareContent {

	public CircleShareContent() {
		super(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
}
