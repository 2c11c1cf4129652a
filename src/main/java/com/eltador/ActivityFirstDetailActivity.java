/*
 * Shows the detail screen for one activity and the users who signed up for it. The id comes from
 * the "activityId" intent extra. getActivityDetail fetches the activity into mEntity,
 * showHeaderValue fills the list header from it, and then activityUserList loads the sign-up list
 * below the header. Pull-to-refresh reloads or appends that list. The bottom join button, the
 * top-right menu (collect, send to a friend, forward with a comment, share, report) and the
 * comment bar all read the shared mEntity, and most actions stop early with a toast when it is
 * null or has id 0. Latitude, longitude and address come from the cached location or from a
 * one-shot location request, and are sent along when forwarding.
 */
package com.eltador;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.activity.UserReportActivity;
import com.eltador.adapter.UserAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MessageType;
import com.eltador.entity.SendGoodsToFriendsEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.MMAlert;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * List screen whose list touches collapse the comment bar and whose item clicks open a signed-up
 * user's profile.
 */
public class ActivityFirstDetailActivity extends EmojiBaseListActivity
		implements View.OnTouchListener, AdapterView.OnItemClickListener {
	private static final int RECOMMEND_REQUEST = 1110;
	/**
	 * Five labels whose order must match the cases in showMoreMenu; slot 0 is rewritten by
	 * showHeaderValue and activityCollect so it shows the collect or cancel-collect text for the
	 * current iscollect state.
	 */
	private String[] mMoreMenu;
	private ActivityEntity mEntity;
	private View mHeadeView;
	private XZImageLoader mImageLoader;
	/**
	 * Kept as a string for request parameters; a missing extra gives "0", not an empty string.
	 */
	private String activityId;
	/**
	 * Small URL of the first picture, reused as the logo when the activity is sent to a friend; it
	 * stays null when the activity has no pictures.
	 */
	private String picUrl;
	private Button mJoinBtn;
	/**
	 * Remembers that the join button must stay hidden (already joined, deadline passed, ended, or
	 * no entity), so onTouch does not bring it back when it collapses the comment bar.
	 */
	private boolean mIsHideJoinBtn;
	private LinearLayout mCommentMenuLayout;
	/**
	 * Tracks whether the emoji grid is open so the emoji button can toggle it; reset whenever the
	 * comment field takes focus or is tapped.
	 */
	protected boolean mIsShowEmojiView;
	private Button mEmojiBtn;
	private Button sendBtn;
	private UserAdapter mAdapter;
	private List<User> mUserList = new ArrayList<User>();
	LocationClient mLocationClient;
	/**
	 * Empty until a location is known; activityForward sends lat and lng only when both are
	 * non-empty.
	 */
	private String mLat = "";
	private String mLng = "";
	private TextView mActivityTitleTextView;
	private TextView mCloseDataTextView;
	private TextView mEndTimeTextView;
	private TextView mActivityEndTime;
	private TextView mRealseUserNameTextView;
	private TextView mAddressTextView;
	private ImageView mActivityIcon;
	/**
	 * Set only by the live location callback, so when the cached location is used instead the
	 * forward request carries no address.
	 */
	private String mAddress;

	/**
	 * Treats the keyboard's send action as a forward, but only while the comment bar is visible;
	 * returning true consumes the action, and any other action falls through to default handling.
	 */
	private android.widget.TextView.OnEditorActionListener mEditActionLister = new android.widget.TextView.OnEditorActionListener() {
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if ((actionId == EditorInfo.IME_ACTION_SEND)
					&& (mCommentMenuLayout.getVisibility() == View.VISIBLE)) {
				hideKeyboard();
				activityForward();
				return true;
			}
			return false;
		}

	};
	/**
	 * Closes the emoji grid when the comment field gains focus, so the grid and the soft keyboard
	 * are not both open.
	 */
	private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			}
		}
	};
	/**
	 * A tap on a field that already has focus fires no focus change, so the click also closes the
	 * grid.
	 */
	private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mIsShowEmojiView = false;
			hideEmojiGridView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMoreMenu = new String[] { "收藏", "发送给好友", "转发到动态", "分享", "举报" };
		setContentView(R.layout.first_detail_actvity_view);
	}

	@SuppressLint("NewApi")
	@Override
	public void setupViews() {
		super.setupViews();
		mImageLoader = new XZImageLoader(mContext);
		// A missing extra yields "0"; that is non-empty, so the detail request below is still
		// sent.
		activityId = String.valueOf(getIntent().getIntExtra("activityId", 0));
		setTitleContent(R.drawable.back_btn, R.drawable.add_icon_btn, "活动详细");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		// Uses the last saved location if there is one; otherwise a one-shot location request is
		// started further down.
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if (mapInfo != null) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		mJoinBtn = (Button) findViewById(R.id.join_btn);
		mJoinBtn.setOnClickListener(this);
		mCommentMenuLayout = (LinearLayout) findViewById(R.id.comment_menu_layout);
		mCommentEdit = (EditText) findViewById(R.id.comment_edit);
		mCommentEdit.setOnEditorActionListener(mEditActionLister);
		mCommentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
		mCommentEdit.setOnClickListener(sendTextClickListener);
		mEmojiBtn = (Button) findViewById(R.id.emoji_btn);
		mEmojiBtn.setOnClickListener(this);
		sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);
		// Header carries the activity summary; its own join area is hidden because joining goes
		// through the bottom join button.
		mHeadeView = LayoutInflater.from(mContext).inflate(
				R.layout.detail_activity_header, null);
		mHeadeView.findViewById(R.id.header_view_layout).setOnClickListener(
				this);
		// Clicking anywhere on the header opens SecondDetailActivity with the full entity (see
		// onClick).
		mHeadeView.findViewById(R.id.header_view_layout).setBackground(null);
		mHeadeView.findViewById(R.id.join_layout).setVisibility(View.GONE);
		// Clearing these listeners keeps taps on the inner areas from doing anything of their own.
		mHeadeView.findViewById(R.id.give_out_layout)
				.setOnClickListener(null);
		mHeadeView.findViewById(R.id.has_join_layout)
				.setOnClickListener(null);
		mActivityIcon = (ImageView) mHeadeView.findViewById(R.id.goods_icon);
		mActivityTitleTextView = (TextView) mHeadeView
				.findViewById(R.id.goods_name);
		mCloseDataTextView = (TextView) mHeadeView.findViewById(R.id.end_time);
		mEndTimeTextView = (TextView) mHeadeView.findViewById(R.id.start_time);
		mAddressTextView = (TextView) mHeadeView.findViewById(R.id.addr);
		mRealseUserNameTextView = (TextView) mHeadeView
				.findViewById(R.id.realse_name);
		mActivityEndTime = (TextView) mHeadeView
				.findViewById(R.id.activity_end_time);
		// Header is added before setAdapter, which older ListView versions require; it also shifts
		// item positions, which onItemClick has to offset.
		mListView.addHeaderView(mHeadeView);
		mListView.setHeaderDividersEnabled(false);
		// Any touch on the list closes the comment bar, the emoji grid and the keyboard (see
		// onTouch).
		mListView.setOnTouchListener(this);
		mAdapter = new UserAdapter(mContext, mUserList, false);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		if (mapInfo == null) {
			getLocationData();
		}
		if (!TextUtils.isEmpty(activityId)) {
			getActivityDetail();
		}
	}

	/**
	 * Creates at most one location client at a time. The listener saves the first fix through
	 * Common.saveCurrentLocation so later screens find a cached value, then stops the client and
	 * clears the field, which makes the request one-shot.
	 */
	private void getLocationData() {
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {

						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							if (bdLocation != null) {
								mLat = String.valueOf(bdLocation.getLatitude());
								mLng = String
										.valueOf(bdLocation.getLongitude());
								mAddress = bdLocation.getAddrStr();
								MapInfo mapInfo = new MapInfo();
								mapInfo.setLat(mLat + "");
								mapInfo.setLon(mLng + "");
								Common.saveCurrentLocation(mContext, mapInfo);
							}
							if (mLocationClient != null) {
								mLocationClient.stop();
								mLocationClient = null;
							}
						}
					});
		}
	}

	/**
	 * Fills the header from mEntity. All times are epoch seconds, compared against
	 * System.currentTimeMillis()/1000. A closedate of 0 means there is no sign-up deadline. A null
	 * entity only hides the join button.
	 */
	private void showHeaderValue() {
		if (mEntity == null) {
			mJoinBtn.setVisibility(View.GONE);
			mIsHideJoinBtn = true;
		} else {
			if (mEntity.picture != null && mEntity.picture.size() > 0) {
				picUrl = mEntity.picture.get(0).smallUrl;
				if (!TextUtils.isEmpty(picUrl)) {
					mImageLoader.loadImage(mContext, mActivityIcon, picUrl);
				}
			}
			mActivityTitleTextView.setText(mEntity.title);
			if (mEntity.closedate > 0) {
				mCloseDataTextView.setVisibility(View.VISIBLE);
				mCloseDataTextView.setText("报名截止："
						+ FeatureFunction
								.formatLongTimeToString(mEntity.closedate));
			} else {
				mCloseDataTextView.setVisibility(View.GONE);
			}
			mEndTimeTextView.setText("开始时间："
					+ FeatureFunction.formatLongTimeToString(mEntity.start));
			mActivityEndTime.setText("结束时间："
					+ FeatureFunction.formatLongTimeToString(mEntity.end));
			mAddressTextView.setText(mEntity.address);
			mRealseUserNameTextView.setText(mEntity.user.name);
			// limitcount arrives as a string and is parsed here; a value of 0 or less means there
			// is no limit. Example: limitcount "20" and count 7 show 7 signed up with 13 places
			// left.
			TextView joinCountTextView = (TextView) mHeadeView
					.findViewById(R.id.limit_join_count);
			if (Integer.parseInt(mEntity.limitcount) > 0) {
				joinCountTextView.setText("已报名" + mEntity.count + "人(还有"
						+ (Integer.parseInt(mEntity.limitcount) - mEntity.count)
						+ "人名额)");
			} else {
				joinCountTextView.setText("已报名" + mEntity.count + "人,无限制人数");
			}
			// Join stays hidden when the user has joined, when a deadline exists and has passed,
			// or when the end time has passed. Example: end = now - 1 hides it even if the user
			// has not joined.
			if (mEntity.isjoin == 1
					|| (mEntity.closedate > 0 && mEntity.closedate <= (System.currentTimeMillis() / 1000))
					|| (mEntity.end <= (System.currentTimeMillis() / 1000))) {
				mJoinBtn.setVisibility(View.GONE);
				mIsHideJoinBtn = true;
			} else {
				mJoinBtn.setVisibility(View.VISIBLE);
				mIsHideJoinBtn = false;
			}
			if (mEntity.iscollect == 0) {
				mMoreMenu[0] = "收藏";
			} else {
				mMoreMenu[0] = "取消收藏";
			}
		}
	}

	/**
	 * Loads the activity. uid is optional here, unlike the other calls. On success mEntity is
	 * replaced only if the data parses to a non-null entity, and the header is redrawn. The user
	 * list is then reloaded either way, and it returns at once if there is still no entity. join
	 * calls this again to refresh the header counts and joined state.
	 */
	private void getActivityDetail() {
		String uid = Common.getUid(mContext);
		Map<String, String> paramters = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid)) {
			paramters.put("uid", uid);
		}
		paramters.put("aid", activityId);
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
				if (isSuccess) {
					ActivityEntity temp = JSONObject
							.parseObject(t.getString("data"),
									ActivityEntity.class);
					if (temp != null) {
						mEntity = temp;
						showHeaderValue();
					}
					activityUserList(false);
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.ACTIVITYDETAIL,
				paramters);
	}

	/**
	 * Loads sign-ups for mEntity. Without a logged-in uid it opens LoginActivity instead of
	 * requesting. A refresh (isLoadMore false) clears the list before adding the results, while
	 * load-more appends. An empty or null result leaves the list as it was after the clear.
	 */
	private void activityUserList(final boolean isLoadMore) {
		if (mEntity == null || (mEntity.id == 0)) {
			return;
		}
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			Map<String, String> paramters = new HashMap<String, String>();
			paramters.put("uid", uid);
			paramters.put("aid", String.valueOf(mEntity.id));
			getListData(isLoadMore, new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						List<User> tempList = JSONArray.parseArray(
								t.getString("data"), User.class);
						if (!isLoadMore && mUserList != null
								&& mUserList.size() > 0) {
							mUserList.clear();
						}
						if (tempList != null && tempList.size() > 0) {
							mUserList.addAll(tempList);
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
					}
				}

			}, "https://server.example/index.php" + GlobalInterface.SIGNUPUSERLIST,
					paramters);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first, then the ids below are dispatched.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.header_view_layout:
			Intent intent2 = new Intent();
			intent2.setClass(mContext, SecondDetailActivity.class);
			intent2.putExtra("entity", mEntity);
			startActivity(intent2);
			break;
		case R.id.emoji_btn:
			if (mIsShowEmojiView) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			} else {
				mIsShowEmojiView = true;
				showEmojiGridView();
			}
			break;
		case R.id.send_btn:
			hideKeyboard();
			activityForward();
			break;
		case R.id.join_btn:
			join();
			break;
		case R.id.right_btn:
			showMoreMenu(mMoreMenu);
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Signs the user up. On success the button is hidden right away if the entity was not yet
	 * joined. The detail is fetched again so the header and button state match the server, and a
	 * broadcast asks activity lists elsewhere to refresh.
	 */
	private void join() {
		if (mEntity == null || mEntity.id == 0) {
			new XZToast(mContext, "活动不存在");
			return;
		}
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			showProgressDialog();
			// The id is captured before the async call so the request uses the entity as it was
			// when tapped.
			final int aid = mEntity.id;
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", Common.getUid(mContext));
			parameters.put("aid", aid + "");
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if (mEntity.isjoin == 0) {
							mJoinBtn.setVisibility(View.GONE);
						}
						getActivityDetail();
						mContext.sendBroadcast(new Intent(
								"com.eltador.intent.action.ACTION_REFRESH_ACTIVITY_LIST_DATA"));
					}
				}

			}, "https://server.example/index.php" + GlobalInterface.SIGNUP, parameters);
		}
	}

	/**
	 * Toggles the collected state. action 0 collects when iscollect is 0, and 1 cancels otherwise.
	 * On success iscollect is flipped locally and menu slot 0 relabelled, so the next menu open
	 * offers the opposite action. Example: iscollect 0 sends action "0" and afterwards iscollect
	 * is 1 with the cancel label. Only a cancel broadcasts a collection refresh.
	 */
	private void activityCollect() {
		if (mEntity == null || mEntity.id == 0) {
			new XZToast(mContext, "活动不存在");
			return;
		}
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			showProgressDialog();
			final int action = mEntity.iscollect == 0 ? 0 : 1;
			final int actionState = action;
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("aid", String.valueOf(mEntity.id));
			parameters.put("action", String.valueOf(action));
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if (actionState == 0) {
							mEntity.iscollect = 1;
							new XZToast(mContext, "收藏成功");
						} else {
							mEntity.iscollect = 0;
							new XZToast(mContext, "取消收藏成功");
							sendBroadcast(new Intent(
									"com.eltador.intent.action.REFRESH_GOODS_COLLECTION"));
						}
						if (mEntity.iscollect == 0) {
							mMoreMenu[0] = "收藏";
						} else {
							mMoreMenu[0] = "取消收藏";
						}
					}
				}

			}, "https://server.example/index.php" + GlobalInterface.ACTIVITYCOLLECT,
					parameters);
		}
	}
	
	/**
	 * Forwards the activity to the feed with the typed comment. It needs a login and a current
	 * community whose city id is non-zero. The comment must keep some character after trimming and
	 * removing \r, \t, \n and \f, and be at most 5000 chars: "  \n" is rejected, "hi" passes.
	 */
	private void activityForward() {
		if (mEntity == null || (mEntity.id == 0)) {
			new XZToast(mContext, "活动不存在");
			return;
		}
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			CommunityEntity communityEntity = Common
					.getCurrentCommunity(mContext);
			if (communityEntity == null || communityEntity.city == null
					|| (communityEntity.city.id == 0)) {
				new XZToast(mContext, "请选择城市");
				return;
			}
			final String comment = mCommentEdit.getText().toString();
			if (comment == null
					|| comment.trim().replaceAll("\r", "").replaceAll("\t", "")
							.replaceAll("\n", "").replaceAll("\f", "").equals("")
					|| (comment.length() > 5000)) {
				new XZToast(mContext, "请输入评论内容");
				return;
			}
			// The field is cleared before the request is sent, so it is empty whatever the result.
			mCommentEdit.setText("");
			showProgressDialog();
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("aid", String.valueOf(mEntity.id));
			parameters.put("cityid", String.valueOf(communityEntity.city.id));
			// Location is attached only when both coordinates are known; the address is attached
			// separately because only a live fix provides it.
			if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
				parameters.put("lat", mLat);
				parameters.put("lng", mLng);
			}
			if (!TextUtils.isEmpty(mAddress)) {
				parameters.put("address", mAddress);
			}
			parameters.put("content", comment);
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						new XZToast(mContext, "转发成功");
						mContext.sendBroadcast(new Intent(
								"com.eltador.intent.action.refresh.moving.list"));
					}
				}

			}, "https://server.example/index.php"
					+ GlobalInterface.ACTIVITYFORWARD, parameters);
		}
	}

	/**
	 * Recommends the activity to the given users by sending their uids joined with commas.
	 * Example: uids 3 and 8 give "3,8". An empty list gives "", and an empty first or last uid
	 * leaves a leading or trailing comma; both cases are rejected with a toast.
	 */
	private void activityRecommend(List<User> userList) {
		if (mEntity == null || (mEntity.id == 0)) {
			new XZToast(mContext, "活动不存在");
			return;
		}
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			String uids = "";
			for (int i = 0; i < userList.size(); i++) {
				if ((i < (userList.size() - 1))) {
					uids += userList.get(i).uid + ",";
				} else {
					uids += userList.get(i).uid;
				}
			}
			if (TextUtils.isEmpty(uids) || uids.startsWith(",")
					|| uids.endsWith(",")) {
				new XZToast(mContext, "请选择你要推荐的用户");
				return;
			}
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("uids", uids);
			parameters.put("aid", String.valueOf(mEntity.id));
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						new XZToast(mContext, "活动推荐成功");
					}
				}
			}, "https://server.example/index.php"
					+ GlobalInterface.ACTIVITYRECOMMEND, parameters);
		}
	}

	/**
	 * Shows the menu and maps the chosen index to an action, in the same order as mMoreMenu.
	 */
	private void showMoreMenu(String[] menuArray) {
		if(menuArray == null || menuArray.length <= 0){
		  return;
		}
		MMAlert.showAlert(mContext, "", menuArray, null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							activityCollect();
							break;
						case 1:
							// Picks a friend in TargetActivitiy; request code 76 is matched in
							// onActivityResult, which sends the activity over chat.
							Intent intent = new Intent();
							intent.putExtra("isGiveOutGMoney", false);
							intent.setClass(mContext, TargetActivitiy.class);
							startActivityForResult(intent, 76);
							break;
						case 2:
							// Opens the comment bar for forwarding; the join button is hidden so
							// the two do not overlap, and onTouch restores it.
							mJoinBtn.setVisibility(View.GONE);
							mCommentMenuLayout.setVisibility(View.VISIBLE);
							break;
						case 3:
							shareContent(
									mContext.getResources().getString(
											R.string.share_title),
									mContext.getResources().getString(
											R.string.share_url),
									mContext.getResources().getString(
											R.string.share_content),
									mContext.getResources().getString(
											R.string.share_download_url),0,"","","");
							break;
						case 4:
							if (mEntity == null) {
								new XZToast(mContext, "活动不存在");
								break;
							}
							Intent reportIntent = new Intent();
							// Report type 5 with the activity id as reportId.
							reportIntent.putExtra("type", 5);
							reportIntent.putExtra("reportId",
									String.valueOf(mEntity.id));
							reportIntent.setClass(mContext,
									UserReportActivity.class);
							mContext.startActivity(reportIntent);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * mode 1 reloads the sign-up list from scratch; mode 2 appends the next results.
	 */
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		if (mode == 1) {
			// pull down refresh
			activityUserList(false);
		} else if (mode == 2) {
			// pull up to load more data
			activityUserList(true);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN resets the bottom area: join is shown again unless mIsHideJoinBtn says
		// otherwise, the comment bar closes and loses its text, and the emoji grid and keyboard
		// close.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!mIsHideJoinBtn) {
				mJoinBtn.setVisibility(View.VISIBLE);
			}
			mCommentMenuLayout.setVisibility(View.GONE);
			mCommentEdit.setText("");
			hideEmojiGridView();
			mIsShowEmojiView = false;
			hideKeyboard();
		}
		// Returns the activity's own onTouchEvent result rather than a fixed value.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Result of the friend picker started from menu slot 1; the picked friend arrives as a
		// Serializable "user" extra.
		case 76:
			if(resultCode == RESULT_OK && data != null)
			{
			    if(data != null)
			    {
			    	User user = (User) data.getSerializableExtra("user");
			    	if(user != null)
			    	{
			    		sendActivityMsgToFriends(user);
			    	}
			    }	
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the activity to a friend over chat. An existing session with chat type 100 for the
	 * friend is reused, otherwise one is built from the friend's name, head and uid. A random UUID
	 * tags the message. The sender fields come from the stored login result, and the extended
	 * string carries the activity id, content and picUrl. The message and session are broadcast to
	 * the chat side, and the toast follows the broadcast, not a delivery confirmation.
	 */
	private void sendActivityMsgToFriends(User user) {
		TCSession mSesssion = TCChatManager.getInstance().getSessionByID(
				user.uid, 100);
		if (mSesssion == null) {
			mSesssion = new TCSession();
			mSesssion.setChatType(100);
			mSesssion.setSessionName(user.name);
			mSesssion.setSessionHead(user.head);
			mSesssion.setFromId(user.uid);
		}
		TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSesssion.getFromId());
		message.setToName(mSesssion.getSessionName());
		message.setToHead(mSesssion.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		message.setChatType(mSesssion.getChatType());
		message.setMessageType(MessageType.ACTIVITY);
		message.setSendTime(System.currentTimeMillis());
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = String.valueOf(mEntity.id);
		sendEntity.name = mEntity.content;
		sendEntity.logo = picUrl;
		message.setMessageExtendStr(SendGoodsToFriendsEntity
				.getInfo(sendEntity));
		Intent intent = new Intent(
				"com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg", message);
		intent.putExtra("session", mSesssion);
		sendBroadcast(intent);
		new XZToast(mContext, "发送成功");
	}

	/**
	 * Sends the same id, content and logo payload to a friend through the server instead of chat:
	 * it is serialized to JSON and posted with the friend's uid and action "11".
	 */
	private void sendGoodsToFriends(User user) {
		final String uid = Common.getUid(mContext);
		// Opens the login screen when uid is empty; the method then goes on to build and send the
		// request.
		checkIsLogin(uid);
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = String.valueOf(mEntity.id);
		sendEntity.name = mEntity.content;
		sendEntity.logo = picUrl;
		String content = getJsonRequestParameter(sendEntity);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uids", user.uid);
		params.put("uid", uid);
		params.put("content", content);
		params.put("action", "11");
		showProgressDialog();
		HttpRequest.getInstance(mContext).requestJSON(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					new XZToast(mContext, "发送成功");
				}
			}
		},
				"https://server.example/index.php" + GlobalInterface.SEND_TO_FRIENDS,
				params);
	}

	/**
	 * Serializes the payload with fastjson and logs it; any exception leaves the result null.
	 */
	private String getJsonRequestParameter(SendGoodsToFriendsEntity goodsList) {
		String jsonData = null;
		try {
			jsonData = JSONObject.toJSON(goodsList).toString();
			Log.i("JsonData：", jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * Starts LoginActivity when uid is empty and does nothing otherwise; it does not report which
	 * case happened.
	 */
	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Opens the profile of the tapped signed-up user. A logged-out user is sent to login instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mUserList == null || mUserList.size() <= 0) {
			return;
		}
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			// position counts header rows too; the code treats the first user as position 2, so
			// position 2 maps to mUserList index 0.
			int i = position - 2;
			// uid is a numeric string; a value of 0 or less is ignored, and no profile opens.
			if (Integer.parseInt(mUserList.get(i).uid) <= 0) {
				return;
			}
			Intent intent = new Intent();
			intent.setClass(mContext, UserInfoActivity.class);
			intent.putExtra("fuid", mUserList.get(i).uid);
			intent.putExtra("user", mUserList.get(i));
			startActivity(intent);
		}
	}
}
