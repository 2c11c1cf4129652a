/*
 * Draws the round image from RoundImageView, then strokes a circle over its edge when the border
 * width is above 0. The width and colour are read once in the three-argument constructor, which
 * the other two reach with null attributes and style 0.
 */
package com.eltador.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.eltador.R;

/**
 * Round head image with a ring around it; the ring's width and colour come from the
 * border_width and border_color attributes (no ring when the width is 0).
 */
public class CircleImageView extends RoundImageView {

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mBorderWidth;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		// White is the ring colour when border_color is not set.
		mBorderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so the radius is cut by half the width to keep the
			// ring inside the image. With radius 50 and width 4 the circle is drawn at 48 and
			// covers 46 to 50.
			canvas.drawCircle(getCenterX(), getCenterY(), getRadius() - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
