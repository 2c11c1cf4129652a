/*
 * Supplies wheel items by index, their count and their maximum length.
 */
package com.eltador.single.wheelview;

public interface WheelAdapter {

	public int getItemsCount();
	
	public String getItem(int index);
	
	
	public int getMaximumLength();
	

}
