package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Stand-in for the Umeng share SDK's per-platform content (the SDK cannot be had): text, image and video for one platform. */
public abstract class ShareContent extends ShareMedia {
	private final SHARE_MEDIA mPlatform;
	private String mShareContent;
	private UMImage mShareImage;
	private UMVideo mShareMedia;

	protected ShareContent(SHARE_MEDIA platform) {
		mPlatform = platform;
	}

	public SHARE_MEDIA getPlatform() {
		return mPlatform;
	}

	public void setShareContent(String content) {
		mShareContent = content;
	}

	public String getShareContent() {
		return mShareContent;
	}

	public void setShareImage(UMImage image) {
		mShareImage = image;
	}

	public UMImage getShareImage() {
		return mShareImage;
	}

	public void setShareMedia(UMVideo video) {
		mShareMedia = video;
	}

	public UMVideo getShareMedia() {
		return mShareMedia;
	}
}
