package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK's ReverseGeoCodeResult (the SDK cannot be had): a point's address. */
public class ReverseGeoCodeResult {
	private final LatLng mLocation;
	private final String mAddress;
	private final AddressComponent mAddressDetail = new AddressComponent();

	public static class AddressComponent {
		/**
		 * Only city here; the SDK also fills province, district and street.
		 */
		public String city;
	}

	ReverseGeoCodeResult(LatLng location, String address, String city) {
		mLocation = location;
		mAddress = address;
		mAddressDetail.city = city;
	}

	public LatLng getLocation() {
		return mLocation;
	}

	public String getAddress() {
		return mAddress;
	}

	public AddressComponent getAddressDetail() {
		return mAddressDetail;
	}
}
