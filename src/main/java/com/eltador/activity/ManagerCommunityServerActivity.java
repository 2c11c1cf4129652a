/*
 * Shows statistics for one community of a service station and opens member, group-message, notice,
 * contact and group screens for it. setupViews reads the community name, id and followed-community
 * list from the launching Intent, builds the picker names, wires the views and then requests the
 * detail data. getCommunityDetailData sends uid and community id, parses the response's "data"
 * field into serviceDetail, and initViewData copies its counts and formatted fees into the text
 * views. Picking another community in the alert replaces selectId, reloads the data and retitles
 * the screen, and every navigation intent reads selectId.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.CommunityNotifyActivity;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.entity.CommunityItem;
import com.eltador.entity.ServicestationCommunityDetail;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.MMAlert;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**服务站-社区管理*/
public class ManagerCommunityServerActivity extends IndexActivity {
	private LinearLayout todayMemberLayout; //今日会员
	private LinearLayout totalMemberLayout; //会员总数
	private LinearLayout totalGetMoneyLayout; //今日收益
	private LinearLayout monthMoneyrLayout; //本月收益
	private String selectCommunityName;
	/**
	 * Sent as "communityId" by every screen opened from onClick, and replaced when another
	 * community is picked in the alert.
	 */
	private String selectId; //当前选择的社区
	/**
	 * Same order as mMyFocusCommunityList, so the index the picker returns selects the matching
	 * CommunityItem.
	 */
	private String [] mCommunityMenuArray;
	private TextView communityTitle;
	private TextView todayMember;
	private TextView totalMember;
	private TextView totalGetMoney;
	private TextView monthMoney;
	private TextView groupNum;
	private ServicestationCommunityDetail serviceDetail;
	private ArrayList<CommunityItem> mMyFocusCommunityList = new ArrayList<CommunityItem>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_community_manage);
	}



	@Override
	public void setupViews() {
	     // The order below matters: initTitle must look up communityTitle before setTitie writes
	     // to it, and initView must find the text views before any detail response calls
	     // initViewData.
	     Intent intent = getIntent();
	     if(intent != null){
	    	 selectCommunityName = intent.getStringExtra("selectCommunityName");
	    	 selectId = intent.getStringExtra("selectId");
	    	 // If this extra is absent the list becomes null, mCommunityMenuArray stays null and
	    	 // the filter button then does nothing.
	    	 mMyFocusCommunityList = (ArrayList<CommunityItem>) intent.getSerializableExtra("focusCommunityList");
	    	 intCommunityItem(mMyFocusCommunityList);
	     }
	     initTitle();
	     setTitie(selectCommunityName);
	     initView();
	     getCommunityDetailData(selectId);
	}
	/**获取社区内详细数据*/
	private void getCommunityDetailData(String selectId) {
		String uid = Common.getUid(mContext);
		// checkIsLogin only opens the login screen; the return below is what stops a request
		// without a uid.
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String,String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", selectId);
		// The dialog is hidden in both the error and the completion callback, so neither path
		// leaves it showing.
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					// Only a successful response replaces serviceDetail; after a failure the
					// values already on screen stay as they were.
					ServicestationCommunityDetail serviceDetails = JSONObject.parseObject(t.getString("data"), ServicestationCommunityDetail.class);
					serviceDetail = serviceDetails;
					initViewData();
				}
			}
		},"https://app-server.example/index.php" + GlobalInterface.SERVICE_COMMUNITY_DETAIL, parameters);
	}



	/**
	 * Does nothing until a response has been parsed; counts are set as they come, while the two
	 * fees go through FeatureFunction.formatPrice.
	 */
	protected void initViewData() {
		if(serviceDetail != null){
			todayMember.setText(serviceDetail.currentMember);
			totalMember.setText(serviceDetail.totalMember);
			totalGetMoney.setText(FeatureFunction.formatPrice(serviceDetail.todayfee));
			monthMoney.setText(FeatureFunction.formatPrice(serviceDetail.monthfee));
			groupNum.setText(serviceDetail.groupCount);
		}
	}

	/**
	 * For a list of three items named A, B and C this yields {"A", "B", "C"}; an empty list yields
	 * a zero-length array, which onClick treats the same as null.
	 */
	private void intCommunityItem(ArrayList<CommunityItem> mMyFocusCommunityList){
		if(mMyFocusCommunityList != null){
			mCommunityMenuArray = new String[mMyFocusCommunityList.size()];
			if(mMyFocusCommunityList.size() > 0){
				for(int i = 0 ; i < mMyFocusCommunityList.size() ; i++){
					mCommunityMenuArray[i] = mMyFocusCommunityList.get(i).name;
				}
			}
		}
	}
	
	private void initTitle() {
		findViewById(R.id.left_layout_btn).setOnClickListener(this);
		findViewById(R.id.coummityManger_filterBtn).setOnClickListener(this);
		communityTitle = (TextView) findViewById(R.id.community_managerTitle);
	}
	private void initView() {
		todayMemberLayout = (LinearLayout) findViewById(R.id.today_member_layout);
		todayMemberLayout.setOnClickListener(this);
		todayMemberLayout = (LinearLayout) findViewById(R.id.total_member_layout);
		todayMemberLayout.setOnClickListener(this);
		totalGetMoneyLayout = (LinearLayout) findViewById(R.id.today_getMoney_Layout);
		monthMoneyrLayout = (LinearLayout) findViewById(R.id.month_total_getMoney_layout);
		todayMember = (TextView) findViewById(R.id.today_member_num);
		totalMember = (TextView)findViewById(R.id.member_total_num);
		totalGetMoney = (TextView)findViewById(R.id.today_getMoney);
		monthMoney = (TextView)findViewById(R.id.month_total_getMoney);
		groupNum = (TextView) findViewById(R.id.group_num);
		
		findViewById(R.id.group_sendMsg_layout).setOnClickListener(this);
		findViewById(R.id.notify_layout).setOnClickListener(this);
		findViewById(R.id.group_manager_layout).setOnClickListener(this);
		findViewById(R.id.contact_layout).setOnClickListener(this);
	}
	
	/**
	 * A null or empty name leaves the current title in place, e.g. when the Intent had no
	 * "selectCommunityName".
	 */
	private void setTitie(String selectCommunityName) {
		if(!TextUtils.isEmpty(selectCommunityName)){
			communityTitle.setText(selectCommunityName);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout_btn:
			finish();
			break;
		case R.id.coummityManger_filterBtn:
			// Guards the picker so it only opens when there is at least one followed community to
			// choose.
			if(mCommunityMenuArray != null && mCommunityMenuArray.length > 0){
				showCommunityTagChange(mCommunityMenuArray);
			}
			break;
		case R.id.today_member_layout:
			Intent todayMemberIntent = new Intent();
			// Both member layouts open the same screen; only the action value, 3 here and 4 below,
			// tells today's members from the total.
			todayMemberIntent.putExtra("action", 3);
			todayMemberIntent.putExtra("communityId", selectId);
			todayMemberIntent.setClass(mContext, ShopManagerVipMemberActivity.class);
			startActivity(todayMemberIntent);
			break;
		case R.id.total_member_layout:
			Intent totalMemberIntent = new Intent();
			totalMemberIntent.putExtra("action", 4);
			totalMemberIntent.putExtra("communityId", selectId);
			totalMemberIntent.setClass(mContext, ShopManagerVipMemberActivity.class);
			startActivity(totalMemberIntent);
			break;
		case R.id.group_sendMsg_layout:
			Intent groupSendIntent = new Intent();
			groupSendIntent.putExtra("send_type", 2);
			groupSendIntent.putExtra("communityId", selectId);
			groupSendIntent.setClass(mContext, VipSendGroupMsgActivity.class);
			startActivity(groupSendIntent);
			break;
		case R.id.notify_layout:
			Intent notifyIntent = new Intent();
			notifyIntent.putExtra("isSendNotify", true);
			notifyIntent.putExtra("communityId", selectId);
			notifyIntent.setClass(mContext, CommunityNotifyActivity.class);
			startActivity(notifyIntent);
			break;
		case R.id.contact_layout:
			Intent contactIntent = new Intent();
			contactIntent.putExtra("communityId", selectId);
			contactIntent.setClass(mContext, ContactWuGuanActivity.class);
			contactIntent.putExtra("isMamager", true);
			startActivity(contactIntent);
			break;
		case R.id.group_manager_layout:
			Intent groupIntent = new Intent();
			groupIntent.setClass(mContext, CommunityManagerGroupListActivity.class);
			groupIntent.putExtra("communityId", selectId);
			startActivity(groupIntent);
			break;
		}
	}
	
	/**更多按钮点击显示我的社区 */
	private void showCommunityTagChange(final String[] mCommunityMenuArray) {
		MMAlert.showAlert(mContext, null, mCommunityMenuArray, null, 
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						// Accepts only indexes of real list entries: with three communities 0 to 2
						// load data, while 3 or higher is ignored.
						if(whichButton <= mMyFocusCommunityList.size() -1){
							// The numeric id is turned into a String because selectId is also used
							// as an Intent extra and request parameter.
							selectId = String.valueOf(mMyFocusCommunityList.get(whichButton).id);
							getCommunityDetailData(selectId);
							setTitie(mMyFocusCommunityList.get(whichButton).name);
						}
					}
				});
	}
	
	/**判断是否登录*/
	private void checkIsLogin(String uid){
		// Only starts the login screen; it does not finish this activity or block the caller.
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}
	
}
