/*
 * Watches its own focus and text changes and shows the right compound drawable only while it has
 * focus and is not empty. The touch handler treats ACTION_UP inside that drawable's horizontal
 * span as a tap on the clear icon. hasFocus mirrors the focus state because onTextChanged needs to
 * read it.
 */
package com.eltador.sortlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.eltador.R;

/**
 * Search box with a clear icon at its right end while it has focus and text. Tapping the icon
 * empties the box and tells the OnClearClick listener.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;
	private boolean hasFocus;
	private OnClearClick mOnClearClick;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// the layout's drawableRight when given, else the app's clear button
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.clear_btn);
		}
		// Bounds are required because setCompoundDrawables uses the drawable's own bounds; without
		// them the icon would have zero size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// Starts hidden, even when the layout gave a drawableRight.
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	public interface OnClearClick {
		void onClearListener();
	}

	public void setOnClearClickLister(OnClearClick onClearClick) {
		mOnClearClick = onClearClick;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// getCompoundDrawables()[2] is non-null only while the icon is shown, so tapping where a
		// hidden icon would be does nothing.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			int right = getWidth() - getPaddingRight();
			// Only x is tested, against [right − icon width, right], where right excludes the
			// padding. For example, width 400, padding 10 and icon 40 clear on x between 350 and
			// 390. The event still goes to super afterwards.
			boolean touchable = event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right;
			if (touchable) {
				setText("");
				if (mOnClearClick != null) {
					mOnClearClick.onClearListener();
				}
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		this.hasFocus = hasFocus;
		setClearIconVisible(hasFocus && getText().length() > 0);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Text changed while unfocused, for example by setText from code, leaves the icon as it
		// is.
		if (hasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
