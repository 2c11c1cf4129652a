/*
 * Watches touches before the pager handles them. The down point is stored, and an up within the
 * touch slop of it on both axes counts as a tap on the current page. Every event still goes on to
 * ViewPager, so swiping works as usual.
 */
package com.eltador.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Banner pager that also reports a plain tap (a touch that did not move) on the current page.
 */
public class MyViewPager extends ViewPager {

	private onSimpleClickListener mOnSimpleClickListener;
	private float mDownX, mDownY;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface onSimpleClickListener {
		void setOnSimpleClickListenr(int position);
	}

	public void setOnSimpleClickListener(onSimpleClickListener listener) {
		mOnSimpleClickListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Touch slop is the system's scaled distance a finger may move and still count as not
			// moving. Moving that far on either axis is a swipe, not a tap.
			int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (mOnSimpleClickListener != null && Math.abs(ev.getX() - mDownX) < slop
					&& Math.abs(ev.getY() - mDownY) < slop) {
				mOnSimpleClickListener.setOnSimpleClickListenr(getCurrentItem());
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
