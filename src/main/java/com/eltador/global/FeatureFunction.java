/*
 * Static helpers used across the app: density conversion, price and time formatting, input checks,
 * file naming and saving, request parameter building, and version comparison. Time helpers differ
 * in their unit, as their comments mark: some take seconds and multiply by 1000, others take
 * milliseconds. Failures are mostly caught and turned into a neutral value such as 0, null, "" or
 * the input itself, so callers check for those values rather than catch exceptions.
 */
package com.eltador.global;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;

import com.eltador.R;
import com.eltador.entity.MorePicture;
import com.eltador.entity.ParamsKey;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通用功能：尺寸换算、时间格式、校验、文件和版本
 */
public class FeatureFunction {

	/** 图片、录音等文件的目录 */
	public static final String PUB_TEMP_DIRECTORY = "/EltaDor/";

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 11dp at density 1.5 gives
		// 16.5 + 0.5 = 17.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 价格显示为 ¥ 加两位小数
	 */
	public static String formatPrice(double price) {
		// Locale.CHINA fixes the decimal point, and 3.456 gives ¥3.46.
		return String.format(Locale.CHINA, "¥%.2f", price);
	}

	/**
	 * 把参数行拼成请求参数，值为空的行不发送；图片行发送图片文件的 Base64，多张以逗号隔开
	 */
	public static Map<String, String> spellParams(List<ParamsKey> params) {
		Map<String, String> map = new HashMap<String, String>();
		for (ParamsKey key : params) {
			// A row with a text value is sent as it is; only rows without one are checked for
			// pictures.
			if (key.paramsValue != null) {
				map.put(key.paramsName, key.paramsValue);
			} else if (key.picList != null) {
				StringBuilder pics = new StringBuilder();
				for (MorePicture picture : key.picList) {
					byte[] data = readFile(picture.filePath);
					// Unreadable files are skipped, so the joined list can hold fewer images than
					// picList.
					if (data != null) {
						// NO_WRAP keeps each encoded image on one line, so commas are the only
						// separators.
						pics.append(pics.length() > 0 ? "," : "").append(Base64.encodeToString(data, Base64.NO_WRAP));
					}
				}
				// A picture row with no readable file is left out of the map entirely.
				if (pics.length() > 0) {
					map.put(key.paramsName, pics.toString());
				}
			}
		}
		return map;
	}

