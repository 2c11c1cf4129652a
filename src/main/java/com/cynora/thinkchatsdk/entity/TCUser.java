/*
 * Holds a user's uid, name and head, parsed from JSON or set directly, with empty strings as
 * defaults.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群成员、通知相关用户
 */
public class TCUser implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mUserID = "", mName = "", mHead = "";

	public TCUser() {
	}

	public TCUser(JSONObject json) throws JSONException {
		// uid is required and throws JSONException when absent; name and head default to empty
		// strings.
		mUserID = json.getString("uid");
		mName = json.optString("name");
		mHead = json.optString("head");
	}

	public String getUserID() {
		return mUserID;
	}

	public void setUserID(String id) {
		mUserID = id;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getHead() {
		return mHead;
	}

	public void setHead(String head) {
		mHead = head;
	}
}
