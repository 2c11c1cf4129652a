/*
 * Builds and immediately shows a toast whose view is a centred white TextView on the border_bg
 * background, with padding from dimension resources and 16 dip text, at the toast's default
 * duration.
 */
package com.cynora.framework.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.cynora.framework.R;

/**
 * 自己定义Toast
 */

public class XZToast {
	public  Context context;
	public String str;
	public XZToast(Context context , String s) {
		Resources resources = context.getResources();
		Toast toast = new Toast(context);
		TextView textView = new TextView(context);
		textView.setText(s);
		textView.setGravity(Gravity.CENTER);
		textView.setPadding((int) resources.getDimension(R.dimen.toast_padding_h) , (int) resources.getDimension(R.dimen.toast_padding_v) , (int) resources.getDimension(R.dimen.toast_padding_h) , (int) resources.getDimension(R.dimen.toast_padding_v));
		// The size is given in dip units, so the text ignores the user's font-scale setting.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP , 16f);
		textView.setBackgroundResource(R.drawable.border_bg);
		textView.setTextColor(Color.parseColor("#ffffff"));
		toast.setView(textView);
		toast.show();
	}
}
