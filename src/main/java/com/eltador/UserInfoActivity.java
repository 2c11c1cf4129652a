/*
 * Shows the profile page of the user whose uid arrives as the "fuid" extra, and handles the
 * actions offered there. onCreate reads the extras and inflates the layout. setupViews binds the
 * views, then calls loadUserData either directly with a cached location or after getLocation
 * obtains one. Each successful detail response replaces mUser and is drawn by setValue. Follow,
 * remark and shield requests update mUser, the local UserTable and several broadcast listeners.
 * When fuid equals the logged-in uid, the page switches to own-profile mode: an edit button, no
 * relation row and no bottom menu.
 */
package com.eltador;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.DB.DBHelper;
import com.eltador.DB.UserTable;
import com.eltador.activity.CommonEditActivity;
import com.eltador.activity.NearlyShopDetailActivity;
import com.eltador.activity.QRDetailActivity;
import com.eltador.activity.UserReportActivity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.EmojiUtil;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.MMAlert;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on IndexActivity for mContext, mTitleLayout, setTitleContent, getData, the progress
 * dialog helpers and the base onClick.
 */
public class UserInfoActivity extends IndexActivity {

	private ImageView mHeaderIcon;

	private ImageView mGenderIcon;

	private TextView mUserNameTextView;

	private TextView mAgeTextView;

	private TextView mConstellationTextView;

	private TextView mFansTextView;

	private TextView mSignTextView;

	private TextView mLoveIdTextView;

	/**
	 * 发消息
	 */
	private LinearLayout mSendMsgBtn;

	/**
	 * 关注
	 */
	private LinearLayout mFocusBtn;

	/**
	 * 照片墙
	 */
	private LinearLayout mPhotoWallLayout;

	/**
	 * 个人动态
	 */
	private LinearLayout mProfileMovingLayout;

	/**
	 * 喜欢状态
	 */
	private LinearLayout mAffectionStateLayout;

	private TextView mAffectionStateTextView;

	/**
	 * 职业
	 */
	private LinearLayout mProfessionLayout;

	private TextView mProfessionTextView;

	/**
	 * 学校
	 */
	private LinearLayout mSchoolLayout;

	private TextView mSchoolTextView;

	/**
	 * 家乡
	 */
	private LinearLayout mHomeTwonLayout;

	private TextView mHomeTwonTextView;

	/**
	 * 爱好
	 */
	private LinearLayout mHobbyLayout;

	private TextView mHobbyTextView;

	/**
	 * Uid of the profile being shown; every own-versus-other decision compares it with
	 * Common.getUid.
	 */
	public String mFuid;

	/**
	 * Starts as the optional "user" extra and is replaced by each non-null detail response or edit
	 * result; setValue dereferences it, and its callers only reach it after a non-null assignment.
	 */
	private User mUser;

	/**
	 * 与你的关系
	 */
	private LinearLayout mRelationLayout;

	private TextView mRelationTextView;

	/**
	 * 注册时间
	 */
	private LinearLayout mRegisterDateLayout;

	private TextView mRegisterDateTextView;

	private TextView mFocusTitleTextView;

	private LinearLayout mBottomMenuLayout;

	private XZImageLoader mImageLoader;
	private RelativeLayout QRLayout;

	private LinearLayout shopLayout;
	private TextView shopTitleName;
	private TextView shopName;

	private ImageView lastestMoningPic;
	private TextView latestMovingTv;

	private ImageView folloFriendsImageView;

	private ScrollView userInfoLayout;

	/**
	 * Non-null only while a location request is running; the listener stops and clears it after
	 * the first callback.
	 */
	LocationClient mLocationClient;
	
	/**
	 * Start empty and stay so until a cached or fresh location fills them; loadUserData leaves
	 * coordinates out of the request unless both are non-empty.
	 */
	private String mLat = "";
	
