/*
 * Serializable goods list row with its four prices and rating as doubles, counts, reward fields
 * and collection info. Unlike the other entities here, its serialVersionUID is public.
 */
package com.eltador.entity;

import java.io.Serializable;

public class GoodsListEntity implements Serializable {

	public static final long serialVersionUID = 2177872108031133907L;

	public String rewardid;
	public String distance;
	public String name;
	public double special_price;
	public int isreward;
	public String count;
	public String salescount;
	public String id;
	public double member_price;
	public String goods_id;
	public double first_price;
	public double normal_price;
	public double percentage;//激励乘以系数
	public String gold;
	public double okrate;
	public String logo;
	public String okcount;
	public String collecttime; //收藏时间
	public String collectid;   //收藏ID
	public String totalcount;
}
