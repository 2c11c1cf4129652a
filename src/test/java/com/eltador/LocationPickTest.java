/*
 * Starts the location picker with its location given through system properties, drags the map and
 * checks that the address line and the returned MapInfo follow the new centre. A second test
 * clears the coordinates and checks that confirming is refused. System properties last for the
 * whole JVM, so each test sets or clears the ones it depends on.
 */
package com.eltador;

import static com.eltador.TestApp.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.eltador.entity.MapInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picking a place on the map (LocationActivity, as the chat screens open it) and handing it back. */
@RunWith(RobolectricTestRunner.class)
public class LocationPickTest {

	/**
	 * Down and event times are the same instant and no meta state is set; one call per action, in
	 * order, makes a drag.
	 */
	static void touch(MapView map, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void thePlaceUnderTheMapsCentreIsHandedBackAfterADrag() {
		System.setProperty("baidu.location.lat", "30.5728");
		System.setProperty("baidu.location.lng", "104.0668");
		System.setProperty("baidu.location.city", "成都市");
		System.setProperty("baidu.location.addr", "成都市锦江区红星路三段1号");
		Activity location = Robolectric.buildActivity(LocationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
		// Runs what was queued on the main looper while the screen started, so the address is read
		// after the location has been handled.
		shadowOf(Looper.getMainLooper()).idle();
		TextView address = (TextView) location.findViewById(R.id.address);
		assertEquals("成都市锦江区红星路三段1号", address.getText().toString());

		MapView map = (MapView) location.findViewById(R.id.bmapView);
		// A drag of 60 by 40 pixels from (100, 100) moves the map, so the centre leaves the
		// starting latitude.
		touch(map, MotionEvent.ACTION_DOWN, 100, 100);
		touch(map, MotionEvent.ACTION_MOVE, 160, 140);
		touch(map, MotionEvent.ACTION_UP, 160, 140);
		shadowOf(Looper.getMainLooper()).idle();
		MapStatus centre = map.getMap().getMapStatus();
		assertNotEquals(30.5728, centre.target.latitude, 1e-6);
		// After a drag the address line shows the centre as latitude and longitude joined by a
		// comma, and that same text is handed back as the address.
		assertEquals(centre.target.latitude + "," + centre.target.longitude, address.getText().toString());

		click(location, R.id.rightlayout);
		MapInfo picked = (MapInfo) shadowOf(location).getResultIntent().getSerializableExtra("mapInfo");
		assertEquals(Activity.RESULT_OK, shadowOf(location).getResultCode());
		// Coordinates come back as the strings String.valueOf gives for the centre's doubles.
		assertEquals(String.valueOf(centre.target.latitude), picked.getLat());
		assertEquals(String.valueOf(centre.target.longitude), picked.getLon());
		assertEquals(address.getText().toString(), picked.getAddr());
	}

	@Test
	public void confirmingBeforeAPlaceIsFoundSaysTheLocationFailed() {
		// Only the coordinates are cleared; without them the screen reports the failure as it
		// starts, and confirming repeats the toast and keeps the screen open.
		System.clearProperty("baidu.location.lat");
		System.clearProperty("baidu.location.lng");
		Activity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(location.getString(R.string.get_location_failed), TestApp.lastToast());
		click(location, R.id.rightlayout);
		assertEquals(location.getString(R.string.get_location_failed), TestApp.lastToast());
		assertFalse(location.isFinishing());
	}
}
