/*
 * Displays a Baidu map centred on the coordinates passed as the "lat" and "lng" extras. setupViews
 * binds the MapView and animates to that point at zoom 8. Once the map finishes loading,
 * onMapLoaded animates again to zoom 9. The activity's resume, pause and destroy callbacks are
 * forwarded to the MapView.
 */
package com.eltador.activity;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.eltador.IndexActivity;
import com.eltador.R;

/**
 * 店铺地图详情
 *
 */
public class LocationMapDetailActivity extends IndexActivity implements BaiduMap.OnMapLoadedCallback{
	private LocationManager locationManager;
	private LocationClient mLocationClient;

	private MapView mapView;
	private BaiduMap baiduMap;
	private BitmapDescriptor mCurrentMarker;
	private MapStatus mapStatus;
	private int mZoomLevel = 15;
	private double lat;
	private double lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_detail_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mapView is assigned only in setupViews, so these lifecycle hooks check it for null
		// before forwarding.
		if (mapView != null) {
			mapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		// The map is paused and destroyed before the superclass call, the reverse of onResume,
		// where it resumes after.
		if (mapView != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void setupViews() {
		setChildTitleContent(R.drawable.back_btn, true, 0, R.string.map_ocation);
		mLeftBtn.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent != null) {
			// Missing extras default to 0, which centres the map at latitude 0, longitude 0.
			lat = intent.getDoubleExtra("lat", 0);
			lng = intent.getDoubleExtra("lng", 0);
		}
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		mCurrentMarker = BitmapDescriptorFactory
				.fromResource(R.drawable.my_loaction_icon);
		mapStatus = new MapStatus.Builder().target(new LatLng(lat, lng))
				.zoom(8).build();
		baiduMap.setOnMapLoadedCallback(this);
		baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(mapStatus));

	}

	@Override
	public void onMapLoaded() {
		// This status carries only a zoom level and no target.
		mapStatus = new MapStatus.Builder().zoom(9).build();
		baiduMap.animateMapStatus(MapStatusUpdateFactory
				.newMapStatus(mapStatus));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.left_btn:
				finish();
				break;
		}
	}

}
