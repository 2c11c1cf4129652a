package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu search SDK's GeoCoder (the SDK cannot be had). A reverse geocode is
 * answered on the main thread from the point given: at the position that the location stand-in
 * reports ({@link BDLocation#fromSettings()}), with its city and address as far as those are set;
 * elsewhere with no city; an address not known is the coordinates as text ("lat,lng").
 */
public class GeoCoder {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener mListener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		mListener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final LatLng point = option.mLocation;
		BDLocation here = BDLocation.fromSettings();
		String address = point.latitude + "," + point.longitude;
		String city = null;
		if (here.getLocType() == BDLocation.TypeNetWorkLocation && Math.abs(here.getLatitude() - point.latitude) < 1e-6
				&& Math.abs(here.getLongitude() - point.longitude) < 1e-6) {
			city = here.getCity();
			if (here.getAddrStr() != null) {
				address = here.getAddrStr();
			}
		}
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, address, city);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		mListener = null;
	}
}
