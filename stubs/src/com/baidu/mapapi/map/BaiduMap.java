package com.baidu.mapapi.map;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (the SDK cannot be had): the state of one
 * {@link MapView}. It keeps the overlays, the info window and the map status for the view to draw
 * and for a caller to read back; the map is loaded when its view is attached to a window, and
 * each status change is reported to the status listener on the main thread.
 */
public class BaiduMap {
	private final MapView mMapView;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MapStatus mMapStatus = new MapStatus(new LatLng(0, 0), 12);
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	InfoWindow mInfoWindow;
	private boolean mLoaded = false;
	private boolean mMyLocationEnabled = false;
	private OnMapLoadedCallback mMapLoadedCallback;
	OnMarkerClickListener mMarkerClickListener;
	private OnMapStatusChangeListener mMapStatusChangeListener;

	public interface OnMapLoadedCallback {
		public void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		public boolean onMarkerClick(Marker marker);
	}

	public interface OnMapStatusChangeListener {
		public void onMapStatusChangeStart(MapStatus status);

		public void onMapStatusChange(MapStatus status);

		public void onMapStatusChangeFinish(MapStatus status);
	}

	BaiduMap(MapView mapView) {
		mMapView = mapView;
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		mMapLoadedCallback = callback;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		mMapStatusChangeListener = listener;
	}

	public MapStatus getMapStatus() {
		return mMapStatus;
	}

	/** The status changes at once; the listener hears of it, start to finish, on the main thread. */
	public void animateMapStatus(MapStatusUpdate update) {
		mMapStatus = update.applyTo(mMapStatus);
		mMapView.invalidate();
		final MapStatus status = mMapStatus;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener gets start, change and finish together, with only the final status,
				// where the SDK reports in-between statuses while it animates.
				statusChanged(status, true, true);
			}
		});
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.newOverlay();
		mOverlays.add(overlay);
		mMapView.invalidate();
		return overlay;
	}

	/** The overlays on the map, in the order they were added. */
	public List<Overlay> getOverlays() {
		return new ArrayList<Overlay>(mOverlays);
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		mOverlays.clear();
		mInfoWindow = null;
		mMapView.invalidate();
	}

	/** The view of the info window shown, or null. */
	public View getInfoWindowView() {
		return mInfoWindow == null ? null : mInfoWindow.mView;
	}

	public void showInfoWindow(InfoWindow infoWindow) {
		mInfoWindow = infoWindow;
		mMapView.invalidate();
	}

	public void setMyLocationEnabled(boolean enabled) {
		// Only stored in this stub; nothing is drawn for it, unlike the SDK, which shows the
		// location layer.
		mMyLocationEnabled = enabled;
	}

	/** A drag of the view moves the centre; the listener hears of it as it goes. */
	void setStatus(MapStatus status, boolean start, boolean finish) {
		mMapStatus = status;
		mMapView.invalidate();
		statusChanged(status, start, finish);
	}

	private void statusChanged(MapStatus status, boolean start, boolean finish) {
		if (mMapStatusChangeListener == null) {
			return;
		}
		if (start) {
			mMapStatusChangeListener.onMapStatusChangeStart(status);
		}
		mMapStatusChangeListener.onMapStatusChange(status);
		if (finish) {
			mMapStatusChangeListener.onMapStatusChangeFinish(status);
		}
	}

	void loaded() {
		if (!mLoaded) {
			mLoaded = true;
			if (mMapLoadedCallback != null) {
				mMapLoadedCallback.onMapLoaded();
			}
		}
	}
}
