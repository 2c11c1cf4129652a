/*
 * Holds one group's details, filled either through setters or by parsing a JSON object in the
 * constructor. Parsing reads the id strictly and every other field leniently, and takes the
 * creator from a nested user object.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群组（讨论组）信息，解析群接口返回的 data
 */
public class TCGroup implements Serializable {
	private static final long serialVersionUID = 1L;

	private String mGroupID = "", mGroupName = "", mDescription = "";
	private String mCreatorID = "", mCreatorName = "";
	private long mCreateTime;
	private String mLogoSmall = "", mLogoLarge = "";
	/**
	 * Role, member count and both flags default to 0 when their keys are missing from the JSON.
	 */
	private int mRole, mMenberCount, mGetMsg, mIsJoin;

	public TCGroup() {
	}

	public TCGroup(JSONObject json) throws JSONException {
		// getString throws JSONException when id is missing, so a group cannot be built without
		// one. The other fields use opt methods, which fall back to an empty string or 0.
		mGroupID = json.getString("id");
		mGroupName = json.optString("name");
		mDescription = json.optString("description");
		mCreateTime = json.optLong("createtime");
		mLogoSmall = json.optString("logosmall");
		mLogoLarge = json.optString("logolarge");
		mRole = json.optInt("role");
		mMenberCount = json.optInt("count");
		mGetMsg = json.optInt("getmsg");
		mIsJoin = json.optInt("isjoin");
		// 创建者
		JSONObject user = json.optJSONObject("user");
		if (user != null) {
			mCreatorID = user.optString("uid");
			mCreatorName = user.optString("name");
		}
	}

	public String getGroupID() {
		return mGroupID;
	}

	public void setGroupID(String id) {
		mGroupID = id;
	}

	public String getGroupName() {
		return mGroupName;
	}

	public void setGroupName(String name) {
		mGroupName = name;
	}

	public String getGroupDescription() {
		return mDescription;
	}

	public void setGroupDescription(String description) {
		mDescription = description;
	}

	public String getCreatorID() {
		return mCreatorID;
	}

	public void setGroupCreatorID(String id) {
		mCreatorID = id;
	}

	public String getCreatorName() {
		return mCreatorName;
	}

	public void setGroupCreatorName(String name) {
		mCreatorName = name;
	}

	public long getGroupCreateTime() {
		return mCreateTime;
	}

	public void setGroupCreateTime(long time) {
		mCreateTime = time;
	}

	public String getGroupLogoSmall() {
		return mLogoSmall;
	}

	public void setGroupLogoSmall(String logo) {
		mLogoSmall = logo;
	}

	public String getGroupLogoLarge() {
		return mLogoLarge;
	}

	public void setGroupLogoLarge(String logo) {
		mLogoLarge = logo;
	}

	public int getGroupRole() {
		return mRole;
	}

	public void setGroupRole(int role) {
		mRole = role;
	}

	public int getGroupMenberCount() {
		return mMenberCount;
	}

	public void setGroupMenberCount(int count) {
		mMenberCount = count;
	}

	/** 是否接收群消息：1 接收，0 不接收 */
	public int getGroupGetMsg() {
		return mGetMsg;
	}

	public void setGroupGetMsg(int getMsg) {
		mGetMsg = getMsg;
	}

	/** 是否已加入：1 已加入 */
	public int getGroupIsJoin() {
		return mIsJoin;
	}

	public void setGroupIsJoin(int isJoin) {
		mIsJoin = isJoin;
	}
}
