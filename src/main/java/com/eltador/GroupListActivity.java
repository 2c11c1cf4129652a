/*
 * Shows the groups of the current community in a pull-to-refresh list and, on tap, opens a group
 * chat or a group detail screen. Rows come either from a "groupList" intent extra or from a server
 * request whose JSON "data" array is parsed into Group objects. Both paths fill mList, which the
 * adapter reads by reference. Pull-to-refresh and an ACTION_REFRESH_GROUP_LIST broadcast both
 * trigger a new fetch.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.GroupListAdapter;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.Group;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupListActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {
	public static final String ACTION_REFRESH_GROUP_LIST = "com.eltador.intent.action.ACTION_REFRESH_GROUP_LIST";
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced, keeping the adapter in sync.
	 */
	private List<Group> mList = new ArrayList<Group>();
	private GroupListAdapter mAdapter;
	/**
	 * Read in setupViews from the current community; it stays 0 when no community is known, and
	 * every fetch is then refused.
	 */
	private int mCid;
	private String mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Group> list = (List<Group>) getIntent().getSerializableExtra("groupList");
		// A non-empty extra seeds the list, so setupViews can skip the first network request.
		if(list!=null&&list.size()>0)mList.addAll(list);
		setContentView(R.layout.group_list);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setupViews() {
		super.setupViews();
		mTitle = getIntent().getStringExtra("title");
		setTitleContent(R.drawable.back_btn, 0, TextUtils.isEmpty(mTitle) ? "小区群" : mTitle);
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		CommunityEntity mCommunity = Common.getCurrentCommunity(mContext);
		if (mCommunity != null && mCommunity.community != null) mCid = mCommunity.community.id;
		mListView.setOnItemClickListener(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_GROUP_LIST);
		registerReceiver(mRefreshReceiver, intentFilter);
		if(mList!=null&&mList.size()>0) updateListView();
		else getGroupList(false);
	}

	public void getGroupList(final boolean isLoadMore) {
		// A cid of 0 means no current community, so a toast is shown and no request is sent.
		if (mCid == 0){
			new XZToast(mContext, "社区不存在");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", String.valueOf(mCid));
		params.put("type",  "0");
		params.put("uid",  Common.getUid(mContext));
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean status, JSONObject mTip) {
				hideProgressDialog();
				if (status) {
					List<Group> templist = JSONArray.parseArray(mTip.getString("data"), Group.class);
					// A refresh replaces the rows, while load-more appends them: with 10 rows
					// shown, a load-more returning 5 leaves 15, but a refresh returning 5 leaves
					// 5.
					if (!isLoadMore && mList != null && mList.size() > 0) mList.clear();
					if(templist!=null&&templist.size()>0) mList.addAll(templist);
					updateListView();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.GROUPLISTS,	params);
	}

	private void updateListView() {
		// The adapter is built once; later calls only notify it, because it already reads mList.
		if (mAdapter != null) mAdapter.notifyDataSetChanged();
		else {
			mAdapter = new GroupListAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {
		// State 1 refreshes from the start, state 2 loads more, and any other state is ignored.
		if (state == 1) getGroupList(false);
		else if (state == 2) getGroupList(true);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		default:
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions are one ahead of mList, so position 3 maps to mList.get(2); positions
		// outside the list are ignored.
		int index = position - 1;
		if (index < 0 || index >= mList.size()) {
			return;
		}
		Group group = mList.get(index);
		if (group.getGroupIsJoin() == 1) {// 已加入该群
			// 200 is the group chat type
			TCSession mSession = TCChatManager.getInstance().getSessionByID(group.getGroupID(), 200);
			// With no stored session for this group, a new group-type session is built from the
			// group's id, name and small logo so the chat screen has something to show.
			if (mSession == null) {
				mSession = new TCSession();
				mSession.setChatType(200);
				mSession.setFromId(group.getGroupID());
				mSession.setSessionName(group.getGroupName());
				mSession.setSessionHead(group.getGroupLogoSmall());
			}
			Intent intent = new Intent();
			intent.setClass(mContext, ChatMainActivity.class);
			intent.putExtra("session", mSession);
			intent.putExtra("group_id", group.getGroupID());
			intent.putExtra("is_join", group.getGroupIsJoin());
			intent.putExtra("group", group);
			startActivity(intent);
		} else {// 未加入该群
			Intent intent = new Intent();
			intent.setClass(mContext, GroupDetailActivity.class);
			intent.putExtra("group", group);
			intent.putExtra("groupId", group.getGroupID());
			startActivity(intent);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This undoes the registration made in setupViews.
		if(mRefreshReceiver!=null) unregisterReceiver(mRefreshReceiver);
	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action is ignored; a matching one reloads the list from the start and
			// replaces its contents.
			if (!TextUtils.isEmpty(action) && action.equals(ACTION_REFRESH_GROUP_LIST)) getGroupList(false);
		}
	};
}
