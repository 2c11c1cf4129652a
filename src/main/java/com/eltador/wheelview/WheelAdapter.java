/*
 * Supplies wheel items, their count, maximum length and an id per index.
 */
package com.eltador.wheelview;

public interface WheelAdapter {

	public int getItemsCount();
	
	public String getItem(int index);
	
	
	public int getMaximumLength();
	
	public String getCurrentId(int index);

}
