/*
 * Carries a voice chat message whose location and duration are set once by the constructor; only
 * the extension string is mutable, set directly or built as JSON from a non-empty map.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 语音消息体：发送时为本地文件路径，接收后为服务器地址；时长单位秒
 */
public class VoiceMessageBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mVoiceUrl;
	private int mVoiceTime;
	private String mExtendStr = "";
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();

	public VoiceMessageBody(String voiceUrl, int voiceTime) {
		mVoiceUrl = voiceUrl;
		mVoiceTime = voiceTime;
	}

	public String getVoiceUrl() {
		return mVoiceUrl;
	}

	public int getVoiceTime() {
		return mVoiceTime;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	/**
	 * A null or empty map leaves the stored string unchanged; a later setExtendStr call replaces
	 * whatever this wrote.
	 */
	public void setExtendMap(HashMap<String, String> extendMap) {
		mExtendMap = extendMap;
		if (mExtendMap != null && !mExtendMap.isEmpty()) {
			mExtendStr = new JSONObject(mExtendMap).toString();
		}
	}
}
