/*
 * Draws the entries of b evenly down its height and highlights the one at choose.
 * dispatchTouchEvent maps the touch's Y to an index in b and reports a letter only when that index
 * changes. ACTION_UP and ACTION_CANCEL clear the highlight, restore a transparent background and
 * hide the dialog.
 */
package com.eltador.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index beside the contact list. Touching or sliding over it reports each letter reached
 * and shows it in the dialog text view; lifting the finger hides that again.
 */
public class SideBar extends View {

	/**
	 * Public and static: the order of the entries sets both the drawing order and the touch index,
	 * and their count sets the row height.
	 */
	public static String[] b = { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * -1 means no letter is highlighted.
	 */
	private int choose = -1;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private TextView mTextDialog;

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.onTouchingLetterChangedListener = listener;
	}

	public void setTextView(TextView textDialog) {
		this.mTextDialog = textDialog;
	}

	/**
	 * Index in b of the highlighted letter; -1 for none.
	 */
	public void setChoose(int choose) {
		this.choose = choose;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		// Each row is height / 29 tall, and the text size is the smaller of 12sp and 80% of a row.
		// A 580 px bar gives 20 px rows and text of at most 16 px.
		float singleHeight = (float) getHeight() / b.length;
		float maxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
		paint.setTextSize(Math.min(maxSize, singleHeight * 0.8f));
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		for (int i = 0; i < b.length; i++) {
			paint.setColor(i == choose ? Color.parseColor("#1e902b") : Color.parseColor("#666666"));
			float xPos = width / 2f - paint.measureText(b[i]) / 2f;
			// The baseline is the bottom edge of the row i.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(b[i], xPos, yPos, paint);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int oldChoose = choose;
		// Maps Y to a row: y 250 on a 580 px bar gives 250 / 580 × 29 = 12.5, cast to 12, which is
		// "K". Indexes outside 0..28 are ignored below.
		final int c = (int) (event.getY() / getHeight() * b.length);

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			setBackgroundColor(Color.TRANSPARENT);
			choose = -1;
			invalidate();
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		// The background dims while the finger is down, even away from the letters.
		setBackgroundColor(Color.parseColor("#33000000"));
		// Sliding within one row reports its letter only once.
		if (oldChoose != c && c >= 0 && c < b.length) {
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
			}
			if (mTextDialog != null) {
				mTextDialog.setText(b[c]);
				mTextDialog.setVisibility(View.VISIBLE);
			}
			choose = c;
			invalidate();
		}
		// Consuming every event keeps the whole gesture coming to this view.
		return true;
	}
}
