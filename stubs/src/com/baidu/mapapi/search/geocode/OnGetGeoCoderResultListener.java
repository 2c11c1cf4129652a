package com.baidu.mapapi.search.geocode;

/** Stand-in for the Baidu search SDK's geocoder listener (the SDK cannot be had). */
public interface OnGetGeoCoderResultListener {

	public void onGetGeoCodeResult(GeoCodeResult result);

	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
