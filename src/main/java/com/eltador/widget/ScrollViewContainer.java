/*
 * Stacks its first two children and lets a vertical drag move both together. onLayout puts the
 * first child's top at mMoveLen and the second child right below it, so 0 shows the first page and
 * minus the container height shows the second. dispatchTouchEvent decides on the press whether a
 * page drag may start, changes mMoveLen while the finger moves and snaps it to one page on
 * release, calling requestLayout after each change. Every event still goes on to the children, so
 * the inner scroll views keep scrolling.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Two scroll views stacked as two full-height pages (the goods detail above, its pictures and
 * texts below). Dragging up at the end of the first page, or down at the top of the second,
 * drags both pages; released past a fifth of the height the other page is shown, else the page
 * returns. Every touch is also reported to the OnScrollViewTouched listener.
 */
public class ScrollViewContainer extends RelativeLayout {

	private View mTopView, mBottomView;
	/**
	 * 0 while the first page is shown and 1 for the second; it changes only on release.
	 */
	private int mCurrentViewIndex;
	/**
	 * Kept between minus the container height and 0.
	 */
	private float mMoveLen;
	private float mLastY;
	/**
	 * Set on ACTION_DOWN and held for the whole gesture; at most one can be true, since each needs
	 * a different page.
	 */
	private boolean canPullUp, canPullDown;
	private OnScrollViewTouched mOnScrollViewTouched;

	public ScrollViewContainer(Context context) {
		super(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnScrollViewTouched {
		void onScrollViewTouched(View view, MotionEvent event);
	}

	public void setOnScrollViewTouched(OnScrollViewTouched onScrollViewTouched) {
		mOnScrollViewTouched = onScrollViewTouched;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mOnScrollViewTouched != null) {
			mOnScrollViewTouched.onScrollViewTouched(this, ev);
		}
		// The child references are only taken in onLayout, so until a layout with two children has
		// run, touches pass straight through.
		if (mTopView == null || mBottomView == null) {
			return super.dispatchTouchEvent(ev);
		}
		int height = getMeasuredHeight();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getY();
			canPullUp = mCurrentViewIndex == 0 && isAtEnd(mTopView);
			canPullDown = mCurrentViewIndex == 1 && mBottomView.getScrollY() == 0;
			break;
		case MotionEvent.ACTION_MOVE:
			if (canPullUp || canPullDown) {
				mMoveLen += ev.getY() - mLastY;
				mMoveLen = Math.max(-height, Math.min(0, mMoveLen));
				requestLayout();
			}
			mLastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (canPullUp) {
				// With a height of 1000, releasing after a pull up of more than 200 pixels
				// (mMoveLen below -200) moves to the second page.
				mCurrentViewIndex = mMoveLen < -height / 5 ? 1 : 0;
			} else if (canPullDown) {
				// From the second page the threshold is -800 for a height of 1000, so a pull down
				// of more than 200 pixels returns to the first page.
				mCurrentViewIndex = mMoveLen > -height + height / 5 ? 0 : 1;
			}
			// Snaps to the chosen page even when no drag was allowed, which also clears any
			// leftover offset.
			mMoveLen = mCurrentViewIndex == 1 ? -height : 0;
			canPullUp = canPullDown = false;
			requestLayout();
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private static boolean isAtEnd(View scrollView) {
		if (!(scrollView instanceof ViewGroup) || ((ViewGroup) scrollView).getChildCount() == 0) {
			return true;
		}
		View content = ((ViewGroup) scrollView).getChildAt(0);
		// Counts as at the end once the scroll reaches the content height minus the view height,
		// e.g. 2000 for 3000 pixels of content in a 1000 pixel view. A view that is not a group,
		// or has no child, always counts as at the end.
		return scrollView.getScrollY() >= content.getMeasuredHeight() - scrollView.getMeasuredHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (getChildCount() < 2) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		mTopView = getChildAt(0);
		mBottomView = getChildAt(1);
		int top = (int) mMoveLen;
		mTopView.layout(0, top, mTopView.getMeasuredWidth(), top + mTopView.getMeasuredHeight());
		top += mTopView.getMeasuredHeight();
		mBottomView.layout(0, top, mBottomView.getMeasuredWidth(), top + mBottomView.getMeasuredHeight());
	}
}
