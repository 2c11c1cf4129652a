/*
 * Shows the logged-in user's G-coin balance, fetches a recharge description from the server, and
 * opens either a gifting screen or a recharge screen. setupViews fills the balance from the cached
 * login result and then requests the description. onClick starts the two sub-activities with
 * request codes 69 and 78. onActivityResult matches those codes, updates the shown balance, writes
 * the new gold value back into the cached login result, and broadcasts ACTION_REFRESH_USER_GOLD
 * carrying that value.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

public class ShoppingVouchersActivity extends IndexActivity {
	private Button mGiveBtn,mCommitBtn;
	private User mUser;
	private TextView gCountTv,gRechargeContentTv;
	private LinearLayout gRechargeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_vouchers_view);

	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "我的G币");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mGiveBtn = (Button) findViewById(R.id.give_btn);
		mCommitBtn = (Button) findViewById(R.id.commint_btn);
		mGiveBtn.setOnClickListener(this);
		mCommitBtn.setOnClickListener(this);
		gCountTv = (TextView) findViewById(R.id.g_count);
		gRechargeLayout = (LinearLayout) findViewById(R.id.recharge_G_countDes_layout);
		gRechargeContentTv = (TextView) findViewById(R.id.recharge_G_countDes_dexTv);
		// The balance comes from the locally cached login result, not from the server; if no user
		// is cached, the count text keeps its layout default.
		mUser = Common.getLoginResult(mContext);
		if (mUser != null) {
			gCountTv.setText(mUser.gold+"个");
		}
		getGCountRechargeDes();
	}
	
	/**
	 * The uid is added only when non-empty, so the request may go out without it. On error, or
	 * when the call fails, the description layout's visibility is left as it was.
	 */
	private void getGCountRechargeDes(){
		String uid = Common.getUid(mContext);
		Map<String,String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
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
					// The "data" field holds a JSON string that is parsed a second time before
					// "content" is read from it.
					JSONObject json = JSON.parseObject(t.getString("data"));
					String gCountDes = json.getString("content");
					if (!TextUtils.isEmpty(gCountDes)) {
						gRechargeLayout.setVisibility(View.VISIBLE);
						gRechargeContentTv.setText(gCountDes);
					}else {
						gRechargeLayout.setVisibility(View.GONE);
					}
				}
				
			}
		}, "https://shop.example/index.php"+GlobalInterface.GET_RECHARGE_G_DES, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.give_btn:
			// The gifting screen opens only when the balance parses to a positive int: gold "0"
			// shows a toast, while "15" passes 15 as the "gold" extra.
			if (mUser != null && mUser.gold != null) {
			int gold = Integer.parseInt(mUser.gold);
			if (gold <= 0) {
				new XZToast(mContext, "G币不足请先充值");
			}else {
				intent = new Intent();
				intent.setClass(mContext, LargessGActivity.class);
				intent.putExtra("gold", gold);
				startActivityForResult(intent, 69);
			}
			}
			break;
		case R.id.commint_btn:
			intent = new Intent();
			// chargeType 0 is the only charge type this screen sends to RechargeActivity.
			intent.putExtra("chargeType", 0);
			intent.setClass(mContext, RechargeActivity.class);
			startActivityForResult(intent, 78);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a gift, the new balance arrives inside the serialized "currentUser" extra.
		if (requestCode == 69 && resultCode == RESULT_OK) {
			if (data != null) {
				User currentUser = (User) data.getSerializableExtra("currentUser");
				new XZToast(mContext, "赠送成功");
				if (currentUser != null) {
					gCountTv.setText(currentUser.gold+"个");
				}
				if (currentUser == null) {
					return;
				}
				
				// This local mUser shadows the field. The cached login result is re-read so that
				// only its gold value changes and its other fields are kept; it is then saved, and
				// its uid is set back into Common.
				User mUser = Common.getLoginResult(mContext);
				mUser.gold = currentUser.gold;
				Common.saveLoginResult(mContext, mUser);
				Common.setUid(mUser.uid);
				Intent intent = new Intent();
				intent.putExtra("gold", currentUser.gold);
				intent.setAction("com.eltador.intent.action.ACTION_REFRESH_USER_GOLD");
				sendBroadcast(intent);
			}
		}else if (requestCode == 78 && resultCode == RESULT_OK) {
			// The recharge result carries no data, so the balance is read back from the cached
			// login result instead of from the returned Intent.
			User mUser = Common.getLoginResult(mContext);
			gCountTv.setText(mUser.gold);
			Intent intent = new Intent();
			intent.putExtra("gold", mUser.gold);
			intent.setAction("com.eltador.intent.action.ACTION_REFRESH_USER_GOLD");
			sendBroadcast(intent);
		}

	}

}
