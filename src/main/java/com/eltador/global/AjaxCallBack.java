/*
 * Both methods are empty, so a caller overrides only the outcome it cares about.
 */
package com.eltador.global;

/**
 * 下载结果回调，在主线程调用
 */
public class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, String strMsg) {
	}
}
