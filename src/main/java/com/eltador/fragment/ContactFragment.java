/*
 * Shows the signed-in user's contacts as a list sorted by letter, with a side letter bar for
 * jumping and four fixed menu rows. onCreate registers a broadcast receiver, and setupViews wires
 * up the side bar and list and then calls getData. getData sends the user to login when no uid is
 * stored; otherwise getUserList requests the list through getListData. A successful response
 * rebuilds mSourceDateList from the menu rows plus the parsed users, stores the users in the local
 * database, assigns sort letters in filledData, sorts, and binds a SortAdapter. Broadcasts clear
 * or reload the list or set the first row's new-friends count, and item clicks open a profile or
 * the screen that matches a menu row.
 */
package com.eltador.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.ContactActivity;
import com.eltador.DB.DBHelper;
import com.eltador.DB.UserTable;
import com.eltador.LoginActivity;
import com.eltador.EltaDorApp;
import com.eltador.MyGroupListActivity;
import com.eltador.MyVipActivity;
import com.eltador.R;
import com.eltador.UserInfoActivity;
import com.eltador.UserListActivity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.CharacterParser;
import com.eltador.sortlist.PinYin;
import com.eltador.sortlist.PinyinComparator;
import com.eltador.sortlist.SideBar;
import com.eltador.sortlist.SortAdapter;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 类功能:联系人
 * </p>
 */
