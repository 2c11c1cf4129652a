package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK's platforms (the SDK cannot be had), with the names the share board shows. */
public enum SHARE_MEDIA {
	QQ("QQ"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), SINA("新浪微博"), QZONE("QQ空间"), RENREN("人人网");

	private final String mName;

	private SHARE_MEDIA(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
