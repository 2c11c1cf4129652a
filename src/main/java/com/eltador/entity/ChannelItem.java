/*
 * Serializable tab entry pairing a display name, a sort position and a selected flag with the
 * Fragment shown for it.
 */
package com.eltador.entity;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class ChannelItem implements Serializable{

	private static final long serialVersionUID = -6465237897027410019L;

	public String name;/** 栏目名称*/
	public Integer orderId;/** 栏目在整体中的排序顺序  rank*/
	public Integer selected;/** 栏目是否选中*/
	/**
	 * Set only through the four-argument constructor; there is no setter for it.
	 */
	private Fragment mFragment;
	
	public ChannelItem() {
		super();
	}

	public ChannelItem(String name, int orderId, int selected, Fragment fragment) {
		super();
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.mFragment=fragment;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unboxes orderId, so it throws NullPointerException if orderId was never set, as after the
	 * no-arg constructor.
	 */
	public int getOrderId() {
		return orderId;
	}

	public Integer getSelected() {
		return selected;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public void setSelected(Integer selected) {
		this.selected = selected;
	}

	public Fragment getFragment() {
		return mFragment;
	}
	
}