public class ContactFragment extends BaseListFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Actions handled by mReceiver. All four are registered together in onCreate, so the receiver
	 * only hears these broadcasts.
	 */
	public static final String ACTION_SHOW_NEW_FRIENDS = "eltador_action_show_new_friends_tip";
	public static final String ACTION_HIDE_NEW_FRIENDS = "eltador_action_hide_new_friends_tip";
	public static final String REFRESH_CONTACT_ACTION = "com.eltador.intent.action.REFRESH_CONTACT_ACTION";
	public static final String REMOVE_DATA_ACTION = "com.eltador.intent.action.REMOVE_DATA_ACTION";
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter mAdapter;
	/**
	 * Backing list for the adapter. Each successful load rebuilds it, and mReceiver clears it or
	 * edits its first element.
	 */
	public List<User> mSourceDateList = new ArrayList<User>();
	private View mView;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private String mNewFriendsString;
	private String mChatString;
	private String mMyGroup;
	private String mMyFocus;
	private String mMyFensi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation. It must be detached from its old
		// parent before it is returned, because a View with a parent cannot be added again and the
		// framework would throw IllegalStateException.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.contact_fragment, container,
					false);
		}
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();

		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_CONTACT_ACTION);
		filter.addAction(ACTION_SHOW_NEW_FRIENDS);
		filter.addAction(ACTION_HIDE_NEW_FRIENDS);
		filter.addAction(REMOVE_DATA_ACTION);
		// Registered on mContext for the fragment's whole lifetime, not only while its view
		// exists; onDestroy unregisters it.
		mContext.registerReceiver(mReceiver, filter);
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);

		mNewFriendsString = mContext.getResources().getString(
				R.string.new_friends_menu);
		mChatString = mContext.getResources().getString(R.string.chat_menu);
		mMyGroup = mContext.getResources().getString(R.string.gongzong_menu);
		mMyFocus = mContext.getResources().getString(R.string.my_focus);
		mMyFensi = mContext.getResources().getString(R.string.my_fens);

		sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
		dialog = (TextView) mView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = mAdapter != null ? mAdapter.getPositionForSection(s.charAt(0)) : -1;
				// -1 means there is no adapter yet or no section for that letter, so the list does
				// not scroll.
				if (position != -1) {
					mListView.setSelection(position);
				}
				// Two seconds after each letter change, the side bar's highlight is cleared and
				// the letter dialog is hidden. Every change posts its own runnable, so several
				// resets can run one after another.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						sideBar.setBackgroundColor(Color.parseColor("#00000000"));
						sideBar.setChoose(-1);
						sideBar.invalidate();
						dialog.setVisibility(View.INVISIBLE);
					}
				}, 2000);

			}
		});

		mListView.setDivider(null);
		mListView.setCacheColorHint(0);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setSelector(mContext.getResources().getDrawable(
				R.drawable.transparent_selector));
		
		// The fragment and its list can outlive the view, so old entries are dropped before the
		// reload.
		if (mSourceDateList != null && mSourceDateList.size() > 0) {
			mSourceDateList.clear();
		}
		getData();
	}

	private void getData() {
		// With no stored uid, the login screen opens and no request is made.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			getUserList(false);
		}

	}

	/**
	 * isLoadMore decides whether the old entries are kept and whether the adapter is reused; every
	 * caller in this class passes false.
	 */
	private void getUserList(final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			Map<String, String> paramters = new HashMap<String, String>();
			// Request body for the list endpoint: action "0" plus the current uid.
			paramters.put("action", "0");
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
						// On a full refresh the list is emptied first, so the menu rows and users
						// are not added twice.
						if (!isLoadMore && mSourceDateList!=null && mSourceDateList.size() > 0) {
							mSourceDateList.clear();
						}
						List<User> tempList = new ArrayList<User>();
						// The menu rows go into tempList before the users; after sorting, their
						// "↑" sort value decides where they are placed.
						addmOperationBar(tempList);
						JSONObject obj = t.getJSONObject("data");
						obj.getIntValue("member");
						obj.getIntValue("group");
						obj.getIntValue("fans");
						List<User> tempUserList = JSONArray.parseArray(
								obj.getString("list"), User.class);
						// Users are written to the local UserTable before they are shown. A null
						// or empty list writes nothing and leaves only the menu rows.
						if (tempUserList != null && tempUserList.size() > 0) {
							SQLiteDatabase db = DBHelper.getInstance(mContext)
									.getWritableDatabase();
							UserTable table = new UserTable(db);
							table.insert(tempUserList);
							tempList.addAll(tempUserList);
						}

						mSourceDateList.addAll(tempList);
						updateListView(isLoadMore);
					}
				}
			}, "https://app.example/index.php" + GlobalInterface.LISTS, paramters);
		}
	}

	/**
	 * Builds the four menu rows with sort "↑", which filledData and onItemClick use to tell them
	 * from real contacts. The first row carries the stored contact tip from Common.getContactTip.
	 */
	private void addmOperationBar(List<User> tempList) {
		tempList.add(new User(
				"↑",
				"",
				mNewFriendsString,
				mNewFriendsString,
				1,
				Common.getContactTip(mContext),
				null,
				"contact_icon"));
		tempList.add(new User("↑", "", mMyGroup, mMyGroup, 1, null,
				"my_group_icon"));
		tempList.add(new User("↑", "", mMyFocus, mMyFocus, 1, "关注及粉丝", "my_focus_icon"));
		tempList.add(new User("↑", "", mMyFensi, mMyFensi, 1, "关注及粉丝", "my_fensi_icon"));
	}

	/**
	 * Fills in the sort keys, then sorts in place. On a refresh a new adapter is always created;
	 * load-more reuses the current adapter and only notifies it.
	 */
	private void updateListView(boolean isLoadMore) {
		filledData();

		Collections.sort(mSourceDateList, pinyinComparator);
		if (isLoadMore) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			} else {
				mAdapter = new SortAdapter(getActivity(), mSourceDateList);
				mListView.setAdapter(mAdapter);
			}
		} else {
			mAdapter = new SortAdapter(getActivity(), mSourceDateList);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * The display name is name when nameType is 1, otherwise remark, falling back to name when
	 * that is empty. Rows whose sortName is already set keep their values. For "↑" rows, remark
	 * becomes the name minus its first character, e.g. "*我的群组" gives "我的群组", the text onItemClick
	 * matches.
	 */
	private void filledData() {

		try {
			for (int i = 0; i < mSourceDateList.size(); i++) {
				String pinyin = null;

				String name;
				// 姓名排序的话显示名称就用户名，否则用备注
				if (mSourceDateList.get(i).nameType == 1)
					name = mSourceDateList.get(i).name;
				else
					name = mSourceDateList.get(i).remark;

				if (name == null || name.equals("")) {
					name = mSourceDateList.get(i).name;
				}
				// matches() tests the whole string, so "↑" must be the entire sort value. A null
				// sort throws, and the catch below then stops the loop, leaving later rows
				// unchanged.
				String sortString = mSourceDateList.get(i).sort;
				String sName = mSourceDateList.get(i).sortName;
				if (sName != null && !sName.equals("")) {
					// 已有分组名的条目保持不变
					if (sName.equals("星标朋友")) {
					}
				} else if (sortString.matches("↑")) {
					pinyin = "↑";
					mSourceDateList.get(i).sort = pinyin;
					mSourceDateList.get(i).sortName = "";
					mSourceDateList.get(i).remark = name.substring(1,
							name.length());

				} else if (sortString.matches("[A-Z]")
						|| sortString.matches("[a-z]")) {

					// Letter rows are keyed by the first pinyin letter of the trimmed name,
					// upper-cased: pinyin "zhang" gives "Z". An empty result gives "#".
					pinyin = PinYin.getPingYin(name.trim());
					if (pinyin != null && pinyin.length() > 0) {
						pinyin = pinyin.substring(0, 1).toUpperCase();

					} else {
						pinyin = "#";
					}
					mSourceDateList.get(i).sort = pinyin;
					mSourceDateList.get(i).sortName = pinyin;
				} else {
					// Any other sort value, such as a digit, is grouped under "#".
					mSourceDateList.get(i).sortName = "#";
					mSourceDateList.get(i).sort = "#";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Both refresh modes reload the full list with isLoadMore false.
		if (mode == 1) {
			getUserList(false);

		} else if (mode == 2) {

			getUserList(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Example: the first data row is reported as position 1 and read as adapter item 0.
		User login = (User) mAdapter.getItem(position - 1);// 因为刷新列表所以减去一
		// Contacts, and any row with an empty remark, open UserInfoActivity with the user's uid
		// and the User object. Menu rows go through the remark checks below.
		if (!"↑".equals(login.sort) || login.remark == null || login.remark.equals("")) {
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent userInfoIntent = new Intent();
				userInfoIntent.setClass(mContext, UserInfoActivity.class);
				userInfoIntent.putExtra("fuid", login.uid);
				userInfoIntent.putExtra("user", login);
				startActivity(userInfoIntent);
			}
		} else {
			// The remark text picks the target screen; a remark that matches none of them does
			// nothing. UserListActivity receives action 2 for focus and 1 for fans.
			if (login.remark.equals("手机通讯录")) {
				Intent newFriendIntent = new Intent();
				newFriendIntent.setClass(mContext, ContactActivity.class);
				startActivity(newFriendIntent);
			} else if (login.remark.equals("会员卡商家")) {
				Intent myVipIntent = new Intent();
				myVipIntent.setClass(mContext, MyVipActivity.class);
				startActivity(myVipIntent);
			} else if (login.remark.equals("我的群组")) {
				Intent groupListIntent = new Intent();
				groupListIntent.setClass(mContext, MyGroupListActivity.class);
				startActivity(groupListIntent);
			} else if (login.remark.equals("我的关注")) {
				Intent foucusIntent = new Intent();
				foucusIntent.setClass(mContext, UserListActivity.class);
				foucusIntent.putExtra("action", 2);
				startActivity(foucusIntent);
			} else if (login.remark.equals("我的粉丝")) {
				Intent fansIntent = new Intent();
				fansIntent.setClass(mContext, UserListActivity.class);
				fansIntent.putExtra("action", 1);
				startActivity(fansIntent);
			}
		}

	}

	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Refresh clears the list, notifies the adapter and reloads. Show and hide set
			// newFriends on element 0, using the "count" extra (default 0) for show. Remove clears
			// the list without reloading.
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(REFRESH_CONTACT_ACTION)) {
					if (mSourceDateList != null && mSourceDateList.size() > 0) {
						mSourceDateList.clear();
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
					getData();
				} else if (action.equals(ACTION_SHOW_NEW_FRIENDS)) {
					if (mSourceDateList != null && mSourceDateList.size() > 0) {
						int newFrinesCount = intent.getIntExtra("count", 0);
						mSourceDateList.get(0).newFriends = newFrinesCount;
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				} else if (action.equals(ACTION_HIDE_NEW_FRIENDS)) {
					if (mSourceDateList != null && mSourceDateList.size() > 0) {
						mSourceDateList.get(0).newFriends = 0;
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				} else if (action.equals(REMOVE_DATA_ACTION)) {
					if (mSourceDateList != null && mSourceDateList.size() > 0) {
						mSourceDateList.clear();
					}
					if (mAdapter != null) {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Acts on msg.what and reads msg.obj as a String: one code shows a progress dialog with that
	 * text, and the others show a long toast, using a resource string when the text is null or
	 * empty.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11112: {
				String dialogMsg = (String) msg.obj;
				showProgressDialog(dialogMsg);
			}
				break;
			case 11307:
				String message = (String) msg.obj;
				if (message == null || message.equals("")) {
					message = EltaDorApp.getInstance().getResources()
							.getString(R.string.timeout);
				}
				Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
				break;
			case 11818:
				String error_Detail = (String) msg.obj;
				if (error_Detail == null || error_Detail.equals("")) {
					Toast.makeText(mContext, R.string.load_error,
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(mContext, error_Detail, Toast.LENGTH_LONG)
							.show();
				}
				break;

			case 11306:
				Toast.makeText(mContext, R.string.network_error,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};
}
