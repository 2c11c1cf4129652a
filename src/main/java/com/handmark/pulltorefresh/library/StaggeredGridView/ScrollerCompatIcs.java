/*
 * Returns the scroller's current velocity through Scroller.getCurrVelocity, marked for API level
 * 14.
 */
package com.handmark.pulltorefresh.library.StaggeredGridView;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {

    @TargetApi(14)
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }
}
