/*
 * Plain holder for one order in an order list: payment state, prices, delivery address and the
 * goods lines it contains.
 */
package com.eltador.entity;

import java.util.ArrayList;

public class AllOrderListEntity {
	public int gold;
	public String shopid;
	public int iscomment;
	public String id;
	public String uid;
	public String ispay;
	public double totalprice;
	public String parentid;
	public String status;
	public String createtime;
	public String payment;
	public String fareprice;
	public UserAdressEntity address;
	public double payprice;
	public String invoice;
	public ArrayList<ConfirOrderImageEntity> list;
	
	/**
	 * Returns the field itself, not a copy, so it is null until a list is assigned.
	 */
	public ArrayList<ConfirOrderImageEntity> getList() {
		return list;
	}
	
	
	
}
