/*
 * Serializable record of one goods review, holding the reviewer, star rating, text, times, chosen
 * attributes and attached pictures.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品的一条评价。createtime、ordertime 为秒。
 */
public class GoodsCommentEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String uid;/** 评价人id*/
	public User user;/** 评价人*/
	public int star;/** 星级*/
	public String content;/** 评价内容*/
	public int createtime;/** 评价时间*/
	public int ordertime;/** 购买时间*/
	public String goods_attr;/** 商品属性*/
	public ArrayList<Picture> picture;/** 评价图片*/

	/**
	 * Returns the list itself, which is null if none was set.
	 */
	public ArrayList<Picture> getPicture() {
		return picture;
	}
}
