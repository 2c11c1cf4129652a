/*
 * Serializable top tab entry: name, sort position, selected flag, the Fragment it shows and an
 * arrow indicator with its image value, all set together by the six-argument constructor.
 */
package com.eltador.entity;

import android.support.v4.app.Fragment;

import java.io.Serializable;

public class LifeTopItem implements Serializable{

	private static final long serialVersionUID = -6465237897027410019L;

	public String name;/** 栏目名称*/
	public Integer orderId;/** 栏目在整体中的排序顺序  rank*/
	public Integer selected;/** 栏目是否选中*/
	/**
	 * Int image value for the arrow, paired with the isArrorShow flag.
	 */
	private int mArrorImagePath;
	private boolean isArrorShow;
	private Fragment mFragment;
	public LifeTopItem() {
		super();
	}

	/**
	 * Argument order differs from the fields: the arrow flag and image come before selected, then
	 * the fragment.
	 */
	public LifeTopItem(String name, int orderId, boolean isArrorShow,int mArrprImagePath,int selected, Fragment fragment) {
		super();
		this.name = name;
		this.orderId = orderId;
		this.selected = selected;
		this.mFragment=fragment;
		this.isArrorShow=isArrorShow;
		this.mArrorImagePath=mArrprImagePath;
	}

	public String getName() {
		return name;
	}

	/**
	 * Unboxes orderId, so it throws NullPointerException if orderId is null, as after the no-arg
	 * constructor.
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
	
	public int getmArrorImagePath() {
		return mArrorImagePath;
	}

	public void setmArrorImagePath(int mArrorImagePath) {
		this.mArrorImagePath = mArrorImagePath;
	}

	public boolean isArrorShow() {
		return isArrorShow;
	}

	public void setArrorShow(boolean isArrorShow) {
		this.isArrorShow = isArrorShow;
	}

	
}
