/*
 * Static helpers that hand work to other apps or to the Baidu location SDK. Dialing opens the dial
 * screen with the number filled in. Navigation sends a geo: URI to any map app and shows a toast
 * when none exists. Location starts a LocationClient whose results are filtered before they reach
 * the caller.
 */
package com.cynora.framework.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cynora.framework.view.XZToast;

/**
 * 打电话、定位和导航
 */
public class ToolUtil {

	/**
	 * 打开拨号界面
	 */
	public static void callPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Lets a non-Activity context, such as the application context, start the activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 开始定位，结果交给 listener，定位失败时交给它 null；返回的 LocationClient 用完后 stop
	 */
	public static LocationClient getLocation(Context context, final BDLocationListener listener) {
		LocationClient client = new LocationClient(context);
		client.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Only network and GPS fixes count; any other location type, or a null location,
				// reaches the listener as null.
				boolean located = location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation
						|| location.getLocType() == BDLocation.TypeGpsLocation);
				listener.onReceiveLocation(located ? location : null);
			}
		});
		client.start();
		return client;
	}

	/**
	 * 用手机上的地图应用导航到指定位置
	 */
	public static void startNavi(Context context, String lat, String lng, String addr) {
		Uri uri = Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + (addr == null ? "" : Uri.encode(addr)) + ")");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			new XZToast(context, "没有可用的地图应用");
		}
	}
}
