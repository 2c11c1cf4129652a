/*
 * Builds the two map screens with a position passed in the intent and checks the map state, and
 * builds the WeChat callback screen with no intent to check the failure toast.
 */
package com.eltador;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.eltador.activity.LocationMapDetailActivity;
import com.eltador.share.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The map screens show the place they are given; the WeChat callback screen reports the share. */
@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {

	@Test
	public void aPlaceIsShownWithItsAddress() {
		System.setProperty("baidu.location.lat", "31.2304");
		System.setProperty("baidu.location.lng", "121.4737");
		System.setProperty("baidu.location.city", "上海市");
		// The address the info window shows is taken from the addr property, not from the intent.
		System.setProperty("baidu.location.addr", "上海市黄浦区人民大道200号");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WatchLocationActivity.class);
		intent.putExtra("lat", 31.2304);
		intent.putExtra("lng", 121.4737);
		WatchLocationActivity screen = Robolectric.buildActivity(WatchLocationActivity.class, intent).setup().get();
		// Idling runs the work the screen posted, which places the marker and its info window
		// before they are read.
		shadowOf(Looper.getMainLooper()).idle();

		MapView map = (MapView) screen.findViewById(R.id.bmapView);
		// The screen's first overlay is the marker for the place given in the intent.
		Marker marker = (Marker) map.getMap().getOverlays().get(0);
		assertEquals(31.2304, marker.getPosition().latitude, 1e-6);
		TextView address = (TextView) map.getMap().getInfoWindowView().findViewById(R.id.address);
		assertEquals("上海市黄浦区人民大道200号", address.getText().toString());
	}

	@Test
	public void aShopsPlaceIsTheMapsCentre() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationMapDetailActivity.class);
		intent.putExtra("lat", 39.9042);
		intent.putExtra("lng", 116.4074);
		LocationMapDetailActivity screen = Robolectric.buildActivity(LocationMapDetailActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		MapStatus status = ((MapView) screen.findViewById(R.id.bmapView)).getMap().getMapStatus();
		assertEquals(39.9042, status.target.latitude, 1e-6);
		// The zoom is checked with zero tolerance, so the shop map must open at exactly level 9.
		assertEquals(9, status.zoom, 0);
	}

	@Test
	public void aWeChatShareThatWasNotSentIsSaidSo() {
		// Built with no intent, the callback has no sent share to report, so it shows the failure
		// toast.
		Robolectric.buildActivity(WXEntryActivity.class).setup();
		assertEquals("分享失败", TestApp.lastToast());
	}
}
