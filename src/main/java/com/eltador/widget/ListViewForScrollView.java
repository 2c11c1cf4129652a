/*
 * Adds only constructors that pass straight to MeasureListView, so it measures and behaves exactly
 * like that class.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same full-height list as MeasureListView, under the name the mall menu uses.
 */
public class ListViewForScrollView extends MeasureListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
