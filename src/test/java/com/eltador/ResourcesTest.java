package com.eltador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** The resource apk that aapt builds is the one the app runs with, its ids as R.java gives them. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

	@Test
	public void layoutInflatesFromTheResourceApk() {
		View header = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(
				R.layout.pull_to_refresh_header_vertical, new FrameLayout(RuntimeEnvironment.getApplication()), true);
		TextView text = (TextView) header.findViewById(R.id.pull_to_refresh_text);
		assertNotNull(text);
		assertEquals("Eltador", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
