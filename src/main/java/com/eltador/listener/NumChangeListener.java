/*
 * Group and child positions locate the item in an expandable list, and type is an extra label
 * supplied by the caller.
 */
package com.eltador.listener;

import android.view.View;

/**
 * 购物车中商品数量改变的回调：parentView 为该商品行，num 为新数量。
 */
public interface NumChangeListener {

	public void onNumChange(View parentView, View v, int groupPosition, int childPosition, int num, String type);
}
