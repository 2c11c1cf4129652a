package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Baidu location SDK's LocationClient (the SDK cannot be had): a location
 * device whose position is a setting (see {@link BDLocation}). start() and requestLocation()
 * hand each registered listener a fix on the main thread, unless the client is stopped before
 * the fix is delivered.
 */
public class LocationClient {
	private List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private boolean mStarted = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context is ignored in this stub.
	 */
	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void start() {
		mStarted = true;
		requestLocation();
	}

	public void stop() {
		mStarted = false;
	}

	public void requestLocation() {
		if (!mStarted) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				BDLocation location = BDLocation.fromSettings();
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
					if (!mStarted) {
						return;
					}
					listener.onReceiveLocation(location);
				}
			}
		});
	}
}
