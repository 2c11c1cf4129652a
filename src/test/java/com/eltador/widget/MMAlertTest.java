/*
 * Shows the bottom menu twice through MMAlert.showAlert with one shared listener, taps a row in
 * the first menu and the cancel row in the second, then checks the two indices the listener got,
 * in the order they came.
 */
package com.eltador.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltador.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The bottom menu reports the index of the row tapped, and items.length for cancel. */
@RunWith(RobolectricTestRunner.class)
public class MMAlertTest {

	@Test
	public void reportsTheChosenRowThenCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The list is final so the anonymous listener can add to it, and it keeps calls in order:
		// entry 0 comes from the first menu and entry 1 from the second.
		final List<Integer> chosen = new ArrayList<Integer>();
		MMAlert.OnAlertSelectId listener = new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				chosen.add(whichButton);
			}
		};

		MMAlert.showAlert(activity, "", new String[] { "单身", "恋爱中", "已婚" }, null, listener);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// 恋爱中 is the second of the three items, so index 1 is expected, and the click must also
		// dismiss the dialog.
		TestApp.find(dialog.getWindow().getDecorView(), "恋爱中").performClick();
		assertFalse(dialog.isShowing());

		MMAlert.showAlert(activity, "", new String[] { "男", "女" }, null, listener);
		// The latest dialog is fetched again because this is a new menu; cancel on two items
		// should report 2, a value that is not the index of either row.
		TestApp.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick();

		assertEquals(1, (int) chosen.get(0));
		assertEquals(2, (int) chosen.get(1));
	}

}
