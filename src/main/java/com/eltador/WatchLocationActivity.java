/*
 * Shows a given coordinate on a Baidu map with a marker and an address popup, from which the user
 * can start external navigation. setupViews reads lng and lat from the intent, then waits for the
 * map to load before centring it, adding the marker and starting a reverse geocode. The geocode
 * reply fills the popup, stores the place in mMapInfo for the navigation tap, and shows the popup
 * as an info window. Pause, resume and destroy are forwarded to the map view and the search
 * object.
 */
package com.eltador;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapLoadedCallback;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltador.entity.MapInfo;
import com.cynora.framework.util.ToolUtil;

public class WatchLocationActivity extends IndexActivity implements
		OnGetGeoCoderResultListener{
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	private GeoCoder mSearch = null;
	BitmapDescriptor mCurrentMarker;
	OverlayOptions mCurrentOOA = null;
	private ImageView mOtherMap;
	private MapInfo mMapInfo;
	/**
	 * Fallback centre used when the intent carries no coordinate or a zero one.
	 */
	private double mLng=116.404,mLat=39.945;
	private int zoomLevel = 17;
	private View mPopView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.watch_location);
	}

	@Override
	public void setupViews() {
		setChildTitleContent(R.drawable.back_btn,false,0, R.string.location);
		mLeftBtn.setOnClickListener(this);
		mPopView = View.inflate(this,R.layout.address_overlay, null);
		mOtherMap = (ImageView) mPopView.findViewById(R.id.other_map);
		mOtherMap.setOnClickListener(this);
		mCurrentMarker =  BitmapDescriptorFactory.fromResource(R.drawable.my_loaction_icon);
		double lng = getIntent().getDoubleExtra("lng",mLng);
		double lat = getIntent().getDoubleExtra("lat",mLat);
		// A value of exactly 0 counts as absent, so passing lng 0 keeps the fallback of 116.404.
		if (lng != 0 ) {
			mLng = lng;
		}
		if (lat != 0) {
			mLat = lat;
		}
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// Map status, the overlay and the geocode request wait for the load callback so that they
		// act on a ready map.
		mBaiduMap.setOnMapLoadedCallback(new OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				LatLng ll = new LatLng(mLat,mLng);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, zoomLevel);
				mBaiduMap.animateMapStatus(u);
				mCurrentOOA = new MarkerOptions().position(ll).icon(mCurrentMarker).zIndex(9).draggable(true);
				mBaiduMap.addOverlay(mCurrentOOA);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.other_map:
			// mMapInfo is set only after a reverse geocode that returns a non-empty address.
			ToolUtil.startNavi(mContext, mMapInfo.getLat(),mMapInfo.getLon(),mMapInfo.getAddr());
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		final TextView address = (TextView) mPopView.findViewById(R.id.address);
		TextView prompt = (TextView) mPopView.findViewById(R.id.prompt);
		prompt.setText("[" + mContext.getResources().getString(R.string.my_location_prompt) + "]");
		// A null or empty address leaves the popup hidden and mMapInfo unchanged.
		if (result.getAddress() == null || result.getAddress().equals("")) {
		}else{
			address.setText(result.getAddress());
			final String cityName = result.getAddressDetail().city;
			mPopView.setVisibility(View.VISIBLE);
			mPopView.invalidate();
			// The coordinates are stored as strings taken from the geocode result's location, not
			// from mLat and mLng.
			mMapInfo = new  MapInfo(cityName, result.getAddress(),String.valueOf(result.getLocation().latitude),
					String.valueOf(result.getLocation().longitude)); 
			// The popup is anchored at the result location with a vertical offset of -50.
			mBaiduMap.showInfoWindow(new InfoWindow(mPopView, result.getLocation(), -50));
		}
	}
	
	@Override
	protected void onPause() {
		// MapView has to receive the activity's pause and resume calls to manage its own
		// rendering.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		if (mBaiduMap != null) {
			mBaiduMap.clear();
			mBaiduMap = null;
		}
		if (mMapView != null) {
			mMapView.onDestroy();
			mMapView = null;
		}
		if (mSearch != null) {
			mSearch.destroy();
			mSearch = null;
		}
		super.onDestroy();
	}
}
