/*
 * Lists the logged-in user's VIP members so some can be chosen as recipients of a system message,
 * and returns the chosen users to the caller. setupViews reads the uid and loads the list through
 * the base getListData; without a uid it opens the login screen instead. The parsed users fill
 * mMemberList, the list the adapter displays, and per-row checkboxes and select-all change each
 * user's isChecked. The confirm button returns the checked users as the "selectUser" extra,
 * pull-to-refresh reloads the list, and pull-up appends to it.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.ShopManagerSendGSelectAdapter;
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

/**
 * 发系统消息选择人员
 */
public class VipSelectSendPersonActivity extends BaseListActivity {
	private String uid;
	/**
	 * Flipped on each select-all tap, so the first tap checks everyone; individual checkbox
	 * changes do not update it.
	 */
	private boolean selectAllFriendsFlag = false;
	/**
	 * The same instance is given to the adapter and changed in place, so notifyDataSetChanged
	 * shows the edits.
	 */
	private List<User> mMemberList = new ArrayList<User>();
	private ShopManagerSendGSelectAdapter sendAdapter;
	private LinearLayout bottomLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_select_person);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.select_send_person));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		uid = Common.getUid(mContext);
		initView();
		getVipMemberListData(false);
	}

	private void initView() {
		findViewById(R.id.select_all_layout).setOnClickListener(this);
		findViewById(R.id.ok_layout).setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		// Kept hidden until updateListView finds at least one member.
		bottomLayout.setVisibility(View.GONE);
	}

	/**
	 * With isLoadMore false the current list is replaced, and with true new results are appended.
	 */
	private void getVipMemberListData(boolean isLoadMore) {
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("action", String.valueOf(0));
			showProgressDialog();
			super.getListData(isLoadMore, new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean status, JSONObject t) {
					hideProgressDialog();
					if (t == null) {
						return;
					}
					// Read here only for the log line; the list is parsed again from the same key
					// below.
					String dt = t.getString("data");
					Log.e("eltaDor::", String.valueOf(dt));
					if (status) {
						// 非加载更多时清除原有数据
						if (!isLoadMore && mMemberList != null && mMemberList.size() > 0) {
							mMemberList.clear();
						}

						List<User> memberList = JSONArray.parseArray(t.getString("data"), User.class);
						if (memberList != null) {
              if (memberList.size() > 0) {
                // Removes entries whose uid equals the logged-in uid, so users cannot pick
                // themselves.
                for (int i = 0; i < memberList.size(); i++) {
                  if(memberList.get(i).uid.equals(uid)) {
                    memberList.remove(i);
                  }
                }
              }
							mMemberList.addAll(memberList);
						}
						updateListView();
					}
				}
			}, "https://app-server.example/index.php" + GlobalInterface.GET_VIP_MEMBER_LIST, parameters);
		}
	}

	/**
	 * The bottom bar shows only when the list has entries, and the adapter is built on the first
	 * call, with later calls just notifying it.
	 */
	private void updateListView() {
		if (mMemberList.size() <= 0) {
			bottomLayout.setVisibility(View.GONE);
		} else {
			bottomLayout.setVisibility(View.VISIBLE);
		}
		if (sendAdapter != null) {
			sendAdapter.notifyDataSetChanged();
		} else {
			sendAdapter = new ShopManagerSendGSelectAdapter(mContext, mMemberList, selectAllCheckedListener);
			mListView.setAdapter(sendAdapter);
		}

	}

	SelectAllCheckedListener selectAllCheckedListener = new SelectAllCheckedListener() {

		@Override
		public void onCheckBoxChecked(View v, boolean check, int position) {
			// position indexes mMemberList directly, and the row is redrawn via updateListView.
			mMemberList.get(position).isChecked = check;
			updateListView();
		}
	};

	@Override
	protected void onRefreshStateChanged(int refreshState, PullToRefreshBase refreshView) {
		if (refreshState == 1) {// 下拉刷新
			getVipMemberListData(false);
		} else if (refreshState == 2) {// 上拉加载更多
			getVipMemberListData(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_all_layout:// 全选
			selectAllFriendsFlag = !selectAllFriendsFlag;
			selectedAllMember(selectAllFriendsFlag);
			break;
		case R.id.ok_layout:// 确定
			// With an empty list the screen closes without calling setResult, so the caller gets
			// the default canceled result.
			if (mMemberList != null && mMemberList.size() > 0) {
				ArrayList<User> selectuserList = getSelectMember();
				if (selectuserList.size() == 0) {
					new XZToast(mContext, "请选择要发消息的会员");
				} else {
					Intent sendIntent = new Intent();
					// The ArrayList travels as a Serializable extra under the key "selectUser".
					sendIntent.putExtra("selectUser", selectuserList);
					setResult(RESULT_OK, sendIntent);
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.leftlayout:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Returns a new list of checked members in display order, which is empty when none are
	 * checked.
	 */
	public ArrayList<User> getSelectMember() {
		ArrayList<User> selectFriends = new ArrayList<User>();
		if (mMemberList != null && mMemberList.size() > 0) {
			for (int i = 0; i < mMemberList.size(); i++) {
				if (mMemberList.get(i).isChecked) {
					selectFriends.add(mMemberList.get(i));
				}
			}
			return selectFriends;
		} else {
			return selectFriends;
		}
	}

	/**
	 * 设置全选或全取消
	 * 
	 * @param flag
	 *            true:全选,false:全不选
	 */
	public void selectedAllMember(boolean flag) {
		// On an empty list nothing changes, although onClick has already flipped the select-all
		// flag.
		if (mMemberList != null && mMemberList.size() > 0) {
			for (int i = 0; i < mMemberList.size(); i++) {
				if (flag) {
					mMemberList.get(i).isChecked = true;
				} else {
					mMemberList.get(i).isChecked = false;
				}
			}
			updateListView();
		}
	}
}
