/*
 * Reads the screen size once and caches it in static fields, and writes given sizes straight into
 * a view's existing layout parameters.
 */
package com.cynora.framework.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewSizeStrench {
	
	private static int mScreenWidth = 0;
	private static int mScreenHeight = 0;
	
	@SuppressWarnings("deprecation")
	public static int getWidth(Context context) {
		// 0 marks "not read yet"; after the first read the value is kept for the process, so it
		// does not follow later rotation or display changes.
		if (mScreenWidth == 0) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			mScreenWidth = wm.getDefaultDisplay().getWidth();
		}
		return mScreenWidth;
	}
	
	@SuppressWarnings("deprecation")
	public static int getHeight(Context context) {
		if (mScreenHeight == 0) {
			WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			mScreenHeight = wm.getDefaultDisplay().getHeight();
		}
		return mScreenHeight;
	}
	
	public static void setHeightAndWidth(View v, int width_proportion, int height_proportion) {
		// The view must already have layout params, for example from inflation into a parent, or
		// lp is null; values are assigned as-is, so pass pixels or a LayoutParams constant.
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height_proportion;
		lp.width = width_proportion;
		v.setLayoutParams(lp);
	}
	
	public static void setWidth(View v, int width_proportion) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.width = width_proportion;
		v.setLayoutParams(lp);
	}
	
	public static void setHeight(View v, int height_proportion) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		lp.height = height_proportion;
		v.setLayoutParams(lp);
	}
}
