/*
 * Shows a shop manager's dashboard: today's and total VIP member counts and the G-coin balance,
 * loaded from the server for the logged-in uid. Rows on the dashboard open the other management
 * screens. setupViews sets the title, binds the views and starts the load, and setDataToView
 * stores the parsed result in mVipShopEntity, which the G-coin row later reads. Giving out G coins
 * passes through a balance check in onClick, a dialog from DialogManager, and
 * ShopManagerSendGSelectMemberActivity started with request code 70. When that screen returns
 * RESULT_OK, the dashboard reloads so the new balance shows.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.RealseActivity;
import com.eltador.entity.MyVipShopEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.DialogManager;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 商家管理
 * */
public class ShopManageActivity extends IndexActivity {

	private TextView todayVipNum;
	private TextView totalVipNum;
	private TextView commercialGnum;
	private View mView;
	/**
	 * Null until the first successful load, and only ever replaced by a non-null parsed result, so
	 * once set it stays set.
	 */
	private MyVipShopEntity mVipShopEntity;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_manage);
		// A separate, detached inflation of the same layout, not the view on screen; it is only
		// handed to the G-coin dialog.
		mView = View.inflate(mContext, R.layout.shop_manage, null);
	}
	
	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.shop_manage));
		initView();
		getDataFromServer();
	}
	
	/***
	 * 获取商家管理数据
	 */
	private void getDataFromServer() {
		Map<String, String> params = new HashMap<String, String>();
		String uid = Common.getUid(mContext);
		params.put("uid", uid);
		// Both callbacks hide the progress dialog, so it closes on success, on a failed response
		// and on a network error.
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
					String str = t.toJSONString();
					Log.e("Tag", str);
					
					// The "data" field is parsed into the entity; a null result leaves the views
					// and mVipShopEntity holding whatever was loaded before.
					MyVipShopEntity myVipShopEntity = JSONObject.parseObject(t.getString("data"), MyVipShopEntity.class);
					if (myVipShopEntity != null) {
						setDataToView(myVipShopEntity);
					}
					
				}
			}
			
		}, "https://api.example/index.php" + GlobalInterface.MY_VIP_SHOP, params);
	}
	
	
	protected void setDataToView(MyVipShopEntity myVipShopEntity) {
		this.mVipShopEntity = myVipShopEntity;
		
		// The counts go through String.valueOf because setText given a plain int would treat it as
		// a string resource id.
		todayVipNum.setText(String.valueOf(myVipShopEntity.getCurrentMember()));
		totalVipNum.setText(String.valueOf(myVipShopEntity.getTotalMember()));
		commercialGnum.setText(String.valueOf(myVipShopEntity.getGold()));
	}


	private void initView() {
		todayVipNum = (TextView) findViewById(R.id.today_vip_num);
		totalVipNum = (TextView) findViewById(R.id.vip_total_num);
		commercialGnum = (TextView) findViewById(R.id.commercial_G_num);
		
		findViewById(R.id.commercial_G_layout).setOnClickListener(this);
		findViewById(R.id.red_bag_layout).setOnClickListener(this);
		findViewById(R.id.group_sendMsg_layout).setOnClickListener(this);
		findViewById(R.id.conpus_send_layout).setOnClickListener(this);
		
		findViewById(R.id.activity_banner_send_layout).setOnClickListener(this);
		findViewById(R.id.shop_setting_layout).setOnClickListener(this);
		findViewById(R.id.conpus_list_layout).setOnClickListener(this);
		findViewById(R.id.conpus_use_list_layout).setOnClickListener(this);
		findViewById(R.id.shop_vip_member_layout).setOnClickListener(this);
		findViewById(R.id.today_vip_layout).setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.group_sendMsg_layout:
			Intent groupSendIntent = new Intent();
			groupSendIntent.putExtra("send_type", 1);
			groupSendIntent.setClass(mContext, VipSendGroupMsgActivity.class);
			startActivity(groupSendIntent);
			break;
			
		case R.id.today_vip_layout:
			// 执行获取当前vip会员的管理操作
			Intent todayMemberIntent = new Intent();
			// action 1 asks ShopManagerVipMemberActivity for today's members; the total-member row
			// sends 0, and the coupon list sends 2 together with a coupon id.
			todayMemberIntent.putExtra("action", 1);
			todayMemberIntent.setClass(mContext, ShopManagerVipMemberActivity.class);
			startActivity(todayMemberIntent);
			break;
			
		case R.id.shop_vip_member_layout:
			// 执行获取总vip会员的管理操作
			Intent memberIntent = new Intent();
			memberIntent.putExtra("action", 0);
			memberIntent.setClass(mContext, ShopManagerVipMemberActivity.class);
			startActivity(memberIntent);
			break;
			
		case R.id.commercial_G_layout:
			// Before any load has succeeded, the balance counts as 0. For example, a balance of 0
			// shows the "G币余额不足" toast and returns without opening the dialog, while a balance of
			// 5 goes on to it.
			int totalGCount = mVipShopEntity != null ? mVipShopEntity.getGold() : 0;
			boolean isValid = (totalGCount > 0);
			if (!isValid) {
				new XZToast(mContext, "G币余额不足");
				return;
			}
			
			showSelectGiveOutMember(mView);
			
			break;

		case R.id.conpus_send_layout:
			Intent giveOutConpusIntent = new Intent();
			giveOutConpusIntent.setClass(mContext, GiveOutConpusActivity.class);
			startActivity(giveOutConpusIntent);
			
			break;

		case R.id.activity_banner_send_layout:
			Intent activityIntent = new Intent();
			activityIntent.setClass(mContext, RealseActivity.class);
			startActivity(activityIntent);
			
			break;

		case R.id.conpus_list_layout:
			// 跳转到商家管理员的优惠券的列表页
			Intent conpusListIntent = new Intent();
			conpusListIntent.setClass(mContext, ShopManagerConpusListActivity.class);
			startActivity(conpusListIntent);
			
			break;
			
		case R.id.conpus_use_list_layout:
			// 跳转到商家管理员的已使用的优惠券的列表页
			Intent conpusUserListIntent = new Intent();
			conpusUserListIntent.setClass(mContext, ShopManagerConpusUsedListActivity.class);
			startActivity(conpusUserListIntent);
			break;
			
		case R.id.shop_setting_layout:
			Intent shopSettingIntent = new Intent();
			shopSettingIntent.setClass(mContext, ShopSettingActivity.class);
			startActivity(shopSettingIntent);
			
			break;

		case R.id.leftlayout:
			finish();
			break;
			
		}
	}

	private void showSelectGiveOutMember(View v) {
		int gold = 0;
		if (mVipShopEntity != null) {
			gold = mVipShopEntity.getGold();
		}
		// The dialog gets the current balance and, when the user confirms, passes its input view
		// back to the listener below.
		DialogManager.showGiveOutGCountAlertDialog(ShopManageActivity.this, mContext, v, gold, new DialogManager.selectGiveOutFriendsListener() {
				@Override
				public void selectGiveOutFriends(View gEdit) {
					EditText gInputNum = (EditText) gEdit;
					String giveOutGNum = gInputNum.getText().toString().trim();
					// Not null-checked here because the dialog is reached only after onClick found
					// mVipShopEntity non-null with a positive balance, and the field is never
					// reset to null.
					int totalGCount = mVipShopEntity.getGold();
					Intent intent = new Intent();
					intent.setClass(mContext, ShopManagerSendGSelectMemberActivity.class);
					// The amount is passed on as the trimmed text the user typed, without parsing,
					// alongside the current balance as "totalGCount".
					intent.putExtra("giveOutGNum", giveOutGNum);
					intent.putExtra("totalGCount", totalGCount);
					// Request code 70 is the value onActivityResult checks before reloading the
					// dashboard.
					startActivityForResult(intent, 70);
					DialogManager.dismiss();
				}
			}
		);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or other results leave the figures on screen unchanged.
		if (requestCode == 70 && resultCode == RESULT_OK) {
			// 发放G币后刷新商家数据
			getDataFromServer();
		}
	}
	
	
}
