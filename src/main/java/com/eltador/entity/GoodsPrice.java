/*
 * Prices per purchase mode as doubles, with the matching gold values and the rebate amount kept as
 * strings. Held by GoodsDetailEntity as its price field.
 */
package com.eltador.entity;

public class GoodsPrice {
	
	public double normal_price;
	public double special_price;
	public double member_price;
	public double pindan_price;//拼单购
	public double special_first_price;//零元抢购首次出价
	public double pindan_first_price;//拼单购首次出价
	public String returnprice;//返利金额
	public String special_gold;//零元抢购出价积分
	public String special_first_gold;//零元抢购首次出价积分
	public String pindan_gold;//拼单购出价积分
	public String pindan_first_gold;//拼单购首次出价积分
	public String gold;//普通购买积分

}
