/*
 * Gives the grid an AT_MOST height bound too large to reach, so GridView measures all its rows and
 * takes their total height.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView for use inside a ScrollView: it is as tall as all its rows, so it never scrolls itself.
 */
public class MylistCustomGridView extends GridView {

	public MylistCustomGridView(Context context) {
		super(context);
	}

	public MylistCustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MylistCustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Shifting by two keeps the size within the 30 bits a MeasureSpec leaves beside its two
		// mode bits.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
