/*
 * Shopping cart that holds per-shop cart groups in list, plus a total price and a gold amount.
 */
package com.eltador.entity;

import java.util.ArrayList;

public class MyShopCarEntity {
    public ArrayList<ShopCarListEntity> getList() {
		return list;
	}
	public void setList(ArrayList<ShopCarListEntity> list) {
		this.list = list;
	}
	public ArrayList<ShopCarListEntity> list;
    public double price;
    public int gold;
}
