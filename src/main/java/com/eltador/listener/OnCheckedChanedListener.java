/*
 * Child changes carry both positions, while group changes carry only the group, so the implementer
 * can update a whole shop at once.
 */
package com.eltador.listener;

import android.view.View;

/**
 * 购物车中店铺（组）和商品（子项）勾选状态改变的回调。
 */
public interface OnCheckedChanedListener {

	public void onCheckBoxChecked(View buttonView, boolean isChecked, int groupPosition, int childPosition);

	public void onGroupCheckBoxChecked(View groupView, boolean isChecked, int groupPosition);
}
