/*
 * Turns off all of the pager's own touch handling, so its pages change only when code calls
 * setCurrentItem.
 */
package com.eltador.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores swipes: its pages change only through setCurrentItem (the screens' tabs),
 * so maps and lists on the pages keep their own drags.
 */
public class CustomViewPager extends ViewPager {

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false leaves every drag unhandled here, so a swipe never changes the page.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never intercepting lets every touch go on to the views of the current page.
		return false;
	}
}
