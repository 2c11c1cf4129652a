/*
 * Support-library ViewPager under this package's name, with the context-only and XML-inflation
 * constructors.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture pager of the market detail screen: the support ViewPager under this package's name.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

	public ViewPager(Context context) {
		super(context);
	}

	public ViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
