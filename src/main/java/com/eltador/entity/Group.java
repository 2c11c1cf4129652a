/*
 * Group bean extending TCGroup with community, membership, location, extend settings and member
 * list. Its setters map JSON keys such as id, name and count onto the TCGroup setters, which
 * fastjson calls during binding.
 */
package com.eltador.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.cynora.thinkchatsdk.entity.TCGroup;

import java.util.List;

public class Group extends TCGroup {
	private static final long serialVersionUID = 1L;
	
	public int type;/** 类型：1:领车 2:通用*/
	public int communityid;/** 小区ID*/
	public int maxCount;/** 最大加入人数*/
	public int isaudit;/** 加入是否需要审核*/
	public int autointo;
	public int number;
	public String distance;/** 距离*/
	public String address;
	public int isMall;/** 是否是店铺群*/
	public String content;/** 群公告*/
	@JSONField(name="extend")
	public GroupExtend extend;
	@JSONField(name="user")
	public User user;
	public double lat;
	public double lng;
	@JSONField(name="list")
	public List<User> mUserList;
	/**
	 * Local unread counter starting at 0.
	 */
	public int mUnreadCount=0;
	public boolean isShow=false;
	
	public Group(){
		
	}

	/**
	 * Stores the id as the TCGroup group id; Group has no id field of its own.
	 */
	public void setId(String id) {
		super.setGroupID(id);
	}
	
	public void setCreatetime(long createtime) {
		super.setGroupCreateTime(createtime);
	}
	
	public void setDescription(String description) {
		super.setGroupDescription(description);
	}

	public void setGetmsg(int getmsg) {
		super.setGroupGetMsg(getmsg);
	}
	
	public void setIsjoin(int isjoin) {
		super.setGroupIsJoin(isjoin);
	}
	
	public void setName(String name) {
		super.setGroupName(name);
	}
	
	public void setCount(int count) {
		super.setGroupMenberCount(count);
	}
	
	public void setLogosmall(String logosmall) {
		super.setGroupLogoSmall(logosmall);
	}
	
	public void setLogoLarge(String logoLarge) {
		super.setGroupLogoLarge(logoLarge);
	}
}
