/*
 * Withdrawal request screen: the user fills in bank, account holder, account number and amount,
 * which onClick checks in order before applyForMoney posts them. On success the user object
 * returned by the server supplies the new balance. That balance is written into the cached login
 * user, saved, broadcast to other screens, and then the page closes. mUser is loaded once in
 * setupViews and holds the balance every check compares against.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请提现：开户银行、开户名、账号和金额，金额不能超过钱包余额
 */
public class ApplyForMoneyActivity extends IndexActivity {

	private EditText mBankEdit, mAccountNameEdit, mAccountNumberEdit, mMoneyEdit;
	private Button mApplyBtn;
	private User mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_for_money_view);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.apply_for_money));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mBankEdit = (EditText) findViewById(R.id.bank_of_deposit_name);
		mAccountNameEdit = (EditText) findViewById(R.id.account_name);
		mAccountNumberEdit = (EditText) findViewById(R.id.account_number);
		mMoneyEdit = (EditText) findViewById(R.id.apply_get_money);
		mApplyBtn = (Button) findViewById(R.id.apply_btn);
		mApplyBtn.setOnClickListener(this);
		// Taken from the stored login result; the balance shown below and every amount check use
		// this copy, so it must be loaded before any click is handled.
		mUser = Common.getLoginResult(mContext);
		((TextView) findViewById(R.id.g_count)).setText(mUser.balance + "元");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.apply_btn:
			String bank = mBankEdit.getText().toString().trim();
			String accountName = mAccountNameEdit.getText().toString().trim();
			String accountNumber = mAccountNumberEdit.getText().toString().trim();
			String money = mMoneyEdit.getText().toString().trim();
			// Starts at 0 so that an empty or non-numeric amount falls into the amount <= 0 branch
			// instead of throwing.
			double amount = 0;
			try {
				amount = Double.parseDouble(money);
			} catch (NumberFormatException e) {
				// 没填或不是数字，按 0 提示
			}
			// Checks run in this order: missing text fields first, then a non-positive amount,
			// then an amount above the balance. E.g. with balance 50, an entry of "80" shows the
			// over-balance toast, while "abc" shows the input_money prompt.
			if (TextUtils.isEmpty(bank) || TextUtils.isEmpty(accountName) || TextUtils.isEmpty(accountNumber)) {
				new XZToast(mContext, "请填写开户银行、开户名和账号");
			} else if (amount <= 0) {
				new XZToast(mContext, mContext.getString(R.string.input_money));
			} else if (amount > mUser.balance) {
				new XZToast(mContext, "提现金额不能超过余额");
			} else {
				// The trimmed text, not the parsed double, is what gets sent, so "80.50" reaches
				// the server exactly as typed.
				applyForMoney(bank, accountName, accountNumber, money);
			}
			break;
		default:
			break;
		}
	}

	private void applyForMoney(String bank, String accountName, String accountNumber, String money) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", Common.getUid(mContext));
		params.put("bank", bank);
		params.put("name", accountName);
		params.put("account", accountNumber);
		params.put("money", money);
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
				// When isSuccess is false nothing is shown and the page stays open with the form
				// intact.
				if (isSuccess) {
					// 返回提现后的用户，钱包余额已扣除提现金额
					User currentUser = JSONObject.parseObject(t.getString("data"), User.class);
					// Only balance is copied from the reply; all other fields of the cached user
					// are kept as they were.
					mUser.balance = currentUser.balance;
					Common.saveLoginResult(mContext, mUser);
					Common.setUid(mUser.uid);
					Intent intent = new Intent();
					// Receivers of the refresh-balance action read the new value from the
					// "balance" extra.
					intent.putExtra("balance", mUser.balance);
					intent.setAction("com.eltador.intent.action.ACTION_REFRESH_USER_BALANCE");
					sendBroadcast(intent);
					new XZToast(mContext, JSON.parseObject(t.getString("state")).getString("msg"));
					finish();
				}
			}
		}, "https://app-server.example/index.php/user/api/applyMoney", params);
	}
}
