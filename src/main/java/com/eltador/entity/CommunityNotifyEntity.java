/*
 * Serializable property notice with title, content, publish time, small and large images,
 * community id and a pinned flag, with ids and the flag held as strings.
 */
package com.eltador.entity;

import java.io.Serializable;

public class CommunityNotifyEntity implements Serializable {

	private static final long serialVersionUID = -370871162027349341L;

	public String id;/** 物业公告ID*/
	public String content;/** 内容*/
	public long createtime;/** 发表时间*/
	public String title;/** 标题*/
	public String image;/** 小图*/
	public String imagelarge;/** 缩略大图*/
	public String communityid;/** 社区ID*/
	public String istop;/** 是否置顶*/
	
	
}
