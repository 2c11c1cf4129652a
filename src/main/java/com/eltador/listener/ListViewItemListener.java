/*
 * Both callbacks carry the tapped view and the row position, so one listener serves every row.
 */
package com.eltador.listener;

import android.view.View;

/**
 * 列表项中控件的点击、长按回调，position 为该项在列表中的位置。
 */
public interface ListViewItemListener {

	public void onItemBtnClick(View v, int position);

	public void onItemBtnLongClick(View v, int position);
}
