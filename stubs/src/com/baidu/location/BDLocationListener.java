package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (the SDK cannot be had): receives the positions
 * that {@link LocationClient} reports.
 */
public interface BDLocationListener {

	public void onReceiveLocation(BDLocation location);
}
