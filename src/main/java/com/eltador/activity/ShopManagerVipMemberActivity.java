/*
 * Shows a member list for one of five views chosen by the "action" int extra. Actions 0 and 1 call
 * the VIP member endpoint with that action, 2 lists members tied to the "couponsid" extra, and 3
 * and 4 list members for the "communityId" extra. setupViews sets the title, starts the matching
 * request and installs the adapter. Request callbacks and pull-to-refresh reuse the same dispatch
 * and refill the shared mMemberList, and tapping an item's button opens that member's profile.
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
import com.eltador.UserInfoActivity;
import com.eltador.adapter.ShopManaberVipMemberAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopManagerVipMemberActivity extends BaseListActivity {
	/**
	 * Defaults to 0 when the extra is missing; a value outside 0 to 4 sets no title and starts no
	 * request.
	 */
	private int action;
	/**
	 * couponsid is read only for action 2 and communityId only for actions 3 and 4; otherwise they
	 * stay null.
	 */
	private String couponsid, communityId;
	private ShopManaberVipMemberAdapter vipMemberAdapter;
	/**
	 * Shared with the adapter and refilled in place, so notifyDataSetChanged is enough after each
	 * load.
	 */
	private List<User> mMemberList = new ArrayList<User>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_manager_vip_member_list);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		Intent intent = getIntent();
		action = intent.getIntExtra("action", 0);
		if (action == 0) {
			setTitleContent(R.drawable.back_btn, 0, mContext.getResources()
					.getString(R.string.total_vip_member_list));
		} else if (action == 1) {
			setTitleContent(R.drawable.back_btn, 0, mContext.getResources()
					.getString(R.string.today_vip_member_list));
		} else if (action == 2) {
			couponsid = intent.getStringExtra("couponsid");
			setTitleContent(R.drawable.back_btn, 0, mContext.getResources()
					.getString(R.string.use_vip_member_list));
		} else if (action == 3) {
			communityId = intent.getStringExtra("communityId");
			setTitleContent(
					R.drawable.back_btn,
					0,
					mContext.getResources().getString(
							R.string.community_today_member_list));
		} else if (action == 4) {
			setTitleContent(
					R.drawable.back_btn,
					0,
					mContext.getResources().getString(
							R.string.community_today_total_member_list));
			communityId = intent.getStringExtra("communityId");
		}
		mTitleLayout
				.setBackgroundColor(mContext.getResources().getColor(
						R.color.top_title_color));
		if (action == 2) {
			getHasUsedVipMemberList(false, couponsid);
		} else if (action == 0 || action == 1) {
			getVipMemberListData(false, action);
		} else if (action == 3 || action == 4) {
			getSendMemberList(false, action);
		}
		// Installs the adapter at once with the still-empty list, because the requests above
		// complete later and only refresh it.
		updateListView();
	}

	/**
	 * Calls the community member endpoint; action 3 sends "action" as "1" and action 4 sends it as
	 * "0", so the server values are the reverse of this screen's order.
	 */
	private void getSendMemberList(final boolean isLoadMore, int action) {
		String uid = Common.getUid(mContext);
		// checkIsLogin returns nothing, so the request below is still built and sent with whatever
		// uid holds.
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", communityId);
		if (action == 3) {
			parameters.put("action", String.valueOf(1));
		} else if (action == 4) {
			parameters.put("action", String.valueOf(0));
		}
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
					// Only a fresh load clears, so load-more pages append after earlier ones.
					if (!isLoadMore && mMemberList != null
							&& mMemberList.size() > 0) {
						mMemberList.clear();
					}
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					List<User> allUserList = JSONArray.parseArray(
							t.getString("data"), User.class);
					if (allUserList != null) {
						mMemberList.addAll(allUserList);
					}
					updateListView();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.SERVICE_COMMUNITY_MEMBER_LIST,
				parameters);
	}

	/**
	 * Lists members tied to the given couponsid, using the same clear-or-append rule as the other
	 * loaders.
	 */
	private void getHasUsedVipMemberList(final boolean isLoadMore,
			String couponsid) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("couponsid", couponsid);
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				String dt = t.getString("data");
				Log.e("eltaDor::", String.valueOf(dt));
				if (isSuccess) {
					if (!isLoadMore && mMemberList != null
							&& mMemberList.size() > 0) {
						mMemberList.clear();
					}
					List<User> memberList = JSONArray.parseArray(
							t.getString("data"), User.class);
					if (memberList != null) {
						mMemberList.addAll(memberList);
					}
					updateListView();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.GET_HAS_USED_VIP_MEMBER_LIST,
				parameters);
	}

	/**
	 * Forwards this screen's action 0 or 1 unchanged as the server's "action" value.
	 */
	private void getVipMemberListData(final boolean isLoadMore, int action) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("action", String.valueOf(action));
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				String dt = t.getString("data");
				Log.e("eltaDor::", String.valueOf(dt));
				if (isSuccess) {
					if (!isLoadMore && mMemberList != null
							&& mMemberList.size() > 0) {
						mMemberList.clear();
					}
					List<User> memberList = JSONArray.parseArray(
							t.getString("data"), User.class);
					if (memberList != null) {
						mMemberList.addAll(memberList);
					}
					updateListView();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.GET_VIP_MEMBER_LIST, parameters);

	}

	/**
	 * Creates the adapter on the first call, wiring in the item listener; later calls only notify
	 * it of changes.
	 */
	private void updateListView() {
		if (vipMemberAdapter != null) {
			vipMemberAdapter.notifyDataSetChanged();
		} else {
			vipMemberAdapter = new ShopManaberVipMemberAdapter(
					mContext, mMemberList, listener);
			mListView.setAdapter(vipMemberAdapter);
		}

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

	/**
	 * Long clicks on an item button do nothing, while a click opens the member's profile.
	 */
	private ListViewItemListener listener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int index) {
		}

		@Override
		public void onItemBtnClick(View v, int index) {
			// 点击会员头像进入用户的个人资料界面
			String uid = Common.getUid(mContext);
			// Checks the login state at tap time rather than relying on the check made during
			// loading.
			if (TextUtils.isEmpty(uid)) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent userIntent = new Intent();
				userIntent.setClass(
						mContext,
						UserInfoActivity.class);
				// index is a position in mMemberList, and that member's uid is sent as "fuid".
				userIntent.putExtra("fuid", mMemberList.get(index).uid);
				startActivity(userIntent);
			}
		}
	};

	/**
	 * Only opens the login screen when uid is empty; callers continue regardless.
	 */
	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 appends, using the same action dispatch as
		// setupViews.
		if (mode == 1) {
			if (action == 2) {
				getHasUsedVipMemberList(false, couponsid);
			} else if (action == 0 || action == 1) {
				getVipMemberListData(false, action);
			} else if (action == 3 || action == 4) {
				getSendMemberList(false, action);
			}
		} else if (mode == 2) {
			if (action == 2) {
				getHasUsedVipMemberList(true, couponsid);
			} else if (action == 0 || action == 1) {
				getVipMemberListData(true, action);
			} else if (action == 3 || action == 4) {
				getSendMemberList(true, action);
			}
		}
	}
}
