package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the UnionPay SDK's payment screen (the SDK cannot be had): billing that never
 * takes money. It finishes at once with the result in the extra "pay_result": "cancel", unless a
 * test has set the next result ("success", "fail" or "cancel") with {@link #setNextResult(String)}.
 */
public class PayActivity extends Activity {
	private static String sNextResult = "cancel";

	/** For tests: the result of the next payment only. */
	public static void setNextResult(String result) {
		sNextResult = result;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", sNextResult);
		sNextResult = "cancel";
		setResult(RESULT_OK, data);
		finish();
	}
}
