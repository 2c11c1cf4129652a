/*
 * Details of one purchase campaign, used in GoodsDetailEntity for both split purchase and
 * zero-price flash sale: limits, counts, prices, first-purchase terms and start, end and first
 * times.
 */
package com.eltador.entity;

public class GoodsDetailPindanEntity {
	public String id;
	public String limitcount;
	public String freeshipping;
	public String content;
	public long starttime;
	public String total;
	public long endtime;
	public String percount;
	public String price;
	public String goods_id;
	public String firstlimit;
	public String firstcount;
	public double firstprice;
	public long firsttime;
	public int type;
	public int totalpindan;
	public int totalcount;
}
