package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.PartnerAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 群成员列表（群主在前）；已加入的成员点一行看该成员的群名片，role 为我在群里的角色，群主在名片上可把人移出群
 */
public class GroupPartnerActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	/**
	 * Public so that other screens can broadcast this action to make the list reload.
	 */
	public static final String ACTION_REFRESH_GROUP_PARTNER_LIST = "com.eltador.intent.action.ACTION_REFRESH_GROUP_PARTNER_LIST";
	private List<User> mList = new ArrayList<User>();
	private PartnerAdapter mPartnerAdapter;
	private String mGroupId;
	/**
	 * 0 means not joined; in that case member cards cannot be opened.
	 */
	private int mIsJoin;
	private int mRole;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		mGroupId = getIntent().getStringExtra("groupid");
		mIsJoin = getIntent().getIntExtra("isjoin", 0);
		mRole = getIntent().getIntExtra("role", 0);
		setTitleContent(R.drawable.back_btn, 0, "群成员");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mListView.setOnItemClickListener(this);
		// 同意入群、移出成员后刷新
		registerReceiver(mRefreshReceiver, new IntentFilter(ACTION_REFRESH_GROUP_PARTNER_LIST));
		getMemberList(false);
	}

	private void getMemberList(final boolean isLoadMore) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("groupid", mGroupId);
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<User> tempList = JSONArray.parseArray(t.getString("data"), User.class);
					// A full reload drops the old rows first; loading more keeps them and appends.
					if (!isLoadMore) {
						mList.clear();
					}
					if (tempList != null) {
						mList.addAll(tempList);
					}
					JSONObject pageInfo = t.getJSONObject("pageInfo");
					// Example: a reply whose pageInfo count is 35 shows 35 in the title even while
					// only the first page is loaded; without pageInfo, the number of loaded rows
					// is shown.
					titileTextView.setText("群成员(" + (pageInfo != null ? pageInfo.getIntValue("count") : mList.size()) + ")");
					// The adapter is created on the first successful load and then reused, since
					// it holds the same list object.
					if (mPartnerAdapter == null) {
						mPartnerAdapter = new PartnerAdapter(mContext, mList);
						mListView.setAdapter(mPartnerAdapter);
					} else {
						mPartnerAdapter.notifyDataSetChanged();
					}
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.GROUPUSERLIST, parameters);
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 loads the next page; other values are ignored.
		if (mode == 1) {
			getMemberList(false);
		} else if (mode == 2) {
			getMemberList(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表头占第 0 行
		int index = position - 1;
		if (index < 0 || index >= mList.size()) {
			return;
		}
		// Checked after the bounds test, so taps on the header never show this toast.
		if (mIsJoin == 0) {
			new XZToast(mContext, "加入该群后才能查看成员");
			return;
		}
		Intent intent = new Intent();
		intent.setClass(mContext, GroupMemberCardActivity.class);
		intent.putExtra("user", mList.get(index));
		intent.putExtra("groupid", mGroupId);
		intent.putExtra("role", mRole);
		startActivity(intent);
	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Always reloads from the first page, dropping any pages loaded by scrolling.
			getMemberList(false);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mRefreshReceiver);
	}
}
