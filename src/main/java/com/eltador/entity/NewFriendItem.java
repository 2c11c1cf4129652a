/*
 * Serializable entry in a new-friends list, with contact names, avatar, phone, and integer codes
 * for source, friend type, verification and follow state.
 */
package com.eltador.entity;

import java.io.Serializable;

public class NewFriendItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String loginId; // 加我之前简介
	public String contactName; // 联系人对人名称
	public String name; // 备注，没有备注返回昵称
	public String headsmall; // 头像，缩略图
	public String uid;
	public String phone;
	public int fromtype;
	public int type; // 朋友类型;1:服务站、2：门店、3：个人
	public int verify; // 验证;1:未验证、2：已验证
	public int isfollow; // 关注类型;0-未关注 1-普通关注 2-特别关注
	public int colorBgtype = 1;
}
