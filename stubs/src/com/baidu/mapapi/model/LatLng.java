package com.baidu.mapapi.model;

/** Stand-in for the Baidu map SDK's LatLng (the SDK cannot be had): a geographic point. */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
