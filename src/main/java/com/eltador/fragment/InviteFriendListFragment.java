/*
 * Shows a list of users fetched for the current uid, sorted by pinyin, with a letter side bar for
 * jumping through it, and lets a caller read or set which users are selected. setupViews turns off
 * pull-to-refresh, wires the side bar and then requests the list. Each successful response refills
 * mUserFriendList in place, sorts it and shows it through one adapter created on the first load.
 * Selection state lives in InviteFriendsAdapter's static map keyed by row position, so those
 * positions must follow the sorted order of mUserFriendList.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.InviteFriendsAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.CharacterParser;
import com.eltador.sortlist.PinyinComparator;
import com.eltador.sortlist.SideBar;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteFriendListFragment extends BaseListFragment {

	private View mView;
	private SideBar sideBar;
	private TextView showTextView;
	/**
	 * The adapter is built over this same list object, so clearing and refilling it in place is
	 * enough for notifyDataSetChanged to show new data.
	 */
	private List<User> mUserFriendList = new ArrayList<User>();
	private InviteFriendsAdapter selectFriendsOrGroupAdapter;
	private static HashMap<Integer, Boolean> isSelected;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	public InviteFriendListFragment() {
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mView = inflater.inflate(R.layout.select_friends, null);
		return mView;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		
		// Pull-to-refresh is off, which is why onRefreshStateChanged does nothing.
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);

		initView();
		// The side bar listener is installed before any data arrive, so it has to cope with a null
		// adapter.
		getUserList();
	}

	private void getUserList() {
		final String uid = Common.getUid(mContext);
		// Opening the login screen does not return here, so the request below is still sent, with
		// an empty uid if none is stored.
		checkIsLogin(uid);
		Map<String, String> paramters = new HashMap<String, String>();
		paramters.put("action", "0");
		paramters.put("uid", uid);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				// The progress dialog is hidden on both the error and the completion path.
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject response) {
				hideProgressDialog();
				if (isSuccess) {
					if (mUserFriendList != null || mUserFriendList.size() > 0) {
						mUserFriendList.clear();
					}
					String dt = response.getString("data");
					Log.e("json_data", String.valueOf(dt));
					// Users are parsed from the "list" field of the "data" object; if parsing
					// gives null the list stays empty, and updateListView still runs.
					List<User> tempUserList = JSONArray.parseArray(response.getJSONObject("data").getString("list"), User.class);
					if (tempUserList != null) {
						mUserFriendList.addAll(tempUserList);
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.LISTS, paramters);
	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	// 获取当前选中的好友
	public List<User> getSelectFriends() {
		// Walks keys 0 to map size minus one and maps each true entry to the user at the same
		// index. For example, {0:false, 1:true, 2:true} returns the users at positions 1 and 2.
		HashMap<Integer, Boolean> selectMap = InviteFriendsAdapter.getIsSelected();
		List<User> selectFriends = new ArrayList<User>();
		for (int i = 0; i < selectMap.size(); i++) {
			boolean isSelect = selectMap.get(i);
			if (isSelect) {
				selectFriends.add(mUserFriendList.get(i));
			}
		}
		return selectFriends;
	}

	// 全选，全不选
	public void selectedAllFriends(boolean flag) {
		// Marks every current position with the flag, then redraws the rows. The adapter must
		// already exist, so this needs a completed load.
		for (int i = 0; i < mUserFriendList.size(); i++) {
			InviteFriendsAdapter.getIsSelected().put(i, flag);
		}
		selectFriendsOrGroupAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {

	}

	private void updateListView() {
		// Sorting in place before the refresh keeps rows and selection positions in the same
		// pinyin order.
		Collections.sort(mUserFriendList, pinyinComparator);
		if (selectFriendsOrGroupAdapter != null) {
			selectFriendsOrGroupAdapter.notifyDataSetChanged();
		} else {
			selectFriendsOrGroupAdapter = new InviteFriendsAdapter(mContext, mUserFriendList);
			mListView.setAdapter(selectFriendsOrGroupAdapter);
		}

	}

	private void initView() {
		sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
		showTextView = (TextView) mView.findViewById(R.id.dialog);
		sideBar.setTextView(showTextView);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = selectFriendsOrGroupAdapter == null ? -1
						: selectFriendsOrGroupAdapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					mListView.setSelection(position);
				}
				// Two seconds later this clears the side bar highlight and hides the letter
				// overlay. Each letter change queues another such reset.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						sideBar.setBackgroundColor(Color.parseColor("#00000000"));
						sideBar.setChoose(-1);
						sideBar.invalidate();
						showTextView.setVisibility(View.INVISIBLE);
					}
				}, 2000);
			}
		});

	}

}
