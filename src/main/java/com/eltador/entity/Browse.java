/*
 * Serializable counters for views, praises and comments, plus an int flag telling whether praise
 * was given.
 */
package com.eltador.entity;

import java.io.Serializable;

public class Browse implements Serializable {

	private static final long serialVersionUID = 1L;

	public int browseCount;/** 浏览次数*/
	public int praiseCount;/** 赞数*/
	public int commentCount;/** 评论数*/
	public int ispraise;/** 是否赞*/
}