	private static byte[] readFile(String path) {
		try {
			FileInputStream in = new FileInputStream(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}

	private static String format(long millis, String pattern) {
		// A new formatter is made for each call, since a SimpleDateFormat instance keeps mutable
		// state.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/** 秒 -> yyyy-MM-dd HH:mm */
	public static String formatLongTimeToString(long time) {
		// Multiplying by 1000L keeps the arithmetic in long, so second timestamps do not overflow
		// when turned into milliseconds.
		return format(time * 1000L, "yyyy-MM-dd HH:mm");
	}

	/** 秒 -> yyyy-MM-dd HH:mm:ss */
	public static String formatAllLongTimeToString(long time) {
		return format(time * 1000L, "yyyy-MM-dd HH:mm:ss");
	}

	/** 秒 -> pattern */
	public static String formartTime(long time, String pattern) {
		return format(time * 1000L, pattern);
	}

	/** 毫秒 -> yyyy-MM-dd */
	public static String getTime(long time) {
		return format(time, "yyyy-MM-dd");
	}

	/** 毫秒 -> yyyy年MM月dd日 */
	public static String getYearTime(long time) {
		return format(time, "yyyy年MM月dd日");
	}

	/** 秒 -> MM月dd日 HH:mm */
	public static String getChatTime(long time) {
		return format(time * 1000L, "MM月dd日 HH:mm");
	}

	/** 秒 -> MM-dd HH:mm:ss */
	public static String getSecondTime(long time) {
		return format(time * 1000L, "MM-dd HH:mm:ss");
	}

	/** 毫秒 -> pattern */
	public static String getBirthday(long time, String pattern) {
		return format(time, pattern);
	}

	public static String dateTime(String pattern) {
		return format(System.currentTimeMillis(), pattern);
	}

	/** 与 getLongTime 同一格式 */
	public static String getCurrentTimeString() {
		return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
	}

	/**
	 * yyyy-MM-dd HH:mm -> 秒，格式不对时为 0
	 */
	public static long getLongTime(String time) {
		try {
			// Divides by 1000 to return seconds, matching the second-based formatters above.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time).getTime() / 1000;
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * yyyy-MM-dd -> 毫秒，格式不对时为 0
	 */
	public static long getBirthdayTimeStamp(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * 日期选择框的年月日（月从 0 起）-> yyyy-MM-dd
	 */
	public static String showdate(int year, int month, int day) {
		// The date picker's months start at 0, so (2020, 0, 5) gives 2020-01-05.
		return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day);
	}

	/**
	 * yyyy/MM/dd 的生日到今天的周岁
	 */
	public static int dateToAge(String birthday) {
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(birthday));
		} catch (ParseException e) {
			return 0;
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Day of year tells whether this year's birthday has passed: with the birthday on day 200
		// and today on day 150, the year difference drops by one.
		if (now.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		// A birthday in the future would give a negative age, which is clamped to 0.
		return Math.max(age, 0);
	}

	/**
	 * 两个 yyyy-MM-dd HH:mm:ss 时间相差是否不到 24 小时
	 */
	public static boolean checkIs24(String lastTime, String currentTime) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		// A parse error reaches the caller through the throws clause instead of becoming a default
		// value.
		long diff = format.parse(currentTime).getTime() - format.parse(lastTime).getTime();
		return diff < 24 * 60 * 60 * 1000L;
	}

	/**
	 * 发布时间：刚刚、几分钟前、几小时前、几天前，再早显示日期
	 */
	public static String calculaterReleasedTime(Context context, Date date) {
		// Integer division truncates, so 119 minutes reports 1 hour.
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		} else if (minutes < 60) {
			return minutes + "分钟前";
		} else if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		} else if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		// From 30 days on, the plain date is shown instead of a relative count.
		return format(date.getTime(), "yyyy-MM-dd");
	}

	/**
	 * 米 -> 不到一千米显示 m，否则 km
	 */
	public static String convertDistance(String distance) {
		double meters;
		try {
			meters = Double.parseDouble(distance);
		} catch (Exception e) {
			// Non-numeric or null input is returned unchanged.
			return distance;
		}
		if (meters < 1000) {
			// Below 1000 the meters are truncated, so 999.9 shows 999m, while 1500 shows 1.5km.
			return (int) meters + "m";
		}
		return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
	}

	public static boolean isMobileNum(String mobile) {
		// Eleven digits in all, the first a 1 and the second 3 to 9.
		return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
	}

	public static boolean isEmail(String email) {
		return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	}

	/** 后缀（带点）是否 mp4 */
	public static boolean isMP4Video(String suffix) {
		return ".mp4".equalsIgnoreCase(suffix);
	}

	/** 后缀（带点）是否视频 */
	public static boolean isVideo(String suffix) {
		// The suffix must include the dot and match one of the listed types, ignoring case.
		return suffix != null && suffix.toLowerCase(Locale.US).matches("\\.(mp4|3gp|avi|mov|mkv|wmv|rmvb|flv)");
	}

	/**
	 * 新文件名，type 1 为图片，其它为录音
	 */
	public static String getPhotoFileName(int type) {
		// Quoting 'IMG' keeps it literal in the pattern; two calls within the same second produce
		// the same name.
		String name = format(System.currentTimeMillis(), "'IMG'_yyyyMMdd_HHmmss");
		return type == 1 ? name + ".jpg" : name + ".amr";
	}

	/**
	 * 由网址生成本地文件名：网址的 MD5，与 TCChatManager 给发出的语音文件起的名字相同
	 */
	public static String generator(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The signum 1 makes the digest a non-negative number, and %032x pads it to 32 hex
			// digits so leading zeros are kept.
			return String.format("%032x", new BigInteger(1, digest.digest(url.getBytes())));
		} catch (Exception e) {
			// If MD5 is unavailable, the string's hash code is used instead, which gives names of
			// a different form.
			return String.valueOf(url.hashCode());
		}
	}

	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void newFolder(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 把图片存到 SD 卡的 EltaDor 目录，返回路径，失败时为 null
	 */
	public static String saveTempBitmap(Bitmap bitmap, String name) {
		// Nothing is written unless external storage is mounted.
		if (bitmap == null || !checkSDCard()) {
			return null;
		}
		String dir = Environment.getExternalStorageDirectory() + PUB_TEMP_DIRECTORY;
		newFolder(dir);
		File file = new File(dir, name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Always written as JPEG at quality 90, whatever the name's extension.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return file.getAbsolutePath();
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 按数字逐段比较版本号，newVersion 比 oldVersion 新时为 true
	 */
	public static boolean compareVersion(String newVersion, String oldVersion) {
		String[] newParts = newVersion.split("\\.");
		String[] oldParts = oldVersion.split("\\.");
		// Missing parts count as 0, so 1.2 equals 1.2.0; the first differing part decides, so 1.10
		// against 1.9 compares 10 with 9 and returns true.
		for (int i = 0; i < Math.max(newParts.length, oldParts.length); i++) {
			int n = i < newParts.length ? parseInt(newParts[i]) : 0;
			int o = i < oldParts.length ? parseInt(oldParts[i]) : 0;
			if (n != o) {
				return n > o;
			}
		}
		// Equal versions do not count as newer.
		return false;
	}

	private static int parseInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			// Non-numeric parts count as 0.
			return 0;
		}
	}

	/**
	 * 本应用是否在前台
	 */
	public static boolean isAppOnForeground(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which is treated as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			if (process.processName.equals(context.getPackageName())
					&& process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 由图片名取 R.drawable 的 id，没有时为 0
	 */
	public static int getSourceIdByName(String name) {
		try {
			// Reflection on R.drawable: a missing name throws and becomes 0.
			return R.drawable.class.getField(name).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
