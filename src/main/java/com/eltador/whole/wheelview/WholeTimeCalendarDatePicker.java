/*
 * Builds the popup in code on every show(): a row of buttons above five wheels. Wheel indexes map
 * to values as follows: year is start year + index, month is the Calendar month (0-based), day is
 * index + 1, and hour and minute are the index itself. A change on the year or month wheel
 * rebuilds the day wheel through updateDays. The confirm button reads all five wheels through
 * getChosenTime.
 */
package com.eltador.whole.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom picker of a date and time (year, month, day, hour, minute wheels; years from this year
 * on). It starts at the time the text view shows, else now; "确定" writes the chosen time into
 * the text view as yyyy-MM-dd HH:mm.
 */
public class WholeTimeCalendarDatePicker {

	/**
	 * The year wheel offers this year and the next nine.
	 */
	private static final int YEARS = 10;

	/**
	 * Used both to parse the text view and to write the result, so the text keeps the same form.
	 */
	private final SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	private Context mContext;
	private TextView mTimeView;
	private PopupWindow mPopupWindow;
	private WheelView mYearWheel, mMonthWheel, mDayWheel, mHourWheel, mMinuteWheel;
	private int mStartYear;

	public WholeTimeCalendarDatePicker(Context context, TextView timeView) {
		mContext = context;
		mTimeView = timeView;
	}

	public void show(View parent, Context context) {
		// createWheel builds with mContext, so it is set before any wheel is made.
		mContext = context;
		Calendar cal = Calendar.getInstance();
		mStartYear = cal.get(Calendar.YEAR);
		// Text that does not parse leaves cal at the current time.
		try {
			cal.setTime(mFormat.parse(mTimeView.getText().toString()));
		} catch (ParseException e) {
			// nothing chosen yet: start from now
		}

		// The index is relative to the start year. A shown year before this year gives a negative
		// index, clamped to 0; one past the range is clamped to 9.
		mYearWheel = createWheel(mStartYear, mStartYear + YEARS - 1, cal.get(Calendar.YEAR) - mStartYear);
		// Calendar months are 0-based like the wheel indexes, so index 0 shows "01".
		mMonthWheel = createWheel(1, 12, cal.get(Calendar.MONTH));
		// The day wheel starts sized for the starting month.
		mDayWheel = createWheel(1, cal.getActualMaximum(Calendar.DAY_OF_MONTH), cal.get(Calendar.DAY_OF_MONTH) - 1);
		mHourWheel = createWheel(0, 23, cal.get(Calendar.HOUR_OF_DAY));
		mMinuteWheel = createWheel(0, 59, cal.get(Calendar.MINUTE));
		mMonthWheel.setCyclic(true);
		mHourWheel.setCyclic(true);
		mMinuteWheel.setCyclic(true);
		// Called only when a wheel's index actually changes.
		OnWheelChangedListener daysListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		mYearWheel.addChangingListener(daysListener);
		mMonthWheel.addChangingListener(daysListener);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		WheelView[] all = { mYearWheel, mMonthWheel, mDayWheel, mHourWheel, mMinuteWheel };
		for (int i = 0; i < all.length; i++) {
			// Weight 3 for the four-digit year wheel, 2 for each of the others.
			wheels.addView(all[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 3 : 2));
		}

		LinearLayout buttons = new LinearLayout(context);
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		TextView cancel = createButton(context, "取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
		TextView sure = createButton(context, "确定");
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mTimeView.setText(mFormat.format(getChosenTime().getTime()));
				mPopupWindow.dismiss();
			}
		});
		buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(sure, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);
		content.addView(buttons);
		content.addView(wheels);

		mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private Calendar getChosenTime() {
		Calendar cal = Calendar.getInstance();
		// clear() drops the current seconds and milliseconds, so the result is always on the whole
		// minute.
		cal.clear();
		cal.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(),
				mDayWheel.getCurrentItem() + 1, mHourWheel.getCurrentItem(), mMinuteWheel.getCurrentItem());
		return cal;
	}

	/**
	 * Gives the day wheel as many days as the chosen month has.
	 */
	private void updateDays() {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Day 1 keeps the month from rolling over; day 31 in a 30-day month would move into the
		// next month before the maximum is read.
		cal.set(mStartYear + mYearWheel.getCurrentItem(), mMonthWheel.getCurrentItem(), 1);
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		mDayWheel.setAdapter(new NumericWheelAdapter(1, days));
		// Keeps the chosen day inside the new month: day 31 becomes day 30 (index 29) in a 30-day
		// month.
		mDayWheel.setCurrentItem(Math.min(mDayWheel.getCurrentItem(), days - 1));
	}

	private WheelView createWheel(int min, int max, int current) {
		WheelView wheel = new WheelView(mContext);
		wheel.setAdapter(new NumericWheelAdapter(min, max));
		wheel.setCurrentItem(current);
		return wheel;
	}

	private static TextView createButton(Context context, String text) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources()
				.getDisplayMetrics());
		button.setPadding(padding, padding, padding, padding);
		return button;
	}

	/**
	 * The whole numbers from min to max, two digits at least.
	 */
	private static class NumericWheelAdapter implements WheelAdapter {
		private final int mMin, mMax;

		NumericWheelAdapter(int min, int max) {
			mMin = min;
			mMax = max;
		}

		@Override
		public int getItemsCount() {
			// Inclusive count: 1 to 12 gives 12 items.
			return mMax - mMin + 1;
		}

		@Override
		public String getItem(int index) {
			// Pads to two digits: 5 shows as "05", while years are unchanged.
			return String.format(Locale.CHINA, "%02d", mMin + index);
		}

		@Override
		public int getMaximumLength() {
			// At least 2, matching the width the wheel measures.
			return Math.max(2, String.valueOf(mMax).length());
		}

		@Override
		public String getCurrentId(int index) {
			// The value without padding: index 4 of a wheel starting at 1 gives "5".
			return String.valueOf(mMin + index);
		}
	}
}
