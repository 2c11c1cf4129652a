/*
 * Lets the user pay for one order by bank card, WeChat or wallet balance. setupViews reads the
 * order id, then fetches the order's price and required gold. It shows them next to the balance
 * and gold from the stored login result. Three checkboxes act as a single choice through
 * checkIndex. The pay button sends ORDER_PAY with a payment code chosen from that index. The
 * response goes to the matching BasePayActivity helper or straight to a success dialog.
 * Payment-success broadcasts lead to the same dialog, which broadcasts refreshes and closes the
 * screen. The receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.eltador.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.entity.ComfirmPayEntity;
import com.eltador.entity.UnionPayEntity;
import com.eltador.entity.User;
import com.eltador.entity.WeiXinPayData;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.DialogManager;
import com.eltador.wxapi.pay.BasePayActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceOrderSuccessPayMethodActivity extends BasePayActivity {

	private View mView;
	/**
	 * Null until the pay detail request succeeds; the balance handlers check it before reading
	 * order.totalprice.
	 */
	private ComfirmPayEntity mComfirmPayEntity;
	private User mUser;
	private String orderCode;

	private LinearLayout balancePayLayout;
	private CheckBox unionPayCheckBox;
	private CheckBox weixinPayCheckBox;
	private CheckBox balancePayCheckBox;
	/**
	 * Filled in initView in the order bank card, WeChat, balance, so list position i is the same
	 * as checkIndex value i.
	 */
	private List<CheckBox> checkBoxsList = new ArrayList<CheckBox>();
	/**
	 * The method the pay button acts on; it starts at 0, so pressing pay before choosing takes the
	 * code-4 branch.
	 */
	private int checkIndex = 0;
	/**
	 * The last choice accepted by selectPayMethod; it is restored into checkIndex when the balance
	 * option is refused.
	 */
	private int lastSelectIndex = 0;
	private String[] payMethodItem = { "银联支付", "微信支付", "余额支付" };

	private TextView orderPriceTv;
	private TextView userWalletNumTv;
	private TextView userGoldTv;
	private TextView userBalanceTv;
	private TextView orderNeedGoldTipTv;
	private LinearLayout userGLayout;
	private TextView submitPayTv;
	

	/**
	 * Copied from mUser.balance in initViewData and compared with order.totalprice; it stays 0
	 * until the detail loads.
	 */
	private double eltaDorWallet;
	private String gold;
	private String msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This separately inflated view is only handed to DialogManager as the dialog's anchor
		// view.
		mView = View.inflate(mContext, R.layout.select_pay_method, null);
		setContentView(R.layout.select_pay_method);
		registerRefreshBrocast();
	}

	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltador.intent.action.ACTION_ALIAY_SUCCESS");
		intentFilter.addAction("com.eltador.intent.action.ACTION_WEIXIN_PAY_SUCCESS");
		intentFilter.addAction("com.eltador.intent.action.ACTION_UNION_PAY_SUCCESS");

		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	@Override
	public void setupViews() {
		Intent intent = getIntent();
		// orderCode and msg are read only when the extra is non-empty; otherwise no detail request
		// is made and mComfirmPayEntity stays null.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("orderCode"))) {
			orderCode = intent.getStringExtra("orderCode");
			msg = intent.getStringExtra("msg");
		}
		// Read once, so the balance and gold shown later come from the stored login result, not
		// from the server.
		mUser = Common.getLoginResult(mContext);
		setTitleLayout(getResources().getString(R.string.select_pay_method));
		initView();
		if (!TextUtils.isEmpty(orderCode))
			getOrderPayDetail(orderCode);

	}

	private void showSingleOKBtnDialog(View v, String title, String okBtnString) {
		// The OK button sends four refresh or finish broadcasts, then closes this screen and the
		// dialog. It serves both the direct balance success and the success broadcasts.
		DialogManager.showSingleOkBtnAlertDialog(this, mContext, v, title, okBtnString, new DialogManager.singleBtnOkClickListener() {

			@Override
			public void okBtnClick() {
				sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_FINISH_ACTIVITY"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_ORDER_DETAIL"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_BANLANCE_GOLD_INFO"));
				finish();
				DialogManager.dismiss();
			}
		});
	}

	private void showPaySuccessDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.pay_successful_title));
		builder.setMessage(R.string.pay_successful);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_FINISH_ACTIVITY"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_ORDER_DETAIL"));
				dialog.dismiss();
				finish();
			}
		});

		builder.create().show();
	}

	private void showSelectDiaglog(View v, String title) {
		// Confirming submits the order with payment code 7; cancelling only dismisses the dialog.
		DialogManager.showSelectGiveFriendsAlertDialog(this, mContext, v, title, "确定", new DialogManager.selectGiveFriendsListener() {

			@Override
			public void selectFriend() {
				goPayMethod(orderCode, 7);
				DialogManager.dismiss();
			}

			@Override
			public void cancleSelect() {
				DialogManager.dismiss();
			}
		});
	}

	private void getOrderPayDetail(String orderCode) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", String.valueOf(orderCode));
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
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					// A null parse result leaves the views untouched, and mComfirmPayEntity keeps
					// blocking the balance option.
					ComfirmPayEntity comfirmPayEntity = JSONObject.parseObject(t.getString("data"), ComfirmPayEntity.class);
					mComfirmPayEntity = comfirmPayEntity;
					if (mComfirmPayEntity != null) {
						initViewData(mComfirmPayEntity);
					}
				}
			}

		}, "https://shop.example/index.php" + GlobalInterface.ORDER_PAY_DETAIL, parameters);

	}

	protected void initViewData(ComfirmPayEntity comfirmPayEntity) {
		// Shows the message that arrived with the intent once the detail has loaded.
		if (!TextUtils.isEmpty(msg)) {
			new XZToast(mContext, msg);
		}
		// Order gold of 0 or less shows the price alone; otherwise the gold amount is appended
		// after a plus sign.
		if (comfirmPayEntity.order.gold <= 0) {
			orderPriceTv.setText(comfirmPayEntity.order.totalprice + "元");
		} else {
			orderPriceTv.setText(comfirmPayEntity.order.totalprice + "元" + "+" + comfirmPayEntity.order.gold + "G币");

		}
		eltaDorWallet = mUser.balance;
		userBalanceTv.setText("关爱钱包（余额" + eltaDorWallet + "元)");
		gold = mUser.gold;
		userGoldTv.setText("购物券(G币)余额" + gold + "个");
		// gold is a string parsed as an integer. With 3 held and 5 required, 3 < 5, so the
		// shortage tip is shown; with 5 held it is hidden.
		if (Integer.valueOf(gold) < comfirmPayEntity.order.gold) {
			orderNeedGoldTipTv.setVisibility(View.VISIBLE);
			orderNeedGoldTipTv.setText("本次购物需要支付" + String.valueOf(comfirmPayEntity.order.gold) + "G币,余额不足请先充值或向好友索要");
		} else {
			orderNeedGoldTipTv.setVisibility(View.GONE);
		}

	}

	private void initView() {
		findViewById(R.id.UnionPay_layout).setOnClickListener(this);
		findViewById(R.id.weixin_layout).setOnClickListener(this);
		balancePayLayout = (LinearLayout) findViewById(R.id.balance_layout);
		balancePayLayout.setOnClickListener(this);
		findViewById(R.id.pay_later_layout).setOnClickListener(this);
		findViewById(R.id.submmit_order_layout).setOnClickListener(this);
		unionPayCheckBox = (CheckBox) findViewById(R.id.UnionPay_checkBox);
		weixinPayCheckBox = (CheckBox) findViewById(R.id.weixin_pay_checkBox);
		balancePayCheckBox = (CheckBox) findViewById(R.id.balance_pay_checkBox);
		// The add order fixes the index mapping that selectPayMethod and onClick rely on.
		checkBoxsList.add(unionPayCheckBox);
		checkBoxsList.add(weixinPayCheckBox);
		checkBoxsList.add(balancePayCheckBox);
		unionPayCheckBox.setOnClickListener(this);
		weixinPayCheckBox.setOnClickListener(this);
		balancePayCheckBox.setOnClickListener(this);

		orderPriceTv = (TextView) findViewById(R.id.pay_order_price);
		userWalletNumTv = (TextView) findViewById(R.id.user_wallet_balance_num);
		userGoldTv = (TextView) findViewById(R.id.shop_G_balanceTv);
		userBalanceTv = (TextView) findViewById(R.id.user_balanceTv);
		orderNeedGoldTipTv = (TextView) findViewById(R.id.order_G_tipsTv);
		userGLayout = (LinearLayout) findViewById(R.id.user_g_layout);
		submitPayTv = (TextView) findViewById(R.id.submit_pay_tv);
		submitPayTv.setText("付款");
		

	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Row and checkbox clicks share a case, so either selects the same method.
		case R.id.UnionPay_layout:
		case R.id.UnionPay_checkBox:
			checkIndex = 0;
			selectPayMethod(checkIndex);
			break;
		case R.id.weixin_layout:
		case R.id.weixin_pay_checkBox:
			checkIndex = 1;
			selectPayMethod(checkIndex);
			break;
		case R.id.submmit_order_layout:
			// Index 0 submits code 4 and index 1 submits code 3. Index 2 first asks for
			// confirmation, which then submits code 7.
			if (checkIndex == 0) {
				goPayMethod(orderCode, 4);
			} else if (checkIndex == 1) {
				goPayMethod(orderCode, 3);
			} else if (checkIndex == 2) {
				showSelectDiaglog(v, "确定余额支付" + mComfirmPayEntity.order.totalprice + "元吗？");
			}
			break;
		case R.id.balance_layout:
		case R.id.balance_pay_checkBox:
			// Before the detail loads the balance cannot be checked, so the box is cleared and
			// checkIndex keeps its value.
			if (mComfirmPayEntity == null) {
				checkBoxsList.get(2).setChecked(false);
				break;
			}
			// With a balance of 50 and a total of 80, the box is cleared, a toast is shown and
			// checkIndex returns to lastSelectIndex. With 80 or more, balance becomes the choice.
			if (eltaDorWallet < mComfirmPayEntity.order.totalprice) {
				checkBoxsList.get(2).setChecked(false);
				new XZToast(mContext, "金额不足，请先充值");
				checkIndex = lastSelectIndex;
			} else {
				checkIndex = 2;
				selectPayMethod(checkIndex);
			}
			
			break;
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends the order id and the payment code, then reads the response according to that code.
	 */
	private void goPayMethod(String orderId, final int payment) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", orderId);
		parameters.put("payment", String.valueOf(payment));

		showProgressDialog();
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// Code 2 expects the payment string nested under data.data; code 3 parses
					// WeChat fields; code 4 needs a non-empty tn; code 7 needs no further step.
					if (payment == 2) {
						JSONObject jsonData = t.getJSONObject("data");
						String payInfo = jsonData.getString("data");
						alipay(payInfo);
					} else if (payment == 3) {
						WeiXinPayData weixinPayEntity = JSONObject.parseObject(t.getString("data"), WeiXinPayData.class);
						if (weixinPayEntity != null) {
							wechatPay(weixinPayEntity);
						}

					} else if (payment == 4) {
						UnionPayEntity unionPayEntity = JSONObject.parseObject(t.getString("data"), UnionPayEntity.class);
						// A missing or empty tn skips the bank card flow silently, with the
						// progress dialog already hidden.
						if (unionPayEntity != null && !TextUtils.isEmpty(unionPayEntity.tn)) {
							initUnionPay(unionPayEntity.tn);
						}
					} else if (payment == 7) {
						showSingleOKBtnDialog(mView, mContext.getString(R.string.pay_successful), mContext.getString(R.string.ok));
					}

				}
			}

		}, "https://shop.example/index.php" + GlobalInterface.ORDER_PAY, parameters);

	}

	@SuppressWarnings("unused")
	private void commentGetGoodsPay(String orderId, final int payment) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", orderId);
		parameters.put("payment", String.valueOf(payment));

		showProgressDialog();
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_FINISH_ACTIVITY"));

				}
			}

		}, "https://shop.example/index.php" + GlobalInterface.AFTER_GOODS_GETED_PAY, parameters);

	}

	/**
	 * This only starts the login screen; callers still send their request with the empty uid.
	 */
	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	private void selectPayMethod(int checkIndex) {
		// The parameter hides the field of the same name; callers pass the field's value, so both
		// hold the same number here.
		lastSelectIndex = checkIndex;
		// Exactly one box ends up checked: the one at checkIndex.
		for (int i = 0; i < checkBoxsList.size(); i++) {
			if (checkIndex == i) {
				checkBoxsList.get(i).setChecked(true);
			} else {
				checkBoxsList.get(i).setChecked(false);
			}
		}
		// The balance option changes the button label to "确认"; other methods use "付款".
		if (checkIndex == 2) {
			submitPayTv.setText("确认");
		} else {
			submitPayTv.setText("付款");
		}

	}

	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// All three success actions show the same dialog, whose OK button broadcasts the
			// refreshes and finishes.
			if ("com.eltador.intent.action.ACTION_ALIAY_SUCCESS".equals(action) 
					|| "com.eltador.intent.action.ACTION_WEIXIN_PAY_SUCCESS".equals(action) 
					|| "com.eltador.intent.action.ACTION_UNION_PAY_SUCCESS".equals(action) ) {
				showSingleOKBtnDialog(mView, mContext.getString(R.string.pay_successful), mContext.getString(R.string.ok));
			}

		}

	};

	@Override
	public void selectPayMethod(int requestCode, int resultCode, Intent data) {

	}

}
