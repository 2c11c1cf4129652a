/*
 * Base activity for payment screens, with one entry point per payment channel and the handling of
 * their results. Alipay runs its payment on a worker thread and broadcasts on success. WeChat only
 * sends the request here and learns the result in WXPayEntryActivity. UnionPay returns through
 * onActivityResult, which broadcasts on success, shows a dialog otherwise, and then always calls
 * selectPayMethod for subclasses.
 */
package com.eltador.wxapi.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.eltador.IndexActivity;
import com.eltador.entity.WeiXinPayData;
import com.cynora.framework.view.XZToast;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

/**
 * 付款页面的基类：支付宝、微信、银联付款。付款成功时发出
 * ACTION_ALIAY_SUCCESS、ACTION_WEIXIN_PAY_SUCCESS（由 wxapi.WXPayEntryActivity 发出）或
 * ACTION_UNION_PAY_SUCCESS 广播，子类收到后刷新
 */
public class BasePayActivity extends IndexActivity {

	@Override
	public void setupViews() {
		// 页面控件由子类初始化
	}

	/**
	 * 支付宝付款，payInfo 为服务器返回的订单信息
	 */
	protected void alipay(final String payInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// mContext must be an Activity for this cast.
				PayTask payTask = new PayTask((Activity) mContext);
				// The call waits for the payment result, so it runs on a new thread, and the
				// result is handled back on the UI thread.
				final String result = payTask.pay(payInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 返回 resultStatus={9000};memo={...};result={...}，9000 为支付成功
						if (result != null && result.contains("resultStatus={9000}")) {
							sendBroadcast(new Intent("com.eltador.intent.action.ACTION_ALIAY_SUCCESS"));
						} else {
							new XZToast(mContext, "支付失败");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 微信付款，结果由微信打开的 wxapi.WXPayEntryActivity 收到
	 */
	protected void wechatPay(WeiXinPayData data) {
		IWXAPI api = WXAPIFactory.createWXAPI(mContext, data.appid);
		// The app is registered with its appid before the request is sent.
		api.registerApp(data.appid);
		// Every field is copied as the server gave it; the request is sent only to WeChat.
		PayReq req = new PayReq();
		req.appId = data.appid;
		req.partnerId = data.partnerid;
		req.prepayId = data.prepayid;
		req.packageValue = data.packageValue;
		req.nonceStr = data.noncestr;
		req.timeStamp = data.timestamp;
		req.sign = data.sign;
		api.sendReq(req);
	}

	/**
	 * 银联付款，tn 为服务器返回的交易流水号，结果在 onActivityResult
	 */
	protected void initUnionPay(String tn) {
		// Starts UnionPay's PayActivity for the trade number; the result comes back as the
		// pay_result extra.
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null, tn, "01");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results that carry pay_result are treated as UnionPay; any other result goes
		// straight to selectPayMethod.
		if (data != null && data.getExtras() != null && data.getExtras().getString("pay_result") != null) {
			/*
			 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
			 */
			String str = data.getExtras().getString("pay_result");
			if (str.equalsIgnoreCase("success")) {
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UNION_PAY_SUCCESS"));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("支付结果通知");
				// "fail" gives the failure message; any other value except success, e.g. "cancel",
				// gives the user-cancelled message.
				builder.setMessage(str.equalsIgnoreCase("fail") ? "支付失败！" : "用户取消了支付");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		}
		// Called for every result, after the payment check.
		selectPayMethod(requestCode, resultCode, data);
	}

	/**
	 * 子类处理其他页面返回的结果
	 */
	public void selectPayMethod(int requestCode, int resultCode, Intent data) {
	}
}
