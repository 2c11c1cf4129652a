/*
 * Draws the image inside a circle. On every frame onDraw rebuilds the circle from the current size
 * and padding, clips the canvas to it, and lets the normal ImageView drawing run inside that clip.
 */
package com.eltador.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Head image cut to the largest circle that fits inside the padding.
 */
public class RoundImageView extends ImageView {

	private final Path mClipPath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Radius of the circle the image is cut to.
	 */
	protected float getRadius() {
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Uses the shorter side of the content area, so a 200 by 120 area gives a radius of 60.
		return Math.min(w, h) / 2f;
	}

	protected float getCenterX() {
		// Centers the circle in the content area, so uneven padding shifts it: left padding 10,
		// width 110 and right padding 0 give 10 + 50 = 60.
		return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
	}

	protected float getCenterY() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The path is reused between frames, so the previous circle is cleared first and a size
		// change is picked up.
		mClipPath.reset();
		mClipPath.addCircle(getCenterX(), getCenterY(), getRadius(), Path.Direction.CW);
		// save and restore keep the clip limited to this view's own drawing.
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
