/*
 * Serializable per-member group settings: head image, message receiving, name, feed shielding,
 * role and three view permissions, with all flags as ints.
 */
package com.eltador.entity;

import java.io.Serializable;

public class GroupExtend implements Serializable {

	private static final long serialVersionUID = 1L;

	public String head;/** 群头像*/
	public int getmsg;/** 是否接收消息*/
	public String name;/** 群名称*/
	public int isShield;/** 是否屏蔽群动态*/
	public int role;/** 角色*/
	public String uid;
	public int isMemberView; // 是否允许查看成员资料
	public int isViewInfo;   // 新成员是否可以查看全部群聊信息
	public int isViewDynamics; // 新成员是否可以查看群动态
}
