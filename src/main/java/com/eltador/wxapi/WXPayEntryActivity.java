/*
 * Receives the WeChat payment result. On success it broadcasts ACTION_WEIXIN_PAY_SUCCESS for the
 * waiting payment screen; a cancel or any other error gives a message through XZToast with the
 * application context. It then hands the response to the superclass.
 */
package com.eltador.wxapi;

import android.content.Intent;

import com.eltador.EltaDorApp;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.cynora.framework.view.XZToast;

/**
 * 微信付款的回调页面：微信付款后由微信打开（包名.wxapi.WXPayEntryActivity），
 * 付款成功时通知付款页面
 */
public class WXPayEntryActivity extends WXCallbackActivity {

	@Override
	public void onResp(BaseResp resp) {
		if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
			sendBroadcast(new Intent("com.eltador.intent.action.ACTION_WEIXIN_PAY_SUCCESS"));
		} else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
			new XZToast(EltaDorApp.getInstance(), "用户取消了支付");
		} else {
			new XZToast(EltaDorApp.getInstance(), "支付失败");
		}
		// Called after the result is handled, whatever the result was.
		super.onResp(resp);
	}
}
