/*
 * Shows the contact list for one community, loaded from the CONTACTUS endpoint with the community
 * id sent as "cid". setupViews picks the id from the intent when isMamager is true, and from the
 * stored current community otherwise, then starts the first load. Pull-to-refresh and a
 * COMMUNITY_CONTACT_LIST broadcast that carries a new id both reload through getData. mMenuList
 * backs one adapter, which is created on the first result and afterwards only notified. With
 * isMamager set, the title action opens CommunityMangerContactActivity, and a row's delete button
 * removes the contact on the server and then locally.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.ContactWuguanAdapter;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.ContactUs;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系物管
 *
 */
public class ContactWuGuanActivity extends BaseListActivity {

	/**
	 * Emptied and refilled in place, so the adapter built over this same list sees every change
	 * after notifyDataSetChanged.
	 */
	private List<ContactUs> mMenuList = new ArrayList<ContactUs>();
	private ContactWuguanAdapter contactAdapter;
	/**
	 * Read from the "isMamager" extra. It decides the title text, where communityId comes from,
	 * whether the right title does anything, and it is handed to the adapter.
	 */
	private boolean isMamager;
	/**
	 * Sent as "cid". If it is never set, String.valueOf turns the null into the text "null".
	 */
	private String communityId;

	/**
	 * A sender must also put a non-empty "communityId" extra, or the receiver ignores the
	 * broadcast.
	 */
	public static final String COMMUNITY_CONTACT_LIST = "com.eltador.intent.action.refresh.contact.list";	

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tell_wuguan_list);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerRefreshBrocast();
	}

	private void registerRefreshBrocast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(COMMUNITY_CONTACT_LIST);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}


	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(COMMUNITY_CONTACT_LIST.equals(action)){
				String selectId = intent.getStringExtra("communityId");
				// An empty or missing id is ignored and the current community is kept.
				if(TextUtils.isEmpty(selectId) ==false){
					communityId = selectId;
					getData(false);
				}
				
			}
		}};

		@Override
		public void setupViews() {
			super.setupViews();
			Intent intent = getIntent();
			if (intent != null) {
				isMamager = intent.getBooleanExtra("isMamager", false);
				if (isMamager) {
					// Only the isMamager path reads the id from the intent. Other users get it
					// from the current community below.
					communityId = intent.getStringExtra("communityId");
				}
			}
			if (isMamager == false) {
				setRightTextTitleContent(R.drawable.back_btn, "", mContext
						.getResources().getString(R.string.tel_us));
			} else {
				setRightTextTitleContent(R.drawable.back_btn, "添加", mContext
						.getResources().getString(R.string.tel_us));
			}
			mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
					R.color.top_title_color));
			mLeftLayout.setOnClickListener(this);
			mRightLayout.setOnClickListener(this);
			mListView.setDivider(null);
			if (isMamager == false) {
				// If no current community is stored, communityId stays null.
				CommunityEntity entity = Common.getCurrentCommunity(mContext);
				if (entity != null && entity.community != null) {
					communityId = String.valueOf(entity.community.id);
				}
			}
			getData(false);
		}

		private void getData(boolean isLoadMore){
			// Uses Common.getCommunity, not the communityId field. No community, or id 0, shows a
			// toast and sends no request.
			CommunityEntity userEntity = Common.getCommunity(mContext);
			if (userEntity == null || userEntity.community == null
					|| userEntity.community.id == 0) {
				new XZToast(mContext, "请选择社区");
				return;
			}
			showProgressDialog();
			Map<String, String> parameters = new HashMap<String, String>();
			String cid = String.valueOf(communityId);
			parameters.put("cid", String.valueOf(cid));
			getListData(isLoadMore, new CallBack<JSONObject>() {

				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject result) {
					hideProgressDialog();
					if (isSuccess) {
						String str = result.getString("data");
						Log.i("Tag", str);
						if(!isLoadMore){
							if (mMenuList.size() > 0) {
								mMenuList.clear();
							}
						}
						// Parses the "data" array into ContactUs rows. A null or empty result
						// leaves the list as it was after clearing.
						List<ContactUs> tempList = JSONArray
								.parseArray(result.getString("data"),
										ContactUs.class);
						// Only a first-page load empties the list; a load-more response
						// appends to the existing rows.
						if (!isLoadMore && mMenuList != null && mMenuList.size() > 0) {
							mMenuList.clear();
						}
						if (tempList != null && tempList.size() > 0) {
							mMenuList.addAll(tempList);
						}
						updateListView();
					}
				}
			}, "https://shop.example/index.php" + GlobalInterface.CONTACTUS,
			parameters);
		}
		/**
		 * The adapter is made only once, with the isMamager flag fixed at that point. Later calls
		 * just notify it.
		 */
		private void updateListView() {
			if (contactAdapter != null) {
				contactAdapter.notifyDataSetChanged();
			} else {
				contactAdapter = new ContactWuguanAdapter(mContext, mMenuList,
						mItemListener, isMamager);
				mListView.setAdapter(contactAdapter);
			}
		}

		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.leftlayout:
				finish();
				break;
			case R.id.rightlayout:
				// When isMamager is false, the right title does nothing.
				if (isMamager) {
					Intent intent = new Intent();
					intent.putExtra("communityId", communityId);
					intent.setClass(mContext,
							CommunityMangerContactActivity.class);
					startActivity(intent);
				}
				break;
			}
		}

		ListViewItemListener mItemListener = new ListViewItemListener() {

			@Override
			public void onItemBtnLongClick(View v, int position) {

			}

			@Override
			public void onItemBtnClick(View v, int position) {
				switch (v.getId()) {
				case R.id.deletebtn:
					deleteContact(position);
					break;
				default:
					break;
				}
			}
		};
		/**
		 * position indexes mMenuList as reported by the adapter. With no uid, checkIsLogin opens
		 * the login screen and nothing is sent.
		 */
		protected void deleteContact(final int position) {
			String uid = Common.getUid(mContext);
			checkIsLogin(uid);
			if (TextUtils.isEmpty(uid)) {
				return;
			}
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("id", String.valueOf(mMenuList.get(position).id));
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject result) {
					hideProgressDialog();
					if (isSuccess) {
						String str = result.getString("data");
						Log.i(TAG, str);
						// The row is removed locally only after the server reports success, and
						// the list is not reloaded.
						mMenuList.remove(position);
						updateListView();
					}
				}
			}, "https://shop.example/index.php" + GlobalInterface.DELETE_SERVICE_COMMUNITY_CONTACT, parameters);
		}
		private void checkIsLogin(String uid) {
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			}
		}
		@Override
		protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
			// Mode 1 asks for a fresh first page and mode 2 appends the next page. Any other value
			// does nothing.
			if(mode == 1){
				getData(false);
			}else if(mode == 2){
				getData(true);
			}
		}
	}
