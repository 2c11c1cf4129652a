/*
 * Lets the user pick members from a member list fetched from the server and give each of them the
 * same number of G coins. setupViews reads the per-member amount and the balance from the
 * launching intent, then loads the list. The adapter's checkbox callback and the select-all toggle
 * both set isChecked on the shared mMemberList, and updateListView then refreshes the list. The
 * confirm button collects the checked members and checks that the balance covers amount times
 * count. It then posts their comma-joined uids and, on success, returns RESULT_OK and closes; an
 * empty uid opens LoginActivity instead of sending any request.
 */
package com.eltador.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.eltador.sortlist.ClearEditText;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopManagerSendGSelectMemberActivity extends BaseListActivity {
	/**
	 * Coins given to each selected member, parsed from the "giveOutGNum" string extra; it stays 0
	 * when that extra is absent or empty.
	 */
	private int giveOutGNum;
	private String mInputSerachContent;
	private LinearLayout bottomLayout;
	/**
	 * Current coin balance from the "totalGCount" int extra; it is read only when the giveOutGNum
	 * extra is present, so otherwise it stays 0.
	 */
	private int totalGCount;
	private LinearLayout searchLayout;
	private ClearEditText searchEdt;
	private String uid;
	/**
	 * Select-all state, flipped on each tap of the select-all layout; ticking single checkboxes
	 * does not change it.
	 */
	private boolean selectAllFriendsFlag = false;
	private ShopManagerSendGSelectAdapter sendAdapter;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter's
	 * reference stays valid across reloads.
	 */
	private List<User> mMemberList = new ArrayList<User>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_select_person);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0,
				mContext.getResources().getString(R.string.select_send_person));
		mTitleLayout
				.setBackgroundColor(mContext.getResources().getColor(
						R.color.top_title_color));
		Intent intent = getIntent();
		if (intent != null
				&& !TextUtils.isEmpty(intent.getStringExtra("giveOutGNum"))) {
			// Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
			giveOutGNum = Integer.parseInt(intent.getStringExtra("giveOutGNum"));
			totalGCount = intent.getIntExtra("totalGCount", 0);
		}
		uid = Common.getUid(mContext);
		initView();
		// The first load is a fresh load, so any existing list contents would be replaced.
		getVipMemberListData(false);
	}

	/**
	 * Requests the member list with action "0" through getListData; isLoadMore false replaces the
	 * current list and true appends the next page.
	 */
	private void getVipMemberListData(final boolean isLoadMore) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("action", String.valueOf(0));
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
						// Only a fresh load clears, so pages from load-more accumulate in order.
						if (!isLoadMore && mMemberList != null
								&& mMemberList.size() > 0) {
							mMemberList.clear();
						}
						List<User> memberList = JSONArray.parseArray(
								t.getString("data"), User.class);
						if (memberList != null) {
							if (memberList.size() > 0) {
								for (int i = 0; i < memberList.size(); i++) {
									// Drops any entry whose uid equals the current user's, so the
									// user is not offered as a recipient.
									if (memberList.get(i).uid.equals(uid)) {
										memberList.remove(i);
									}
								}
							}
							mMemberList.addAll(memberList);
						}
						// Runs even when the parsed list is null, so the bottom bar and adapter
						// still reflect the current contents.
						updateListView();
					}
				}

			}, "https://server.example/index.php" + GlobalInterface.GET_VIP_MEMBER_LIST, parameters);
		}
	}

	/**
	 * Hides the bottom bar with select-all and confirm while the list is empty; the adapter is
	 * created once and later calls only notify it.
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
			sendAdapter = new ShopManagerSendGSelectAdapter(mContext,
					mMemberList, selectAllCheckedListener);
			mListView.setAdapter(sendAdapter);
		}
	}

	private void initView() {
		// Both layouts route to onClick below through this activity.
		findViewById(R.id.select_all_layout).setOnClickListener(this);
		findViewById(R.id.ok_layout).setOnClickListener(this);
		bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		bottomLayout.setVisibility(View.GONE);
		// 绑定搜索框
		searchLayout = (LinearLayout) findViewById(R.id.searchLayout);
		searchEdt = (ClearEditText) findViewById(R.id.shop_manager_search_edt);
		searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 设置为搜索按钮
		searchEdt.setSingleLine(true);
		searchEdt.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideKeyboard();
					mInputSerachContent = searchEdt.getText().toString();
					return true;
				}
				return false;
			}
		});
		// A TextView keeps only the most recent editor-action listener, so this one replaces the
		// anonymous listener above; both hide the keyboard and store the text on the search
		// action.
		searchEdt.setOnEditorActionListener(mEditActionLister);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_all_layout:
			selectAllFriendsFlag = !selectAllFriendsFlag;
			// Applies the new state to every member, so a second tap unchecks all, including
			// members ticked one by one.
			selectedAllMember(selectAllFriendsFlag);
			break;
		case R.id.ok_layout:
			if (mMemberList != null && mMemberList.size() > 0) {
				List<User> selectuserList = getSelectMember();
				if (selectuserList.size() == 0) {
					new XZToast(mContext, "请选择要发送的会员");
					break;
				}
				// Example: balance 100 and 20 coins each; 6 selected needs 120, so the toast shows
				// and nothing is sent, while 5 selected needs exactly 100 and passes.
				if (totalGCount < selectuserList.size() * giveOutGNum) {
					new XZToast(mContext, "G币余额不足，请重新选择");
					break;
				}
				giveOutSelectMemberGCount(selectuserList);
			} else {
				// With no members loaded, confirm simply closes the screen.
				finish();
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the sender's uid, the recipients' uids and the per-member amount as "gold".
	 */
	private void giveOutSelectMemberGCount(List<User> selectuserList) {
		if (!TextUtils.isEmpty(uid)) {
			String uids = "";
			for (int i = 0; i < selectuserList.size(); i++) {
				// Puts a comma after every uid but the last, e.g. "a","b","c" gives "a,b,c".
				if (i < (selectuserList.size() - 1)) {
					uids += selectuserList.get(i).uid + ",";
				} else {
					uids += selectuserList.get(i).uid;
				}
			}
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("uids", uids);
			parameters.put("gold", String.valueOf(giveOutGNum));
			showProgressDialog();
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					String dt = t.getString("data");
					Log.e("eltaDor::", String.valueOf(dt));
					if (isSuccess) {
						new XZToast(mContext, "赠送成功");
						// Lets the launching activity see that the gift succeeded.
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
			}, "https://server.example/index.php" + GlobalInterface.SHOP_MANAGER_GIVE_OUT_G,
					parameters);
		} else {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	/**
	 * @param flag
	 *            true 则全选 false 则 取消全选
	 */
	public void selectedAllMember(boolean flag) {
		// Sets isChecked on every member to flag, then refreshes; an empty list is left untouched.
		if (mMemberList != null && mMemberList.size() > 0) {
			for (int i = 0; i < mMemberList.size(); i++) {
				if (flag)
					mMemberList.get(i).isChecked = true;
				else
					mMemberList.get(i).isChecked = false;

			}
			updateListView();
		} else {
			return;
		}

	}

	/**
	 * 获取已经选中的会员列表
	 */
	public List<User> getSelectMember() {

		// Returns a new list holding the same User objects that are checked; it is empty when none
		// are checked or the list is empty.
		List<User> selectFriends = new ArrayList<User>();

		if (mMemberList != null && mMemberList.size() > 0) {
			for (int i = 0; i < mMemberList.size(); i++) {
				if (mMemberList.get(i).isChecked) {
					selectFriends.add(mMemberList.get(i));
				}
			}
		} else {
			return selectFriends;
		}
		return selectFriends;
	}

	/**
	 * 监听 selectAllCheckBox
	 * */
	SelectAllCheckedListener selectAllCheckedListener = new SelectAllCheckedListener() {

		@Override
		public void onCheckBoxChecked(View buttonView, boolean isChecked, int position) {
			// position indexes mMemberList, the same list the adapter displays.
			mMemberList.get(position).isChecked = isChecked;
			updateListView();
		}
	};

	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean bRet = false;

			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				hideKeyboard();
				mInputSerachContent = searchEdt.getText().toString();
				bRet = true;
			}
			return bRet;
		}
	};

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 appends the next page; any other mode is
		// ignored.
		if (mode == 1) {
			getVipMemberListData(false);
		} else if (mode == 2) {
			getVipMemberListData(true);
		}
	}
}
