/*
 * Runs a stack of activity controllers under Robolectric. `start` pushes the first screen, and
 * `settle` repeatedly runs the main looper and reads what the top screen did. A screen started for
 * a result goes on the stack; a finishing screen is destroyed, its result handed to the screen
 * below, and that screen restarted. The two lists are kept in step, index for index.
 */
package com.eltador;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for the app's screens under Robolectric: starts what a screen starts,
 * destroys what finishes and hands its result back to the screen that asked for it.
 */
public class Screens {

	/**
	 * Parallel to `mRequestCodes`: entry i is the screen at depth i and the request code that
	 * started it.
	 */
	private final List<ActivityController<? extends Activity>> mStack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> mRequestCodes = new ArrayList<Integer>();

	public Activity start(Intent intent) {
		// -1 marks a plain start, so no result is passed back when it finishes.
		return push(intent, -1);
	}

	@SuppressWarnings("unchecked")
	private Activity push(Intent intent, int requestCode) {
		try {
			// Loads the activity class named in the intent, which must be explicit; an implicit
			// intent throws NullPointerException here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
			// The controller goes on the stack before `setup`, so what the screen starts while
			// starting up is found by the next `settle`.
			mStack.add(controller);
			mRequestCodes.add(requestCode);
			controller.setup();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(intent.getComponent().getClassName() + " is not built", e);
		}
	}

	/** The screen on top. */
	public Activity top() {
		return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).get();
	}

	/**
	 * Runs the main looper for the given time, then follows the screens started and finished
	 * until nothing changes; returns the screen on top.
	 */
	public Activity settle(long millis) {
		boolean changed = true;
		while (changed && !mStack.isEmpty()) {
			changed = false;
			// Each pass idles the looper for the whole span, so delayed callbacks within `millis`
			// run before the stack is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
			ShadowActivity top = shadowOf(top());
			ShadowActivity.IntentForResult next = top.getNextStartedActivityForResult();
			// Only explicit starts are followed. Starts without a component, such as a gallery
			// pick, are left for the test to read.
			if (next != null && next.intent.getComponent() != null) {
				push(next.intent, next.requestCode);
				changed = true;
			} else if (top().isFinishing()) {
				ActivityController<? extends Activity> done = mStack.remove(mStack.size() - 1);
				int requestCode = mRequestCodes.remove(mRequestCodes.size() - 1);
				Intent result = top.getResultIntent();
				int resultCode = top.getResultCode();
				done.pause().stop().destroy();
				// Only a screen started for a result, with a code of 0 or above, returns one. The
				// result intent names the finished class.
				if (requestCode >= 0 && !mStack.isEmpty()) {
					Intent asked = new Intent();
					asked.setClassName(done.get(), done.get().getClass().getName());
					shadowOf(top()).receiveResult(asked, resultCode, result);
				}
				if (!mStack.isEmpty()) {
					ActivityController<? extends Activity> back = mStack.get(mStack.size() - 1);
					// The screen below runs through restart and resume, so reload work it does
					// then takes place before the next pass.
					back.restart().resume();
				}
				changed = true;
			}
		}
		return top();
	}

	/** The texts a user sees on the screen, in view order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden view skips its whole subtree, so texts inside a GONE layout are left out.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
