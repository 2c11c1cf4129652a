/*
 * Lists ActivityEntity items from the activity list endpoint for the stored community and current
 * user, with action 1. setupViews hides the bottom layout, reads the community id and starts
 * loadData. The callback clears or appends to mList before updateListView attaches or refreshes a
 * single ActivityAdapter. Pull gestures reload or page, and a RESULT_OK return for
 * CREATE_ACTIVITY_REQUEST_CODE reloads from the start.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.ActivityAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyJoinCommunityActivity extends BaseListActivity implements AdapterView.OnItemClickListener {

	private ActivityAdapter mAdapter;
	private CommunityEntity communityEntity;
	private int mCid;

	/**
	 * Request code compared in onActivityResult. A RESULT_OK return with it triggers a fresh load.
	 */
	public static int CREATE_ACTIVITY_REQUEST_CODE = 4097;

	private List<ActivityEntity> mList = new ArrayList<ActivityEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
	}

	@Override
	public void setupViews() {
		super.setupViews();

		setTitleContent(R.drawable.back_btn, 0, "我参加的活动");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftBtn.setOnClickListener(this);

		findViewById(R.id.bottom_layout).setVisibility(View.GONE);

		communityEntity = Common.getCommunity(mContext);
		if (communityEntity != null && communityEntity.community != null) {
			mCid = communityEntity.community.id;
		}

		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);

		loadData(false);
	}

	private void loadData(final boolean isLoadingMore) {

		// A zero community id means none is stored. The user gets a toast and no request is sent,
		// refreshes included.
		if (mCid == 0) {
			new XZToast(mContext, "请选择社区");
			return;
		}

		Map<String, String> parameters = new HashMap<String, String>();

		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			parameters.put("uid", uid);
		}
		parameters.put("action", "1");
		parameters.put("cid", String.valueOf(mCid));

		showProgressDialog();
		CallBack<JSONObject> mCallBack = new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					Log.e("activity_array", t.toString());
					List<ActivityEntity> tempList = JSONArray.parseArray(t.getString("data"), ActivityEntity.class);
					// On a fresh load the old items are cleared only after a successful response.
					// On load-more the new page is appended after them.
					if (!isLoadingMore && mList != null && mList.size() > 0) {
						mList.clear();
					}
					if (tempList != null && tempList.size() > 0) {
						mList.addAll(tempList);
					}
					// Runs even for an empty page, so the adapter is still created on the first
					// call.
					updateListView();
				}
			}
		};

		getListData(isLoadingMore, mCallBack, "https://app-server.example/index.php" + GlobalInterface.ACTIVITYLISTS, parameters);

	}

	private void updateListView() {
		// The adapter keeps mList itself, so loads change that list in place and only notify.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new ActivityAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {
		// 1: pull down to refresh, 2: pull up to load more
		if (state == 1) {
			loadData(false);
		} else if (state == 2) {
			loadData(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			loadData(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent mIntent = new Intent();
		// Opens the detail screen with the tapped entry's id. The position is shifted down by one
		// to skip the list header.
		mIntent.setClass(mContext, ActivityFirstDetailActivity.class);
		mIntent.putExtra("activityId", mList.get(position - 1).id);
		startActivity(mIntent);

	}
}
