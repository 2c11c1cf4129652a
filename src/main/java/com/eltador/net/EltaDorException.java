/*
 * Carries a numeric code beside the wrapped cause; its message comes from super(cause), which is
 * cause.toString(), or null when there is no cause.
 */
package com.eltador.net;

/**
 * 请求失败，statusCode 为提示文字的字符串资源 id
 */
public class EltaDorException extends Exception {

	private static final long serialVersionUID = 1L;
	private int mStatusCode;

	public EltaDorException(int statusCode, Throwable cause) {
		super(cause);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
