/*
 * Holds app-wide state in static fields and in three SharedPreferences files. The login file holds
 * the signed-in user as JSON, the select-tag file holds the tab choices, and the settings file
 * holds everything else. Objects are stored as fastjson strings, and an empty string stands for
 * none, so each getter returns null when it finds an empty value. Every write uses commit, so the
 * value is on disk when the call returns. The uid, network flag and EltaDorInfo instance live only
 * in memory for the process.
 */
package com.eltador.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.User;
import com.eltador.net.EltaDorInfo;

/**
 * 全局数据：登录用户、定位、选中的社区和各项设置，存在 SharedPreferences 里
 */
public class Common {

	/** 登录信息，MainActivity 和 SettingActivity 退出时直接删它的 "login" */
	private static final String LOGIN_SHARED = "login_shared";
	/**
	 * Key under which the user JSON is stored in LOGIN_SHARED.
	 */
	private static final String LOGIN = "login";
	private static final String SETTING_SHARED = "setting_shared";
	/** MainActivity.initTab 直接清除这里的 "select_tag" */
	private static final String SELECT_TAG_SHARED = "select_tag_shared";
	/** 签名级权限：动态注册的接收器只收本应用（和系统）发的广播 */
	public static final String BROADCAST_PERMISSION = "com.eltador.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

	/** null 表示本进程还没设过，此时从保存的登录信息里取 */
	private static String mUid;
	/**
	 * Starts true, so getNetWorkState reports online until something calls setNetWorkState(false).
	 */
	private static boolean mNetWorkState = true;
	private static EltaDorInfo mEltaDorInfo;

	public static EltaDorInfo getEltaDorInfo() {
		// Created on the first call and reused; every caller shares one instance.
		if (mEltaDorInfo == null) {
			mEltaDorInfo = new EltaDorInfo();
		}
		return mEltaDorInfo;
	}

	public static void setUid(String uid) {
		mUid = uid;
	}

	public static String getUid(Context context) {
		// When no uid was set this process, the saved user is re-read and parsed on every call
		// rather than cached. Example: with no saved login the result is "", so isLogin is false.
		if (mUid == null) {
			User user = getLoginResult(context);
			return user == null || user.uid == null ? "" : user.uid;
		}
		return mUid;
	}

	public static boolean isLogin(Context context) {
		return !TextUtils.isEmpty(getUid(context));
	}

	/**
	 * 保存登录用户，null 清除
	 */
	public static void saveLoginResult(Context context, User user) {
		// Writes to the login file, not SETTING_SHARED, so clearing the settings does not sign the
		// user out.
		SharedPreferences.Editor editor = context.getSharedPreferences(LOGIN_SHARED, Context.MODE_PRIVATE).edit();
		if (user == null) {
			editor.remove(LOGIN);
		} else {
			editor.putString(LOGIN, JSON.toJSONString(user));
		}
		// commit writes synchronously, so a following getLoginResult sees the new value.
		editor.commit();
	}

	public static User getLoginResult(Context context) {
		String json = context.getSharedPreferences(LOGIN_SHARED, Context.MODE_PRIVATE).getString(LOGIN, "");
		// A missing key reads as "", which is reported as no user instead of being parsed.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		return JSON.parseObject(json, User.class);
	}

	public static void setNetWorkState(boolean state) {
		mNetWorkState = state;
	}

	public static boolean getNetWorkState() {
		return mNetWorkState;
	}

	/**
	 * 子线程把结果交给 handler
	 */
	public static void sendMsg(Handler handler, int what, Object obj) {
		// Taking the message from the handler's pool sets its target; sendMessage then queues it
		// for the handler's own thread, which is how worker threads pass results back.
		Message msg = handler.obtainMessage(what, obj);
		handler.sendMessage(msg);
	}

	public static void saveCurrentLocation(Context context, MapInfo mapInfo) {
		// A null location is stored as "", which getCurrentLocation turns back into null.
		putString(context, "current_location", mapInfo == null ? "" : JSON.toJSONString(mapInfo));
	}

