/*
 * Carries an image chat message: small and large image locations, the small image's width and
 * height kept as strings, and an extension string that setExtendMap can build from a map as JSON.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 图片消息体：小图、大图地址与小图宽高；发送时小图地址为本地文件路径
 */
public class ImageMessageBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mImageUrlS = "", mImageUrlL = "";
	/**
	 * Dimensions are strings defaulting to "0", so a reader that parses them gets zero until both
	 * setters have been called.
	 */
	private String mImageSWidth = "0", mImageSHeight = "0";
	private String mExtendStr = "";
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();

	public ImageMessageBody() {
	}

	/**
	 * Only the small image location is filled; the large one stays empty until setImageUrlL runs.
	 */
	public ImageMessageBody(String filePath) {
		mImageUrlS = filePath;
	}

	public String getImageUrlS() {
		return mImageUrlS;
	}

	public void setImageUrlS(String url) {
		mImageUrlS = url;
	}

	public String getImageUrlL() {
		return mImageUrlL;
	}

	public void setImageUrlL(String url) {
		mImageUrlL = url;
	}

	public String getImageSWidth() {
		return mImageSWidth;
	}

	public void setImageSWidth(String width) {
		mImageSWidth = width;
	}

	public String getImageSHeight() {
		return mImageSHeight;
	}

	public void setImageSHeight(String height) {
		mImageSHeight = height;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	/**
	 * A null or empty map leaves mExtendStr as it was; otherwise the map's JSON text replaces it,
	 * and a later setExtendStr call overrides that.
	 */
	public void setExtendMap(HashMap<String, String> extendMap) {
		mExtendMap = extendMap;
		if (mExtendMap != null && !mExtendMap.isEmpty()) {
			mExtendStr = new JSONObject(mExtendMap).toString();
		}
	}
}
