/*
 * Abstract item source for a horizontal tab strip. It mirrors the four BaseAdapter methods so the
 * strip can count, fetch, identify and build its item views.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies the items of a MyHorizontalScrollView tab strip.
 */
public abstract class HorizontalScrollViewAdapter {

	/**
	 * Context kept for subclasses to inflate or load their item views.
	 */
	protected Context mContext;

	public HorizontalScrollViewAdapter(Context context) {
		mContext = context;
	}

	public abstract int getCount();

	public abstract Object getItem(int position);

	public abstract long getItemId(int position);

	public abstract View getView(int position, View convertView, ViewGroup parent);
}
