/*
 * Plain android.widget.Switch under this package's name, with the context-only and the
 * XML-inflation constructors.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off switch of the group settings; a CompoundButton, so it reports through
 * OnCheckedChangeListener.
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
