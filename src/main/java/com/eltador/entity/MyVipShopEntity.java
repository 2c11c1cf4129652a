/*
 * Bean with private fields and getter/setter pairs for current and total member counts, current
 * and total prices, and gold. The member counts and gold are ints, but both prices are strings, so
 * callers must parse them before any arithmetic.
 */
package com.eltador.entity;

public class MyVipShopEntity {
    private int currentMember;
    private String currentPrice;
    private int gold;
    private int totalMember;
	private String totalPrice;
    
	public int getCurrentMember() {
		return currentMember;
	}
	public void setCurrentMember(int currentMember) {
		this.currentMember = currentMember;
	}
	public String getCurrentPrice() {
		return currentPrice;
	}
	public void setCurrentPrice(String currentPrice) {
		this.currentPrice = currentPrice;
	}
	public int getGold() {
		return gold;
	}
	public void setGold(int gold) {
		this.gold = gold;
	}
	public int getTotalMember() {
		return totalMember;
	}
	public void setTotalMember(int totalMember) {
		this.totalMember = totalMember;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
}
