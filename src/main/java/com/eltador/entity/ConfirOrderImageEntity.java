/*
 * Serializable goods line in an order confirmation; every field, including buy count, price and
 * gold, is kept as a string.
 */
package com.eltador.entity;

import java.io.Serializable;

public class ConfirOrderImageEntity implements Serializable {

	private static final long serialVersionUID = 8106520283292161822L;

	public String buycount;
	public String goods_id;
	public String id;
	public String logo;
	public String size;
	public String price;
	public String gold;
	public String extend;
}
