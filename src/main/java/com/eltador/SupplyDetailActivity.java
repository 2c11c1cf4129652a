/*
 * Shows one supply or demand listing, fetched by the id passed in the intent, and offers actions
 * on it: comment-forward to the feed, collect or uncollect, send to a chat friend, share, report,
 * call and chat with the owner. When a user is logged in, the browse counter is posted first, and
 * the detail fetch runs only after it succeeds. Without a login, the detail is fetched directly.
 * showValue then fills the text views and initData rebuilds the picture pager. The refresh
 * broadcast reruns that same chain. mEntity and mMoreMenu are shared by the menu handlers, and
 * slot 0 of mMoreMenu tracks the collect state.
 */
package com.eltador;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.activity.UserReportActivity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MessageType;
import com.eltador.entity.SendGoodsToFriendsEntity;
import com.eltador.entity.SupplyEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.MMAlert;
import com.eltador.widget.ViewPager;
import com.eltador.widget.ViewPagerAdapter;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.api.HttpRequest;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 供给详情
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class SupplyDetailActivity extends EmojiBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {

	/**
	 * Built from the int extra "supplyId". A missing extra gives "0", which is not empty, so the
	 * fetches in setupViews and the receiver still run.
	 */
	private String supplyId;
	private TextView mSupplyNameTextView;
	private TextView mRealseTimeTextView;
	private TextView mSupplyContentTextView;
	private ImageView mHeaderIcon;
	private TextView mUserNameTextView;
	private TextView mPhoneTextView;
	private TextView mAddrTextView;
	private TextView mBrowsCountTextView;
	private ViewPager mPicViewPager;
	private TextView mPicCountTextView;
	private SupplyEntity mEntity;
	private RelativeLayout mAddrLayout;
	private LinearLayout mCallLayout;
	private LinearLayout mChatLayout;
	/**
	 * Zero-based index of the picture on screen. It is kept across pager rebuilds and restored
	 * with setCurrentItem. showPageItem adds one for display.
	 */
	private int mPosition = 0;
	/**
	 * 0 picks the supply title and 1 the demand title. Any other value leaves the title unset.
	 */
	private int type;
	private XZImageLoader mImageLoader;
	/**
	 * Labels for the title's right button. Their order must match the index switch in
	 * showFilterDialog. Slot 0 is rewritten whenever iscollect changes.
	 */
	private String[] mMoreMenu;
	private RelativeLayout mGreenMenuLayout;
	private LinearLayout mCommentMenuLayout;
	/**
	 * Sending this action makes the live screen rerun the browse-count and detail fetch.
	 */
	public static final String ACTION_REFRESH_SUPPLY_DETAIL = "com.eltador.intent.action.ACTION_REFRESH_SUPPLY_DETAIL";
	LocationClient mLocationClient;// 定位器
	private Button sendBtn;
	private Button mEmojiBtn;
	/**
	 * Empty until a cached location or a live fix supplies it. marketForward sends lat/lng only
	 * when both are non-empty.
	 */
	private String mLat = "";
	private String mLng = "";
	/**
	 * Set only from a live fix, never from the cached MapInfo. So an address is sent only after a
	 * fix arrives during this screen's life.
	 */
	private String mAddress;
	/**
	 * Toggled by the emoji button. The edit field's focus and click listeners and a touch on the
	 * scroll view all reset it to false.
	 */
	protected boolean mIsShowEmojiView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any fetch can finish, because showValue and marketCollect write slot 0.
		mMoreMenu = new String[] { "收藏", "转发到动态", "发送给好友", "分享","举报" };
		setContentView(R.layout.supply_detail_view);
		// Paired with the unregister in onDestroy, so each instance holds exactly one
		// registration.
		registerRefreshBrocast();
	}

	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_SUPPLY_DETAIL);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	@Override
	public void setupViews() {
		// getIntExtra defaults to 0 when the extra is missing.
		supplyId = String.valueOf(getIntent().getIntExtra("supplyId", 0));
		type = getIntent().getIntExtra("type", 0);
		mImageLoader = new XZImageLoader(mContext);
		if (type == 0) {
			setTitleContent(R.drawable.back_btn, R.drawable.add_icon_btn, "供给详细");
		} else if (type == 1) {
			setTitleContent(R.drawable.back_btn, R.drawable.add_icon_btn, "需求详细");
		}
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		// The right title button opens the action menu built from mMoreMenu.
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		mSupplyNameTextView = (TextView) findViewById(R.id.supply_name);
		mRealseTimeTextView = (TextView) findViewById(R.id.realse_time);
		mBrowsCountTextView = (TextView) findViewById(R.id.brows_count);
		mSupplyContentTextView = (TextView) findViewById(R.id.supply_content);
		mAddrTextView = (TextView) findViewById(R.id.addr);
		mHeaderIcon = (ImageView) findViewById(R.id.header);
		mUserNameTextView = (TextView) findViewById(R.id.user_name);
		mPhoneTextView = (TextView) findViewById(R.id.phone);
		mGreenMenuLayout = (RelativeLayout) findViewById(R.id.green_menu);
		mCommentMenuLayout = (LinearLayout) findViewById(R.id.comment_menu_layout);
		mCallLayout = (LinearLayout) findViewById(R.id.call_layout);
		mChatLayout = (LinearLayout) findViewById(R.id.chat_layout);
		mCallLayout.setOnClickListener(this);
		mChatLayout.setOnClickListener(this);
		
		// mContentEdit is not declared in this class. It is the comment box used by marketForward
		// and cleared by onTouch.
		mContentEdit = (EditText) findViewById(R.id.comment_edit);
		mContentEdit.setOnEditorActionListener(mEditActionLister);
		mContentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
		mContentEdit.setOnClickListener(sendTextClickListener);

		mEmojiBtn = (Button) findViewById(R.id.emoji_btn);
		mEmojiBtn.setOnClickListener(this);
		sendBtn = (Button) findViewById(R.id.send_btn);
		sendBtn.setOnClickListener(this);
		// A touch on the scroll view collapses the comment bar back to the action bar (see
		// onTouch).
		findViewById(R.id.my_scrollview).setOnTouchListener(this); 

		mPicCountTextView = (TextView) findViewById(R.id.pic_count);
		mAddrLayout = (RelativeLayout) findViewById(R.id.addr_layout);
		mAddrLayout.setOnClickListener(this);
		
		// A cached location is preferred. The live lookup below starts only when nothing is
		// cached.
		MapInfo mapInfo = Common.getCurrentLocation(mContext);

		if (mapInfo != null) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}

		// 定位
		if (mapInfo ==null) {
			getLocationData();
		}
		
		// Logged in: browserCount shows the dialog and chains into the detail fetch. Not logged
		// in: the detail is fetched alone, with no progress dialog.
		if (!TextUtils.isEmpty(supplyId)) {
			String uid = Common.getUid(mContext);
			if (!TextUtils.isEmpty(uid)) {
				browserCount();
			} else {
				getSupplyDetailData(false);
			}
		}
	}

	/**
	 * With isBrowser true, it shows the progress dialog itself. Both callbacks hide it. On success
	 * the "data" field is parsed into a SupplyEntity, and showValue is called either way.
	 */
	private void getSupplyDetailData(boolean isBrowser) {
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("marketid", supplyId);
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		if (isBrowser) {
			showProgressDialog();
		}
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String str = t.getString("data");
					Log.i(TAG, str);
					SupplyEntity supplyEntity = JSONObject.parseObject(
							t.getString("data"), SupplyEntity.class);
					// A null parse keeps the previous mEntity. showValue then returns early if
					// nothing valid was ever loaded.
					if (supplyEntity != null) {
						mEntity = supplyEntity;
					}
					showValue();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.MARKETDETAIL, params);

	}
	
	// 获取地理位置
	private void getLocationData() {
		// The null check stops a second client from starting while a lookup is still pending.
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {

						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							// A null location keeps the old mLat/mLng. The MapInfo saved below
							// then holds those values, which may still be empty.
							if (bdLocation != null) {
								mLat = String.valueOf(bdLocation.getLatitude());
								mLng = String.valueOf(bdLocation
										.getLongitude());
								mAddress = bdLocation.getAddrStr();
							}
							// Stopping after the first callback makes this a one-shot fix.
							if (mLocationClient != null) {
								mLocationClient.stop();
								mLocationClient = null;
							}
							// Saving the fix lets later setupViews calls read it from
							// Common.getCurrentLocation and skip the live lookup.
							MapInfo mapInfo = new MapInfo();
							mapInfo.setLat(String.valueOf(mLat));
							mapInfo.setLon(String.valueOf(mLng));
							Common.saveCurrentLocation(mContext, mapInfo);
						}
					});
		}
	}

	public void showValue() {
		// An id of 0 is treated as not loaded, so no view is touched.
		if (mEntity == null || mEntity.id == 0) {
			return;
		}
		mSupplyNameTextView.setText(mEntity.title);
		// createtime is in seconds, and Date needs milliseconds: 1,500 becomes 1,500,000 ms. The
		// long literal makes the product long even if createtime is an int.
		mRealseTimeTextView.setText("发布时间:"
				+ FeatureFunction.calculaterReleasedTime(mContext, new Date(
						mEntity.createtime * 1000L)));
		mBrowsCountTextView.setText("浏览" + mEntity.browseCount + "次");
		mSupplyContentTextView.setText(TextUtils.isEmpty(mEntity.content) ? "暂无描述"
				: mEntity.content);
		mAddrTextView.setText(mEntity.address);
		// A missing user falls back to the default header and an empty name.
		if (mEntity.user != null && !TextUtils.isEmpty(mEntity.user.head)) {
			mImageLoader.loadImage(mContext, mHeaderIcon,
					mEntity.user.head);
		} else {
			mHeaderIcon.setImageResource(R.drawable.contact_default_header);
		}
		mUserNameTextView.setText(mEntity.user != null ? mEntity.user.name : "");
		// The phone text is set only for a valid mobile number. Otherwise the view keeps whatever
		// text it already had.
		if (FeatureFunction.isMobileNum(mEntity.contact)) {
			mPhoneTextView.setText(mEntity.contact);
		}
		if (mEntity.iscollect == 0) {
			mMoreMenu[0] = "收藏";
		} else {
			mMoreMenu[0] = "取消收藏";
		}
		// initData runs after every successful load, so the pager is rebuilt on each refresh.
		initData();
	}

	/**
	 * 浏览次数统计
	 */
	private void browserCount() {
		// Posts uid and marketid to the browse counter. On success it chains to
		// getSupplyDetailData(true) while the dialog is still shown. On failure or error it only
		// hides the dialog, and the detail is not fetched.
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("marketid", supplyId);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					getSupplyDetailData(true);
				} else {
					hideProgressDialog();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.SUPPLY_DEMAND_BROWSER_COUNT,
				params);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initData() {
		// Builds one full-size ImageView per picture. A picture without an originUrl gets the
		// placeholder drawable, so an empty picture list yields an empty pager.
		LinearLayout.LayoutParams mParams;
		mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		List<View> views = new ArrayList<View>();
		if (mEntity.picList != null && mEntity.picList.size() > 0) {
			for (int i = 0; i < mEntity.picList.size(); ++i) {
				final ImageView iv = new ImageView(this);
				iv.setLayoutParams(mParams);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				if (!TextUtils.isEmpty(mEntity.picList.get(i).originUrl)) {
					mImageLoader.loadImage(mContext, iv,
							mEntity.picList.get(i).originUrl);
				} else {
					iv.setImageResource(R.drawable.normal);
				}

				views.add(iv);
				if (mEntity.picList != null && mEntity.picList.size() > 0
						&& i == mEntity.picList.size() - 1) {
					iv.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
						}
					});
				}
			}
		}
		mPicViewPager = (ViewPager) findViewById(R.id.viewpager);

		// The height keeps a 168:280 ratio (3:5) to the screen width. With integer math, a width
		// of 720 gives 720*168/280 = 432.
		int width = ScreenUtils.getScreenWidth(mContext);
		int height = (width * 168) / 280;
		mPicViewPager.setLayoutParams(new RelativeLayout.LayoutParams(width,
				height));
		ViewPagerAdapter adpter = new ViewPagerAdapter(views);
		mPicViewPager.setAdapter(adpter);
		mPicViewPager.setCurrentItem(mPosition);
		mPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Keeps mPosition in step so the counter and any later rebuild show the same page.
				mPosition = position;
				if (mEntity.picList != null && mEntity.picList.size() > 0) {
					showPageItem(mEntity.picList.size());
				}
			}

			@Override
			public void onPageScrolled(int paramInt1, float paramFloat,
					int paramInt2) {
			}

			@Override
			public void onPageScrollStateChanged(int paramInt) {
			}
		});
		// Sets the counter for the initial page. With no pictures, the counter text is left
		// unchanged.
		if (mEntity.picList != null && mEntity.picList.size() > 0) {
			showPageItem(mEntity.picList.size());
		}

		// Chat is offered only when the owner uid is non-empty and not "0", a user object is
		// present, and the owner is not the logged-in user.
		if (!TextUtils.isEmpty(mEntity.uid) && !mEntity.uid.equals("0")
				&& (mEntity.user != null)
				&& !mEntity.uid.equals(Common.getUid(mContext))) {
			mChatLayout.setVisibility(View.VISIBLE);
		} else {
			mChatLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Looks up an R.drawable constant by field name. getInt reads a static field, so its argument
	 * is ignored. Any failure, including an unknown name, returns ch_function_1.
	 */
	public int getResourceByReflect(String imageName) {
		Class<R.drawable> drawable = R.drawable.class;
		Field field = null;
		int r_id = 0;
		try {
			field = drawable.getField(imageName);
			r_id = field.getInt(field.getName());
		} catch (Exception e) {
			r_id = R.drawable.ch_function_1;
			Log.e("ERROR", "PICTURE NOT　FOUND！");
		}
		return r_id;
	}

	protected void showPageItem(int size) {
		// For mPosition 2 and five pictures, the counter reads "3/5".
		int currentPage = mPosition + 1;
		mPicCountTextView.setText(new StringBuilder(String.valueOf(currentPage))
				.append("/").append(size).toString());
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, and this switch then handles the ids it knows.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.emoji_btn:
			if (mIsShowEmojiView) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			} else {
				mIsShowEmojiView = true;
				showEmojiGridView();
			}
			break;
		// The send button and the IME send action both lead to marketForward.
		case R.id.send_btn:
			hideKeyboard();
			marketForward();
			break;
		case R.id.call_layout:
			// Dials only a valid mobile number. Otherwise a "phone does not exist" toast is shown.
			if (mEntity != null && FeatureFunction.isMobileNum(mEntity.contact)) {
				ToolUtil.callPhone(mContext, mEntity.contact);
			} else {
				new XZToast(mContext, "很抱歉，电话不存在");
			}
			break;
		case R.id.chat_layout:
			chatToOwner();
			break;
		case R.id.right_btn:
			showFilterDialog(mMoreMenu);
			break;
		case R.id.addr_layout:
			// Opens the map screen with the listing's own coordinates, not the device location.
			Intent intent = new Intent();
			intent.setClass(mContext, WatchLocationActivity.class);
			intent.putExtra("lng",mEntity.lng);
			intent.putExtra("lat",mEntity.lat);
			startActivity(intent);
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Routes to login when no uid is stored. It shows "user does not exist" when the owner is
	 * missing. Otherwise it reuses the existing chat-type-100 session keyed by the owner uid, or
	 * builds a new one from the owner's name and head.
	 */
	private void chatToOwner() {
		if (TextUtils.isEmpty(Common.getUid(mContext))) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			mContext.startActivity(loginIntent);
		} else if (TextUtils.isEmpty(mEntity.uid) || mEntity.uid.equals("0")
				|| mEntity.user == null) {
			new XZToast(mContext, "用户不存在");
		} else {
			Intent chatIntent = new Intent();
			chatIntent.setClass(mContext, ChatUserActivity.class);
			TCSession session = TCChatManager.getInstance().getSessionByID(
					mEntity.uid, 100);
			if (session == null) {
				session = new TCSession();
				session.setChatType(100);
				session.setSessionName(mEntity.user.name);
				session.setSessionHead(mEntity.user.head);
				session.setFromId(mEntity.user.uid);
			}
			chatIntent.putExtra("session", session);
			mContext.startActivity(chatIntent);
		}
	}

	/**
	 * 收藏
	 */
	private void marketCollect() {
		// Needs a loaded entity and a login. Sends action 0 to collect when iscollect is 0, and 1
		// to cancel. Only a successful reply flips iscollect and the menu label.
		if (mEntity == null || mEntity.id == 0) {
			new XZToast(mContext, "活动不存在");
			return;
		}
		final String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			showProgressDialog();
			final int actionState;
			int action;
			if (mEntity.iscollect == 0) {
				action = 0;
			} else {
				action = 1;
			}
			// The action is copied into a final local so the anonymous callback can read it,
			// because action is assigned in two branches.
			actionState = action;
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("marketid", String.valueOf(mEntity.id));
			parameters.put("action", String.valueOf(action));
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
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
							// Only a cancel broadcasts the collection-refresh action.
							sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_GOODS_COLLECTION"));
						}
						if (mEntity.iscollect == 0) {
							mMoreMenu[0] = "收藏";
						} else {
							mMoreMenu[0] = "取消收藏";
						}
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.MARKETCOLLECT, parameters);
		}
	}

	/**
	 * 转发到动态
	 */
	private void marketForward() {
		// Requires a loaded entity, a login, a current community whose city id is non-zero, and a
		// comment that is not blank and at most 5000 characters. It then posts the comment with
		// the optional location and address.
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
			CommunityEntity communityEntity = Common
					.getCurrentCommunity(mContext);
			if (communityEntity == null || communityEntity.city == null
					|| communityEntity.city.id == 0) {
				new XZToast(mContext, "请选择城市");
				return;
			}

			String str = mContentEdit.getText().toString();
			// The input is trimmed and stripped of CR, tab, LF and form feed, so "  \n\t" counts
			// as blank. The length check uses the raw text, so 5001 characters fail with the same
			// toast.
			if (str == null || str.trim().replaceAll("\r", "").replaceAll("\t", "")
					.replaceAll("\n", "").replaceAll("\f", "").equals("") || str.length() > 5000) {
				new XZToast(mContext, "请输入评论内容");
				return;
			}

			// The box is cleared once the input passes the checks, before the request is sent.
			mContentEdit.setText("");
			
			showProgressDialog();
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("marketid", String.valueOf(mEntity.id));
			if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
				parameters.put("lat", mLat);
				parameters.put("lng", mLng);
			}
			if (!TextUtils.isEmpty(mAddress)) {
				parameters.put("address", mAddress);
			}
			parameters.put("content", str);
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						new XZToast(mContext, "转发成功");
						// On success it tells other screens to reload the moving list.
						mContext.sendBroadcast(new Intent(
								"com.eltador.intent.action.refresh.moving.list"));
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.MARKETFORWARD, parameters);
		}
	}

	/**
	 * 选择
	 */
	private void showFilterDialog(final String[] menuArray) {
		// The index passed to onClick follows mMoreMenu's order: 0 collect, 1 forward, 2 send to
		// friend, 3 share, 4 report.
		if (menuArray == null || menuArray.length <= 0) {
			return;
		}
		MMAlert.showAlert(mContext, "", menuArray, "",
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							marketCollect();
							break;
						case 1:
							// Swaps the action bar for the comment bar. This also enables the IME
							// send handler, which checks that the bar is visible.
							mGreenMenuLayout.setVisibility(View.GONE);
							mCommentMenuLayout.setVisibility(View.VISIBLE);
							break;
						case 2:
							// 发给好友
							Intent intent = new Intent();
							intent.putExtra("isGiveOutGMoney", false);
							intent.setClass(mContext, TargetActivitiy.class);
							// Request code 66 is matched in onActivityResult, which expects a
							// "user" extra.
							startActivityForResult(intent, 66);
							break;
						case 3:
							shareContent(
									mContext.getResources().getString(
											R.string.share_title), mContext
											.getResources().getString(
													R.string.share_url),
									mContext.getResources().getString(
											R.string.share_content), mContext
											.getResources().getString(
													R.string.share_download_url),
									0, "", "", "");
							break;
						case 4:
							Intent reportIntent = new Intent();
							// Entity type 0 is reported as 4 and type 1 as 3. Any other type sends
							// no "type" extra.
							if (mEntity.type == 0) {
								reportIntent.putExtra("type", 4);
							} else if(mEntity.type == 1){
								reportIntent.putExtra("type", 3);
							}
							reportIntent.putExtra("reportId", String.valueOf(mEntity.id));
							reportIntent.setClass(mContext, UserReportActivity.class);
							mContext.startActivity(reportIntent);
							break;
						default:
							break;
						}
					}
				});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request 66 with RESULT_OK, non-null data and a non-null "user" extra.
		if (requestCode == 66
				&& resultCode == Activity.RESULT_OK && data != null) {
			User user = (User) data.getSerializableExtra("user");
			if (user == null)
				return;
			sendGoodsMsgToFriends(user);
		}
	}
	
	/**
	 * Builds a chat message locally and hands it to the chat layer by broadcast. It reuses the
	 * friend's type-100 session or builds a new one, and takes the sender fields from the login
	 * result. The success toast follows the broadcast, not any delivery result.
	 */
	private void sendGoodsMsgToFriends(User user) {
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
		// A random UUID gives each message a unique tag.
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSesssion.getFromId());
		message.setToName(mSesssion.getSessionName());
		message.setToHead(mSesssion.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		message.setChatType(mSesssion.getChatType());
		if (mEntity.type == 0) {
			message.setMessageType(MessageType.SUPPLY);
		} else if (mEntity.type == 1) {
			message.setMessageType(MessageType.DEMAND);
		}
		message.setSendTime(System.currentTimeMillis());
		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = String.valueOf(mEntity.id);
		sendEntity.name = mEntity.content;
		// The logo is set only when there is at least one picture, using the first picture's small
		// URL.
		if (mEntity.picList != null && mEntity.picList.size() > 0) {
			sendEntity.logo = mEntity.picList.get(0).smallUrl;
		}
		message.setMessageExtendStr(SendGoodsToFriendsEntity.getInfo(sendEntity));
		Intent intent = new Intent(
				"com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg", message);
		intent.putExtra("session", mSesssion);
		sendBroadcast(intent);
		new XZToast(mContext, "发送成功");
	}

	/**
	 * Sends the listing to a friend through the server instead of the chat broadcast. Action "12"
	 * is used for supply and "13" for demand, with the entity serialised to JSON as the content.
	 */
	private void sendGoodsToFriends(final User user) {
		final String uid = Common.getUid(mContext);
		checkIsLogin(uid);

		SendGoodsToFriendsEntity sendEntity = new SendGoodsToFriendsEntity();
		sendEntity.id = String.valueOf(mEntity.id);
		sendEntity.name = mEntity.content;
		sendEntity.logo = mEntity.picList.get(0).smallUrl;
		String content = getJsonRequestParameter(sendEntity);
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("uids", user.uid);
		params.put("uid", uid);
		params.put("content", content);
		if (mEntity.type == 0) {
			params.put("action", "12");
		} else if (mEntity.type == 1) {
			params.put("action", "13");
		}
		showProgressDialog();
		HttpRequest.getInstance(mContext).requestJSON(
				new CallBack<JSONObject>() {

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
				}, "https://api.example/index.php" + GlobalInterface.SEND_TO_FRIENDS, params);
	}
	
	/**
	 * Serialises with fastjson and returns null if serialisation throws.
	 */
	private String getJsonRequestParameter(SendGoodsToFriendsEntity goodsList) {
		String JsonData = null;
		try {
			JsonData = JSONObject.toJSON(goodsList).toString();
			Log.i("JsonData：", JsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return JsonData;
	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	/**
	 * Acts only on the IME send action while the comment bar is visible. It returns true so the
	 * editor treats the action as consumed.
	 */
	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_SEND
					&& mCommentMenuLayout.getVisibility() == View.VISIBLE) {
				hideKeyboard();
				marketForward();
				handled = true;
			}
			return handled;
		}
	};

	/**
	 * Mirrors the branch in setupViews: it counts the browse and reloads when logged in, and
	 * otherwise only reloads.
	 */
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_REFRESH_SUPPLY_DETAIL.equals(action)) {
				if (!TextUtils.isEmpty(supplyId)) {
					String uid = Common.getUid(mContext);
					if (!TextUtils.isEmpty(uid)) {
						browserCount();
					} else {
						getSupplyDetailData(false);
					}
				}
			}
		}
	};

	/**
	 * Gaining focus closes the emoji grid so it and the keyboard are not shown together.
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
	 * A click on a field that already has focus fires no focus change, so this listener also
	 * closes the grid.
	 */
	private View.OnClickListener sendTextClickListener= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mIsShowEmojiView = false;
			hideEmojiGridView();
		}
	};
	
	/**
	 * On ACTION_DOWN it restores the action bar, drops the draft, and closes the emoji grid and
	 * keyboard. The result comes from the activity's onTouchEvent. When that is false, the scroll
	 * view still handles the touch itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() ==MotionEvent.ACTION_DOWN) {
			mGreenMenuLayout.setVisibility(View.VISIBLE);
			mCommentMenuLayout.setVisibility(View.GONE);
			mContentEdit.setText("");
			hideEmojiGridView();
			mIsShowEmojiView = false;
			hideKeyboard();
		}
		return super.onTouchEvent(event);
	}
}
