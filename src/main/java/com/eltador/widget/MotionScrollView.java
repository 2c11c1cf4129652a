/*
 * Passes each scroll change to one optional listener after ScrollView has handled it. Setting a
 * new listener replaces the old one, and null stops the reports.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll position whenever it changes.
 */
public class MotionScrollView extends ScrollView {

	private OnScrollListener mOnScrollListener;

	public MotionScrollView(Context context) {
		super(context);
	}

	public MotionScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MotionScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		mOnScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener != null) {
			// t is the new vertical offset in pixels. Horizontal offsets are not reported.
			mOnScrollListener.onScroll(t);
		}
	}
}
