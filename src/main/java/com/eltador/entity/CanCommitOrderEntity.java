/*
 * Plain holder for one purchased goods line with its price, gold value and rating figures.
 */
package com.eltador.entity;

public class CanCommitOrderEntity {
	public String id;
	public String name;
	public String logo;
	public double price;
	public int gold;
	public String totalcount;
	public int okcount;
	public double okrate;
	public String commentid;
	public String goods_id;
}
