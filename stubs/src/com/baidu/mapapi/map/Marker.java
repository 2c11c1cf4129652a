package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's Marker (the SDK cannot be had): an icon on the map. It keeps
 * its own copy of the icon, so the descriptor it was made from may be recycled.
 */
public class Marker extends Overlay {
	final LatLng mPosition;
	final BitmapDescriptor mIcon;
	final int mZIndex;
	private Bundle mExtraInfo;

	Marker(MarkerOptions options) {
		mPosition = options.mPosition;
		mIcon = options.mIcon == null ? null : options.mIcon.copy();
		mZIndex = options.mZIndex;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setExtraInfo(Bundle extraInfo) {
		mExtraInfo = extraInfo;
	}

	public Bundle getExtraInfo() {
		return mExtraInfo;
	}
}
