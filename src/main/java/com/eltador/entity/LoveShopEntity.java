/*
 * Wraps a list of LoveShopItemList under data, read and replaced as a whole.
 */
package com.eltador.entity;

import java.util.List;

public class LoveShopEntity {
	private List<LoveShopItemList> data;

	public List<LoveShopItemList> getData() {
		return data;
	}

	public void setData(List<LoveShopItemList> data) {
		this.data = data;
	}
	
}
