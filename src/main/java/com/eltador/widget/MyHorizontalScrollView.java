/*
 * initDatas fills a LinearLayout inside the scroll view with one view per adapter position and
 * gives each view a click handler. It records the background and text colour of the second tab as
 * the plain look. On a tap, resetOthers applies that look to every tab except the tapped one, and
 * then the listener gets the tapped view and its position.
 */
package com.eltador.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.adapter.HorizontalScrollViewAdapter;

/**
 * Horizontal tab strip filled from a HorizontalScrollViewAdapter. A tap gives the other tabs back
 * their plain look (the adapter marks only the first tab chosen, so the second tab shows the plain
 * one) and hands the tapped tab to the listener, which marks it.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private LinearLayout mContainer;
	private OnItemClickListener mOnClickListener;
	private Drawable.ConstantState mNormalBg;
	private ColorStateList mNormalColor;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	public void initDatas(HorizontalScrollViewAdapter adapter) {
		// Uses a LinearLayout given as the first child in the layout file, otherwise creates one.
		// Later calls reuse the same container.
		if (mContainer == null) {
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				mContainer = (LinearLayout) getChildAt(0);
			} else {
				mContainer = new LinearLayout(getContext());
				addView(mContainer);
			}
		}
		// Each call replaces all tabs.
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No convertView is passed, so the adapter makes every tab view anew.
			final View view = adapter.getView(i, null, mContainer);
			final int pos = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetOthers(v);
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, pos);
					}
				}
			});
			mContainer.addView(view);
		}
		// With one tab or none the plain look is not read, and any values from an earlier call
		// stay in place.
		if (mContainer.getChildCount() > 1) {
			View plain = mContainer.getChildAt(1);
			View bg = plain.findViewById(R.id.shop_bg_lv);
			TextView name = (TextView) plain.findViewById(R.id.item_name_tv);
			// Keeping the ConstantState lets each reset tab get its own drawable through
			// newDrawable, instead of one drawable instance being shared between views.
			mNormalBg = bg == null || bg.getBackground() == null ? null : bg.getBackground().getConstantState();
			mNormalColor = name == null ? null : name.getTextColors();
		}
	}

	private void resetOthers(View chosen) {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View child = mContainer.getChildAt(i);
			if (child == chosen) {
				continue;
			}
			View bg = child.findViewById(R.id.shop_bg_lv);
			if (bg != null) {
				// A tab that has a shop_bg_lv view always gets its background replaced; it gets no
				// background when no plain one was found.
				bg.setBackgroundDrawable(mNormalBg == null ? null : mNormalBg.newDrawable());
			}
			TextView name = (TextView) child.findViewById(R.id.item_name_tv);
			// The text colour is reset only when a plain colour was recorded.
			if (name != null && mNormalColor != null) {
				name.setTextColor(mNormalColor);
			}
		}
	}
}
