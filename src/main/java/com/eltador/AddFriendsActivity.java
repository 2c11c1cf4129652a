/*
 * Searches users by the text typed into the search box and lists the matches. The keyboard's
 * search action stores the text and starts a fresh search, and pull-to-refresh modes 1 and 2
 * repeat it as a fresh search or a load-more. Every search goes through SearchUser, which sends
 * uid, action and search text via the base class's getListData and merges the returned data array
 * into mUserList. Tapping a row opens that user's info screen, or the login screen when no uid is
 * stored.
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
import com.eltador.adapter.UserAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.ClearEditText;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加好友界面
 */
public class AddFriendsActivity extends BaseListActivity implements
		android.widget.AdapterView.OnItemClickListener {
	/**
	 * 输入框
	 */
	private ClearEditText mSearchEdit;
	/**
	 * 用户信息列表
	 */
	private List<User> mUserList = new ArrayList<User>();

	/**
	 * 适配器
	 */
	private UserAdapter mAdapter;
	
	/**
	 * 输入的搜索内容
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
				.getString(R.string.add_friends));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mSearchEdit = (ClearEditText) findViewById(R.id.searchcontent);
		mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchEdit.setSingleLine(true);
		mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		mSearchEdit.setOnEditorActionListener(mEditActionLister);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 搜索用户
	 */
	private void SearchUser(boolean isLoadMore) {
		// Needs mInputSerachContent to be set first: when it is empty only a toast is shown, and
		// when no uid is stored the login screen opens instead of a search. isLoadMore false
		// replaces the list, and true appends to it.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(mInputSerachContent))
			new XZToast(mContext, mContainerView.getResources().getString(
					R.string.please_input_user_nickname));
		else {
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("uid", uid);
				parameters.put("action", "3");
				parameters.put("search",
						mInputSerachContent);
				showProgressDialog();
				// The progress dialog is hidden in both the error and the completion callback, so
				// a failed request still dismisses it.
				getListData(isLoadMore, new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							List<User> tempList = JSONArray
									.parseArray(
											t.getString("data"),
											User.class);
							// A fresh search clears the old rows before adding, so a search with
							// no hits leaves an empty list; a load-more keeps them and appends.
							if (!isLoadMore) {
								if (mUserList != null && mUserList.size() > 0) {
									mUserList.clear();
								}
							}
							if (tempList != null && tempList.size() > 0) {
								mUserList.addAll(tempList);
							}
							// This runs on every successful reply, even when nothing was added, so
							// a cleared list is shown as empty.
							updateListView();
						}
					}
				}, "https://www.site.example/index.php"
						+ GlobalInterface.LISTS, parameters);
			}
		}
	}

	/**
	 * 刷新列表
	 */
	private void updateListView() {
		// The adapter is created once around mUserList itself; later calls only notify it, which
		// works because the list is cleared and filled in place rather than replaced.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new UserAdapter(mContext, mUserList, false);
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
		// Any mode other than 1 or 2 does nothing.
		if (mode == 1) {
			SearchUser(false);
		} else if (mode == 2) {
			SearchUser(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			// The clicked position is one ahead of the list index, so the first user row at
			// position 1 reads mUserList.get(0).
			arg2 = arg2 - 1;
			Intent intent = new Intent();
			intent.setClass(mContext, UserInfoActivity.class);
			intent.putExtra("fuid", (mUserList.get(arg2).uid));
			intent.putExtra("user", mUserList.get(arg2));
			startActivity(intent);
		}
	}
	
	/**
	 * 软键盘搜索监听
	 */
	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Only the search action is handled and consumed; other editor actions return false,
			// so their default handling continues.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// hide the default soft keyboard
				hideKeyboard();
				// The text is captured only here, so a later pull-to-refresh reuses the last
				// submitted text rather than whatever is currently typed.
				mInputSerachContent = mSearchEdit.getText().toString();
				SearchUser(false);
				return true;
			}
			return false;
		}
	};
}
