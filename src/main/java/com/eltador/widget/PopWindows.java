/*
 * Keeps a context, item list, anchor and listener. Each showGroupPopView call builds a fresh
 * vertical column of text rows, one per PopItem, wraps it in a focusable PopupWindow and drops it
 * below the anchor. A menu already showing is closed first, so only one is open at a time.
 */
package com.eltador.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltador.entity.PopItem;

import java.util.List;

/**
 * Drop-down menu under an anchor view (the "more" button). A tap on an item closes the menu and
 * reports the item's position.
 */
public class PopWindows {

	private Context mContext;
	private List<PopItem> mItems;
	private View mAnchor;
	private PopWindowsInterface mListener;
	private PopupWindow mPopupWindow;

	public interface PopWindowsInterface {
		void onItemClick(int position, View view);
	}

	public PopWindows(Context context, List<PopItem> items, View anchor, PopWindowsInterface listener) {
		mContext = context;
		mItems = items;
		mAnchor = anchor;
		mListener = listener;
	}

	/**
	 * @param gravity         how the menu lines up with the anchor, e.g. Gravity.RIGHT
	 * @param backgroundResId drawable behind the items
	 * @param textColorResId  colour resource of the item texts
	 * @param yOffset         pixels between the anchor and the menu
	 */
	public void showGroupPopView(List<PopItem> items, int gravity, int backgroundResId, int textColorResId,
			int yOffset) {
		// A null list keeps the items given to the constructor or to the last call.
		if (items != null) {
			mItems = items;
		}
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(backgroundResId);
		// Ten dp in pixels. Rows get this much padding above and below the text and twice as much
		// at the sides.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources()
				.getDisplayMetrics());
		int textColor = mContext.getResources().getColor(textColorResId);
		for (int i = 0; i < mItems.size(); i++) {
			PopItem item = mItems.get(i);
			TextView row = new TextView(mContext);
			row.setText(item.option);
			row.setTextColor(textColor);
			row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			row.setPadding(padding * 2, padding, padding * 2, padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// A resource id of 0 means no icon; otherwise the drawable sits to the left of the
			// text.
			if (item.resource_id != 0) {
				row.setCompoundDrawablesWithIntrinsicBounds(item.resource_id, 0, 0, 0);
				row.setCompoundDrawablePadding(padding);
			}
			// Captured so that each row reports its own index.
			final int position = i;
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field holds the window this row belongs to for as long as the row can be
					// tapped, because any earlier window is dismissed before a new one is made.
					mPopupWindow.dismiss();
					if (mListener != null) {
						mListener.onItemClick(position, v);
					}
				}
			});
			layout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The last argument makes the window focusable, so it takes input while it is shown.
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		// a background lets a touch outside close the menu
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		// Shown below the anchor, moved down by yOffset and aligned to the anchor by gravity.
		mPopupWindow.showAsDropDown(mAnchor, 0, yOffset, gravity);
	}
}
