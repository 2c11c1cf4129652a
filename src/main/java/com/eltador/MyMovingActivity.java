/*
 * Shows one user's posts in a pull-to-refresh list under a header with that user's name, signature
 * and avatar, and handles the actions on each post. setupViews reads the target user from the
 * intent, builds the header and sets up the adapter. It then loads the first page straight away if
 * a location is cached, or first asks the location client and loads the page from its callback.
 * All rows are backed by the single mMovingList, which the adapter holds by reference. Network
 * callbacks change entries in place, finding them by post id, and then notify the adapter. The
 * refresh broadcast, pull gestures and the item-button listener all feed back into getMovingList
 * or into the per-post requests.
 */
package com.eltador;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.activity.GoodsDetailActivity;
import com.eltador.activity.UserReportActivity;
import com.eltador.adapter.MyMovingAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.Browse;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.GoodsDetailEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MessageType;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.SendGoodsToFriendsEntity;
import com.eltador.entity.SupplyEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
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

public class MyMovingActivity extends PhotoListActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * Any broadcast with this action makes mRefreshBroadCast reload the first page without showing
	 * the progress dialog.
	 */
	public final static String ACTION_REFRESH_MY_MOVING_LIST = "com.eltador.intent.action.refresh.my.moving.list";
	private MyMovingAdapter mAdapter;
	/**
	 * IMAGE_WIDTH and IMAGE_HEIGT are the reference size of the header background; setupViews
	 * scales the height to keep this ratio at the screen's width.
	 */
	private final static int IMAGE_WIDTH = 640;
	private final static int IMAGE_HEIGT = 439;
	private RelativeLayout mTopBgLayout;
	/**
	 * Id of the user whose posts are shown; comparing it with the logged-in uid decides between
	 * the own-profile and other-user variants of the title, request and list.
	 */
	private String mFuid;
	/**
	 * Filled only by clear and addAll, never replaced, so the adapter built once in updateListView
	 * keeps seeing the current rows.
	 */
	private List<CommunityMoving> mMovingList = new ArrayList<CommunityMoving>();
	private View mHeaderView;
	private TextView mUserNameTextView;
	private TextView mSignTextView;
	private ImageView mHeaderIcon;
	private User mUser;
	private View signLine;
	private XZImageLoader mImageLoader;
	LocationClient mLocationClient;
	/**
	 * Empty strings mean no known position; getMovingList sends lat and lng only when both are
	 * non-empty.
	 */
	private String mLat = "";
	private String mLng = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext);
		// Registered here and unregistered in onDestroy, so refresh broadcasts are received only
		// while this activity exists.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_MY_MOVING_LIST);
		registerReceiver(mRefreshBroadCast, filter);
		setContentView(R.layout.my_moving_view);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		mFuid = getIntent().getStringExtra("fuid");
		mUser = (User) getIntent().getSerializableExtra("user");
		// mUser is read for the title only when the shown user is not the logged-in one.
		if (mFuid.equals(Common.getUid(mContext))) {
			setTitleContent(R.drawable.back_btn, 0, "我的动态");
		} else {
			setTitleContent(R.drawable.back_btn, 0,mUser.name+"的动态");
		}
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.friends_loop_header, null);
		mUserNameTextView = (TextView) mHeaderView
				.findViewById(R.id.login_user_name);
		mSignTextView = (TextView) mHeaderView.findViewById(R.id.sign);
		mHeaderIcon = (ImageView) mHeaderView.findViewById(R.id.header_icon);
		signLine=mHeaderView.findViewById(R.id.sign_line);
		mHeaderView.setOnClickListener(null);
		// Scale factor from reference width to screen width; for example a 1080-pixel screen gives
		// 1080/640 = 1.6875, so the header height becomes (int)(439 * 1.6875) = 740.
		final float con = (float) ScreenUtils.getScreenWidth(mContext)
				/ IMAGE_WIDTH;
		final int mHeight = (int) (IMAGE_HEIGT * con);
		mTopBgLayout = (RelativeLayout) mHeaderView
				.findViewById(R.id.top_layout);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTopBgLayout
				.getLayoutParams();
		params.height = mHeight;
		// The header is added before the first updateListView call sets the adapter, the order
		// that older ListView versions require for header views.
		mListView.addHeaderView(mHeaderView);
		mListView.setDivider(null);
		mListView.setHeaderDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		// Creates the adapter over the still-empty list, so the header shows before any data
		// arrives.
		updateListView();
		showBasicInfo();
		// A cached location is used as is; without one, getLocationData fetches a fix and starts
		// the list load from its callback, so only one of the two paths loads the list.
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if (mapInfo != null) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		if (mapInfo == null) {
			getLocationData();
		} else {
			getMovingList(false, false);
		}

	}
	
	private void showBasicInfo() {
		// The header is filled only when the passed user has a uid; otherwise the header keeps its
		// layout defaults.
		if (mUser != null && !TextUtils.isEmpty(mUser.uid)) {
			mUserNameTextView.setText(mUser.name);
			mSignTextView.setText(mUser.sign);
			if(!TextUtils.isEmpty(mUser.sign)){
				signLine.setVisibility(View.VISIBLE);
			}else{
				signLine.setVisibility(View.GONE);
			}
			// With no head URL the avatar view keeps whatever image the layout gives it.
			if (!TextUtils.isEmpty(mUser.head)) {
				mImageLoader.loadImage(mContext, mHeaderIcon, mUser.head);
			} 
		}
	}


	private void getLocationData() {
		// A non-null client means a request is already pending, so repeated calls do not start a
		// second one; the callback sets the field back to null.
		if (mLocationClient == null) {
			// This dialog is hidden in the callback, and getMovingList is then called with
			// islocation true so it does not open a second dialog.
			baseShowProgressDialog("正在获取数据，请稍等", true);
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {
						public void onReceiveLocation(BDLocation bdLocation) {
							hideProgressDialog();
							// With a null result the previous values, empty by default, are kept
							// and the list is still loaded.
							if (bdLocation != null) {
								mLat = String.valueOf(bdLocation.getLatitude());
								mLng = String.valueOf(bdLocation
										.getLongitude());
							}
							// The client is stopped after the first callback, so each call yields
							// a single fix.
							if (mLocationClient != null) {
								mLocationClient.stop();
								mLocationClient = null;
							}
							// Saved even when the values are empty, so the next setupViews finds a
							// non-null MapInfo and skips locating.
							MapInfo mapInfo = new MapInfo();
							mapInfo.setLat(String.valueOf(mLat));
							mapInfo.setLon(String.valueOf(mLng));
							Common.saveCurrentLocation(mContext, mapInfo);
							getMovingList(false, true);
						}
					});

		}
	}

	/**
	 * isLoadMore chooses between appending a page and replacing the list; islocation only
	 * suppresses the progress dialog.
	 */
	private void getMovingList(final boolean isLoadMore, final boolean islocation) {
		// With no target user, a toast is shown and no request is sent.
		if(TextUtils.isEmpty(mFuid)){
			new XZToast(mContext,"用户不存在");
		return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			parameters.put("uid", uid);
		}

		// The own profile sends type 4; another user sends type 5 plus that user's fuid.
		if (mFuid.equals(Common.getUid(mContext))) {
			parameters.put("type", "4");
		} else {
			parameters.put("type", "5");
			parameters.put("fuid", mFuid);
		}

		if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
			parameters.put("lat", String.valueOf(mLat));
			parameters.put("lng", String.valueOf(mLng));
		}

		// Only the first load from setupViews passes false; pull refresh, the broadcast and the
		// location callback load silently.
		if(!islocation){
			showProgressDialog();
		}

		getListData(isLoadMore, new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();

				if (isSuccess) {
					// The response's "data" field is parsed as an array of CommunityMoving.
					String arrayStr = t.getString("data");
					List<CommunityMoving> tempList = JSONArray
							.parseArray(arrayStr, CommunityMoving.class);
					// A first-page load empties the list. On the own profile it puts first an
					// entry built from the current Unix time in seconds, e.g. 1234567890123 ms
					// gives 1234567890.
					if (!isLoadMore) {
						mMovingList.clear();
						if (mFuid.equals(Common.getUid(mContext))) {
							mMovingList.add(new CommunityMoving(System.currentTimeMillis()/1000));
						}
					}
					// An empty or missing page leaves the rows as they are, but the adapter is
					// still notified.
					if (tempList != null && tempList.size() != 0) {
						mMovingList.addAll(tempList);
					}
					updateListView();
				}
			}

		}, "https://server.example/index.php" + GlobalInterface.DYNAMICSLIST, parameters);
	}

	private BroadcastReceiver mRefreshBroadCast = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_REFRESH_MY_MOVING_LIST)) {
					getMovingList(false, true);
				}
			}
		}
	};

	/**
	 * The adapter is created once over mMovingList; later calls only notify it, since the list is
	 * changed in place.
	 */
	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new MyMovingAdapter(mContext, mMovingList, mListener,mFuid);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * Opens the target of a forwarded post by type. Type 1 passes the parsed object to
	 * MovingDetailActivity, 2 opens an activity detail, 3 a goods detail and 5 a supply detail.
	 * Any other type does nothing.
	 */
	protected void jupmToZhuanfaActivity(int type, int position,
			CommunityMoving communityMoving) {
		switch (type) {
		case 1:
			Intent intent = new Intent();
			intent.setClass(mContext, MovingDetailActivity.class);
			intent.putExtra("moving", communityMoving);
			intent.putExtra("communityId", communityMoving.id);
			mContext.startActivity(intent);
			break;
		case 2:
			Intent activityDetailIntent = new Intent();
			activityDetailIntent.setClass(mContext,
					ActivityFirstDetailActivity.class);
			// Cases 2, 3 and 5 parse the row's other field again into their own entity types,
			// rather than using the communityMoving argument.
			ActivityEntity activityEntity = JSONObject.parseObject(
					mMovingList.get(position).other.toString(),
					ActivityEntity.class);
			activityDetailIntent.putExtra("activityId", activityEntity.id);
			startActivity(activityDetailIntent);
			break;
		case 3:
			GoodsDetailEntity goodsEntity = JSONObject.parseObject(
					mMovingList.get(position).other.toString(),
					GoodsDetailEntity.class);
			String goodsIdString = String.valueOf(goodsEntity.id);
			Intent goodsIntent = new Intent();
			goodsIntent.putExtra("goodsId", goodsIdString);
			goodsIntent.setClass(mContext, GoodsDetailActivity.class);
			startActivity(goodsIntent);
			break;
		case 5:
			Intent supplyIntent = new Intent();
			supplyIntent.setClass(mContext, SupplyDetailActivity.class);
			SupplyEntity supplyEntity = JSONObject.parseObject(
					mMovingList.get(position).other.toString(),
					SupplyEntity.class);
			supplyIntent.putExtra("supplyId", supplyEntity.id);
			supplyIntent.putExtra("type", supplyEntity.type);
			startActivity(supplyIntent);
			break;
		}
	}
	
	/**
	 * Sends the like toggle. An ispraise of 1 sends action 1 and any other value sends action 0.
	 * On success the counts are taken from the response and ispraise is flipped.
	 */
	private void praiseMoving(int pos) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			final int did = mMovingList.get(pos).id;
			int action=0;
			if(mMovingList.get(pos).ispraise==1){
				action=1;
			}else if(mMovingList.get(pos).ispraise==0){
				action=0;
			}
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "did", String.valueOf(did)));
			params.add(new ParamsKey(true, "action", String.valueOf(action)));

			// Final copy so the callback knows which direction was sent.
			final int actionState = action;
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						Browse browser = JSONObject.parseObject(
								t.getString("data"), Browse.class);
						if (browser != null) {
							// The row is searched by post id, not by pos, since the list may have
							// been reloaded before the response arrives.
							for (int i = 0; i < mMovingList.size(); i++) {
								if (mMovingList.get(i).id == did) {
									mMovingList.get(i).browseCount = browser.browseCount;
									mMovingList.get(i).commentCount = browser.commentCount;
									mMovingList.get(i).praiseCount = browser.praiseCount;
									if(actionState==0){
										mMovingList.get(i).ispraise=1;
									}else if(actionState==1){
										mMovingList.get(i).ispraise=0;
									}
									if (mAdapter != null) {
										mAdapter.notifyDataSetChanged();
									}
									break;
								}
							}
						}
					}
				}
			}, "https://server.example/index.php" + GlobalInterface.DYNAMICSPRAISE,
					FeatureFunction.spellParams(params));
		}
	}
	
	/**
	 * team is 1 for the support button and 2 for oppose. On success the post is marked as voted,
	 * and both counts are replaced with the values in the response's data object.
	 */
	private void dynamicsVote(int pos,final int team) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			final int did = mMovingList.get(pos).id;
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "did", String.valueOf(did)));
			params.add(new ParamsKey(true, "team", String.valueOf(team)));
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						Log.e("vote", t.toString());
						JSONObject obj=t.getJSONObject("data");
						int oppose=obj.getIntValue("oppose");
						int support=obj.getIntValue("support");
						// Matched by id for the same reason as in praiseMoving; only the first
						// match is updated.
						for (int i = 0; i < mMovingList.size(); i++) {
							if (mMovingList.get(i).id == did) {
								mMovingList.get(i).ishavevote=1;
								mMovingList.get(i).vote.oppose=oppose;
								mMovingList.get(i).vote.support=support;
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								break;
							}
						}
					}
				}
			}, "https://server.example/index.php" + GlobalInterface.DYNAMICSVOTE,
					FeatureFunction.spellParams(params));
		}
	}
	
	/**
	 * A field, not a local, because the collection click handler and its network callback both
	 * read it. Each showMoreDialog call sets it from the post's iscollection.
	 */
	int action=0;
	private void showMoreDialog(final int pos) {
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.home_more_dialog, null);
		// A minimum width larger than any screen makes the sheet stretch across the whole dialog
		// window.
		layout.setMinimumWidth(10000);
		final String uid = Common.getUid(mContext);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);
		cancelBtn.setText(mContext.getResources().getString(R.string.cancel));
		Button mForwardBtn = (Button) layout.findViewById(R.id.addfrinds);
		// Forwarding is offered only for posts of type 0.
		if (mMovingList.get(pos).type != 0) {
			mForwardBtn.setVisibility(View.GONE);
		}
		mForwardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent commentMovingIntent = new Intent();
				commentMovingIntent.setClass(mContext,
						MovingDetailActivity.class);
				commentMovingIntent.putExtra("isForward", true);
				commentMovingIntent.putExtra("communityId",
						mMovingList.get(pos).id);
				startActivity(commentMovingIntent);
			}
		});

		Button mCollectionBtn = (Button) layout.findViewById(R.id.capture);
		// An iscollection of 0 offers collecting with action 0, and 1 offers removal with action
		// 1; other values leave the default text and the previous action.
		if (mMovingList.get(pos).iscollection == 0) {
			mCollectionBtn.setText("收藏");
			action=0;
		} else if (mMovingList.get(pos).iscollection == 1) {
			mCollectionBtn.setText("取消收藏");
			action=1;
		}
		mCollectionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				String uid = Common.getUid(mContext);
				if (TextUtils.isEmpty(uid)) {
					jumpLogin();
				} else {
					final int did = mMovingList.get(pos).id;
					List<ParamsKey> params = new ArrayList<ParamsKey>();
					params.add(new ParamsKey(true, "uid", uid));
					params.add(new ParamsKey(true, "did", String
							.valueOf(did)));
					params.add(new ParamsKey(true, "action",
							String.valueOf(action)));
					getData(new CallBack<JSONObject>() {
						@Override
						public void onError(VolleyError error) {
							hideProgressDialog();
						}

						@Override
						public void onComplete(boolean isSuccess, JSONObject t) {
							hideProgressDialog();
							if (isSuccess) {
								// On success the local flag is flipped to match the action sent,
								// then the counts are refreshed from the response by post id.
								if (action == 0) {
									new XZToast(mContext, "收藏成功");
									mMovingList.get(pos).iscollection = 1;
								} else if (action == 1) {
									mMovingList.get(pos).iscollection = 0;
									new XZToast(mContext, "取消成功");
								}
								Browse browser = JSONObject.parseObject(
										t.getString("data"), Browse.class);
								if (browser != null) {
									for (int i = 0; i < mMovingList.size(); i++) {
										if (mMovingList.get(i).id == did) {
											mMovingList.get(i).browseCount = browser.browseCount;
											mMovingList.get(i).commentCount = browser.commentCount;
											mMovingList.get(i).praiseCount = browser.praiseCount;
											if (mAdapter != null) {
												mAdapter.notifyDataSetChanged();
											}
											break;
										}
									}
								}
							}
						}
					}, "https://server.example/index.php" + GlobalInterface.DYNAMICSCOLLECTION,
							FeatureFunction.spellParams(params));
				}
			}
		});

		Button mShareBtn = (Button) layout.findViewById(R.id.creategroup);
		mShareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shareAll(pos);
			}
		});

		Button sendToFriendsBtn = (Button) layout
				.findViewById(R.id.sendfriedsbtn);
		sendToFriendsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Remembers the chosen post, because the friend picker answers through
				// onActivityResult with request code 65, and sendMovingToFriends reads this index.
				recomandIndex = pos;
				Intent intent = new Intent();
				intent.putExtra("isGiveOutGMoney", false);
				intent.setClass(mContext, TargetActivitiy.class);
				startActivityForResult(intent, 65);
			}
		});

		Button mShieldBtn = (Button) layout.findViewById(R.id.findgroup);
		// On the viewer's own posts, the shield and report entries are hidden.
		if (uid.equals(mMovingList.get(pos).uid)) {
			mShieldBtn.setVisibility(View.GONE);
		}
		mShieldBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				shieldFriendsDynamic(pos);
			}
		});

		LinearLayout reportBtn = (LinearLayout) layout
				.findViewById(R.id.report);
		if (uid.equals(mMovingList.get(pos).uid)) {
			reportBtn.setVisibility(View.GONE);
		}
		reportBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int did = mMovingList.get(pos).id;
				dlg.dismiss();
				Intent reportIntent = new Intent();
				reportIntent.putExtra("type", 2);
				reportIntent.putExtra("reportId", String.valueOf(did));
				reportIntent.setClass(mContext, UserReportActivity.class);
				mContext.startActivity(reportIntent);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Anchors the sheet to the bottom of the screen with no horizontal offset.
		WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;

		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		dlg.setCancelable(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Asks the server to hide the post author's posts with action 0. On success it broadcasts a
	 * moving-list refresh action that differs from ACTION_REFRESH_MY_MOVING_LIST, so this screen
	 * does not reload from it.
	 */
	protected void shieldFriendsDynamic(final int pos) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			jumpLogin();
		} else {
			String fuid = mMovingList.get(pos).uid;
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true, "uid", uid));
			params.add(new ParamsKey(true, "fuid", fuid));
			params.add(new ParamsKey(true, "action", "0"));

			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						sendBroadcast(new Intent("com.eltador.intent.action.refresh.moving.list"));
					}
				}
			}, "https://server.example/index.php" + GlobalInterface.DYNAMICSSHIELD,
					FeatureFunction.spellParams(params));
		}
	}

	/**
	 * The position is not used; every share sends the same fixed title, link, text and download
	 * URL from resources.
	 */
	protected void shareAll(final int position) {
		shareContent(mContext.getResources().getString(R.string.share_title),mContext.getResources().getString(R.string.share_url),mContext.getResources().getString(R.string.share_content),mContext.getResources().getString(R.string.share_download_url),0,"","","");
	}

	public void jumpLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		startActivity(intent);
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
	
	/**
	 * Mode 1 reloads the first page and mode 2 appends the next one; other modes are ignored.
	 */
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		if(mode==1){
			getMovingList(false, true);
		}else if(mode==2){
			getMovingList(true, true);
		}
	}

	/**
	 * Request codes 101 and 1002 go to doChoose, differing only in its first flag. Code 124 opens
	 * SendMovingActivity with the returned path. Code 83 comes back from CompleteInfoActivity and
	 * broadcasts whatever the result, and code 65 comes back from the friend picker.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 101:
			if (resultCode == RESULT_OK) {
				doChoose(true, intent, false, "", 0, 0);
			}
			break;
		case 1002:
			if (resultCode == RESULT_OK) {
				doChoose(false, intent, false, "", 0, 0);
			}
			break;
		case 124:
			if (resultCode == RESULT_OK) {
				String path = intent.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					Intent sendMovingIntent = new Intent();
					sendMovingIntent.setClass(mContext, SendMovingActivity.class);
					sendMovingIntent.putExtra("moving_url", path);
					mContext.startActivity(sendMovingIntent);
				}
			}
			break;
		case 83:
			sendBroadcast(new Intent(
					"com.eltador.intent.action.ACTION_REGISTER_SUCCESS"));
			break;
		case 65:
			if (resultCode == RESULT_OK && intent != null) {
				User user = (User) intent.getSerializableExtra("user");
				if (user != null) {
					sendMovingToFriends(user);
				}
			}
			break;
		}
	}
	private int recomandIndex;
	private String picUrl;

	/**
	 * Reuses the existing chat session of type 100 with the chosen user, or builds a new unsaved
	 * one from the user's name, head and uid. The post at recomandIndex is sent as a DYNAMIC
	 * message under a random UUID tag.
	 */
	private void sendMovingToFriends(User user) {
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
		message.setMessageType(MessageType.DYNAMIC);
		message.setSendTime(System.currentTimeMillis());
		CommunityMoving communityMoving = mMovingList.get(recomandIndex);
		// The card carries the post's id, its content and the small URL of its first picture, or
		// an empty logo when it has none.
		if(communityMoving.picList!=null&&communityMoving.picList.size()>0){
			picUrl= communityMoving.picList.get(0).smallUrl;
		}else{
			picUrl="";
		}
		SendGoodsToFriendsEntity sendEntity=new SendGoodsToFriendsEntity();
		sendEntity.id=String.valueOf(communityMoving.id);
		sendEntity.name=communityMoving.content;
		sendEntity.logo=picUrl;
		message.setMessageExtendStr(SendGoodsToFriendsEntity.getInfo(sendEntity));
		// The message and session are handed off by broadcast, and the toast appears at once
		// without waiting for any delivery result.
		Intent intent = new Intent(
				"com.research.intent.action.ACTION_SEND_RECOMAND");
		intent.putExtra("recomandMsg", message);
		intent.putExtra("session", mSesssion);
		mContext.sendBroadcast(intent);
		new XZToast(mContext, "发送成功");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		if (mRefreshBroadCast != null) {
			unregisterReceiver(mRefreshBroadCast);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opening a post's detail requires a login.
		if (TextUtils.isEmpty(Common.getUid(mContext))) {
			jumpLogin();
		} else {
			if(mMovingList!=null&&mMovingList.size()>0){
				// The click position counts header rows ahead of the data, and 2 is subtracted to
				// get the list index, e.g. position 2 maps to index 0. Entries with id 0 open
				// nothing.
				int i=position-2;
				if(mMovingList.get(i).id!=0){
				Intent intent = new Intent();
				intent.setClass(mContext, MovingDetailActivity.class);
				intent.putExtra("communityId",  mMovingList.get(i).id);
				startActivity(intent);
				}
			}
		}
	}


	/**
	 * Passed to the adapter in updateListView; positions here are used directly as indexes into
	 * mMovingList, with no header offset.
	 */
	private ListViewItemListener mListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int position) {
		}

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.forward_layout:
				// The forwarded post's embedded other field is parsed and routed by the row's
				// type.
				CommunityMoving communityMoving = JSONObject.parseObject(
						mMovingList.get(position).other.toString(),
						CommunityMoving.class);
				int type = mMovingList.get(position).type;
				jupmToZhuanfaActivity(type, position, communityMoving);
				break;
			case R.id.praise_layout:
				praiseMoving(position);
				break;
			case R.id.comment_layout:
				Intent commentMovingIntent = new Intent();
				commentMovingIntent.setClass(mContext, MovingDetailActivity.class);
				commentMovingIntent.putExtra("isComment", true);
				commentMovingIntent.putExtra("communityId",
						mMovingList.get(position).id);
				startActivity(commentMovingIntent);
				break;
			case R.id.more_layout:
				showMoreDialog(position);
				break;
			case R.id.support_layout:
				dynamicsVote(position,1);
				break;
			case R.id.oppose_layout:
				dynamicsVote(position,2);
				break;
			case R.id.send_photo:
				// Posting a photo needs a login and then a name, birthday and gender. If any is
				// missing, CompleteInfoActivity opens with request code 83 instead of selectImg.
				if(Common.getUid(mContext)==null||Common.getUid(mContext).equals("")){
					final Intent intent = new Intent();
					intent.setClass(mContext, LoginActivity.class);
					startActivity(intent);
				}else{
					User users =Common.getLoginResult(mContext);
					if(TextUtils.isEmpty(users.name)||users.birthday==0||TextUtils.isEmpty(users.gender)){
						Intent intent = new Intent(mContext,
								CompleteInfoActivity.class);
						intent.putExtra("user", users);
						startActivityForResult(intent, 83);
					}else{
						selectImg();
					}
				}
				break;
			default:
				break;
			}
		}
	};
}
