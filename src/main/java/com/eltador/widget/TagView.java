/*
 * Builds a CheckBox with no check mark, centered text, 8dp side and 4dp top and bottom padding,
 * showing the Tag's title, background and checked state. It stores the Tag as the view's tag,
 * where TagListView reads it back.
 */
package com.eltador.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;

/**
 * Checkable label of one Tag; its background (a selector) shows whether it is chosen.
 */
public class TagView extends CheckBox {

	public TagView(Context context, Tag tag) {
		super(context);
		// Removing the button drawable leaves only the text and background, so the background's
		// states show the choice.
		setButtonDrawable((Drawable) null);
		setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics());
		setPadding(padding, padding / 2, padding, padding / 2);
		setText(tag.getTitle());
		if (tag.getBackgroundResId() != 0) {
			setBackgroundResource(tag.getBackgroundResId());
		}
		setChecked(tag.isChecked());
		// View.setTag stores the Tag model for TagListView's getTag casts.
		setTag(tag);
	}
}
