/*
 * Lets the user pick members of a community, fetched from the server, and hands the chosen ones
 * back to the calling screen. setupViews reads the community id and the stored uid, wires the
 * select-all and confirm buttons, and loads the first page. Pull-to-refresh either reloads or
 * appends. Every row's data lives in mNearlyMemberList, which the adapter displays and whose
 * isChecked flags are set by row checkboxes and the select-all toggle. Confirm copies the checked
 * users into the result intent under "selectUser".
 */
package com.eltador.activity;

import android.content.Intent;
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
import com.eltador.adapter.CommunitySendGroupMsgAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.SelectAllCheckedListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityManagerSendGroupActivity extends BaseListActivity {
	private CommunitySendGroupMsgAdapter nearlyMemberAdapter;
	private List<User> mNearlyMemberList = new ArrayList<User>();
	/**
	 * Flipped on each select-all tap; starting false means the first tap checks every row and the
	 * second clears them.
	 */
	private boolean selectAllFriendsFlag = false;
	private String uid;
	private String communityId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_maneger_send_group_msg_list);
	}

	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.community_manager_send_gruop_msg));
		mTitleLayout.setBackgroundColor(
				mContext.getResources().getColor(R.color.top_title_color));
		
		Intent intent = getIntent();
		if(intent != null){
			if(intent.getStringExtra("communityId") != null){
				communityId = intent.getStringExtra("communityId");
			}
		}
		uid = Common.getUid(mContext);
		intView();
		// Without a community id nothing is requested and the list stays empty, so confirm just
		// closes the screen.
		if(!TextUtils.isEmpty(communityId)){
			getSendMemberList(false);
		}
	}
	
	private void getSendMemberList(final boolean isLoadMore){
		// With no stored uid the login screen opens instead of a request, and the list is left
		// unchanged.
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}else {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("id", communityId);
			parameters.put("action", "0");
			showProgressDialog();
			getListData(isLoadMore,new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						// A fresh load clears the old rows so the response replaces them, while a
						// load-more keeps them and appends.
						if(!isLoadMore){
							if(mNearlyMemberList != null && mNearlyMemberList.size() > 0){
								mNearlyMemberList.clear();
							}
						}
						String dt = t.getString("data");
						Log.e("json_data", String.valueOf(dt));
						List<User> allUserList = JSONArray.parseArray(t.getString("data"), User.class);
						if(allUserList != null){
							if(allUserList.size() > 0){
								// Entries whose uid equals the current user's are removed before
								// the rest are appended, so the user is not offered as a
								// recipient.
								for(int i = 0; i < allUserList.size(); i++){
									if (allUserList.get(i).uid.equals(uid)) {
										allUserList.remove(i);
									}
								}
							}
							mNearlyMemberList.addAll(allUserList);
						}
						updateMemberListView();
						
					} 
				}
			},"https://server.example/index.php"+GlobalInterface.SERVICE_COMMUNITY_MEMBER_LIST,parameters);

		}
	}
	
	/**
	 * Row checkbox callback: stores the new state on the user at that adapter position, then
	 * redraws the list.
	 */
	SelectAllCheckedListener selectAllCheckedListener = new SelectAllCheckedListener() {
		
		@Override
		public void onCheckBoxChecked(View buttonView, boolean isChecked,
				int position) {
			mNearlyMemberList.get(position).isChecked = isChecked;
			updateMemberListView();
		}
	};
	private void intView() {
		findViewById(R.id.select_all_layout).setOnClickListener(this);
		findViewById(R.id.ok_layout).setOnClickListener(this);
	}

	/**
	 * The adapter is built once on first data and reused afterwards. It is given mNearlyMemberList
	 * itself, so later changes to that list only need a notify.
	 */
	private void updateMemberListView() {
		if (nearlyMemberAdapter != null) {
			nearlyMemberAdapter.notifyDataSetChanged();
		} else {
			nearlyMemberAdapter = new CommunitySendGroupMsgAdapter(
					mContext, mNearlyMemberList,selectAllCheckedListener);
			mListView.setAdapter(nearlyMemberAdapter);
		}
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		
		case R.id.select_all_layout : 
			selectAllFriendsFlag = !selectAllFriendsFlag;
			selectedAllMember(selectAllFriendsFlag);
			break;
		case R.id.ok_layout :
			// An empty list closes the screen without a result. Members with none checked show a
			// prompt and keep the screen open. Otherwise the checked users are returned with
			// RESULT_OK.
			if(mNearlyMemberList != null && mNearlyMemberList.size() > 0){
				ArrayList<User> selectuserList = getSelectMember();
				if(selectuserList.size() == 0){
					new XZToast(mContext, "请选择要发消息的会员");
				}else{
					Intent sendIntent = new Intent();
					sendIntent.putExtra("selectUser", selectuserList);
					setResult(RESULT_OK, sendIntent);
					finish();
				}
			}else{
				finish();
			}
			break;
		case R.id.leftlayout: 
			finish();
			break;
		}
	}

	/**
	 * 全选
	 */
	public void selectedAllMember(boolean flag){
		if (mNearlyMemberList != null && mNearlyMemberList.size()>0) {
			for (int i = 0; i < mNearlyMemberList.size(); i++) {
				if(flag){
					mNearlyMemberList.get(i).isChecked = true;
				}else{
					mNearlyMemberList.get(i).isChecked = false;
				}
			}
			updateMemberListView();
		}
	}
	
	// 获取勾选上的好友
	public ArrayList<User> getSelectMember() {
		// Builds a new list of the checked users in display order, or an empty list when none are
		// checked.
		ArrayList<User> selectFriends = new ArrayList<User>();
		if (mNearlyMemberList != null && mNearlyMemberList.size() > 0) {
			for (int i = 0; i < mNearlyMemberList.size(); i++) {
				if (mNearlyMemberList.get(i).isChecked) {
					selectFriends.add(mNearlyMemberList.get(i));
				}
			}
		}
		return selectFriends;

	}


	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 loads more and appends; any other mode is
		// ignored.
		if (mode == 1) {
			getSendMemberList(false);
		}else if(mode == 2){
			getSendMemberList(true);
		}
	}
}