	private String mLng = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a fuid, setupViews binds nothing and no request is made.
		mFuid = getIntent().getStringExtra("fuid");
		if (getIntent() != null) {
			// The passed User is not drawn here; it only lets handlers that check mUser, such as
			// QR and follow, act before the detail response arrives.
			if ((User) getIntent().getSerializableExtra("user") != null) {
				mUser = (User) getIntent().getSerializableExtra("user");
			}
		}

		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.user_info_view);
	}

	@Override
	public void setupViews() {
		// Everything below, including the network load, is skipped when fuid is empty.
		if (!TextUtils.isEmpty(mFuid)) {
			String myuid = Common.getUid(mContext);
			// Own profile gets an edit button on the right; other profiles get a button that opens
			// showMoreDialog through onClick.
			if(mFuid.equals(myuid)){
				setTitleContent(R.drawable.back_btn, R.drawable.title_edit_btn, mContext.getResources().getString(R.string.user_info));
			}else{
				setTitleContent(R.drawable.back_btn, R.drawable.add_icon_btn, mContext.getResources().getString(R.string.user_info));
			}
			mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
			mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
			mHeaderIcon = (ImageView) findViewById(R.id.header);
			mUserNameTextView = (TextView) findViewById(R.id.user_name);
			mGenderIcon = (ImageView) findViewById(R.id.gender_icon);
			mAgeTextView = (TextView) findViewById(R.id.age);
			mConstellationTextView = (TextView) findViewById(R.id.constellation);
			mLoveIdTextView = (TextView) findViewById(R.id.love_id);
			mFansTextView = (TextView) findViewById(R.id.fans);
			mSignTextView = (TextView) findViewById(R.id.sign);
			mSendMsgBtn = (LinearLayout) findViewById(R.id.send_msg_layout);

			mFocusBtn = (LinearLayout) findViewById(R.id.foucs_user_layout);

			mSendMsgBtn.setOnClickListener(this);
			mFocusBtn.setOnClickListener(this);

			mPhotoWallLayout = (LinearLayout) findViewById(R.id.photo_wall_layout);

			mProfileMovingLayout = (LinearLayout) findViewById(R.id.profile_moving_layout);
			mProfileMovingLayout.setOnClickListener(this);

			mAffectionStateLayout = (LinearLayout) findViewById(R.id.affection_state_layout);
			mAffectionStateTextView = (TextView) findViewById(R.id.affection_state);

			mProfessionLayout = (LinearLayout) findViewById(R.id.profession_layout);
			mProfessionTextView = (TextView) findViewById(R.id.profession);

			mSchoolLayout = (LinearLayout) findViewById(R.id.school_layout);
			mSchoolTextView = (TextView) findViewById(R.id.school);

			mHomeTwonLayout = (LinearLayout) findViewById(R.id.hometwon_layout);
			mHomeTwonTextView = (TextView) findViewById(R.id.hometown);

			mHobbyLayout = (LinearLayout) findViewById(R.id.hobby_layout);
			mHobbyTextView = (TextView) findViewById(R.id.hoby);

			mRelationLayout = (LinearLayout) findViewById(R.id.relation_layout);
			mRelationTextView = (TextView) findViewById(R.id.relation);

			mRegisterDateLayout = (LinearLayout) findViewById(R.id.register_date_layout);
			mRegisterDateTextView = (TextView) findViewById(R.id.register_date);

			mFocusTitleTextView = (TextView) findViewById(R.id.foucs_title);

			mBottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_layout);

			QRLayout = (RelativeLayout) findViewById(R.id.QRCode_layout);
			QRLayout.setOnClickListener(this);

			shopLayout = (LinearLayout) findViewById(R.id.shop_layout);
			shopLayout.setOnClickListener(this);

			shopTitleName = (TextView) findViewById(R.id.shop_titelTv);
			shopName = (TextView) findViewById(R.id.shop_name);

			lastestMoningPic = (ImageView) findViewById(R.id.moving_pic);
			latestMovingTv = (TextView) findViewById(R.id.moving_text);

			folloFriendsImageView = (ImageView) findViewById(R.id.follow_friendsImageView);

			userInfoLayout = (ScrollView) findViewById(R.id.user_info_layout);
			
			// With a cached location the detail loads at once with those coordinates; without one,
			// getLocation fetches a fix first and then loads.
			MapInfo mapInfo = Common.getCurrentLocation(mContext);
			
			if(mapInfo != null){
				mLat = mapInfo.getLat();
				mLng = mapInfo.getLon();
			}
			
			if(mapInfo == null){
				getLocation();
			}else{
				loadUserData(false, mLat, mLng, false);
			}
		}
	}
	
	/**
	 * Shows the progress dialog itself and later calls loadUserData with isLocattion true, so only
	 * one dialog appears and the detail response hides it. The null check keeps a second client
	 * from being started while one is pending.
	 */
	private void getLocation(){
		showProgressDialog();
		if(mLocationClient == null){
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				public void onReceiveLocation(BDLocation location) {
					// A null fix keeps the earlier mLat/mLng, so the profile still loads, just
					// without coordinates.
					if (location != null) {
						mLat = String.valueOf(location.getLatitude());
						mLng = String.valueOf(location.getLongitude());
					}
					// Stopping and clearing the client after the first callback makes the request
					// one-shot and lets a later getLocation create a fresh client.
					if(mLocationClient != null){
						mLocationClient.stop();
						mLocationClient = null;
					}
					
					loadUserData(true, mLat, mLng, false);
					
					// Stores whatever mLat/mLng now hold through Common.saveCurrentLocation, the
					// counterpart of the cache read in setupViews.
					MapInfo mapInfo = new MapInfo();
					mapInfo.setLat(String.valueOf(mLat));
					mapInfo.setLon(String.valueOf(mLng));
					Common.saveCurrentLocation(mContext, mapInfo);
				}
			});
		}
	}

	/**
	 * Copies every field of mUser into the views; it can run several times, once per detail
	 * response and once per edit result.
	 */
	private void setValue() {
		if (!TextUtils.isEmpty(mUser.head)) {
			mImageLoader.loadImage(mContext, mHeaderIcon, mUser.head);
		}

		// A remark set by the viewer takes the place of the user's own name.
		mUserNameTextView.setText(TextUtils.isEmpty(mUser.remark) ? mUser.name : mUser.remark);

		// "男" gives the male icon and "女" the female one; empty or any other value falls back to
		// the male icon.
		if (!TextUtils.isEmpty(mUser.gender)) {
			if (mUser.gender.equals("男")) {
				mGenderIcon.setImageResource(R.drawable.male);
			} else if (mUser.gender.equals("女")) {
				mGenderIcon.setImageResource(R.drawable.female);
			} else {
				mGenderIcon.setImageResource(R.drawable.male);
			}
		} else {
			mGenderIcon.setImageResource(R.drawable.male);
		}

		mConstellationTextView.setVisibility(View.GONE);

		// The birthday is formatted as yyyy/MM/dd, converted to an age, and suffixed with "岁".
		mAgeTextView.setText(FeatureFunction.dateToAge(FeatureFunction.formartTime(mUser.birthday, "yyyy/MM/dd")) + "岁");
		mLoveIdTextView.setText("关爱号:" + mUser.uid);
		String myuid = Common.getUid(mContext);
		// Own profile shows only the fan count. For others the line is only written when a
		// distance is present; otherwise the layout's existing text remains.
		if(mFuid.equals(myuid)){
			mFansTextView.setText("粉丝数"+mUser.fansCount);
		}else{
			if(!TextUtils.isEmpty(mUser.distance)){
				mFansTextView.setText("粉丝数"+mUser.fansCount+" | "+FeatureFunction.convertDistance(mUser.distance));
			}
		}
		mSignTextView.setText(mUser.sign);
		mAffectionStateTextView.setText(mUser.love);
		mProfessionTextView.setText(mUser.profession);
		mSchoolTextView.setText(mUser.school);
		mHomeTwonTextView.setText(mUser.hometown);
		mHobbyTextView.setText(mUser.hobby);

		// Relation row and bottom menu, which holds send-message and follow, exist only for other
		// users.
		if (mFuid.equals(Common.getUid(mContext))) {
			mRelationLayout.setVisibility(View.GONE);
			mBottomMenuLayout.setVisibility(View.GONE);
		} else {
			mRelationLayout.setVisibility(View.VISIBLE);
			mBottomMenuLayout.setVisibility(View.VISIBLE);

			if (mUser.isfollow == 0) {
				if (mUser.befollow == 0) {
					mRelationTextView.setText("陌生人");
				} else if (mUser.befollow == 1) {
					mRelationTextView.setText("他关注了我");
				}

			} else if (mUser.isfollow == 1) {
				/** 我关注了他 */
				if (mUser.befollow == 0) {
					mRelationTextView.setText("我关注了他");
				} else if (mUser.befollow == 1) {
					mRelationTextView.setText("好友");
				}
			}
		}

		// createtime is multiplied by 1000 before FeatureFunction.getTime formats it, so it is
		// handled as seconds.
		mRegisterDateTextView.setText(FeatureFunction.getTime(mUser.createtime * 1000));
		// Same label and icon pairs that applyFriends sets after a follow change.
		if (mUser.isfollow == 1) {
			folloFriendsImageView.setImageResource(R.drawable.shop_detail_vip_star);
			mFocusTitleTextView.setText("取消关注");
		} else {
			mFocusTitleTextView.setText("添加关注");
			folloFriendsImageView.setImageResource(R.drawable.shop_detail_care);
		}

		showPhotWall();

		// The shop row appears only when nearshop and its id are both non-null; only the title
		// differs between own and other profiles.
		if (mUser.nearshop == null) {
			shopLayout.setVisibility(View.GONE);
		} else if (mUser.nearshop.id == null) {
			shopLayout.setVisibility(View.GONE);
		} else {
			shopLayout.setVisibility(View.VISIBLE);
			if(mFuid.equals(Common.getUid(mContext))){
				shopTitleName.setText("我的店铺");
				shopName.setText(mUser.nearshop.name);
			}else{
				shopTitleName.setText("他的店铺");
				shopName.setText(mUser.nearshop.name);
			}
			
		}

		// When dynamics is null, the latest-moment views keep whatever they showed before.
		if (mUser.dynamics != null) {
			
			if(!TextUtils.isEmpty(mUser.dynamics.content)){
				// Text is run through EmojiUtil with a pattern of "emoji_" followed by up to three
				// digits, so matching tokens become expression images.
				latestMovingTv.setText(EmojiUtil.getExpressionString(mContext, mUser.dynamics.content, "emoji_[\\d]{0,3}"));
			}
			
			// Only the first picture's smallUrl is shown; an empty or null list hides the image.
			if (mUser.dynamics.picList != null && mUser.dynamics.picList.size() > 0) {
				lastestMoningPic.setVisibility(View.VISIBLE);
				mImageLoader.loadImage(mContext, lastestMoningPic, mUser.dynamics.picList.get(0).smallUrl);
			} else {
				lastestMoningPic.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Lays the gallery out as rows of four square tiles. The available width is screen width minus
	 * 4dp, split into four. With a 1080px screen, where 4dp is 12px, that gives 1068 / 4 = 267px
	 * per tile. The row count is the gallery size divided by four, rounded up: 6 photos give 6 % 4
	 * = 2, so 6 / 4 + 1 = 2 rows. Row 0 holds positions 0–3 and row 1 holds 4–5, while positions
	 * 6–7 fail the size check and are skipped.
	 */
	private void showPhotWall() {
		if (mUser != null && mUser.gallery != null && mUser.gallery.size() > 0) {
			mPhotoWallLayout.setVisibility(View.VISIBLE);
			// Removing the old rows keeps repeated setValue calls from stacking duplicate tiles.
			if (mPhotoWallLayout.getChildCount() > 0) {
				mPhotoWallLayout.removeAllViews();
			}
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			int margin = ScreenUtils.getScreenWidth(mContext) - FeatureFunction.dip2px(mContext, 4);
			int itemMargin = margin / 4;
			int row = 0;
			int count =4;
			int rows = mUser.gallery.size() % count == 0 ? (mUser.gallery.size() / count) : (mUser.gallery.size() / count + 1);
			int normalPadding = FeatureFunction.dip2px(mContext, 2);
			while (row < rows) {
				final LinearLayout innerLayout = new LinearLayout(mContext);
				innerLayout.setOrientation(LinearLayout.HORIZONTAL);
				innerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				for (int i = 0; i < count; i++) {
					final int pos = row * count + i;
					if (pos < mUser.gallery.size()) {
						View v = null;
						v = mInflater.inflate(R.layout.picture_item, null);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemMargin, itemMargin);
						v.setLayoutParams(params);
						v.setPadding(normalPadding, normalPadding, normalPadding, normalPadding);
						// Returning true consumes the long press, so it triggers nothing else.
						v.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								return true;
							}
						});
						// Every tile opens the same photo wall for mFuid, not the tapped picture.
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent photowallIntent = new Intent();
								photowallIntent.setClass(mContext, MyPhotoWallActivity.class);
								photowallIntent.putExtra("fuid", mFuid);
								startActivity(photowallIntent);
							}
						});

						ImageView headerIcon = (ImageView) v.findViewById(R.id.pic);
						// An empty smallUrl shows the placeholder drawable instead.
						if (!TextUtils.isEmpty(mUser.gallery.get(pos).smallUrl)) {
							mImageLoader.loadImage(mContext, headerIcon, mUser.gallery.get(pos).smallUrl);
						} else {
							headerIcon.setImageResource(R.drawable.normal);
						}
						innerLayout.addView(v);
					}
				}

				mPhotoWallLayout.addView(innerLayout);
				row++;

			}
		} else {
			// A null, empty or missing gallery hides the whole section.
			mPhotoWallLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Fetches the profile detail for mFuid. If no user is logged in, it opens LoginActivity
	 * instead. isLocattion suppresses the dialog because getLocation already showed one.
	 * isEditRemark, set after a remark change, also writes the result to the local UserTable and
	 * broadcasts a contact refresh.
	 */
	private void loadUserData(boolean isLocattion, String lat, String lng, final boolean isEditRemark) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			if (!TextUtils.isEmpty(mFuid)) {
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("uid", uid);
				parameters.put("fuid", mFuid);

				if(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)){
					parameters.put("lat", lat);
					parameters.put("lng", lng);
				}
				if(!isLocattion){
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
							Log.e("用户资料", t.toString());
							// The "data" field is parsed into a User with fastjson; a null result
							// keeps the previous mUser and leaves the views as they were.
							User u = JSONObject.parseObject(t.getString("data"), User.class);
							if (u != null) {
								mUser = u;
								setValue();
							}
							// The local row is updated from mUser, which holds the fresh user
							// whenever parsing succeeded.
							if (isEditRemark) {
								DBHelper dbHelper = DBHelper.getInstance(mContext);
								SQLiteDatabase mDb = dbHelper.getWritableDatabase();
								UserTable userTable = new UserTable(mDb);
								userTable.update(mUser);
								sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_CONTACT_ACTION"));
							}
						}
					}

				}, "https://app.example/index.php" + GlobalInterface.USERDETAIL, parameters);
			}

		}
	}

	/**
	 * Builds the overflow menu for another user's profile. Mutual followers get "修改备注" as an extra
	 * first item, which shifts the shield and report indices; that is why the two switches differ.
	 * isShield is captured when the dialog opens and passed straight through as the request
	 * action.
	 */
	private void showMoreDialog() {
		String shieldTitle = "";
		final int isShield = mUser.isShield;
		/** 0：动态不屏蔽可以屏蔽,1：动态屏蔽,可以取消屏蔽, */
		if (isShield == 0) {
			// A value other than 0 or 1 leaves the shield item with an empty label.
			shieldTitle = "屏蔽TA动态";
		} else if (isShield == 1) {
			shieldTitle = "取消对TA的动态屏蔽";
		}
		if (mUser.isfollow == 1 && mUser.befollow == 1) {
			MMAlert.showAlert(mContext, "", new String[] { "修改备注", shieldTitle, "举报" }, null, new MMAlert.OnAlertSelectId() {
				@Override
				public void onClick(int whichButton) {
					switch (whichButton) {
					case 0:
						editFriendsRemarkName();
						break;

					case 1:
						shieldFriendsDynamic(isShield);
						break;

					case 2:
						Intent reportIntent = new Intent();
						// The report type extra differs between the two menus: 6 here, 2 in the
						// non-friend menu.
						reportIntent.putExtra("type", 6);
						reportIntent.putExtra("reportId", mFuid);
						reportIntent.setClass(mContext, UserReportActivity.class);
						mContext.startActivity(reportIntent);
						break;
					}

				}
			});

		} else {
			MMAlert.showAlert(mContext, "", new String[] { shieldTitle, "举报" }, null, new MMAlert.OnAlertSelectId() {
				@Override
				public void onClick(int whichButton) {
					switch (whichButton) {

					case 0:
						shieldFriendsDynamic(isShield);
						break;

					case 1:
						Intent reportIntent = new Intent();
						reportIntent.putExtra("type", 2);
						reportIntent.putExtra("reportId", mFuid);
						reportIntent.setClass(mContext, UserReportActivity.class);
						mContext.startActivity(reportIntent);
						break;
					}

				}
			});
		}

	}

	/**
	 * Prefills the editor with the user's name, not the current remark. Request code 59 brings the
	 * entered text back to onActivityResult, which forwards it to editFriendsRemarkNameToServer.
	 */
	private void editFriendsRemarkName() {
		Intent desIntent = new Intent();
		desIntent.putExtra("title", "修改备注");
		if (!TextUtils.isEmpty(mUser.name)) {
			desIntent.putExtra("des", mUser.name);
		}
		desIntent.setClass(mContext, CommonEditActivity.class);
		startActivityForResult(desIntent, 59);
	}

	/**
	 * Sends the new remark. On success it reloads the detail with isEditRemark true, so the
	 * screen, the local UserTable and the contact list all receive the server's updated user.
	 */
	private void editFriendsRemarkNameToServer(String remark) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uid", uid);
			params.put("fuid", mFuid);
			params.put("remark", remark);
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
						loadUserData(false, mLat, mLng, true);
					}
				}

			}, "https://app.example/index.php" + GlobalInterface.SET_REMARK_NAME, params);
		}
	}

	/**
	 * Sends the current isShield as the action, where 0 shields and 1 unshields. On success the
	 * flag flips locally, so the next showMoreDialog offers the opposite label; no view needs
	 * redrawing because the label is only built when the menu opens.
	 */
	private void shieldFriendsDynamic(final int action) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			List<ParamsKey> prKeys = new ArrayList<ParamsKey>();
			prKeys.add(new ParamsKey(true, "uid", uid));
			prKeys.add(new ParamsKey(true, "fuid", mFuid));
			// ParamsKey entries are flattened by FeatureFunction.spellParams, unlike the plain
			// maps the other requests send.
			prKeys.add(new ParamsKey(true, "action", String.valueOf(action)));

			showProgressDialog();
			getData(new CallBack<JSONObject>() {

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if (action == 0) {
							mUser.isShield = 1;
						} else if (action == 1) {
							mUser.isShield = 0;
						}
					}
				}

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}
			}, "https://app.example/index.php" + GlobalInterface.DYNAMICSSHIELD, FeatureFunction.spellParams(prKeys));
		}
	}

	public void jumpLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * action is the current isfollow: 1 unfollows and any other value follows. Nothing happens
	 * when no user is logged in. On success it updates the button, mUser.isfollow and the relation
	 * text, removes the user from UserTable on unfollow, and broadcasts refreshes.
	 */
	private void applyFriends(String fuid, final int action) {
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("uid", uid);
			parameters.put("fuid", fuid);
			parameters.put("action", String.valueOf(action));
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
						DBHelper dbHelper = DBHelper.getInstance(mContext);
						SQLiteDatabase mDb = dbHelper.getWritableDatabase();
						UserTable userTable = new UserTable(mDb);
						Log.e("applyFriends", t.toString());
						if (action == 1) {
							mFocusTitleTextView.setText("添加关注");
							folloFriendsImageView.setImageResource(R.drawable.shop_detail_care);
							mUser.isfollow = 0;
							userTable.delete(mUser);
						} else {
							mFocusTitleTextView.setText("取消关注");
							folloFriendsImageView.setImageResource(R.drawable.shop_detail_vip_star);
							mUser.isfollow = 1;
						}

						setRalationship(action);

						Intent refreshInent = new Intent();
						refreshInent.setAction("com.eltador.intent.action.ACTION_REFRESH_FRIENDS_LIST");
						refreshInent.setAction("com.eltador.intent.action.ACTION_REFRESH_FOLLOW_LIST");
						// Carries the new isfollow value so receivers can tell follow from
						// unfollow.
						refreshInent.putExtra("isFollow", mUser.isfollow);
						sendBroadcast(refreshInent);

						// Further broadcasts let contact and follow screens reload their data.
						sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_CONTACT_ACTION"));
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_FRIENDS_FOLLOW"));
						sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_CONTACT_DATA_ACTION"));
					}
				}

			}, "https://app.example/index.php" + GlobalInterface.FOLLOW, parameters);
		}

	}

	/*
	 * 关注状态返回刷新
	 */
	private void setRalationship(int action) {
		if (action == 1) {
			if (mUser.befollow == 0) {
				mRelationTextView.setText("陌生人");
			} else if (mUser.befollow == 1) {
				mRelationTextView.setText("他关注了我");
			}
		} else if (action == 0) {
			if (mUser.befollow == 0) {
				mRelationTextView.setText("我关注了他");
			} else if (mUser.befollow == 1) {
				mRelationTextView.setText("好友");
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its shared views first; the cases below cover this page's views.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.right_btn:
			String myuid = Common.getUid(mContext);
			// Own profile opens the editor with request code 85, whose result is drawn directly in
			// onActivityResult. For others the menu needs mUser, so nothing happens before data
			// exists.
			if(mFuid.equals(myuid)){
				Intent editIntent = new Intent();
				editIntent.setClass(mContext, EditUserInfoActivity.class);
				startActivityForResult(editIntent, 85);
			}else if (mUser != null){
				showMoreDialog();
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		case R.id.QRCode_layout:
			// The QR screen needs the head, name and uid, so the tap is ignored until a user is
			// available.
			if (mUser == null) {
				break;
			}
			Intent QRIntent = new Intent();
			QRIntent.putExtra("head", mUser.head);
			QRIntent.putExtra("name", mUser.name);
			QRIntent.putExtra("qrid", mUser.uid);
			QRIntent.putExtra("isUser", true);
			QRIntent.setClass(mContext, QRDetailActivity.class);
			startActivity(QRIntent);
			break;
		/** 他/她的个人动态 */
		case R.id.profile_moving_layout:
			Intent movingIntent = new Intent();
			movingIntent.setClass(mContext, MyMovingActivity.class);
			movingIntent.putExtra("fuid", mFuid);
			// Passes the current mUser, which may still be the intent's copy or null if the detail
			// has not loaded.
			movingIntent.putExtra("user", mUser);
			startActivity(movingIntent);
			break;

		case R.id.shop_layout:
			intent = new Intent();
			// The row is only visible once setValue has seen a non-null nearshop id.
			intent.putExtra("id", mUser.nearshop.getId());
			intent.setClass(mContext, NearlyShopDetailActivity.class);
			startActivity(intent);
			break;

		/** 关注他/她 */
		case R.id.foucs_user_layout:
			if (mUser != null) {
				// Passing the current isfollow makes the same button toggle between follow and
				// unfollow.
				applyFriends(mFuid, mUser.isfollow);
			}
			break;
		case R.id.send_msg_layout:
			Intent chatIntent = new Intent();
			chatIntent.setClass(mContext, ChatUserActivity.class);
			TCChatManager chatManager = TCChatManager.getInstance();
			// 100: one-to-one chat session
			TCSession session = chatManager.getSessionByID(mFuid, 100);
			if (session == null) {
				session = new TCSession();
				session.setChatType(100);
				session.setSessionName(mUser.name);
				session.setSessionHead(mUser.head);
				session.setFromId(mUser.uid);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("isfollow", String.valueOf(mUser.isfollow));
				session.setExtendMap(map);
			}
			chatIntent.putExtra("session", session);
			startActivity(chatIntent);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 85 returns the edited User, which is drawn without a new request; code 59 returns
		// the remark text, which still has to be sent to the server.
		if (requestCode == 85 && resultCode == RESULT_OK && data != null) {
			User user = (User) data.getSerializableExtra("user");
			if(user != null){
				mUser = user;
				setValue();
			}
		} else if (requestCode == 59 && resultCode == RESULT_OK && data != null) {
			String remark = data.getStringExtra("content");
			editFriendsRemarkNameToServer(remark);

		}
	}
}
