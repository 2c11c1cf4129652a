/*
 * Shows the groups that the current user has joined in one community, fetched from the server by
 * community id and uid. A list is loaded in setupViews, and again each time the refresh action is
 * broadcast, because pull-to-refresh is turned off. Each load replaces the contents of one shared
 * list that the adapter also holds. Tapping a row opens GroupDetailActivity for that group.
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
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.GroupDetailActivity;
import com.eltador.R;
import com.eltador.adapter.MyGroupListAdapter;
import com.eltador.entity.CommunityGroupListEntity;
import com.eltador.entity.Group;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityManagerGroupListActivity extends BaseListActivity implements AdapterView.OnItemClickListener{
	
	private MyGroupListAdapter myGroupListAdapter;
	private List<Group> mGroupList = new ArrayList<Group>();
	private String communityId;
	/**
	 * Keeps the last response that parsed, so a reply that fails to parse leaves the earlier data
	 * in place.
	 */
	private CommunityGroupListEntity communityGroupListEntity;
	/**
	 * Other screens can broadcast this action to make this list load again.
	 */
	public static final String ACTION_REFRESH_COMMUNITY_GROUP_LIST = "com.eltador.intent.action.ACTION_REFRESH_COMMUNITY_GROUP_LIST";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		// Without a "communityId" extra, each load only shows a toast.
		communityId = getIntent().getStringExtra("communityId");
		setTitleContent(R.drawable.back_btn, 0, "群列表");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_COMMUNITY_GROUP_LIST);
		// Registered here and unregistered in onDestroy, so refreshes can come in only while this
		// screen exists.
		this.registerReceiver(mRefreshReceiver, intentFilter);
		getCommunityGroupList();
	}
	
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action) && action.equals(ACTION_REFRESH_COMMUNITY_GROUP_LIST)){
				getCommunityGroupList();
			}
		}
	};
	
	
	
	/**
	 * Sends cid and uid; only the joined groups from the reply are shown, and the list changes
	 * only when getJoin returns non-null.
	 */
	protected void getCommunityGroupList(){
		if(communityId == null)
		{
			new XZToast(mContext,"社区不存在");
		}else
		{
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("cid", String.valueOf(communityId));
			parameters.put("uid", Common.getUid(mContext));
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						String data = t.getString("data");
						Log.i(TAG, data);
						CommunityGroupListEntity groupListEntity = JSONObject.parseObject(t.getString("data"), CommunityGroupListEntity.class);
						if(groupListEntity != null)
							communityGroupListEntity = groupListEntity;
						if(communityGroupListEntity != null){
							List<Group> mGroupLists = communityGroupListEntity.getJoin();
							if(mGroupLists != null){
								// Clears and refills the same list object instead of assigning a
								// new one, because the adapter keeps a reference to mGroupList.
								mGroupList.clear();
								mGroupList.addAll(mGroupLists);
								updateListView();
							}
						}
					}
				}
			}, "https://app-server.example/index.php" + GlobalInterface.GET_COMMUNITY_GROUP_LIST, parameters );
		}
	}
	
	/**
	 * The first call creates the adapter; each later call notifies it, since the adapter reads the
	 * list that was refilled in place.
	 */
	private void updateListView() {
		//判断适配器是否存在，若存在则直接notifyDataSetChanged刷新数据
		if(myGroupListAdapter == null){
			myGroupListAdapter = new MyGroupListAdapter(mContext, mGroupList);
			mListView.setAdapter(myGroupListAdapter);
		}else{
			myGroupListAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row positions run one ahead of list indexes, e.g. position 1 is mGroupList index 0;
		// position 0 and any position past the end are ignored.
		int index = position - 1;
		if (index < 0 || index >= mGroupList.size()) {
			return;
		}
		Group group = mGroupList.get(index);
		Intent detailIntent = new Intent();
		detailIntent.setClass(mContext, GroupDetailActivity.class);
		detailIntent.putExtra("group", group);
		detailIntent.putExtra("groupId", group.getGroupID());
		// The detail screen gets the whole group, its id and a hobby flag of 0.
		detailIntent.putExtra("is_hobby_grup", 0);
		startActivity(detailIntent);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mRefreshReceiver != null)
			unregisterReceiver(mRefreshReceiver);
	}
}
