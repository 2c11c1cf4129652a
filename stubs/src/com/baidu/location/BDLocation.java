package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation (the SDK cannot be had): one position fix,
 * read from the system properties baidu.location.lat, baidu.location.lng, baidu.location.city and
 * baidu.location.addr. With lat and lng both set the fix is a network location
 * ({@link #TypeNetWorkLocation}); otherwise it is failed ({@link #TypeServerError}) and carries
 * no position.
 */
public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int mLocType = TypeServerError;
	private double mLatitude;
	private double mLongitude;
	private String mCity;
	private String mAddrStr;

	/** The fix that the settings give now. */
	public static BDLocation fromSettings() {
		BDLocation location = new BDLocation();
		String lat = System.getProperty("baidu.location.lat");
		String lng = System.getProperty("baidu.location.lng");
		if (lat != null && lng != null) {
			location.mLatitude = Double.parseDouble(lat);
			location.mLongitude = Double.parseDouble(lng);
			location.mCity = System.getProperty("baidu.location.city");
			location.mAddrStr = System.getProperty("baidu.location.addr");
			// No fix here is ever TypeGpsLocation, unlike the SDK, which reports satellite fixes
			// that way.
			location.mLocType = TypeNetWorkLocation;
		}
		return location;
	}

	public int getLocType() {
		return mLocType;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public String getCity() {
		return mCity;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
