/*
 * Opens the end-time picker over a bare activity and sets its five wheels through setCurrentItem.
 * It then presses 确定 and checks the text written into the target TextView.
 */
package com.eltador.whole.wheelview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltador.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * The coupon end-time picker writes the time its wheels show as yyyy-MM-dd HH:mm, with no more
 * days than the chosen month has.
 */
@RunWith(RobolectricTestRunner.class)
public class WholeTimeCalendarDatePickerTest {

	@Test
	public void writesTheChosenTime() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TextView endTime = new TextView(activity);
		activity.setContentView(endTime);
		new WholeTimeCalendarDatePicker(activity, endTime).show(endTime, activity);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		List<WheelView> wheels = new ArrayList<WheelView>();
		// Wheels are collected depth first in layout order, which the test takes as year, month,
		// day, hour and minute.
		findWheels(popup.getContentView(), wheels);

		// Index 1 on the year wheel is taken as next year, matching the expected year computed
		// below.
		wheels.get(0).setCurrentItem(1); // next year
		wheels.get(1).setCurrentItem(0); // January
		wheels.get(2).setCurrentItem(30); // the 31st
		// Switching to February with day 31 chosen must bring the day down to February's last day,
		// 28 or 29 by year, which the assertion recomputes.
		wheels.get(1).setCurrentItem(1); // February: the day comes down to its last one
		// Items 9 and 5 are expected to show as 09 and 05, zero-padded, in the written time.
		wheels.get(3).setCurrentItem(9);
		wheels.get(4).setCurrentItem(5);
		TestApp.find(popup.getContentView(), "确定").performClick();

		int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
		int lastDay = new GregorianCalendar(year, Calendar.FEBRUARY, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
		assertEquals(year + "-02-" + lastDay + " 09:05", endTime.getText().toString());
	}

	/**
	 * Recurses through view groups. Once a WheelView is found, its own children are not searched.
	 */
	private static void findWheels(View view, List<WheelView> wheels) {
		if (view instanceof WheelView) {
			wheels.add((WheelView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findWheels(((ViewGroup) view).getChildAt(i), wheels);
			}
		}
	}

}
