/*
 * Notifies listeners when a wheel begins and ends scrolling.
 */
package com.eltador.wheelview;

public interface OnWheelScrollListener {
    
    void onScrollingStarted(WheelView wheel);
    
    void onScrollingFinished(WheelView wheel);
}
