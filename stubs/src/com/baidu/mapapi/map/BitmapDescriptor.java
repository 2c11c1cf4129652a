package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Stand-in for the Baidu map SDK's BitmapDescriptor (the SDK cannot be had): an icon image. */
public class BitmapDescriptor {
	private final int mResId;
	private Bitmap mBitmap;

	BitmapDescriptor(int resId, Bitmap bitmap) {
		mResId = resId;
		mBitmap = bitmap;
	}

	BitmapDescriptor copy() {
		return new BitmapDescriptor(mResId, mBitmap == null ? null : mBitmap.copy(mBitmap.getConfig(), false));
	}

	/** The image; one given as a resource is decoded from the map view's resources when first drawn. */
	Bitmap getBitmap(Resources resources) {
		if (mBitmap == null && mResId != 0) {
			mBitmap = BitmapFactory.decodeResource(resources, mResId);
		}
		return mBitmap;
	}

	public void recycle() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
