/*
 * Serializable nearby-shop subcategory: an id and a name with plain getters.
 */
package com.eltador.entity;

import java.io.Serializable;

/**
 * 附近店铺的子分类。
 */
public class NearlyShopItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;/** 分类id*/
	public String name;/** 分类名*/

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
