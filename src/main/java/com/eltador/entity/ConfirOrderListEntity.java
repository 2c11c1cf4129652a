/*
 * Serializable group of goods lines with its available delivery options and the option that was
 * picked.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfirOrderListEntity implements Serializable {

	private static final long serialVersionUID = -8832813881552916821L;

	public String name;
	public String totalcount;
	public String id;
	public ArrayList<ConfirOrderImageEntity> list;
	public ArrayList<OrderFareListEntity> farelist;
	
	//选中的配送方式
	public String selectFareMethod;
	/**
	 * Together with selectFareMethod and feePrice, records the selected delivery option and its
	 * fee.
	 */
	public int selectFareId;
	public double feePrice;
	
	public ArrayList<ConfirOrderImageEntity> getList() {
		return list;
	}
	public ArrayList<OrderFareListEntity> getFarelist() {
		return farelist;
	}
}
