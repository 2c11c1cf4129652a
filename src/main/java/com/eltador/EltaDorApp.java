/*
 * Application class that keeps itself in a static field and initialises TCChatManager once at
 * process start, before any activity is created. getInstance returns null until onCreate has run.
 */
package com.eltador;

import android.app.Application;

import com.cynora.thinkchatsdk.TCChatManager;

/**
 * 应用对象：启动时准备聊天管理器
 */
public class EltaDorApp extends Application {

	/** 微信开放平台的应用号，在开放平台登记后填写 */
	public static final String WX_APPID = "";
	public static final String WX_APPSECRET = "";
	/** QQ 互联的应用号，在 QQ 互联登记后填写 */
	public static final String TENT_APPID = "";
	public static final String TENT_APPKEY = "";

	private static EltaDorApp mInstance;

	public static EltaDorApp getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		TCChatManager.init(this);
	}
}