	public static MapInfo getCurrentLocation(Context context) {
		String json = getString(context, "current_location");
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, MapInfo.class);
	}

	/**
	 * 当前选中的城市和社区
	 */
	public static void saveCurrentCommunity(Context context, CommunityEntity community) {
		putString(context, "current_community", community == null ? "" : JSON.toJSONString(community));
	}

	public static CommunityEntity getCurrentCommunity(Context context) {
		String json = getString(context, "current_community");
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, CommunityEntity.class);
	}

	public static CommunityEntity getCommunity(Context context) {
		// Same data as getCurrentCommunity, under the key "current_community".
		return getCurrentCommunity(context);
	}

	/**
	 * 按当前位置定位到的社区
	 */
	public static void saveLocationCommunityResult(Context context, CommunityEntity community) {
		// Kept apart from current_community, so the community found by location and the one the
		// user selected can differ.
		putString(context, "location_community", community == null ? "" : JSON.toJSONString(community));
	}

	public static CommunityEntity getLocationCommunityResult(Context context) {
		String json = getString(context, "location_community");
		return TextUtils.isEmpty(json) ? null : JSON.parseObject(json, CommunityEntity.class);
	}

	/**
	 * 最后一次拍照保存的路径
	 */
	public static void saveCamerUrl(Context context, String path) {
		putString(context, "camer_url", path);
	}

	public static String getCamerUrl(Context context) {
		return getString(context, "camer_url");
	}

	/** 正在聊天的会话类型 */
	public static void setChatType(Context context, int chatType) {
		putInt(context, "chat_type", chatType);
	}

	public static int getChatType(Context context) {
		// Default 0 when no chat type has been saved.
		return getInt(context, "chat_type", 0);
	}

	public static void saveCurrentMovingType(Context context, int type) {
		putInt(context, "moving_type", type);
	}

	public static int getCurrentMovingType(Context context) {
		return getInt(context, "moving_type", 0);
	}

	/** 新的朋友数 */
	public static void saveContactTip(Context context, int count) {
		putInt(context, "contact_tip", count);
	}

	public static int getContactTip(Context context) {
		return getInt(context, "contact_tip", 0);
	}

	/** 提示音模式 */
	public static void saveNotifyVoiceSetting(Context context, int mode) {
		putInt(context, "notify_voice", mode);
	}

	public static int getNotifyVoiceSetting(Context context) {
		return getInt(context, "notify_voice", 0);
	}

	/** 新消息震动：0 震动，1 不震动（默认） */
	public static void saveNotifyShakeSetting(Context context, int mode) {
		putInt(context, "notify_shake", mode);
	}

	public static int getNotifyShakeSetting(Context context) {
		// The default is 1, unlike the other notify settings, so vibration stays off until the
		// user turns it on.
		return getInt(context, "notify_shake", 1);
	}

	/** 动态更新提醒：0 提醒，1 不提醒 */
	public static void saveNotifyMovingSetting(Context context, int mode) {
		putInt(context, "notify_moving", mode);
	}

	public static int getNotifyMovingSetting(Context context) {
		return getInt(context, "notify_moving", 0);
	}

	/** 上次提示的时间 */
	public static void saveNotificationTime(Context context, long time) {
		// Stored as a long; a missing value reads as 0.
		context.getSharedPreferences(SETTING_SHARED, Context.MODE_PRIVATE).edit().putLong("notification_time", time).commit();
	}

	public static long getNotificationTime(Context context) {
		return context.getSharedPreferences(SETTING_SHARED, Context.MODE_PRIVATE).getLong("notification_time", 0);
	}

	/** 当前选中的底部标签 */
	public static void saveSelectTab(Context context, int tab) {
		// Stored in SELECT_TAG_SHARED, not the settings file, so clearing that file resets the tab
		// choices together.
		context.getSharedPreferences(SELECT_TAG_SHARED, Context.MODE_PRIVATE).edit().putInt("select_tab", tab).commit();
	}

	public static int getSelectTab(Context context) {
		return context.getSharedPreferences(SELECT_TAG_SHARED, Context.MODE_PRIVATE).getInt("select_tab", 0);
	}

	/** 主页面下次打开时选中的标签 */
	public static void saveSelectTag(Context context, int tag) {
		context.getSharedPreferences(SELECT_TAG_SHARED, Context.MODE_PRIVATE).edit().putInt("select_tag", tag).commit();
	}

	public static int getSelectTag(Context context) {
		return context.getSharedPreferences(SELECT_TAG_SHARED, Context.MODE_PRIVATE).getInt("select_tag", 0);
	}

	private static void putString(Context context, String key, String value) {
		// Shared by all string settings; every key lives in the one SETTING_SHARED file.
		context.getSharedPreferences(SETTING_SHARED, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	private static String getString(Context context, String key) {
		// Returns "" for a missing key, which the object getters treat as none.
		return context.getSharedPreferences(SETTING_SHARED, Context.MODE_PRIVATE).getString(key, "");
	}

	private static void putInt(Context context, String key, int value) {
		context.getSharedPreferences(SETTING_SHARED, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	private static int getInt(Context context, String key, int def) {
		// The caller chooses the default, which is how shake defaults to 1 while the others
		// default to 0.
		return context.getSharedPreferences(SETTING_SHARED, Context.MODE_PRIVATE).getInt(key, def);
	}
}
