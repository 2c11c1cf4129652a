/*
 * Lays out TagView children left to right and wraps to a new row when the next one would pass the
 * width minus padding. setTags rebuilds one child per Tag, with this view as their click listener.
 * A click makes the clicked tag the checked one through setCurrentTagId, which updates both the
 * Tag and its view, and then tells the listener. onMeasure and onLayout use the same wrapping
 * rule, so the measured height matches the rows laid out.
 */
package com.eltador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.eltador.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap, one of them chosen at a time. The spacing comes from the
 * FlowLayout attributes horizontalSpacing and verticalSpacing. setTags copies the list, so the
 * caller may reuse its own.
 */
public class TagListView extends ViewGroup implements View.OnClickListener {

	private final ArrayList<Tag> mTags = new ArrayList<Tag>();
	private int mHorizontalSpacing, mVerticalSpacing;
	private OnTagClickListener mOnTagClickListener;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default spacing is 8dp, e.g. 16 pixels at density 2.
		int defaultSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
				.getDisplayMetrics());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
		mHorizontalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_horizontalSpacing, defaultSpacing);
		mVerticalSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_verticalSpacing, defaultSpacing);
		// The TypedArray is recycled once both values are read.
		a.recycle();
	}

	public interface OnTagClickListener {
		void onTagClick(TagView view, Tag t);
	}

	public void setOnTagCheckedListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setTags(List<Tag> tags) {
		mTags.clear();
		mTags.addAll(tags);
		// Old children are dropped, so a repeated call never duplicates views.
		removeAllViews();
		for (int i = 0; i < mTags.size(); i++) {
			TagView view = new TagView(getContext(), mTags.get(i));
			view.setOnClickListener(this);
			addView(view);
		}
	}

	public ArrayList<Tag> getTags() {
		// Returns the internal list itself; changing it does not rebuild the views, which only
		// setTags does.
		return mTags;
	}

	/**
	 * Marks the tag with this id as the chosen one.
	 */
	public void setCurrentTagId(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			TagView view = (TagView) getChildAt(i);
			Tag tag = (Tag) view.getTag();
			// Unknown ids leave every tag unchecked; if ids repeat, every tag with that id is
			// checked.
			tag.setChecked(tag.getId() == id);
			view.setChecked(tag.isChecked());
		}
	}

	@Override
	public void onClick(View v) {
		Tag clicked = (Tag) v.getTag();
		setCurrentTagId(clicked.getId());
		if (mOnTagClickListener != null) {
			mOnTagClickListener.onTagClick((TagView) v, clicked);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With an UNSPECIFIED width nothing wraps and all tags share one row.
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		int x = 0, y = 0, rowHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(maxWidth, bounded ? MeasureSpec.AT_MOST
					: MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Wraps only when the row already has a tag (x > 0), so a tag wider than the row sits
			// alone on its row instead of leaving an empty row. With maxWidth 300, spacing 16 and
			// tags 120 wide, the second tag ends at 256 and the third, starting at 272, would end
			// at 392, so it wraps.
			if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight + mVerticalSpacing;
				rowHeight = 0;
			}
			x += child.getMeasuredWidth();
			// widest is taken before the spacing is added, so trailing space does not widen the
			// view.
			widest = Math.max(widest, x);
			x += mHorizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The content height is the tops of all earlier rows plus the last row's height, so the
		// vertical spacing appears only between rows.
		setMeasuredDimension(resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Uses the width actually given, so the rows match onMeasure whenever the width was
		// bounded.
		int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
		int x = 0, y = 0, rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
				x = 0;
				y += rowHeight + mVerticalSpacing;
				rowHeight = 0;
			}
			child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
					getPaddingTop() + y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + mHorizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}
}
