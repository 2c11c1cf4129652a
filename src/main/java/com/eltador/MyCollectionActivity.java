/*
 * Lists SupplyEntity items from the market list endpoint for the stored community and current
 * user, with action 1 and type 0. setupViews reads the community id and calls loadData. The
 * callback replaces or extends mList, and updateListView attaches or refreshes one SupplyAdapter.
 * Pull-down reloads and pull-up appends. Taps on entries of type 0 open SupplyDetailActivity.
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
import com.eltador.adapter.SupplyAdapter;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.SupplyEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.MMAlert;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {

	private SupplyAdapter mAdapter;
	private int mCateid;
	private CommunityEntity communityEntity;
	/**
	 * Community id read from Common at setup. It stays 0 when no community is stored, and then
	 * every load stops with a toast.
	 */
	private int mCid;

	private List<SupplyEntity> mList = new ArrayList<SupplyEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collection_view);
	}

	@Override
	public void setupViews() {
		super.setupViews();

		communityEntity = Common.getCommunity(mContext);
		if (communityEntity != null && communityEntity.community != null) {
			mCid = communityEntity.community.id;
		}

		setTitleContent(R.drawable.back_btn, R.drawable.filter_icon, "我收藏的");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		mListView.setOnItemClickListener(this);
		loadData(false);
	}

	private void loadData(final boolean isLoadingMore) {

		// Without a community no request is sent, so refresh gestures also stop here and the list
		// keeps its old contents.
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
		parameters.put("type", "0");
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
					List<SupplyEntity> tempList = JSONArray.parseArray(
							t.getString("data"), SupplyEntity.class);
					// A fresh load clears the list only once a successful response arrives, so old
					// items stay visible after an error. Loading more appends the new page after
					// them.
					if (!isLoadingMore && mList != null && mList.size() > 0) {
						mList.clear();
					}
					if (tempList != null && tempList.size() > 0) {
						mList.addAll(tempList);
					}
					// Runs even when the page is empty, so the first call still creates and
					// attaches the adapter.
					updateListView();
				}
			}
		};

		getListData(isLoadingMore, mCallBack, "https://app-server.example/index.php"
				+ GlobalInterface.MARKETLISTS, parameters);

	}

	private void updateListView() {
		// The adapter wraps mList itself. Later loads change that same list in place and only
		// notify the adapter.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new SupplyAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			showFilterDialog();
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onRefreshStateChanged(int state,
			PullToRefreshBase refreshView) {
		// 1: pull down to refresh, 2: pull up to load more
		if (state == 1) {
			loadData(false);
		} else if (state == 2) {
			loadData(true);
		}
	}

	private void showFilterDialog() {
		String[] types = null;
		types = new String[] { "商品", "商铺", "活动", "供给", "需求", "动态" };

		MMAlert.showAlert(mContext, "", types, null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:

							break;
						case 1:

							break;
						case 2:

							break;

						case 3:

							break;
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// skip the list header
		position -= 1;

		// Example with three items: positions 1 to 3 become indexes 0 to 2. The header (index -1)
		// and anything past the end are ignored. Only entries of type 0 open a detail screen, with
		// their id and type passed along.
		if (position >= 0 && position < mList.size()) {
			if (mList.get(position).type == 0) {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, SupplyDetailActivity.class);
				mIntent.putExtra("supplyId", mList.get(position).id);
				mIntent.putExtra("type", mList.get(position).type);
				startActivity(mIntent);
			}
		}
	}
}
