package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's MapView (the SDK cannot be had): a plain view that draws its
 * {@link BaiduMap}'s markers and info window around the map centre (a flat projection of
 * 256 * 2^zoom pixels per 360 degrees), pans on a drag, and reports a tap on a marker to the
 * marker listener and a tap on the info window to the clickable view under it.
 */
public class MapView extends View {
	private final BaiduMap mMap = new BaiduMap(this);
	private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private boolean mPaused = false;
	private float mLastX, mLastY;
	private boolean mDragging = false;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
		invalidate();
	}

	public void onDestroy() {
		mMap.clear();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				mMap.loaded();
			}
		});
	}

	private double pixelsPerDegree() {
		// Latitude and longitude are scaled alike, unlike the SDK's Mercator map, which stretches
		// latitude toward the poles.
		return 256 * Math.pow(2, mMap.getMapStatus().zoom) / 360;
	}

	/** Where a marker's icon stands: its bottom centre at the point. */
	private Rect iconRect(Marker marker) {
		Bitmap bitmap = marker.mIcon == null ? null : marker.mIcon.getBitmap(getResources());
		if (bitmap == null || marker.mPosition == null) {
			return null;
		}
		LatLng target = mMap.getMapStatus().target;
		int x = (int) Math.round(getWidth() / 2.0 + (marker.mPosition.longitude - target.longitude) * pixelsPerDegree());
		int y = (int) Math.round(getHeight() / 2.0 - (marker.mPosition.latitude - target.latitude) * pixelsPerDegree());
		return new Rect(x - bitmap.getWidth() / 2, y - bitmap.getHeight(), x + (bitmap.getWidth() + 1) / 2, y);
	}

	private Rect infoWindowRect(InfoWindow window) {
		View view = window.mView;
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		LatLng target = mMap.getMapStatus().target;
		int x = (int) Math.round(getWidth() / 2.0 + (window.mPosition.longitude - target.longitude) * pixelsPerDegree());
		int y = (int) Math.round(getHeight() / 2.0 - (window.mPosition.latitude - target.latitude) * pixelsPerDegree()) + window.mYOffset;
		return new Rect(x - view.getWidth() / 2, y - view.getHeight(), x - view.getWidth() / 2 + view.getWidth(), y);
	}

	/** The markers, lowest zIndex first (drawing order). */
	private List<Marker> markers() {
		List<Marker> markers = new ArrayList<Marker>();
		for (Overlay overlay : mMap.getOverlays()) {
			if (overlay instanceof Marker) {
				markers.add((Marker) overlay);
			}
		}
		Collections.sort(markers, new Comparator<Marker>() {
			@Override
			public int compare(Marker a, Marker b) {
				return a.mZIndex - b.mZIndex;
			}
		});
		return markers;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mPaused) {
			return;
		}
		for (Marker marker : markers()) {
			Rect rect = iconRect(marker);
			if (rect != null) {
				canvas.drawBitmap(marker.mIcon.getBitmap(getResources()), null, rect, mPaint);
			}
		}
		InfoWindow window = mMap.mInfoWindow;
		if (window != null && window.mView.getVisibility() == View.VISIBLE) {
			Rect rect = infoWindowRect(window);
			canvas.save();
			canvas.translate(rect.left, rect.top);
			window.mView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only a one-finger drag and a tap are handled; pinch and double-tap zoom, which the SDK
		// offers, do nothing in this stub.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			mDragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getX() - mLastX;
			float dy = event.getY() - mLastY;
			boolean start = !mDragging;
			if (start && Math.hypot(dx, dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				return true;
			}
			mDragging = true;
			mLastX = event.getX();
			mLastY = event.getY();
			MapStatus status = mMap.getMapStatus();
			LatLng target = new LatLng(status.target.latitude + dy / pixelsPerDegree(), status.target.longitude - dx / pixelsPerDegree());
			mMap.setStatus(new MapStatus(target, status.zoom), start, false);
			return true;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				mMap.setStatus(mMap.getMapStatus(), false, true);
			} else {
				tap((int) event.getX(), (int) event.getY());
			}
			mDragging = false;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private void tap(int x, int y) {
		InfoWindow window = mMap.mInfoWindow;
		if (window != null && window.mView.getVisibility() == View.VISIBLE) {
			Rect rect = infoWindowRect(window);
			if (rect.contains(x, y)) {
				View clicked = clickableAt(window.mView, x - rect.left, y - rect.top);
				if (clicked != null) {
					clicked.performClick();
				}
				return;
			}
		}
		List<Marker> markers = markers();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Rect rect = iconRect(markers.get(i));
			if (rect != null && rect.contains(x, y)) {
				if (mMap.mMarkerClickListener != null) {
					mMap.mMarkerClickListener.onMarkerClick(markers.get(i));
				}
				return;
			}
		}
	}

	/** The deepest visible clickable view at (x, y) in view's own coordinates. */
	private static View clickableAt(View view, int x, int y) {
		if (view.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= view.getWidth() || y >= view.getHeight()) {
			return null;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				View clicked = clickableAt(child, x - child.getLeft() + group.getScrollX(), y - child.getTop() + group.getScrollY());
				if (clicked != null) {
					return clicked;
				}
			}
		}
		return view.isClickable() ? view : null;
	}
}
