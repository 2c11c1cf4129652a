package com.umeng.socialize.media;

/** Stand-in for the Umeng share SDK's UMVideo (the SDK cannot be had): a video by its address, with a thumbnail. */
public class UMVideo extends ShareMedia {
	private final String mUrl;
	private String mThumb;

	public UMVideo(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setThumb(String thumb) {
		mThumb = thumb;
	}

	public String getThumb() {
		return mThumb;
	}
}
