/*
 * Shows the logged-in user's wallet balance and sends taps to ApplyForMoneyActivity,
 * RechargeActivity or a single chat with a contact loaded from the server. setupViews binds the
 * views and starts getServerData. Its callback fills the three server fields, and the chat button
 * needs all of them. Recharge is started for a result. On success the balance is reread from the
 * stored login result, shown again and broadcast.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.HashMap;
import java.util.Map;

public class EltaDorWalletActivity extends IndexActivity{

	private Button mApplyBtn, mRechargeBtn;
	private TextView eltaDorWalletTv;

	/**
	 * Contact details of the chat partner, set only by a successful getServerData response. They
	 * stay null until then, and the chat tap checks all three before opening a chat.
	 */
	private String serverUid, serverName, serverHead;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eltador_wallet_view);
	}

	@Override
	public void setupViews() {
		mApplyBtn = (Button) findViewById(R.id.apply_btn);
		mApplyBtn.setOnClickListener(this);

		mRechargeBtn = (Button) findViewById(R.id.recharge_btn);
		mRechargeBtn.setOnClickListener(this);

		eltaDorWalletTv = (TextView) findViewById(R.id.g_count);

		findViewById(R.id.left_layout_btn).setOnClickListener(this);
		findViewById(R.id.right_click_layout).setOnClickListener(this);

		User mUser = Common.getLoginResult(mContext);
		// The first display appends the yuan sign to the raw balance. After a recharge the text is
		// built with FeatureFunction.formatPrice instead.
		eltaDorWalletTv.setText(mUser.balance + "元");

		getServerData();
	}

	private void getServerData() {
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}

		showProgressDialog();
		CallBack<JSONObject> mCallBack = new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The payload is read as a string under "data" and parsed again into an object
					// before the three fields are taken. On failure the fields keep their previous
					// values.
					JSONObject result = JSON.parseObject(t.getString("data"));
					serverUid = result.getString("uid");
					serverName = result.getString("name");
					serverHead = result.getString("head");
				}
			}
		};

		getData(mCallBack, "https://app-server.example/index.php"
				+ GlobalInterface.GET_CUSTOM_SERVICE, params);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout_btn:
			finish();
			break;
		case R.id.right_click_layout:

			String uid = Common.getUid(mContext);
			// Logged-out users are sent to LoginActivity, and the method returns without looking
			// at the contact fields.
			if (TextUtils.isEmpty(uid)) {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, LoginActivity.class);
				startActivity(mIntent);
				return;
			}
			// If the contact request has not succeeded yet, or returned any empty field, the tap
			// does nothing.
			if (!TextUtils.isEmpty(serverUid) && !TextUtils.isEmpty(serverName)
					&& !TextUtils.isEmpty(serverHead)) {
				chatToServer(serverUid, serverName, serverHead);
			}
			break;
		case R.id.apply_btn:
			Intent mIntent = new Intent();
			mIntent.setClass(mContext, ApplyForMoneyActivity.class);
			startActivity(mIntent);
			break;
		case R.id.recharge_btn:
			Intent chargeIntent = new Intent();
			chargeIntent.putExtra("chargeType", 1);
			chargeIntent.setClass(mContext, RechargeActivity.class);
			// request code for the wallet recharge result
			startActivityForResult(chargeIntent, 79);
			break;
		default:
			break;
		}
	}

	private void chatToServer(String uid, String name, String head) {
		Intent mIntent = new Intent();
		mIntent.setClass(mContext, ChatUserActivity.class);

		// chat type 100: single chat
		TCSession session = TCChatManager.getInstance().getSessionByID("200005", 100);
		// An existing session found under the fixed ID is reused as is. The passed uid, name and
		// head are used only when a new session has to be built.
		if (session == null) {
			session = new TCSession();
			session.setChatType(100);
			session.setSessionName(name);
			session.setSessionHead(head);
			session.setFromId(uid);
		}

		mIntent.putExtra("session", session);
		mContext.startActivity(mIntent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return for request code 79 refreshes. The new balance is also sent
		// under the "balance" extra with the refresh action, so any receiver of that action can
		// update.
		if (requestCode == 79
				&& resultCode == RESULT_OK) {
			User mUser = Common.getLoginResult(mContext);
			eltaDorWalletTv.setText(FeatureFunction.formatPrice(mUser.balance));
			Intent mIntent = new Intent();
			mIntent.putExtra("balance", mUser.balance);
			mIntent.setAction("com.eltador.intent.action.ACTION_REFRESH_USER_BALANCE");
			sendBroadcast(mIntent);
		}
	}
}
