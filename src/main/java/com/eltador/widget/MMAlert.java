/*
 * Builds dialogs in code. showAlert stacks text rows in a scrolling column docked at the bottom of
 * the screen and reports taps through SelectListener. showDatePickerDialog moves a yyyy-MM-dd date
 * between a TextView and a DatePickerDialog. createRow and dip give every row the same size and
 * look.
 */
package com.eltador.widget;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom menu dialog: an optional title, one row per item and a cancel row. A row reports its
 * index in items; cancel reports items.length. Either way the dialog closes.
 */
public final class MMAlert {

	private MMAlert() {
	}

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	/**
	 * @param title shown above the items when not empty
	 * @param exit  label of the cancel row; "取消" when empty
	 */
	public static Dialog showAlert(final Context context, final String title, final String[] items,
			String exit, final OnAlertSelectId alertDo) {
		final Dialog dlg = new Dialog(context);
		// The title bar is removed before any content is set, as requestWindowFeature requires.
		dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.parseColor("#e5e5e5"));
		if (!TextUtils.isEmpty(title)) {
			// The title row gets no listener, so tapping it does nothing.
			TextView titleView = createRow(context, title, Color.GRAY);
			layout.addView(titleView);
		}
		// A null items array leaves only the cancel row.
		int count = items == null ? 0 : items.length;
		for (int i = 0; i < count; i++) {
			TextView row = createRow(context, items[i], Color.BLACK);
			// The index is fixed when the row is built, so the callback gets i whether or not a
			// title row sits above it.
			row.setOnClickListener(new SelectListener(dlg, alertDo, i));
			layout.addView(row);
		}
		// createRow has already set LinearLayout params, which the next line casts to add a 6dp
		// gap above cancel.
		TextView cancel = createRow(context, TextUtils.isEmpty(exit) ? "取消" : exit, Color.BLACK);
		((LinearLayout.LayoutParams) cancel.getLayoutParams()).topMargin = dip(context, 6);
		// Cancel reports count, one past the last item index. With three items it reports 3; with
		// no items it reports 0.
		cancel.setOnClickListener(new SelectListener(dlg, alertDo, count));
		layout.addView(cancel);

		// The ScrollView lets a long list scroll instead of growing past the screen.
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);
		dlg.setContentView(scrollView);
		// A touch outside closes the dialog without calling alertDo.
		dlg.setCanceledOnTouchOutside(true);
		Window window = dlg.getWindow();
		// A clear window background, bottom gravity and full width make the rows sit as a sheet
		// along the bottom edge.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		dlg.show();
		return dlg;
	}

	/**
	 * Date picker starting at the date the view shows (today when it shows none); the chosen date
	 * is written back into the view as yyyy-MM-dd.
	 */
	public static void showDatePickerDialog(final TextView dateView, Context context) {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		Calendar cal = Calendar.getInstance();
		try {
			// Text that does not parse throws ParseException, which leaves cal at the current
			// date.
			cal.setTime(format.parse(dateView.getText().toString()));
		} catch (ParseException e) {
			// no date shown yet: start from today
		}
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar chosen = Calendar.getInstance();
				// DatePicker and Calendar both count months from zero, so monthOfYear passes
				// through unchanged.
				chosen.set(year, monthOfYear, dayOfMonth);
				dateView.setText(format.format(chosen.getTime()));
			}
		}, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private static TextView createRow(Context context, String text, int textColor) {
		TextView row = new TextView(context);
		row.setText(text);
		row.setTextColor(textColor);
		row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		row.setGravity(Gravity.CENTER);
		row.setBackgroundColor(Color.WHITE);
		// Rows are full width and 48dp tall. The 1px bottom margin lets the grey layout background
		// show between rows as a divider.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				dip(context, 48));
		params.bottomMargin = 1;
		row.setLayoutParams(params);
		return row;
	}

	private static int dip(Context context, float dp) {
		// Converts dp to pixels for the screen density, truncating the fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
				.getDisplayMetrics());
	}

	private static class SelectListener implements View.OnClickListener {
		private final Dialog mDialog;
		private final OnAlertSelectId mAlertDo;
		private final int mWhich;

		SelectListener(Dialog dialog, OnAlertSelectId alertDo, int which) {
			mDialog = dialog;
			mAlertDo = alertDo;
			mWhich = which;
		}

		@Override
		public void onClick(View v) {
			// The dialog closes before the callback runs, and it closes even when no callback was
			// given.
			mDialog.dismiss();
			if (mAlertDo != null) {
				mAlertDo.onClick(mWhich);
			}
		}
	}
}
