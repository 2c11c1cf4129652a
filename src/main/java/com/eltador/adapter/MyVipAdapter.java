/*
 * Adapter that only passes the context to XZBaseAdapter, with no data or row views.
 */
package com.eltador.adapter;

import android.content.Context;

import com.cynora.framework.XZBaseAdapter;

/**
 * 我的会员卡列表的适配器；会员卡页面现在只显示“没有会员卡”，列表不显示
 */
public class MyVipAdapter extends XZBaseAdapter {

	public MyVipAdapter(Context context) {
		super(context);
	}
}
