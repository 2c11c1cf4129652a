/*
 * Serializable record of one search hit, filled entirely by the constructor, whose argument order
 * matches the field order.
 */
package com.eltador.entity;

import java.io.Serializable;

/**
 * 搜索结果中的一项：所在分组的标题，命中的名称、内容、头像，以及搜索词（用于高亮）。
 */
public class MainSearchEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title;/** 分组标题，如“通讯录”*/
	public int chatType;/** 会话类型，100：单聊*/
	public String name;/** 名称*/
	public String content;/** 内容*/
	public String head;/** 头像*/
	public int count;/** 条数*/
	public int type;/** 结果类型*/
	public String uid;/** id*/
	public String searchText;/** 搜索词*/
	public String remark;/** 备注名*/

	/**
	 * Ten positional arguments, several of them adjacent Strings. Swapping name, content, head,
	 * uid, searchText or remark still compiles, so keep the order exact.
	 */
	public MainSearchEntity(String title, int chatType, String name, String content, String head,
			int count, int type, String uid, String searchText, String remark) {
		this.title = title;
		this.chatType = chatType;
		this.name = name;
		this.content = content;
		this.head = head;
		this.count = count;
		this.type = type;
		this.uid = uid;
		this.searchText = searchText;
		this.remark = remark;
	}
}
