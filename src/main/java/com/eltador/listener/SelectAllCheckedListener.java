/*
 * Reports one row's new checked state by position, together with the view that changed.
 */
package com.eltador.listener;

import android.view.View;

/**
 * 选择成员列表中某一项勾选状态改变的回调。
 */
public interface SelectAllCheckedListener {

	public void onCheckBoxChecked(View buttonView, boolean isChecked, int position);
}
