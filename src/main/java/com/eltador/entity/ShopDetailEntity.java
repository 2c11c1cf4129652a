/*
 * Shop-detail record built on NearlyOpenShopEntity, adding opening hours, claim state, a coupon
 * flag, a join flag, a large logo and member info.
 */
package com.eltador.entity;

/**
 * 店铺详情：在附近店铺之外带营业时间、认领、优惠券、会员等信息。isjoin 为 "0"/"1"。
 */
public class ShopDetailEntity extends NearlyOpenShopEntity {

	private static final long serialVersionUID = 1L;

	public String shophours;/** 营业时间*/
	public int claiming;/** 认领状态*/
	public int iscoupons;/** 是否有优惠券*/
	public String isjoin;/** 是否已加入会员*/
	public String logolarge;/** 店铺大图*/
	public Member member;/** 我的会员信息*/

	/**
	 * description is inherited from Shop.
	 */
	public String getDescription() {
		return description;
	}

	public String getShophours() {
		return shophours;
	}

	public int getClaiming() {
		return claiming;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}
}
