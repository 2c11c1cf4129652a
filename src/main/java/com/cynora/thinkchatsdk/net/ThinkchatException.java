/*
 * Checked exception that wraps the cause of a failed network request, so callers deal with a
 * single type.
 */
package com.cynora.thinkchatsdk.net;

/**
 * 网络请求异常（连接失败、超时、服务器错误）
 */
public class ThinkchatException extends Exception {
	private static final long serialVersionUID = 1L;

	public ThinkchatException(Exception e) {
		super(e);
	}
}
