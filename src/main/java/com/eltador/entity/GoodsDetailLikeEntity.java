/*
 * Suggested goods entry with its name, logo, distance and every price and count held as strings.
 */
package com.eltador.entity;

public class GoodsDetailLikeEntity {
	public String id;
	public String name;
	public String member_price;
	public String special_price;
	public String logo;
	public String normal_price;
	public String first_price;
	public String distance;
	public String gold;
	public String goods_id;
	public String count;
	
}
