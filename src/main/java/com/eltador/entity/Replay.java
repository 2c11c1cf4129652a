package com.eltador.entity;

import java.io.Serializable;

/**
 * Reply on a comment, naming the user and the friend being replied to.
 */
public class Replay implements Serializable {

	/** 版本ID **/
	private static final long serialVersionUID = 1L;

	/** 评论回复id，即回复ID **/
	public int id;

	/** 对方用户id **/
	public String uid;

	/** 用户名称 **/
	public String uname;

	/** 好友名称 **/
	public String fname;

	/** 好友id **/
	public String fuid;

	/** 回复内容 **/
	public String content;

	/** 创建时间 **/
	public long createtime;
}
