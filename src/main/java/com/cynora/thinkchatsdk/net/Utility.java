/*
 * Adds the login uid when asked, then passes the form fields and files to SocketHttpRequester.post
 * and returns its response text.
 */
package com.cynora.thinkchatsdk.net;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.TCChatManager;

/**
 * 请求发送
 */
public class Utility {

	/**
	 * 以 multipart POST 提交参数与文件，返回服务器应答；type 为 1 时带上登录用户 uid。
	 * 调用方都用 POST，method 不另作处理。
	 */
	public static String openUrl(String url, String method, BaseParameters params, int type,
			TCBaseListener listener) throws ThinkchatException {
		if (type == 1) {
			// The uid is added to the caller's BaseParameters, so reusing that object keeps the
			// field for later requests.
			params.add("uid", TCChatManager.getInstance().getLoginUid());
		}
		return SocketHttpRequester.post(url, params.getParams(), params.getFiles(), listener);
	}
}
