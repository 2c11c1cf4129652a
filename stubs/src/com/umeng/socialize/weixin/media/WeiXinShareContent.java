package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.ShareContent;

/** Stand-in for the Umeng share SDK's WeiXinShareContent (the SDK cannot be had): what a share to WEIXIN carries. */
public class WeiXinShareContent extends ShareContent {

	public WeiXinShareContent() {
		super(SHARE_MEDIA.WEIXIN);
	}
}
