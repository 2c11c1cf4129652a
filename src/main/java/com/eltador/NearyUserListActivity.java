/*
 * Shows a list of nearby users fetched from the server, using a saved location when one exists or
 * else a one-shot Baidu location fix. A broadcast carrying filter criteria switches the screen
 * into search mode, and a second broadcast updates the follow state of the last opened row.
 * Pull-to-refresh either reloads or appends, reusing whichever request mode is active. All
 * requests write into mUserList, the same list instance held by FansAdapter, so the list is
 * mutated in place and the adapter is then notified.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.FansAdapter;
import com.eltador.entity.MapInfo;
import com.eltador.entity.NearlyUserSearchEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearyUserListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	
	//刷新满足搜索条件的附近的人列表
	public static final String ACTION_REFRESH_NEARLY_LIST = "com.eltador.intent.action.refresh.nearly.user.list";

	/**
	 * Non-null only while a location request is in flight; getLocationData checks it to avoid
	 * starting a second request, and the callback stops and clears it.
	 */
	LocationClient mLocationClient;
	/**
	 * Empty strings mean no known position; while either coordinate is empty, requests omit lat
	 * and lng entirely.
	 */
	private String mLat = "";
	private String mLng = "";
	private FansAdapter mAdapter;
	/**
	 * Passed by reference to FansAdapter, so it is only cleared and refilled, never reassigned.
	 */
	private List<User> mUserList = new ArrayList<User>(); 
	/**
	 * Set to true once a filter broadcast with extras arrives; nothing in this class resets it, so
	 * later refreshes keep repeating that search.
	 */
	private boolean isSearch = false;
	private NearlyUserSearchEntity nearlyUserSearchEntity;
	/**
	 * Request action used for search mode; it is set to 4, the same value getUserList sends.
	 */
	private int action;
	/**
	 * Index into mUserList of the row last opened by onItemClick; -1 until a row is opened.
	 */
	private int selectPosition = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_list_view);
		// Registered here and unregistered in onDestroy, so it receives broadcasts only for the
		// activity's lifetime.
		registerRefreshBrocast();
	}
	
	private void registerRefreshBrocast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_NEARLY_LIST);
		intentFilter.addAction("com.eltador.intent.action.ACTION_REFRESH_FRIENDS_LIST");
		// From API 33 a receiver for app broadcasts must declare an export flag, and not exported
		// keeps it app-local; older versions instead require senders to hold
		// Common.BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(searchBrocastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(searchBrocastReceiver, intentFilter, Common.BROADCAST_PERMISSION, null);
		}
	}
	
	BroadcastReceiver searchBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_REFRESH_NEARLY_LIST.equals(intent.getAction())) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					isSearch = true;
					if (mUserList != null && mUserList.size() > 0){
						// Emptied before the request so old rows are not mixed with search
						// results; the adapter is not notified until the response arrives.
						mUserList.clear();
					}
					nearlyUserSearchEntity = (NearlyUserSearchEntity) bundle.getSerializable("searchNearly");	
					if (nearlyUserSearchEntity != null){
						action = 4;
						searchNearlyUser(false,nearlyUserSearchEntity.gender, nearlyUserSearchEntity.ages,
								nearlyUserSearchEntity.profession, nearlyUserSearchEntity.homeTown, action);
					}
				}
			}else if ("com.eltador.intent.action.ACTION_REFRESH_FRIENDS_LIST".equals(intent.getAction())){
				int isFollow = intent.getIntExtra("isFollow", 0);
				if (selectPosition >= 0 && selectPosition < mUserList.size()){
					// Assumes the follow broadcast comes back from the profile opened by
					// onItemClick, so selectPosition still points at that user; it is ignored
					// when no row was opened or the index is no longer in the list.
					User mUser = mUserList.get(selectPosition);
					mUser.isfollow = isFollow;
					updateListView();
				}
			}
		}
	};

	public void setupViews() {
		super.setupViews();
		setRightTextTitleContent(R.drawable.back_btn,"筛选", "附近的人");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mListView.setOnItemClickListener(this);
		// A location saved by an earlier fix lets the list load at once without waiting for a new
		// fix.
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if (mapInfo != null){
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		// Without a saved location, the list is requested from the location callback once
		// coordinates arrive.
		if (mapInfo == null){
			//获取地理位置
			getLocationData();
		}else{
			getUserList(false);
		}
	}
	
	/**
	 * Builds the search request, sending each filter only when it is non-empty: with only gender
	 * set, the map holds uid, action, lat, lng (if known) and gender.
	 */
	private void searchNearlyUser(boolean isLoadMore,String gender, String ages, String profession, String hometown, int action) {
		String uid = Common.getUid(mContext);
		// Only opens the login screen; the request below is still sent, with an empty uid if none
		// is stored.
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("action", String.valueOf(action));
		if(!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)){
			parameters.put("lat", mLat);
			parameters.put("lng", mLng);
		}
		if(!TextUtils.isEmpty(gender))
			parameters.put("gender", gender);
		if(!TextUtils.isEmpty(ages))
			parameters.put("ages", ages);
		if(!TextUtils.isEmpty(profession))
			parameters.put("profession", profession);
		if(!TextUtils.isEmpty(hometown))
			parameters.put("hometown", hometown);
		showProgressDialog();
		getListData(isLoadMore,new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){		
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					
					// A fresh load replaces the rows, while a load-more response is appended after
					// the existing ones.
					if(!isLoadMore){
						if(mUserList != null && mUserList.size() > 0){
							mUserList.clear();
						}
					}
					// A null or empty data array adds nothing, but updateListView still runs, so a
					// cleared list is shown as empty.
					List<User> tempList = JSONArray.parseArray(t.getString("data"),User.class);
					if (tempList != null && tempList.size() > 0){
						mUserList.addAll(tempList);
					}
					updateListView();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.LISTS,parameters);
	}
	
	/**
	 * 检查是否登录
	 */
	private void checkIsLogin(String uid){
		if (TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}
	
	/**
	 * 开始百度获取坐标
	 */
	private void getLocationData() {
		if (null == mLocationClient){
			showProgressDialog();
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					hideProgressDialog();
					// On a null location, mLat and mLng keep their previous values (empty on first
					// use), and those are what gets saved below.
					if (bdLocation != null) {
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
					}
					// Stopping and clearing the client makes this a one-shot request and lets a
					// later getLocationData start a new one.
					if(null != mLocationClient){
						mLocationClient.stop();
						mLocationClient = null;
					}
					MapInfo mapInfo = new MapInfo();
					mapInfo.setLat(String.valueOf(mLat));
					mapInfo.setLon(String.valueOf(mLng));
					// Persisted so the next setupViews can skip the location lookup.
					Common.saveCurrentLocation(mContext,mapInfo);
					getUserList(false);
				}
			});
		}
	}

	/**
	 * 获取附近的人列表
	 */
	private void getUserList(boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		// With no uid nothing is requested and no login prompt is shown, unlike searchNearlyUser.
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> paramters = new HashMap<String, String>();
			paramters.put("action", "4");
			paramters.put("uid", uid);
			if(!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)){
				paramters.put("lat", mLat);
				paramters.put("lng", mLng);
			}	
			showProgressDialog();
			getListData(isLoadMore,	new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						if (!isLoadMore){
							if(mUserList != null && mUserList.size() > 0){
								mUserList.clear();
							}
						}
						List<User> tempList = JSONArray.parseArray(t.getString("data"), User.class);
						if (tempList != null && tempList.size() > 0){
							mUserList.addAll(tempList);
						}
						updateListView();
					}
				}
			}, "https://server.example/index.php" + GlobalInterface.LISTS, paramters);
		}
	}
	
	/**
	 * The first call creates the adapter over mUserList with type 4; later calls only notify,
	 * since the adapter already sees the mutated list.
	 */
	private void updateListView(){
		if (mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}else{
			mAdapter = new FansAdapter(mContext, mUserList,mListener,4);
			mListView.setAdapter(mAdapter);
		}
	}

	private ListViewItemListener mListener = new ListViewItemListener() {
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.focus_btn:{
				Log.e("关注-activity","true");
					// A followed user (isfollow 1) gets action 1 to unfollow; any other value
					// sends 0 to follow, matching applyFriends.
					if (mUserList.get(position).isfollow == 1 ){
						applyFriends(mUserList.get(position).uid, 1);
					}else{
						applyFriends(mUserList.get(position).uid, 0);
					}
				break;
			}
			default:
				break;
			}
		}
		
		public void onItemBtnLongClick(View v, int position) {
		}
	};
	
	/**
	 * 关注(action为0)或取消关注(action为1)
	 */
	private void applyFriends(final String fuid, final int action) {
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
				}
				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						Log.e("applyFriends", t.toString());
						// On success, the first row whose uid matches fuid has isfollow flipped to
						// the new state, and the loop stops at that match.
						if (action == 0) {
							if (mUserList != null && mUserList.size() > 0) {
								for (int i = 0; i < mUserList.size(); i++) {
									if (mUserList.get(i).uid.equals(fuid)) {
										mUserList.get(i).isfollow = 1;
										if (mAdapter != null) {
											mAdapter.notifyDataSetChanged();
										}
										break;
									}
								}
							}
						} else if (action == 1) {
							if (mUserList != null && mUserList.size() > 0) {
								for (int i = 0; i < mUserList.size(); i++) {
									if (mUserList.get(i).uid.equals(fuid)) {
										mUserList.get(i).isfollow = 0;
										if (mAdapter != null) {
											mAdapter.notifyDataSetChanged();
										}
										break;
									}
								}
							}
						}

					}
				}
			}, "https://server.example/index.php" + GlobalInterface.FOLLOW,parameters);
		}
	}
	
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 loads more; other modes are ignored. In search
		// mode the stored criteria and action are reused, and nothing happens if no criteria were
		// received.
		if (mode == 1) {
			if (isSearch) {
				if (nearlyUserSearchEntity != null){
					searchNearlyUser(false,nearlyUserSearchEntity.gender, nearlyUserSearchEntity.ages,
							nearlyUserSearchEntity.profession, nearlyUserSearchEntity.homeTown, action);
				}
			}else{
				getUserList(false);
			}
		} else if (mode == 2) {
			Log.i("tag",mode+"");
			if (isSearch) {
				if (nearlyUserSearchEntity != null){
					searchNearlyUser(true,nearlyUserSearchEntity.gender, nearlyUserSearchEntity.ages,
							nearlyUserSearchEntity.profession, nearlyUserSearchEntity.homeTown, action);
				}
			}else{
				getUserList(true);
			}
		}
	}
	
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			this.finish();
			break;
		// Opens the filter screen; the activity stays open, so its registered receiver can still
		// handle broadcasts meanwhile.
		case R.id.rightlayout:
			Intent intent = new Intent();
			intent.setClass(mContext, FilterNearyUserActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}else{
		// List positions are offset by one, so position 1 maps to mUserList index 0; position 0
		// and positions past the end are ignored.
		int index = arg2 - 1;
		if (index < 0 || index >= mUserList.size()) {
			return;
		}
		// Remembered so the follow broadcast sent back from the profile can update this row.
		selectPosition = index;
			Intent userInfoIntent = new Intent();
			userInfoIntent.setClass(mContext, UserInfoActivity.class);
			userInfoIntent.putExtra("fuid", mUserList.get(selectPosition).uid);
			userInfoIntent.putExtra("user", mUserList.get(selectPosition));
			startActivity(userInfoIntent);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate before the base class tears down the
		// activity.
		mContext.unregisterReceiver(searchBrocastReceiver);
		super.onDestroy();
	}
	
}
