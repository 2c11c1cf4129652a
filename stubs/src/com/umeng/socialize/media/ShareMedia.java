package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK's media (the SDK cannot be had): a titled thing that links to a page. */
public abstract class ShareMedia {
	private String mTitle;
	private String mTargetUrl;

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return mTargetUrl;
	}
}
