package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's PayTask (the SDK cannot be had): billing that never takes money.
 * Every payment comes back as cancelled by the user (resultStatus 6001).
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	/**
	 * orderInfo and isShowPayLoading are ignored.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};memo={用户中途取消};result={}";
	}
}
