/*
 * Callbacks that report the login result to the caller. A failure carries a numeric code and a
 * text message.
 */
package com.cynora.thinkchatsdk.Interface;

/**
 * XMPP登录回调。onFailed 的 errorCode：100006 连接中断，100007 连接失败，100008 登录失败
 */
public interface LoginListenser {
	public void onSuccess();

	/** 同一账号在别处登录 */
	public void onConflict();

	public void onFailed(int errorCode, String msg);
}
