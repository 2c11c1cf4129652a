/*
 * Lets the user pick a place on a Baidu map. A one-shot location fix centres the map. Each time
 * the map stops moving, the centre point is reverse geocoded into an address, which is shown and
 * kept as mMapInfo. The confirm button returns that MapInfo as mapInfo and refuses while none is
 * resolved. The map view gets its pause, resume and destroy calls from the matching activity
 * callbacks.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltador.entity.MapInfo;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

/**
 * 选择位置：地图从当前位置开始，拖动地图选点，显示地图中心的地址；
 * 点确定把选中的位置（"mapInfo"）交回。传入 show 时在 lat、lng 处标出参考点。
 */
public class LocationActivity extends IndexActivity implements OnGetGeoCoderResultListener,
		BaiduMap.OnMapStatusChangeListener {
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	/**
	 * Reverse geocoder; its results arrive in onGetReverseGeoCodeResult.
	 */
	private GeoCoder mSearch;
	private LocationClient mLocationClient;
	private TextView mAddressView;
	/**
	 * The last resolved centre point, or null before the first lookup finishes or after a lookup
	 * fails.
	 */
	private MapInfo mMapInfo;
	/**
	 * Zoom level used when the map centres on the device location.
	 */
	private int mZoomLevel = 17;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_view);
	}

	@Override
	public void setupViews() {
		setRightTextTitleContent(R.drawable.back_btn, mContext.getString(R.string.ok), mContext.getString(R.string.location));
		mAddressView = (TextView) findViewById(R.id.address);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setOnMapStatusChangeListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		if (getIntent().getBooleanExtra("show", false)) {
			// Missing lat or lng extras default to 0.
			LatLng point = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
			mBaiduMap.addOverlay(new MarkerOptions().position(point)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.my_loaction_icon)));
		}
		mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Stopped on the first callback, so the map centres on the device only once and
				// later drags are not overridden.
				mLocationClient.stop();
				if (location == null) {
					new XZToast(mContext, mContext.getString(R.string.get_location_failed));
					return;
				}
				LatLng here = new LatLng(location.getLatitude(), location.getLongitude());
				// Moving the map ends in onMapStatusChangeFinish, so the first address lookup
				// follows this move.
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(here, mZoomLevel));
			}
		});
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	/** 地图停下后查地图中心的地址 */
	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		// status.target is the map centre, so the address always follows the point under the
		// centre of the map.
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A failed lookup clears both the shown address and mMapInfo, so confirm cannot return an
		// outdated point.
		if (result == null || result.getAddressDetail() == null || result.getLocation() == null) {
			mMapInfo = null;
			mAddressView.setText("");
			return;
		}
		// Latitude and longitude come from the geocoder's result and are stored as strings; they
		// are not taken from the device fix.
		mMapInfo = new MapInfo(result.getAddressDetail().city, result.getAddress(),
				String.valueOf(result.getLocation().latitude), String.valueOf(result.getLocation().longitude));
		mAddressView.setText(result.getAddress());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.rightlayout:
			// Confirm is refused until a lookup has succeeded.
			if (mMapInfo == null) {
				new XZToast(mContext, mContext.getString(R.string.get_location_failed));
				return;
			}
			Intent intent = new Intent();
			intent.putExtra("mapInfo", mMapInfo);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onPause() {
		// Forwarded to the map view so that it follows the activity lifecycle.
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
		mMapView.onDestroy();
		super.onDestroy();
	}
}
