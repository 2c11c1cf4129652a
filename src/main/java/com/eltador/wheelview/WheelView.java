/*
 * Adds nothing to the parent wheel; its two constructors pass through, so layouts can name the
 * wheel under this package.
 */
package com.eltador.wheelview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel of com.eltador.whole.wheelview, under this package's name.
 */
public class WheelView extends com.eltador.whole.wheelview.WheelView {

	public WheelView(Context context) {
		super(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
