/*
 * Lets the user pick UnionPay or WeChat to recharge either gold or wallet balance, then asks the
 * server to create the order and hands its reply to the matching pay method inherited from
 * BasePayActivity. The receiver registered in onCreate waits for a pay-success broadcast; it then
 * adds the paid amount to the cached user, sets RESULT_OK and closes after a dialog. The receiver
 * is unregistered in onDestroy, so the two calls must stay paired. The checkbox index picked in
 * onClick drives both the on-screen selection and the payment code sent to the server.
 */
package com.eltador.activity;

import android.app.Activity;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.entity.UnionPayEntity;
import com.eltador.entity.User;
import com.eltador.entity.WeiXinPayData;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.wxapi.pay.BasePayActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeSelectPayActivity extends BasePayActivity{
	private String mMoney;
	/**
	 * Read from the "chargeType" extra; it picks whether the success receiver adds to gold (0) or
	 * balance (1), and is sent to the server as "type".
	 */
	private int chargeType;
	
	private CheckBox unionPayCheckBox,weixinPayCheckBox;
	
	/**
	 * Checkboxes in the order initView adds them, so each list position equals the checkIndex for
	 * that method.
	 */
	private List<CheckBox> checkBoxsList = new ArrayList<CheckBox>();
	
	/**
	 * 0 is UnionPay and 1 is WeChat; it starts at 0, so UnionPay is used if the user taps OK
	 * without choosing.
	 */
	private int checkIndex = 0;
	
	/**
	 * Server payment code set in recharge and read again inside the request callback to choose
	 * which pay call to make.
	 */
	private int payment = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_select_pay_method_view);
		registerRefreshBrocast();
	}
	
	/**
	 * Listens for the success action of each of the three pay methods; the same receiver handles
	 * them all.
	 */
	private void registerRefreshBrocast()
	{
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.eltador.intent.action.ACTION_ALIAY_SUCCESS");
		intentFilter.addAction("com.eltador.intent.action.ACTION_WEIXIN_PAY_SUCCESS");
		intentFilter.addAction("com.eltador.intent.action.ACTION_UNION_PAY_SUCCESS");
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		
		if(getIntent() != null){
			mMoney = getIntent().getStringExtra("money");
			chargeType = getIntent().getIntExtra("chargeType", 0); //0代表爱里币（汤豆），1代表爱里包（余额）
		}
		setTitleContent(R.drawable.back_btn, 0, "选择付款方式");
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		initView();
	}



	/**
	 * The layout rows and the checkboxes share click handling, so a tap on either one selects the
	 * method.
	 */
	private void initView() {
		findViewById(R.id.UnionPay_layout).setOnClickListener(this);
		findViewById(R.id.weixin_layout).setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		unionPayCheckBox = (CheckBox)findViewById(R.id.UnionPay_checkBox);
		weixinPayCheckBox = (CheckBox)findViewById(R.id.weixin_pay_checkBox);
		checkBoxsList.add(unionPayCheckBox);
		checkBoxsList.add(weixinPayCheckBox);
		unionPayCheckBox.setOnClickListener(this);
		weixinPayCheckBox.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			recharge(checkIndex,chargeType);
			break;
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
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Stops with a toast if no amount was passed in, and opens login instead of paying when no uid
	 * is stored.
	 */
	private void recharge(int checkIndex,int chargeType){
		if(TextUtils.isEmpty(mMoney)){
			Toast.makeText(mContext, R.string.money_is_null,Toast.LENGTH_LONG).show();
		}else
		{
			String uid = Common.getUid(mContext);
			if(TextUtils.isEmpty(uid)){
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
				
			}else
			{
				
				//payment		1:支付宝支付,2:微信支付 3:银联支付
				if(checkIndex ==0)
				{
					// checkIndex 0 (UnionPay) maps to server code 3, and 1 (WeChat) to code 2.
					payment = 3;
				}
				else if(checkIndex == 1)
				{
					payment = 2;
				}
				
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("uid", uid);
				parameters.put("fee", mMoney);
				parameters.put("payment", String.valueOf(payment));
				parameters.put("type", String.valueOf(chargeType));
				
				showProgressDialog();
				// On success the "data" object is parsed per payment code: WeChat needs a non-null
				// WeiXinPayData, and UnionPay needs a non-empty tn before initUnionPay is called.
				getData(new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
						new XZToast(mContext,error.errorMsg);
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if(isSuccess){
							String data = t.getString("data");
							Log.e("json_data", data);
							if(payment == 1){
								String payInfo = t.getJSONObject("data").getString("data");
								alipay(payInfo);
							}else if(payment == 2){
								WeiXinPayData weixinPayEntity = JSONObject.parseObject(t.getString("data"), WeiXinPayData.class);
								if(weixinPayEntity != null){
									 wechatPay(weixinPayEntity);
								}
							}else if(payment == 3){
								UnionPayEntity unionPayEntity = JSONObject.parseObject(t.getString("data"), UnionPayEntity.class);
								if(unionPayEntity != null && !TextUtils.isEmpty(unionPayEntity.tn)){
									initUnionPay(unionPayEntity.tn);
								}
							}
						}
					}
				}, "https://app-server.example/index.php" + GlobalInterface.RECHARGE_G_OR_ELTADOR_WALLET, parameters );
			}
		}
	}
	
	private void dealPay(String resultData,int type){
		switch(type){
		case 0:
			initUnionPay(resultData);
			break;
		case 1:
			alipay(resultData);
			break;
		}
	}
	
	/**
	 * Makes the checkboxes act as a single choice: for checkIndex 1, index 0 (UnionPay) is
	 * unchecked and index 1 (WeChat) is checked.
	 */
	private void selectPayMethod(int checkIndex) {
		for (int i = 0; i < checkBoxsList.size(); i++) {
			if (checkIndex == i) {
				checkBoxsList.get(i).setChecked(true);
			} else {
				checkBoxsList.get(i).setChecked(false);
			}
		}
	}
	
	private BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			User mUser = Common.getLoginResult(mContext);
			if("com.eltador.intent.action.ACTION_ALIAY_SUCCESS".equals(action) || "com.eltador.intent.action.ACTION_WEIXIN_PAY_SUCCESS".equals(action) || "com.eltador.intent.action.ACTION_UNION_PAY_SUCCESS".endsWith(action)){
				if(chargeType == 0)
				{
					// Gold is stored as a string and added as whole numbers, e.g. gold "50" plus
					// money "20" saves "70"; mMoney must then parse as an int.
					int origialGold = Integer.parseInt(mUser.gold);
					int totalGold = origialGold + Integer.parseInt(mMoney);
					mUser.gold = String.valueOf(totalGold);
					Common.saveLoginResult(mContext, mUser);
					Common.setUid(mUser.uid);
					ChargeSelectPayActivity.this.setResult(Activity.RESULT_OK);
				}else if(chargeType == 1){
					// Balance is added as a double, e.g. 10.5 plus "20" gives 30.5.
					double origialBalance = mUser.balance;
					double totalBalance = origialBalance + Double.parseDouble(mMoney);
					mUser.balance = totalBalance;
					Common.saveLoginResult(mContext, mUser);
					Common.setUid(mUser.uid);
					ChargeSelectPayActivity.this.setResult(Activity.RESULT_OK);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				 builder.setTitle(mContext.getString(R.string.pay_successful_title));
				 builder.setMessage(R.string.pay_successful);
				 builder.setInverseBackgroundForced(true);
				 // The activity only finishes once the dialog's button is pressed, and the
				 // RESULT_OK set above then goes back to the caller.
				 builder.setNegativeButton(mContext.getString(R.string.ok), new DialogInterface.OnClickListener() {
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                              dialog.dismiss();
	                              finish();
	                    }
	           });
				 builder.create().show();
			}
		}
	};


	@Override
	public void selectPayMethod(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered, so no broadcast reaches a destroyed
		// activity.
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}
	
}
