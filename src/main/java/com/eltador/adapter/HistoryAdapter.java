/*
 * Adapter that only hands the context to XZBaseAdapter and defines no rows or views of its own.
 */
package com.eltador.adapter;

import android.content.Context;

import com.cynora.framework.XZBaseAdapter;

/**
 * 商品详情侧滑菜单里的浏览记录列表；调用处只建它、设给列表，不加条目，所以列表为空。
 */
public class HistoryAdapter extends XZBaseAdapter {

	public HistoryAdapter(Context context) {
		super(context);
	}
}
