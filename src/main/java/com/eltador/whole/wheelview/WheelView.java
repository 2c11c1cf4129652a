/*
 * Draws adapter items as a vertical wheel from two values: mCurrentItem and mScrollingOffset, the
 * pixels the wheel has moved past that item. Drags go straight into doScroll. Flings start the
 * Scroller, and computeScroll passes each step of it into doScroll. doScroll turns each whole item
 * height of offset into a change of the current item through setCurrentItem, which notifies the
 * listeners. When the movement ends, justify snaps to the nearest item.
 */
package com.eltador.whole.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of items from a WheelAdapter: the current item sits in the middle band, its neighbours
 * above and below. Dragging or flinging turns the wheel; when it stops, the item nearest the
 * middle becomes current. Each change of the current item is reported to the changing
 * listeners. A cyclic wheel goes round from the last item to the first.
 */
public class WheelView extends View {

	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelAdapter mAdapter;
	private int mCurrentItem;
	private int mVisibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean mCyclic;
	/**
	 * Row height is 2.2 × the text size: 18sp at density 2 gives 36 px text and 79 px rows.
	 */
	private int mItemHeight;
	/**
	 * A positive offset means the content has moved down, bringing earlier items toward the
	 * middle.
	 */
	private int mScrollingOffset;
	/**
	 * The Scroller's last Y, used to turn its absolute fling position into deltas.
	 */
	private int mLastScrollY;
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint();
	private GestureDetector mGestureDetector;
	private Scroller mScroller;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources()
				.getDisplayMetrics());
		mTextPaint.setTextSize(textSize);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mLinePaint.setColor(Color.parseColor("#cccccc"));
		mItemHeight = (int) (textSize * 2.2f);
		mScroller = new Scroller(context);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops any fling that is still running.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous Y minus the current Y, so it is negated: dragging down
				// gives a positive delta.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				mLastScrollY = 0;
				// The fling starts at 0 with an effectively unbounded range, and doScroll enforces
				// the item bounds. mLastScrollY is reset so the first delta counts from 0.
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				invalidate();
				return true;
			}
		});
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// mCurrentItem is kept, so a caller with fewer items has to set the current item again
		// (the picker's updateDays does).
		mScrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		requestLayout();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	/**
	 * Makes the item at index current (brought within the items, or round for a cyclic wheel).
	 */
	public void setCurrentItem(int index) {
		int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (mCyclic) {
			// Wraps round: with 12 items, -1 gives 11 and 13 gives 1.
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		mScrollingOffset = 0;
		// Listeners are called only on a real change; the same index just clears the offset.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (int i = 0; i < mChangingListeners.size(); i++) {
				mChangingListeners.get(i).onChanged(this, old, index);
			}
		}
		invalidate();
	}

	/**
	 * Example: height 80, current 5, offset 0, delta +170 gives count 2, pos 3 and a leftover of
	 * 10. On a non-cyclic wheel at current 1, the same delta gives pos −1, which clamps to pos 0
	 * and count 1. The leftover 90 then drops to 0, so the wheel cannot be dragged past the first
	 * item.
	 */
	private void doScroll(int delta) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int items = mAdapter.getItemsCount();
		mScrollingOffset += delta;
		int count = mScrollingOffset / mItemHeight;
		int pos = mCurrentItem - count;
		if (!mCyclic) {
			if (pos < 0) {
				count = mCurrentItem;
				pos = 0;
			} else if (pos >= items) {
				count = mCurrentItem - items + 1;
				pos = items - 1;
			}
		}
		int offset = mScrollingOffset - count * mItemHeight;
		if (!mCyclic && ((pos == 0 && offset > 0) || (pos == items - 1 && offset < 0))) {
			offset = 0;
		}
		// setCurrentItem zeroes mScrollingOffset, so the leftover is restored afterwards.
		setCurrentItem(pos);
		mScrollingOffset = offset;
		invalidate();
	}

	/**
	 * Settles on the item nearest the middle band.
	 */
	private void justify() {
		// More than half a row away, the wheel scrolls the rest of the way to the neighbour. With
		// height 80 and offset 50, doScroll(30) reaches 80, and the previous item becomes current.
		// Otherwise the offset is dropped and the current item stays.
		if (mScrollingOffset > mItemHeight / 2) {
			doScroll(mItemHeight - mScrollingOffset);
		} else if (mScrollingOffset < -mItemHeight / 2) {
			doScroll(-mItemHeight - mScrollingOffset);
		}
		mScrollingOffset = 0;
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Runs during drawing; postInvalidate keeps frames coming until the fling ends, and then
		// the wheel snaps.
		if (mScroller.computeScrollOffset()) {
			int y = mScroller.getCurrY();
			doScroll(y - mLastScrollY);
			mLastScrollY = y;
			if (mScroller.isFinished()) {
				justify();
			} else {
				postInvalidate();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed while the wheel is disabled or has no adapter.
		if (!isEnabled() || mAdapter == null) {
			return true;
		}
		// Snaps on a finger lift that the detector did not consume and while no fling runs; a
		// fling snaps in computeScroll instead.
		if (!mGestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
				&& mScroller.isFinished()) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the digit width × (longest item + 2), using a length of at least 2; a length of
		// 4 gives 6 digit widths.
		int maxLength = mAdapter == null ? 2 : Math.max(2, mAdapter.getMaximumLength());
		int width = (int) (mTextPaint.measureText("0") * (maxLength + 2));
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(mItemHeight * mVisibleItems,
				heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		canvas.drawLine(0, centerY - mItemHeight / 2, getWidth(), centerY - mItemHeight / 2, mLinePaint);
		canvas.drawLine(0, centerY + mItemHeight / 2, getWidth(), centerY + mItemHeight / 2, mLinePaint);
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int items = mAdapter.getItemsCount();
		// Puts the text's vertical middle on centerY.
		float baseline = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		// One extra row on each side draws the rows that are sliding in: 5 visible rows give half
		// 3, so i runs from −3 to 3 (7 rows).
		int half = mVisibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = ((index % items) + items) % items;
			} else if (index < 0 || index >= items) {
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			mTextPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			canvas.drawText(text, getWidth() / 2f, baseline + i * mItemHeight + mScrollingOffset, mTextPaint);
		}
	}
}
