/*
 * Draws five star bitmaps inside a fixed pixel size chosen at construction, lighting the first
 * mSelectNums of them. setSelectNums clamps the count and redraws, and touches call it when the
 * bar is touchable.
 */
package com.eltador.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.eltador.R;

/**
 * Five stars in a row of the given size: the first selectNums stars lit, the rest grey. When
 * touchable, a touch on a star selects up to that star.
 */
public class FiveStarsSeekBar extends View {

	private static final int STARS = 5;
	private final int mWidth, mHeight;
	private final boolean mTouchable;
	private final Bitmap mLitStar, mGreyStar;
	private final Rect mStarRect = new Rect();
	private int mSelectNums;

	public FiveStarsSeekBar(Context context, int width, int height, boolean touchable) {
		super(context);
		mWidth = width;
		mHeight = height;
		mTouchable = touchable;
		mLitStar = BitmapFactory.decodeResource(context.getResources(), R.drawable.good_comment_star);
		mGreyStar = BitmapFactory.decodeResource(context.getResources(), R.drawable.low_comment_star);
	}

	public void setSelectNums(int selectNums) {
		// Clamps to 0..5, so any int is accepted: 7 gives 5 and -1 gives 0.
		mSelectNums = Math.max(0, Math.min(STARS, selectNums));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The constructor's size is used as is; the parent's measure specs are ignored.
		setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each star gets one fifth of the width and is a square fitting both that cell and the
		// height, centred in both. Width 250 and height 40 give cells of 50 and stars of 40, with
		// left edges at i*50+5 and top 0.
		int cell = getWidth() / STARS;
		int size = Math.min(cell, getHeight());
		int top = (getHeight() - size) / 2;
		for (int i = 0; i < STARS; i++) {
			Bitmap star = i < mSelectNums ? mLitStar : mGreyStar;
			// A star whose bitmap could not be decoded is skipped.
			if (star != null) {
				int left = i * cell + (cell - size) / 2;
				mStarRect.set(left, top, left + size, top + size);
				canvas.drawBitmap(star, null, mStarRect, null);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mTouchable || getWidth() == 0) {
			// When the bar is not touchable, or has width 0 and is not laid out yet (the division
			// below would fail), the touch goes to View's default handling.
			return super.onTouchEvent(event);
		}
		// Every touch event, moves included, selects up to the star under the finger. For example,
		// x 120 of width 250 gives (int)2.4 + 1 = 3 stars.
		setSelectNums((int) (event.getX() * STARS / getWidth()) + 1);
		return true;
	}
}
