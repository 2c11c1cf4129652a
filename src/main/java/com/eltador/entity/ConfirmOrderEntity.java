/*
 * Serializable order confirmation: delivery address, total gold and price, and a list of goods
 * groups each carrying its own delivery choice.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirmOrderEntity implements Serializable{

	private static final long serialVersionUID = -4318186874474145618L;

	public UserAdressEntity address;
    public int gold;
	public double price;
	public String actionid;//红包记录表item
	public ArrayList<ConfirOrderListEntity> list;
	
	public ArrayList<ConfirOrderListEntity> getList() {
		return list;
	}
}
