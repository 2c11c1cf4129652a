/*
 * Serializable store subcategory with an id, name, icon and tip, exposed through plain getters
 * that return the public fields.
 */
package com.eltador.entity;

import java.io.Serializable;

/**
 * 商城分类下的子分类。
 */
public class LoveShopChild implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;/** 分类id*/
	public String name;/** 分类名*/
	public String logo;/** 分类图标*/
	public String tip;/** 提示语*/

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getTip() {
		return tip;
	}
}
