/*
 * Searches groups by name and lists the matches. The keyboard's search action stores the text and
 * runs SearchGroup fresh, and pull-to-refresh modes 1 and 2 rerun it fresh or as a load-more.
 * Groups from the reply's data array are merged into mList, which also backs the adapter. Tapping
 * a group needs a stored uid and then opens the chat screen when getGroupIsJoin() is 1, otherwise
 * the group detail screen.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.HobbyGroupListAdapter;
import com.eltador.entity.Group;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.ClearEditText;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加群界面
 * 
 */
public class AddGroupActivity extends BaseListActivity implements AdapterView.OnItemClickListener  {

	/**
	 * Search box; its hint asks for a group name.
	 */
	private ClearEditText mSearchEdit;

	/**
	 * Search results, shared in place with the adapter and indexed by row clicks.
	 */
	private List<Group> mList = new ArrayList<Group>();

	private HobbyGroupListAdapter mAdapter;

	/**
	 * Text from the last search action, reused by pull-to-refresh.
	 */
	private String mInputSerachContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_friends_view);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources()
				.getString(R.string.find_group_title));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mSearchEdit = (ClearEditText) findViewById(R.id.searchcontent);
		mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchEdit.setSingleLine(true);
		mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		mSearchEdit.setHint(mContext.getResources().getString(R.string.please_group_name));
		mSearchEdit.setOnEditorActionListener(mEditActionLister);
		mListView.setOnItemClickListener(this);
	}
	
	private void SearchGroup(boolean isLoadMore){
		// An empty search text only shows a toast and sends nothing.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(mInputSerachContent))
			new XZToast(mContext, mContainerView.getResources().getString(
					R.string.please_group_name));
		else {
			Map<String, String> parameters = new HashMap<String, String>();
			// The uid is optional here, so a search still runs without a logged-in user.
			if (!TextUtils.isEmpty(uid)) {
				parameters.put("uid", uid);
			}
			parameters.put("search", mInputSerachContent);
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
						List<Group> tempList = JSONArray
								.parseArray(
										t.getString("data"),
										Group.class);
						// A fresh search clears previous groups, and a load-more appends to them.
						if (!isLoadMore) {
							if (mList != null && mList.size() > 0) {
								mList.clear();
							}
						}
						if (tempList != null && tempList.size() > 0) {
							mList.addAll(tempList);
						}
						updateListView();
					}
				}
			}, "https://www.site.example/index.php"
					+ GlobalInterface.SEARCHGROUP, parameters);
		}
	}
	
	/**
	 * The adapter is built once around mList; later calls only notify it, because mList is changed
	 * in place.
	 */
	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new HobbyGroupListAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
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
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		if (mode == 1) {
			SearchGroup(false);
		} else if (mode == 2) {
			SearchGroup(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String uid = Common.getUid(mContext);
		// Opening a group requires a stored uid, even though searching does not.
		if(TextUtils.isEmpty(uid)){
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		}else{
			// The position is one ahead of the list index, so row position 1 maps to mList.get(0).
			Group group = mList.get(arg2 - 1);
			if(group.getGroupIsJoin() == 1){
				// An existing session is looked up by group ID with type 200; if none is found, a
				// new one is built with chat type 300 and the group's ID, name and small logo.
				TCSession mSession = TCChatManager.getInstance().getSessionByID(group.getGroupID(),
						200);
				if (mSession == null) {
					mSession = new TCSession();
					mSession.setChatType(300);
					mSession.setFromId(group.getGroupID());
					mSession.setSessionName(group.getGroupName());
					mSession.setSessionHead(group.getGroupLogoSmall());
				}
				// The chat screen gets the session, the group, its ID and join state, and the
				// is_hobby_grup flag set to 1.
				Intent intent = new Intent();
				intent.setClass(mContext, ChatMainActivity.class);
				intent.putExtra("session", mSession);
				intent.putExtra("group_id", group.getGroupID());
				intent.putExtra("is_join", group.getGroupIsJoin());
				intent.putExtra("group", group);
				intent.putExtra("is_hobby_grup", 1);
				startActivity(intent);
			}else{
				// For a group the user has not joined, the detail screen opens with the group, its
				// ID and the same flag.
				Intent intent = new Intent();
				intent.setClass(mContext, GroupDetailActivity.class);
				intent.putExtra("group", group);
				intent.putExtra("groupId", group.getGroupID());
				intent.putExtra("is_hobby_grup", 1);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * 软键盘搜索监听
	 */
	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action triggers a fresh search and is consumed; other actions fall
			// through with false.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// hide the default soft keyboard
				hideKeyboard();
				mInputSerachContent = mSearchEdit.getText().toString();
				SearchGroup(false);
				return true;
			}
			return false;
		}
	};
}
