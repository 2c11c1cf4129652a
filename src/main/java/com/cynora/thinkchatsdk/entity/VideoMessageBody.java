/*
 * Carries a video chat message: video location, thumbnail location, length, thumbnail width and
 * height as strings, plus an extension string. getFileUrl and setVideoUrl read and write the same
 * video location field.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 视频消息体：视频地址（发送时为本地文件路径）、缩略图、时长（秒）与缩略图宽高
 */
public class VideoMessageBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mVideoUrl = "", mThumbUrl = "";
	private long mVideoLen;
	private String mThumbWidth = "0", mThumbHeight = "0";
	private String mExtendStr = "";
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();

	public VideoMessageBody() {
	}

	/**
	 * Thumbnail width and height are not set here and stay "0" until setThumbWidth and
	 * setThumbHeight run.
	 */
	public VideoMessageBody(String filePath, long videoLen, String thumbUrl) {
		mVideoUrl = filePath;
		mVideoLen = videoLen;
		mThumbUrl = thumbUrl;
	}

	public String getFileUrl() {
		return mVideoUrl;
	}

	public void setVideoUrl(String url) {
		mVideoUrl = url;
	}

	public String getVideoThumbUrl() {
		return mThumbUrl;
	}

	public void setVideoThumbUrl(String url) {
		mThumbUrl = url;
	}

	public long getVideoLen() {
		return mVideoLen;
	}

	public void setVideoLen(long len) {
		mVideoLen = len;
	}

	public String getThumbWidth() {
		return mThumbWidth;
	}

	public void setThumbWidth(String width) {
		mThumbWidth = width;
	}

	public String getThumbHeight() {
		return mThumbHeight;
	}

	public void setThumbHeight(String height) {
		mThumbHeight = height;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	/**
	 * Only a non-null, non-empty map replaces mExtendStr with its JSON text; e.g. a map with one
	 * entry a=1 gives {"a":"1"}, while an empty map keeps the old string.
	 */
	public void setExtendMap(HashMap<String, String> extendMap) {
		mExtendMap = extendMap;
		if (mExtendMap != null && !mExtendMap.isEmpty()) {
			mExtendStr = new JSONObject(mExtendMap).toString();
		}
	}
}
