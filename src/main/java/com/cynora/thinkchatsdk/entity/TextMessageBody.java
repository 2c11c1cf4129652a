/*
 * Carries a text chat message: content fixed by the constructor, plus a mutable extension string
 * that setExtendMap fills with the JSON form of a non-empty map.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 文本消息体
 */
public class TextMessageBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mContent;
	private String mExtendStr = "";
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();

	public TextMessageBody(String content) {
		mContent = content;
	}

	public String getContent() {
		return mContent;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	/**
	 * Null or empty input keeps the current extension string; otherwise the map's JSON text
	 * replaces it.
	 */
	public void setExtendMap(HashMap<String, String> extendMap) {
		mExtendMap = extendMap;
		if (mExtendMap != null && !mExtendMap.isEmpty()) {
			mExtendStr = new JSONObject(mExtendMap).toString();
		}
	}
}
