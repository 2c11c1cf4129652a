/*
 * Serializable top-level nearby-shop category holding its name and its list of NearlyShopItem
 * subcategories, both returned directly by the getters.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 附近店铺的一级分类及其子分类。
 */
public class NearlyShopEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;/** 分类名*/
	public ArrayList<NearlyShopItem> list;/** 子分类*/

	public String getName() {
		return name;
	}

	public ArrayList<NearlyShopItem> getList() {
		return list;
	}
}
