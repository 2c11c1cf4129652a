/*
 * Session model filled by TCSessionTable. It holds the stored name, head and extend, plus the last
 * message, its time and the unread count taken from the message table.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 会话：单聊为对方uid，群聊为群ID；最后一条消息与未读数由消息表读出
 */
public class TCSession implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mFromId = "";
	private int mChatType;
	private String mSessionName = "", mSessionHead = "", mSessionExtendStr = "", mSessionContent = "";
	/**
	 * Starts as an empty map, but setExtendMap can replace it with null.
	 */
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();
	private int mUnreadCount;
	/**
	 * Stays 0 while the session has no message, which places such sessions last in
	 * TCSessionTable's sort.
	 */
	private long mLastMessageTime;
	private TCMessage mTCMessage;

	public String getFromId() {
		return mFromId;
	}

	public void setFromId(String fromId) {
		mFromId = fromId;
	}

	public int getChatType() {
		return mChatType;
	}

	public void setChatType(int chatType) {
		mChatType = chatType;
	}

	public String getSessionName() {
		return mSessionName;
	}

	public void setSessionName(String name) {
		mSessionName = name;
	}

	public String getSessionHead() {
		return mSessionHead;
	}

	public void setSessionHead(String head) {
		mSessionHead = head;
	}

	public String getSessionExtendStr() {
		return mSessionExtendStr;
	}

	public void setSessionExtendStr(String extendStr) {
		mSessionExtendStr = extendStr;
	}

	public HashMap<String, String> getExtendMap() {
		return mExtendMap;
	}

	/**
	 * 设置扩展属性表，非空时同时设置扩展JSON字符串
	 */
	public void setExtendMap(HashMap<String, String> map) {
		mExtendMap = map;
		// A null or empty map leaves the existing extend string unchanged. A map such as {a=1}
		// sets the string to {"a":"1"}.
		if (map != null && !map.isEmpty()) {
			mSessionExtendStr = new JSONObject(map).toString();
		}
	}

	/** 没有消息时显示的内容 */
	public String getSessionContent() {
		return mSessionContent;
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int count) {
		mUnreadCount = count;
	}

	public long getLastMessageTime() {
		return mLastMessageTime;
	}

	public void setLastMessageTime(long time) {
		mLastMessageTime = time;
	}

	/** 会话的最后一条消息 */
	public TCMessage getTCMessage() {
		return mTCMessage;
	}

	public void setTCMessage(TCMessage message) {
		mTCMessage = message;
	}
}
