/*
 * Review summary for goods: counts and rate as strings, plus the review list exposed through a
 * getter and setter.
 */
package com.eltador.entity;

import java.util.ArrayList;

public class GoodsConmmentEntity {
	public String friendcount;
	public String okrate;
	public String totalcount;
	public ArrayList<GoodsCommentEntity> list;
	
	public ArrayList<GoodsCommentEntity> getList() {
		return list;
	}

	public void setList(ArrayList<GoodsCommentEntity> list) {
		this.list = list;
	}

}
