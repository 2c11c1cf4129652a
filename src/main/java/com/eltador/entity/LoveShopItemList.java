/*
 * Serializable top-level store category holding its name, its LoveShopChild subcategories and its
 * LoveShopBanner ads. The getters return the lists themselves.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商城的一级分类：子分类和该分类的广告。
 */
public class LoveShopItemList implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;/** 分类名*/
	public ArrayList<LoveShopChild> child;/** 子分类*/
	public ArrayList<LoveShopBanner> ad;/** 广告*/

	public String getName() {
		return name;
	}

	public ArrayList<LoveShopChild> getChild() {
		return child;
	}

	public ArrayList<LoveShopBanner> getAd() {
		return ad;
	}
}
