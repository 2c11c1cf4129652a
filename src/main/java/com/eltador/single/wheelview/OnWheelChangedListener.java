/*
 * Callback for a wheel value change, given the old and new values.
 */
package com.eltador.single.wheelview;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
