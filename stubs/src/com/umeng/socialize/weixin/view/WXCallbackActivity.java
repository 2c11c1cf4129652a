package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Stand-in for the Umeng SDK's WeChat callback screen (the SDK cannot be had). When started it
 * hands onResp WeChat's answer and finishes. There is no WeChat here, so the answer is that the
 * share was not sent ({@link BaseResp.ErrCode#ERR_SENT_FAILED}), unless a test has set the next
 * answer with {@link #setNextErrCode(int)}.
 */
public class WXCallbackActivity extends Activity {
	private static int sNextErrCode = BaseResp.ErrCode.ERR_SENT_FAILED;

	/** For tests: the error code of the next answer only. */
	public static void setNextErrCode(int errCode) {
		sNextErrCode = errCode;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseResp resp = new BaseResp();
		resp.errCode = sNextErrCode;
		sNextErrCode = BaseResp.ErrCode.ERR_SENT_FAILED;
		onResp(resp);
	}

	public void onResp(BaseResp resp) {
		finish();
	}
}
