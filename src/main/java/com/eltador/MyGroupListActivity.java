/*
 * Shows the groups returned by the group list endpoint for type 4 and the current uid. It either
 * opens a tapped group or, in select mode, returns it to the caller. setupViews reads the title
 * and isSelectSend extras, turns off pulling, registers a receiver for
 * ACTION_REFRESH_HOBBY_GROUP_LIST and loads the list. That broadcast, a successful
 * CREATE_HOBBY_GROUP result and refresh gestures all reload it. The receiver registered in
 * setupViews is unregistered in onDestroy.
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
import com.eltador.adapter.MyGroupListAdapter;
import com.eltador.entity.Group;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.DialogManager;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGroupListActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {
	public final static String ACTION_REFRESH_HOBBY_GROUP_LIST = "com.eltador.intent.action.ACTION_REFRESH_HOBBY_GROUP_LIST";
	/**
	 * Request code checked in onActivityResult. A RESULT_OK return with it reloads the list from
	 * the start.
	 */
	private static int CREATE_HOBBY_GROUP = 1;
	private List<Group> mList = new ArrayList<Group>();
	private MyGroupListAdapter myGroupListAdapter;
	private String mTitle;
	/**
	 * When the isSelectSend extra is true, a tap asks for confirmation and then finishes with that
	 * group as the result instead of opening it.
	 */
	private boolean isSelectSend;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		mTitle = getIntent().getStringExtra("title");
		isSelectSend = getIntent().getBooleanExtra("isSelectSend", false);
		setTitleContent(R.drawable.back_btn, 0,
				TextUtils.isEmpty(mTitle) ? "我的群组" : mTitle);
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);

		// Pull gestures are turned off on the container. The list is loaded once here and later
		// reloaded by broadcast or activity result.
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		mListView.setOnItemClickListener(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_HOBBY_GROUP_LIST);
		registerReceiver(mRefreshReceiver, filter);

		getGroupList(false);
	}

	public void getGroupList(final boolean isLoadingMore) {
		Map<String, String> parameters = new HashMap<String, String>();

		parameters.put("type", "4");
		parameters.put("uid", Common.getUid(mContext));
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

					// The list is cleared on every successful response whatever isLoadingMore
					// says, so a load-more call also replaces the list rather than appending.
					if (mList != null && mList.size() > 0) {
						mList.clear();
					}

					List<Group> tempList = JSONArray.parseArray(
							t.getString("data"), Group.class);

					if (tempList != null && tempList.size() > 0) {
						mList.addAll(tempList);
					}
					updateListView();
				}
			}
		};
		getData(mCallBack, "https://app-server.example/index.php"
				+ GlobalInterface.GROUPLISTS, parameters);

	}

	private void updateListView() {
		// The adapter is created once around mList. Later loads refill that same list and only
		// notify it.
		if (myGroupListAdapter == null) {
			myGroupListAdapter = new MyGroupListAdapter(mContext, mList);
			mListView.setAdapter(myGroupListAdapter);
		} else {
			myGroupListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRefreshStateChanged(int state,
			PullToRefreshBase refreshView) {
		// 1: pull down to refresh, 2: pull up to load more
		if (state == 1) {
			getGroupList(false);
		} else if (state == 2) {
			getGroupList(true);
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_HOBBY_GROUP && resultCode == RESULT_OK) {
			getGroupList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts one for the list header; header and footer taps are ignored.
		int index = position - 1;
		// Example with three groups: positions 1 to 3 map to indexes 0 to 2, while positions 0 and
		// 4 are rejected.
		if (index < 0 || index >= mList.size()) {
			return;
		}
		Group group = mList.get(index);

		if (!isSelectSend) {

			// A group with is-join value 1 opens the chat screen directly. Any other value opens
			// GroupDetailActivity with the group and its id.
			if (group.getGroupIsJoin() == 1) {
				// chat type 200: group chat
				TCSession mSession = TCChatManager.getInstance().getSessionByID(
						group.getGroupID(), 200);
				// An existing group session is reused. Otherwise one is built from the group's id,
				// name and small logo, so the chat screen gets a session either way.
				if (mSession == null) {
					mSession = new TCSession();
					mSession.setChatType(200);
					mSession.setFromId(group.getGroupID());
					mSession.setSessionName(group.getGroupName());
					mSession.setSessionHead(group.getGroupLogoSmall());
				}
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, ChatMainActivity.class);
				mIntent.putExtra("session", mSession);
				mIntent.putExtra("group_id", group.getGroupID());
				mIntent.putExtra("is_join", group.getGroupIsJoin());
				mIntent.putExtra("group", group);
				mIntent.putExtra("is_hobby_grup", 1);
				startActivity(mIntent);
			} else {
				Intent detailIntent = new Intent();
				detailIntent.setClass(mContext, GroupDetailActivity.class);

				detailIntent.putExtra("group", group);
				detailIntent.putExtra("groupId", group.getGroupID());
				detailIntent.putExtra("is_hobby_grup", 1);
				startActivity(detailIntent);
			}
		} else {
			// In select mode nothing is opened, and the confirmation dialog decides whether this
			// group is returned.
			showSelectDiaglog(view, "确定发送到" + group.getGroupName() + "吗？", group);
		}
	}

	private void showSelectDiaglog(View v, String title, final Group group) {

		DialogManager.showSelectGiveFriendsAlertDialog(this, mContext, v,
				title, "", new DialogManager.selectGiveFriendsListener() {
					@Override
					public void selectFriend() {
						DialogManager.dismiss();
						Intent intent = new Intent();
						intent.putExtra("selectGroup", group);
						// The chosen group goes back under the selectGroup extra with RESULT_OK,
						// then the screen closes.
						setResult(RESULT_OK, intent);
						finish();

					}

					@Override
					public void cancleSelect() {
						DialogManager.dismiss();
					}
				});

	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// An intent without an action is ignored, and only the refresh action triggers a
			// reload.
			if (TextUtils.isEmpty(action)) {
				return;
			}

			if (action.equals(ACTION_REFRESH_HOBBY_GROUP_LIST)) {
				getGroupList(false);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the registerReceiver call in setupViews. Without it the receiver would stay
		// registered after this screen is destroyed.
		if (mRefreshReceiver != null) {
			unregisterReceiver(mRefreshReceiver);
		}
	}

}
