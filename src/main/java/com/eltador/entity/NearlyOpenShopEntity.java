/*
 * Nearby-shop record that extends Shop with an owner, a member flag, a purchase range and a
 * selection mark. Most getters return fields inherited from Shop: id, name, logo, address,
 * distance, category and contact.
 */
package com.eltador.entity;

/**
 * 附近的店铺：在 Shop 之外带店主、是否会员店和代购范围。ismember 为 "0"/"1"。
 */
public class NearlyOpenShopEntity extends Shop {

	private static final long serialVersionUID = 1L;

	public String ismember;/** 是否会员店*/
	public String uid;/** 店主id*/
	public User user;/** 店主*/
	public String replaceAdreess;/** 代购范围*/
	public int select;/** 是否选中*/

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public String getContact() {
		return contact;
	}

	public String getIsmember() {
		return ismember;
	}

	public String getUid() {
		return uid;
	}

	public User getUser() {
		return user;
	}
}
