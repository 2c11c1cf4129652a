/*
 * Lists the users the current account has shielded and lets each one be unshielded from its row
 * button. Rows are fetched with action 5 into mUserList. That same list is shared with
 * FansAdapter, which is created on the first load and then only notified. Pull-down refresh
 * reloads the first page, while pull-up appends the next page. Unshielding posts action 1 to the
 * shield endpoint and then reloads the whole list from the first page.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.FansAdapter;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShieldUserListActivity extends BaseListActivity  {

	private List<User> mUserList = new ArrayList<User>();
	private FansAdapter mAdapter;
	/**
	 * Only the row's focus_btn reacts; the position is forwarded as an index into mUserList.
	 */
	private ListViewItemListener mListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int position) {
		}
		@Override
		public void onItemBtnClick(View v, int position) {
			switch(v.getId()){
				case R.id.focus_btn:
					cancleShieldFriendsDynamic(position);
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list_view);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.shield_user) );
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		getUserList(false);
	}

	/**
	 * Returns silently when no uid is stored, so a logged-out user sees an empty list and no
	 * request is made.
	 */
	private void getUserList(final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		if(TextUtils.isEmpty(uid)){
			return;
		}
		Map<String, String> paramters = new HashMap<String, String>();
		paramters.put("action", "5");
		paramters.put("uid", uid);
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The old rows are cleared only after a successful refresh, so a failed reload
					// keeps what was shown. Load-more responses are appended instead.
					if(!isLoadMore && mUserList!=null && mUserList.size()>0){
						mUserList.clear();
					}
					List<User> tempList = JSONArray.parseArray(t.getString("data"),
							User.class);
					if(null!=tempList && tempList.size()>0){
						mUserList.addAll(tempList);
					}
					updateListView();
				}
			}
		}, "https://app.example/index.php" + GlobalInterface.LISTS, paramters);
	}

	/**
	 * The adapter is built once around mUserList, so later loads only mutate that list and call
	 * notifyDataSetChanged. The 5 selects the adapter's shield-list mode.
	 */
	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new FansAdapter(mContext, mUserList, mListener, 5);
			mListView.setAdapter(mAdapter);
		}
	}
	
	
	/**
	 * Sends uid, fuid and action 1 as ParamsKey entries. On success, the list is refetched rather
	 * than edited locally, and the dynamics feed is told to refresh so the unshielded user's posts
	 * can reappear.
	 */
	protected void cancleShieldFriendsDynamic(int pos) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			String fuid= mUserList.get(pos).uid;
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "fuid", fuid));
			params.add(new ParamsKey(true, "action", "1"));
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						getUserList(false);
						sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
					}
				}

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
			}, "https://app.example/index.php" + GlobalInterface.DYNAMICSSHIELD,
					FeatureFunction.spellParams(params));
		}
	}
	
	/**
	 *跳转登录 .
	 */
	public void jumpLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Posts the same shield request as a plain map. On success, it removes the first row whose uid
	 * equals fuid and refreshes the adapter, without refetching.
	 */
	private void dynamicsShield(final String fuid) {
		String uid = Common.getUid(mContext);
		if(TextUtils.isEmpty(uid)){
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("fuid", fuid);
		parameters.put("action", "1");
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
					Log.e("dynamicsShield", t.toString());
					if (mUserList != null && mUserList.size() > 0) {
						for (int i = 0; i < mUserList.size(); i++) {
							if (mUserList.get(i).uid.equals(fuid)) {
								mUserList.remove(i);
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
				}
			}
		}, "https://app.example/index.php" + GlobalInterface.DYNAMICSSHIELD, parameters);
	}

	/**
	 * 上拉加载及下拉刷新
	 * 
	 * @param mode
	 *            模式
	 * */
	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Mode 1 is the pull-down refresh and mode 2 the pull-up load-more; any other mode is
		// ignored.
		if (mode == 1) {
			getUserList(false);
		} else if (mode == 2) {
			getUserList(true);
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

}
