/*
 * One ordered goods line with its attributes, price, gold, buy count, status and return time.
 */
package com.eltador.entity;

public class OrderDetailGoodsEntity {
	public String id;
	public String goods_attr;
	public int gold;
	public String percentage;
	public long returntime;
	public int status;
	public String logo;
	public double goods_price;
	public int extend;
	public int buycount;
    public String name;
}
