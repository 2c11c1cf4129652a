/*
 * Lays out a minus button, a number and a plus button in a row. onClick steps mNum by one, keeping
 * it between 1 and mMaxnum, and reports the new value. setNum and setMaxnum change the number
 * without reporting it.
 */
package com.eltador.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Amount picker "- n +" for goods counts, between 1 and the stock (maxnum). Each step is
 * reported with the new number and the step's type, "add" or "reduce".
 */
public class NumPickerText extends LinearLayout implements View.OnClickListener {

	private Button mReduceBtn, mAddBtn;
	private TextView mNumText;
	/**
	 * The number starts at 1, and there is no upper limit until setMaxnum is called.
	 */
	private int mNum = 1;
	private int mMaxnum = Integer.MAX_VALUE;
	private OnClickListen mClickListen;

	public NumPickerText(Context context) {
		this(context, null);
	}

	public NumPickerText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		mReduceBtn = new Button(context);
		mReduceBtn.setText("-");
		mReduceBtn.setOnClickListener(this);
		mNumText = new TextView(context);
		mNumText.setGravity(Gravity.CENTER);
		mNumText.setMinEms(2);
		mAddBtn = new Button(context);
		mAddBtn.setText("+");
		mAddBtn.setOnClickListener(this);
		addView(mReduceBtn);
		addView(mNumText);
		addView(mAddBtn);
		mNumText.setText(String.valueOf(mNum));
	}

	public interface OnClickListen {
		void onClick(View v, String number, String type);
	}

	public void setClickListen(OnClickListen clickListen) {
		mClickListen = clickListen;
	}

	public int getNum() {
		return mNum;
	}

	/**
	 * Performs no bounds check and fires no callback; the caller keeps the value in range.
	 */
	public void setNum(int num) {
		mNum = num;
		mNumText.setText(String.valueOf(num));
	}

	/**
	 * The stock; a larger current number is brought down to it.
	 */
	public void setMaxnum(int maxnum) {
		mMaxnum = maxnum;
		if (mNum > maxnum) {
			// A max below 1 still leaves 1. For example, number 5 becomes 3 with max 3, and
			// becomes 1 with max 0.
			setNum(Math.max(1, maxnum));
		}
	}

	@Override
	public void onClick(View v) {
		String type;
		if (v == mAddBtn) {
			if (mNum >= mMaxnum) {
				// At the max the tap is dropped and no callback runs.
				return;
			}
			type = "add";
			setNum(mNum + 1);
		} else {
			// Any view other than the plus button is taken as minus; only the two buttons are
			// registered here.
			if (mNum <= 1) {
				return;
			}
			type = "reduce";
			setNum(mNum - 1);
		}
		if (mClickListen != null) {
			// The number sent is the value after the step.
			mClickListen.onClick(v, String.valueOf(mNum), type);
		}
	}
}
