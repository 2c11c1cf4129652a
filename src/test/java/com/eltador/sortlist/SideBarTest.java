/*
 * Lays out a SideBar with one 20-pixel row for each entry of SideBar.b, drags a touch down it, and
 * checks the listener calls and the letter shown in the attached TextView.
 */
package com.eltador.sortlist;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sliding over the letter bar reports each letter reached and shows it until the finger lifts. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

	@Test
	public void reportsTheTouchedLetters() {
		SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
		TextView dialog = new TextView(RuntimeEnvironment.getApplication());
		sideBar.setTextView(dialog);
		final List<String> letters = new ArrayList<String>();
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				letters.add(s);
			}
		});
		// With a height of row * b.length, each entry of b gets exactly one row. So y = 20*2 + 10
		// = 50 is the middle of the row at index 2, which the test expects to be A.
		int row = 20;
		sideBar.layout(0, 0, 40, row * SideBar.b.length);

		touch(sideBar, MotionEvent.ACTION_DOWN, row * 2 + row / 2); // A
		// Moving 3 pixels stays in the same row, and the listener fires only when the row changes,
		// so there are two calls in all.
		touch(sideBar, MotionEvent.ACTION_MOVE, row * 2 + row / 2 + 3); // still A
		// y = height - 1 falls in the last row.
		touch(sideBar, MotionEvent.ACTION_MOVE, row * SideBar.b.length - 1); // #
		assertEquals("#", dialog.getText().toString());
		assertEquals(View.VISIBLE, dialog.getVisibility());
		touch(sideBar, MotionEvent.ACTION_UP, row * SideBar.b.length - 1);

		assertEquals(2, letters.size());
		assertEquals("A", letters.get(0));
		assertEquals("#", letters.get(1));
		assertEquals(View.INVISIBLE, dialog.getVisibility());
	}

	private static void touch(View view, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
		view.dispatchTouchEvent(event);
		// The event goes back to the pool once it has been dispatched.
		event.recycle();
	}
}
