/*
 * Carries a location chat message whose latitude, longitude and address are fixed at construction;
 * only the extension string can change afterwards, set directly or built from a map as JSON.
 */
package com.cynora.thinkchatsdk.entity;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 地理位置消息体
 */
public class LocationMessageBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private double mLat, mLng;
	/**
	 * Unlike the string fields of the other message bodies it has no default, so a null address
	 * passed in comes back as null from getLocationAddr.
	 */
	private String mAddress;
	private String mExtendStr = "";
	private HashMap<String, String> mExtendMap = new HashMap<String, String>();

	public LocationMessageBody(double lat, double lng, String address) {
		mLat = lat;
		mLng = lng;
		mAddress = address;
	}

	public double getLocaitonLat() {
		return mLat;
	}

	public double getLocaitonLng() {
		return mLng;
	}

	public String getLocationAddr() {
		return mAddress;
	}

	public String getExtendStr() {
		return mExtendStr;
	}

	public void setExtendStr(String extendStr) {
		mExtendStr = extendStr;
	}

	/**
	 * Rewrites mExtendStr only for a non-null, non-empty map.
	 */
	public void setExtendMap(HashMap<String, String> extendMap) {
		mExtendMap = extendMap;
		if (mExtendMap != null && !mExtendMap.isEmpty()) {
			mExtendStr = new JSONObject(mExtendMap).toString();
		}
	}
}
