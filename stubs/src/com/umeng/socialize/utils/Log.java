package com.umeng.socialize.utils;

/** Stand-in for the Umeng SDK's log helper (the SDK cannot be had): writes to the Android log. */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
