/*
 * Holds one system notification, parsed from JSON or filled through setters. The related user and
 * group are kept as objects, and their ids are copied into plain string fields. Parsing never sets
 * the processed or read state, so both stay 0 until a setter changes them.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统通知（好友、群申请与邀请等），type 见调用方
 */
public class TCNotifyVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mNotifyID = "", mUserId = "", mRoomID = "", mContent = "", mExtendStr = "";
	private int mType, mProcessed, mReadState;
	private long mTime;
	private TCUser mUser;
	private TCGroup mRoom;

	public TCNotifyVo() {
	}

	/**
	 * 服务器经XMPP发来的通知：id、type、content、time（秒），相关用户user与群room
	 */
	public TCNotifyVo(JSONObject json) throws JSONException {
		// id and type are required, because getString and getInt throw when they are missing.
		// content and time fall back to an empty string and 0.
		mNotifyID = json.getString("id");
		mType = json.getInt("type");
		mContent = json.optString("content");
		mTime = json.optLong("time");
		// isNull is true both for a missing key and for an explicit null; either way mUser stays
		// null and mUserId stays empty. A user object without a uid makes TCUser throw, which
		// stops the whole parse.
		if (!json.isNull("user")) {
			mUser = new TCUser(json.getJSONObject("user"));
			mUserId = mUser.getUserID();
		}
		// TCGroup requires an id, so a room object without one also stops parsing. Otherwise the
		// room id is copied so it can be read without the object.
		if (!json.isNull("room")) {
			mRoom = new TCGroup(json.getJSONObject("room"));
			mRoomID = mRoom.getGroupID();
		}
	}

	public String getNotifyID() {
		return mNotifyID;
	}

	public void setNotifyID(String id) {
		mNotifyID = id;
	}

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		mType = type;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public String getRoomID() {
		return mRoomID;
	}

	public void setRoomID(String roomID) {
		mRoomID = roomID;
	}

	public long getTime() {
		return mTime;
	}

	public void setTime(long time) {
		mTime = time;
	}

	/** 是否已处理：0 未处理 */
	public int getProcessed() {
		return mProcessed;
	}

	public void setProcessed(int processed) {
		mProcessed = processed;
	}

	/** 0 未读 */
	public int getNotifyReadState() {
		return mReadState;
	}

	public void setNotifyReadState(int state) {
		mReadState = state;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	public TCUser getUser() {
		return mUser;
	}

	public void setUser(TCUser user) {
		mUser = user;
	}

	public TCGroup getRoom() {
		return mRoom;
	}

	public void setRoom(TCGroup room) {
		mRoom = room;
	}
}
