/*
 * Slides the whole screen right by scrolling the parent ViewGroup, since scrolling the parent
 * moves this layout inside it. onTouch, installed on the layout or on a chosen view through
 * setTouchView, follows the finger with scrollBy and picks on release whether to finish or return.
 * scrollRight and scrollOrigin start a Scroller, and computeScroll, run while drawing, applies
 * each step to the parent. When a finishing animation ends, the listener is called. Parent and
 * width are only known after onLayout has run.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Root layout of a screen that closes by a swipe to the right. The touch view (the layout itself,
 * or a list or scroll view inside it) drags the whole screen along; released past half the width
 * the screen slides out and the listener is told, otherwise it slides back.
 */
public class SildingFinishLayout extends RelativeLayout implements View.OnTouchListener {

	/**
	 * Taken in onLayout, so touches can only be handled after a layout.
	 */
	private ViewGroup mParentView;
	private int mTouchSlop;
	/**
	 * downX and downY hold the press point in screen coordinates; tempX holds the last x, so each
	 * move scrolls only by its own step.
	 */
	private int downX, downY, tempX;
	private Scroller mScroller;
	private int viewWidth;
	private boolean isSilding;
	private boolean isFinish;
	private OnSildingFinishListener onSildingFinishListener;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SildingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The system touch slop separates a real swipe from a shaky tap.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
	}

	public void setOnSildingFinishListener(OnSildingFinishListener onSildingFinishListener) {
		this.onSildingFinishListener = onSildingFinishListener;
	}

	/**
	 * Any number of views can be set; each one reports its touches here.
	 */
	public void setTouchView(View touchView) {
		touchView.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean silding = isSilding;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = tempX = (int) event.getRawX();
			downY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) event.getRawX();
			// Moving right makes deltaX negative, and scrollBy with a negative x shifts the
			// content right, so getScrollX goes below 0 as the screen is dragged.
			int deltaX = tempX - moveX;
			tempX = moveX;
			// A drag starts only once the finger has gone more than the slop to the right while
			// staying within the slop vertically; after that it lasts until ACTION_UP.
			if (moveX - downX > mTouchSlop && Math.abs((int) event.getRawY() - downY) < mTouchSlop) {
				isSilding = true;
			}
			// only to the right of where the finger went down
			if (moveX - downX >= 0 && isSilding) {
				mParentView.scrollBy(deltaX, 0);
			}
			silding = isSilding;
			break;
		case MotionEvent.ACTION_UP:
			isSilding = false;
			// With a width of 1080, a scroll of -540 or less finishes the screen; anything short
			// of that slides back.
			if (mParentView.getScrollX() <= -viewWidth / 2) {
				isFinish = true;
				scrollRight();
			} else {
				scrollOrigin();
				isFinish = false;
			}
			break;
		}
		// The layout itself must take the whole gesture; a list or scroll view keeps its own
		// scrolling and clicks unless the screen is being dragged.
		return v == this || silding;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			mParentView = (ViewGroup) this.getParent();
			viewWidth = this.getWidth();
		}
	}

	private void scrollRight() {
		final int delta = (viewWidth + mParentView.getScrollX());
		// From a scroll of -600 with a width of 1080, delta is 480, so the scroller goes by -479
		// to -1079 over 480 ms.
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
		postInvalidate();
	}

	private void scrollOrigin() {
		int delta = mParentView.getScrollX();
		// From a scroll of -300, this goes by +300 back to 0 over 300 ms.
		mScroller.startScroll(mParentView.getScrollX(), 0, -delta, 0, Math.abs(delta));
		postInvalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// Each draw applies the next scroller position to the parent and asks for another
			// frame until the scroller stops.
			mParentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
			// isFinish tells a finishing slide from a return, so the listener fires only once the
			// screen has slid out, on the step where the scroller reaches its end.
			if (mScroller.isFinished() && isFinish && onSildingFinishListener != null) {
				onSildingFinishListener.onSildingFinish();
			}
		}
	}

	public interface OnSildingFinishListener {
		public void onSildingFinish();
	}
}
