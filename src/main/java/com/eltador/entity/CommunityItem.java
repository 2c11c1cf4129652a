package com.eltador.entity;

import java.io.Serializable;

/**
 * Community summary. isGmember and isfollow are int flags.
 */
public class CommunityItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;/** 小区ID*/
	public String name;/** 小区名*/
	public int isGmember;/** 是否是群成员*/
	public String address;/** 详细地址*/
	public int isfollow;/** 是否关注*/
	public String logosmall;/** 小区logo*/
	public int type;
	public int ownerType;/** 创建者类型，0：官方 1：个人*/
	public int distance;/** 距离*/
	
	
	
	
}
