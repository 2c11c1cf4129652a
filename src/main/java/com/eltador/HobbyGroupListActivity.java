/*
 * Lists the interest groups of the user's current community, loading pages through getListData:
 * pull-down reloads and pull-up appends. The community id is read once in setupViews, and without
 * it every load stops with a toast. Tapping a row passes that group to
 * NearyGroupListActivity.openGroup.
 */
package com.eltador;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.HobbyGroupListAdapter;
import com.eltador.entity.CommunityEntity;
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

/**
 * 兴趣分群：当前社区的兴趣群列表
 */
public class HobbyGroupListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	private List<Group> mList = new ArrayList<Group>();
	private HobbyGroupListAdapter mAdapter;
	/**
	 * Stays 0 until a current community with an id is found; getGroupList treats 0 as no
	 * community.
	 */
	private int mCid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, "兴趣分群");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		CommunityEntity community = Common.getCurrentCommunity(mContext);
		// Both the saved entity and its nested community must exist, otherwise mCid stays 0.
		if (community != null && community.community != null) {
			mCid = community.community.id;
		}
		getGroupList(false);
	}

	private void getGroupList(final boolean isLoadMore) {
		// Pull-to-refresh also goes through here, so without a community each pull shows the toast
		// again and no request is made.
		if (mCid == 0) {
			new XZToast(mContext, "社区不存在");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("cid", String.valueOf(mCid));
		// 1：兴趣群
		params.put("type", "1");
		params.put("uid", Common.getUid(mContext));
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				// Errors are silent: only the dialog is hidden, and the list keeps its rows.
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<Group> tempList = JSONArray.parseArray(t.getString("data"), Group.class);
					// A reload clears the list; load-more appends to it.
					if (!isLoadMore) {
						mList.clear();
					}
					if (tempList != null) {
						mList.addAll(tempList);
					}
					// The adapter is created on the first successful load and reused afterwards,
					// since it holds the same list object.
					if (mAdapter == null) {
						mAdapter = new HobbyGroupListAdapter(mContext, mList);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.GROUPLISTS, params);
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {
		if (state == PULL_DOWN) {
			getGroupList(false);
		} else if (state == PULL_UP) {
			getGroupList(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row 0 of the list is the header, so position 1 maps to mList index 0; positions out of
		// range are ignored.
		int index = position - 1;
		if (index < 0 || index >= mList.size()) {
			return;
		}
		NearyGroupListActivity.openGroup(mContext, mList.get(index));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftlayout) {
			finish();
		}
	}
}
