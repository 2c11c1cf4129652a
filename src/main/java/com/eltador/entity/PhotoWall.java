/*
 * Serializable photo wall entry that links a user id to small and large picture URLs and a
 * timestamp.
 */
package com.eltador.entity;

import java.io.Serializable;

public class PhotoWall implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public String uid; //用户id
	public String picture; // 图片
	public String picturelarge; // 大图片
	public long createtime; // 时间戳
}
