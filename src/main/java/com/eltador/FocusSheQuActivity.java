/*
 * Lets the user pick a community within a city by loading a list from the server and returning the
 * tapped row to the caller. The list is either a combined set of followed, nearby and hot
 * communities or a name search. The city id comes from the saved community at setup or from the
 * city picker result, and every load is refused with a toast while it is zero. The isSearch flag
 * picks which of the two backing lists a load fills, the adapter shows, and follow toggles and row
 * taps index into, so it must be set before getListData runs. Tapping a row saves it as the
 * current community and finishes with RESULT_OK.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.FocusCommunityAdapter;
import com.eltador.entity.CityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.CommunityItem;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.sortlist.ClearEditText;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FocusSheQuActivity extends BaseListActivity
		implements AdapterView.OnItemClickListener {

	LinearLayout leftBackLayout;
	LinearLayout centerLayout;
	LinearLayout rightLayout;
	ImageView leftBackbtn;
	ImageView arrowImage;
	ImageView addBtn;
	TextView titleTv, createBtn;

	/**
	 * Zero means no city is chosen yet; getListData sends no request while it holds zero.
	 */
	int cityId;

	/**
	 * Request codes matched in onActivityResult; a RESULT_OK return under either one reloads the
	 * non-search list from its first page.
	 */
	private static final int JUMP_TO_LOGIN = 0x002;
	private static final int CREATE_CITY = 0x001;
	private CityEntity mCityEntity;

	/**
	 * Search text, sent as the name parameter whenever it is non-empty; the clear button resets it
	 * to empty.
	 */
	private String mInputSerachContent;

	private CommunityEntity mEntity;
	/**
	 * Combined list in follow, nearby, hot order, each item tagged with ownerType 1, 2 or 3; used
	 * while isSearch is false.
	 */
	private List<CommunityItem> mCommunityList = new ArrayList<CommunityItem>();
	/**
	 * Search results, used while isSearch is true.
	 */
	private List<CommunityItem> mCommunitySearchList = new ArrayList<CommunityItem>();

	private FocusCommunityAdapter mAdapter;
	private ClearEditText searchEditText;

	/**
	 * Read by the load, adapter, follow and tap code to choose between the two lists.
	 */
	private boolean isSearch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.focus_shequ_view);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		// A null saved community, or one without a city, leaves the title empty and cityId at
		// zero, so the first load only shows the select-city toast.
		mEntity = Common.getCommunity(mContext);

		String title = "";
		if (mEntity != null) {
			if (mEntity.city != null) {
				title = mEntity.city.name;
				cityId = mEntity.city.id;
			}
		}

		// Besides setting text, this wires the title bar click listeners that onClick depends on.
		setTopTitleContent(R.drawable.back_btn, title, "创建");

		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);

		initSearchEdit();

		getListData(false, isSearch);
	}

	/**
	 * Empty titles are skipped so a city without a name keeps the previous title.
	 */
	private void setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			setTopTitleContent(R.drawable.back_btn, title, "创建");
		}
	}

	private void initSearchEdit() {
		searchEditText = (ClearEditText) findViewById(R.id.searchcontent);

		// show the enter key as a "search" button
		searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

		searchEditText.setSingleLine(true);

		// plain text input
		searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);

		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, final int actionId,
					final KeyEvent event) {
				// Only the search action is consumed; returning false for any other action leaves
				// it to the default handling.
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					hideKeyboard();
					// The text is read only on submit, so typing alone never starts a search.
					mInputSerachContent = searchEditText.getText().toString();
					isSearch = true;
					getListData(false, isSearch);
					return true;
				}

				return false;
			}
		});

		searchEditText.setOnClearClickLister(new ClearEditText.OnClearClick() {

			@Override
			public void onClearListener() {
				// Text and mode are both reset, so the reload is the combined list with no name
				// filter.
				mInputSerachContent = "";
				isSearch = false;
				getListData(false, isSearch);
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_layout:

			// Without a uid the login screen is started with no result, so returning from it does
			// not reload; with a uid the create screen reports back under CREATE_CITY.
			if (Common.getUid(mContext) == null
					|| Common.getUid(mContext).equals("")) {

				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);

			} else {
				Intent intent = new Intent();
				intent.setClass(mContext, CreateCommunityActivity.class);
				startActivityForResult(intent, CREATE_CITY);
			}

			break;
		case R.id.center_layout:
			Intent citIntent = new Intent();
			citIntent.setClass(mContext, SelectCityActivity.class);
			// 80 is the request code that onActivityResult treats as the city pick.
			startActivityForResult(citIntent, 80);
			break;
		case R.id.left_btn:
			finish();
			break;
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode, final PullToRefreshBase refreshView) {

		// Mode 1 reloads from the first page; mode 2 asks for the next page and appends it.
		if (mode == 1) {
			getListData(false, isSearch);
		} else if (mode == 2) {
			getListData(true, isSearch);
		}
	}

	// action: 0:关注/附近/热门小区列表 1:小区模糊查询
	private void getListData(final boolean isLoadMore, final boolean isSearch) {

		if (cityId == 0) {
			new XZToast(mContext, "请选择城市");
		} else {
			int action = isSearch ? 1 : 0;
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("cityid", String.valueOf(cityId));
			parameters.put("action", String.valueOf(action));
			// The name filter goes out whenever search text exists, even when action is 0 because
			// the mode was reset while the text stayed.
			if (!TextUtils.isEmpty(mInputSerachContent)) {
				parameters.put("name", mInputSerachContent);
			}
			String loginId = Common.getUid(mContext);
			if (!TextUtils.isEmpty(loginId)) {
				parameters.put("uid", loginId);
			}

			// Both callback paths hide this dialog again.
			showProgressDialog();

			// Delegates to the base class's paged getListData overload, passing the endpoint URL
			// and parameters.
			getListData(isLoadMore,
					new CallBack<JSONObject>() {
						@Override
						public void onError(final VolleyError error) {
							hideProgressDialog();
						}

						@Override
						public void onComplete(final boolean isSuccess,
								final JSONObject t) {
							hideProgressDialog();

							if (isSuccess) {
								if (isSearch) {

									// A search response carries data as a JSON array of
									// communities.
									String str=t.getString("data");
									Log.e("foucs_list", str);
									List<CommunityItem> searchList = JSONArray
											.parseArray(t.getString("data"),
													CommunityItem.class);

									// A fresh load drops old results before adding; a load-more
									// appends, so 10 existing rows plus 10 new ones give 20.
									if (!isLoadMore) {
										if (mCommunitySearchList.size() > 0) {
											mCommunitySearchList.clear();
										}
									}

									if (searchList != null) {
										if (searchList.size() > 0) {
											mCommunitySearchList
													.addAll(searchList);
										}
									}
								} else {

									// A non-search response carries data as an object holding
									// follow, hot and nearby arrays.
									JSONObject arrayStr = t
											.getJSONObject("data");
									Log.e("foucs_list", arrayStr.toString());
									List<CommunityItem> tempFollowList = JSONArray
											.parseArray(
													arrayStr.getString("follow"),
													CommunityItem.class);
									List<CommunityItem> tempHotList = JSONArray
											.parseArray(
													arrayStr.getString("hot"),
													CommunityItem.class);
									List<CommunityItem> tempNearyList = JSONArray
											.parseArray(
													arrayStr.getString("nearby"),
													CommunityItem.class);

									if (!isLoadMore) {
										mCommunityList.clear();
									}

									// Sections are appended follow, nearby, hot regardless of
									// parse order; with 2 followed, 3 nearby and 1 hot, positions
									// 0-1 get ownerType 1, 2-4 get 2 and 5 gets 3.
									if (tempFollowList != null) {
										if (tempFollowList.size() > 0) {
											for (int i = 0; i < tempFollowList
													.size(); i++) {
												tempFollowList.get(i).ownerType = 1;
											}
											mCommunityList
													.addAll(tempFollowList);
										}
									}
									if (tempNearyList != null) {
										if (tempNearyList.size() > 0) {
											for (int i = 0; i < tempNearyList
													.size(); i++) {
												tempNearyList.get(i).ownerType = 2;
											}
											mCommunityList
													.addAll(tempNearyList);
										}
									}
									if (tempHotList != null) {
										if (tempHotList.size() > 0) {
											for (int i = 0; i < tempHotList
													.size(); i++) {
												tempHotList.get(i).ownerType = 3;
											}
											mCommunityList.addAll(tempHotList);
										}
									}
								}

								// Reached only on success; a failed response leaves the current
								// rows as they are.
								updateListView();
							}
						}
					}, "https://api.example/index.php" + GlobalInterface.COMMUNITYLIST,
					parameters);
		}
	}

	/**
	 * The first call builds the adapter on whichever list isSearch selects; later calls hand the
	 * current list and flag to the same adapter and notify it, so mode switches reuse one adapter.
	 */
	private void updateListView() {
		if (mAdapter == null) {
			if (!isSearch) {
				mAdapter = new FocusCommunityAdapter(mContext, mCommunityList,
						listener, isSearch);
			} else {
				mAdapter = new FocusCommunityAdapter(mContext,
						mCommunitySearchList, listener, isSearch);
			}
			mListView.setAdapter(mAdapter);
		} else {
			if (isSearch) {
				mAdapter.refreshCommunityList(mCommunitySearchList, isSearch);
			} else {
				mAdapter.refreshCommunityList(mCommunityList, isSearch);
			}
			mAdapter.setSearch(isSearch);
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles buttons inside rows; only focus_btn acts and long clicks do nothing.
	 */
	private ListViewItemListener listener = new ListViewItemListener() {
		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.focus_btn:
				followCommunity(position);
				break;
			}
		}

		@Override
		public void onItemBtnLongClick(View v, int position) {

		}
	};

	/**
	 * The position indexes the list chosen by isSearch; isfollow 0 sends action 0 and any other
	 * value sends 1. On success the local flag flips (0 to 1 or back) so the row updates without a
	 * reload, and a broadcast is sent for other listeners. Without a uid it opens login instead,
	 * and a successful login reloads the list.
	 */
	private void followCommunity(final int pos) {

		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivityForResult(intent, JUMP_TO_LOGIN);
		} else {

			int cid = 0;
			int action = 0; // 0:关注 1:取消关注
			if (!isSearch) {
				cid = mCommunityList.get(pos).id;
				action = mCommunityList.get(pos).isfollow == 0 ? 0 : 1;
			} else {
				cid = mCommunitySearchList.get(pos).id;
				action = mCommunitySearchList.get(pos).isfollow == 0 ? 0 : 1;
			}

			// Final copy so the callback knows which way to flip isfollow.
			final int setAction = action;

			Map<String, String> paramters = new HashMap<String, String>();
			paramters.put("uid", uid);
			paramters.put("cid", String.valueOf(cid));
			paramters.put("action", String.valueOf(action));

			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(final VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(final boolean isSuccess,
						final JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if (isSearch) {
							if (setAction == 0) {
								mCommunitySearchList.get(pos).isfollow = 1;
							} else if (setAction == 1) {
								mCommunitySearchList.get(pos).isfollow = 0;
							}
						} else {

							if (setAction == 0) {
								mCommunityList.get(pos).isfollow = 1;
							} else if (setAction == 1) {
								mCommunityList.get(pos).isfollow = 0;
							}
						}

						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						// 通知刷新关注小区列表
						sendBroadcast(new Intent(
								"com.eltador.intent.action.ACTION_REFRESH_FOCUS_COMMUNITY_LIST"));

					}
				}
			}, "https://api.example/index.php" + GlobalInterface.FOLLOWCOMMUNITY, paramters);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Each branch reloads the combined list from its first page, but only on RESULT_OK.
		switch (requestCode) {
		case CREATE_CITY: // 创建小区

			if (resultCode == RESULT_OK) {
				isSearch = false;
				getListData(false, isSearch);
			}

			break;
		case JUMP_TO_LOGIN:
			if (RESULT_OK == resultCode) {
				isSearch = false;
				getListData(false, isSearch);
			}
			break;
		case 80:
			if (resultCode == RESULT_OK) {
				// The picked city replaces the title and cityId and is kept for onItemClick to
				// attach to the chosen community.
				mCityEntity = (CityEntity) data.getSerializableExtra("city");

				if (mCityEntity != null) {
					setTitle(mCityEntity.name);
					cityId = mCityEntity.id;
					isSearch = false;
					getListData(false, isSearch);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// ListView positions run one ahead of the backing list, so position 1 maps to item 0; taps
		// outside the current list's range are ignored.
		int pos = position - 1;
		if (pos < 0 || pos >= (isSearch ? mCommunitySearchList : mCommunityList).size()) {
			return;
		}

		Intent intent = new Intent();
		CommunityEntity localCommunity = Common.getCommunity(mContext);
		CommunityEntity currrntCommunity = new CommunityEntity();

		// A city picked on this screen wins; otherwise the saved community's city is reused.
		currrntCommunity.city = mCityEntity != null ? mCityEntity : localCommunity.city;
		if (!isSearch) {
			currrntCommunity.community = mCommunityList.get(pos);
		} else {
			currrntCommunity.community = mCommunitySearchList.get(pos);
		}
		// The choice is both persisted and returned as the community extra before finishing.
		Common.saveCurrentCommunity(mContext, currrntCommunity);

		intent.putExtra("community", currrntCommunity);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Looks up the title bar views and sets this activity as their click listener on every call;
	 * title and right text change only when non-empty and the icon only when nonzero.
	 */
	private void setTopTitleContent(int left_backId, String title,
			String right_createTv) {
		leftBackLayout = (LinearLayout) findViewById(R.id.left_btn);
		leftBackLayout.setOnClickListener(this);
		centerLayout = (LinearLayout) findViewById(R.id.center_layout);
		centerLayout.setOnClickListener(this);
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);
		rightLayout.setOnClickListener(this);
		titleTv = (TextView) findViewById(R.id.title);
		leftBackbtn = (ImageView) findViewById(R.id.left_icon);
		arrowImage = (ImageView) findViewById(R.id.arrow);
		addBtn = (ImageView) findViewById(R.id.add_btn);
		createBtn = (TextView) findViewById(R.id.right_text_btn);

		arrowImage.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(title))
			titleTv.setText(title);
		if (left_backId != 0)
			leftBackbtn.setImageResource(left_backId);

		if (!TextUtils.isEmpty(right_createTv)) {
			createBtn.setVisibility(View.VISIBLE);
			createBtn.setText(right_createTv);
		}

	}

}
