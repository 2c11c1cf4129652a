/*
 * Lets the user pay the amount passed in the "money" extra. recharge posts uid, pay method and
 * price to the recharge endpoint and hands the returned "data" id to the UnionPay plugin (type
 * "3") or to alipay (type "2"). onActivityResult passes an exit code from the pay flow back to the
 * caller, and reports a failed or cancelled plugin payment in a dialog.
 */
package com.eltador;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.global.Common;
import com.eltador.wxapi.pay.BasePayActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

public class SelectPayTypeActivity extends BasePayActivity {
	/**
	 * Read once in onCreate; a null or empty value stops recharge before any request is sent.
	 */
	private String mMoney;
	private TextView mUnionPayBtn, mAlipayBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMoney = getIntent().getStringExtra("money");
		setContentView(R.layout.select_pay_type_view);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "选择付款方式");
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		mUnionPayBtn = (TextView) findViewById(R.id.unionPay);
		mAlipayBtn = (TextView) findViewById(R.id.alipay);
		mUnionPayBtn.setOnClickListener(this);
		mAlipayBtn.setOnClickListener(this);

	}

	/**
	 * type is sent as paymethod and also picks the launcher on success; any other type sends the
	 * request but launches nothing.
	 */
	private void recharge(final String type) {
		if (TextUtils.isEmpty(mMoney)) {
			Toast.makeText(mContext, R.string.money_is_null, Toast.LENGTH_LONG)
					.show();
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		// The uid is read through the application instance rather than this activity's context.
		parameters.put("uid", Common.getUid(EltaDorApp.getInstance()));
		parameters.put("paymethod", type);
		parameters.put("price", mMoney);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The returned "data" string is the id each payment path receives.
					String id = t.getString("data");
					if (type.equals("3")) {
						// 银联支付调用
						UPPayAssistEx.startPayByJAR((Activity) mContext,
								PayActivity.class, null, null, id, "01");
					} else if (type.equals("2")) {
						// 支付宝支付调用
						alipay(id);
					}
				}

			}
		}, "https://shop.example/index.php/order/api/recharge", parameters);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.unionPay:
			new XZToast(mContext, "等待服务器返回订单号");
			break;
		case R.id.alipay:
			new XZToast(mContext, "等待服务器返回订单号");
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The exit code is checked before the null-data test because it needs no Intent; it closes
		// this screen and passes the same code to its caller.
		if (requestCode == REQUEST_PAY_CODE && resultCode == RESULT_EXIT_CODE) {
			setResult(RESULT_EXIT_CODE);
			finish();
			return;
		}
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		String str = data.getExtras().getString("pay_result");
		// "success" returns with no dialog; a string other than the three listed leaves msg empty,
		// so the dialog shows a blank message.
		if (str.equalsIgnoreCase("success")) {
			// 支付成功时不弹出提示
			return;
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "用户取消了支付";
		}
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		// The button only dismisses the dialog; the activity stays open so the user can try again.
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

}
