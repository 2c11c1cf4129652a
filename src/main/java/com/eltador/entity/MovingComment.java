/*
 * Serializable comment on a dynamic post. Fastjson maps the JSON key "user" to user and the key
 * "replay" to replayList, which holds the replies as Replay objects.
 */
package com.eltador.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class MovingComment implements Serializable {

	/** ID **/
	private static final long serialVersionUID = 1L;
	/** 主键ID **/
	public int id;

	/** 用户ID **/
	public String uid;

	/** 用户信息 **/
	@JSONField(name = "user")
	public User user;

	/** 动态ID **/
	public int did;

	/** 视频ID，没有则=0 **/
	public int vid;

	/** 回复ID，没有则=0 **/
	public int parentid;

	/** 回复信息 ***/
	@JSONField(name = "replay")
	public List<Replay> replayList;

	/** 评论内容 ***/
	public String content;

	/** 好友ID **/
	public String fuid;

	/** 创建时间 **/
	public long createtime;
}
