/*
 * Shows a list of users as either followers or followed users, as chosen by the "action" extra,
 * with pull-to-refresh and load-more. setupViews uses a cached location or asks for one first, and
 * in both cases then loads the list from the LISTS endpoint into mUserList. The follow button
 * calls applyFriends, which flips the matching user's isfollow flag after a successful reply and
 * broadcasts two refresh actions. A receiver registered in onCreate and removed in onDestroy
 * updates the follow state of the user last opened from the list, tracked by selectPosition.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class UserListActivity extends BaseListActivity implements AdapterView.OnItemClickListener{
	
 	private FansAdapter mAdapter;
	private String mLat = "";
	private String mLng = "";
	/**
	 * Non-null only while a location request is in progress; getLocationData uses it to avoid
	 * starting a second request.
	 */
	LocationClient mLocationClient;
	private List<User> mUserList = new ArrayList<User>();
	/**
	 * Taken from the "action" extra, default 0; sent as the "action" parameter and passed to the
	 * adapter, and 1 selects the fans title.
	 */
	private int mAction;
	/**
	 * List index of the user last opened by onItemClick; the refresh receiver updates this entry.
	 */
	private int selectPosition;
	/**
	 * Broadcasts with this action carry an int "isFollow" extra that becomes the new isfollow
	 * value.
	 */
	public static final String ACTION_REFRESH_FOLLOW_LIST = "com.eltador.intent.action.ACTION_REFRESH_FOLLOW_LIST";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mAction = getIntent().getIntExtra("action", 0);
		setContentView(R.layout.user_list_view);
		// Must stay paired with the unregister in onDestroy; registering twice or skipping the
		// unregister would leave the receiver registration unbalanced.
		registerRefreshBrocast();
	}
	
	private void registerRefreshBrocast(){
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_FOLLOW_LIST);
		mContext.registerReceiver(searchBrocastReceiver, intentFilter);
	}
	
	@Override
	protected void onDestroy() {
		mContext.unregisterReceiver(searchBrocastReceiver);
		super.onDestroy();
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mAction == 1 ? "粉丝列表":"关注列表");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		
		if (mapInfo != null) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		
		// The location path calls getUserList itself once a fix arrives, so the list is loaded
		// once in either branch.
		if (mapInfo == null) {
			getLocationData();
		} else {
			getUserList(false);
		}
		
		mListView.setOnItemClickListener(this);
		
	}
	
	private void getLocationData() {
		if (mLocationClient == null) {
			showProgressDialog();
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
						
						@Override
						public void onReceiveLocation(BDLocation bdLocation) {
							hideProgressDialog();
							// If no location is delivered, mLat and mLng keep their earlier
							// values, which are still saved below.
							if (bdLocation != null) {
								mLat = String.valueOf(bdLocation.getLatitude());
								mLng = String.valueOf(bdLocation.getLongitude());
							}
							// Stopping and clearing the client lets a later call to
							// getLocationData start a new request.
							if (mLocationClient != null) {
								mLocationClient.stop();
								mLocationClient = null;
							}
							getUserList(false);
							MapInfo mapInfo = new MapInfo();
							mapInfo.setLat(String.valueOf(mLat));
							mapInfo.setLon(String.valueOf(mLng));
							Common.saveCurrentLocation(mContext, mapInfo);
						}
					});
		}
	}
	
	/**
	 * With isLoadMore false the list is cleared before new results are added; with true they are
	 * appended. For example, 10 loaded users plus a load-more page of 5 gives 15, while a refresh
	 * returning 8 gives 8.
	 */
	private void getUserList(final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> paramters = new HashMap<>();	
			paramters.put("action", String.valueOf(mAction));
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
						if (!isLoadMore) {
							if (mUserList != null && mUserList.size() > 0) {
								mUserList.clear();
							}
						}
						List<User> tempList = JSONArray.parseArray(t.getString("data"), User.class);

						if (tempList != null && tempList.size() > 0) {
							mUserList.addAll(tempList);
						
						}
						// Runs even when nothing was added, so a refresh that returns no users
						// empties the view.
						updateListView();
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.LISTS, paramters);
		}
	}
	
	/**
	 * The first call creates the adapter over mUserList; later calls only notify it of changes.
	 */
	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new FansAdapter(mContext, mUserList, mListener , mAction);
			mListView.setAdapter(mAdapter);
		}
	}
	
	BroadcastReceiver searchBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_REFRESH_FOLLOW_LIST.equals(intent.getAction())) {
				if (intent != null) {
					int isFollow = intent.getIntExtra("isFollow", 0);
					// Only the entry at selectPosition changes, and nothing happens while the list
					// is empty.
					if (mUserList.size()>0) {
						User mUser = mUserList.get(selectPosition);
						mUser.isfollow=isFollow;
						updateListView();
					} 
				}
			}
		}
	};
	
	private ListViewItemListener mListener = new ListViewItemListener() {
		
		@Override
		public void onItemBtnLongClick(View v, int position) {
			
		}
		
		@Override
		public void onItemBtnClick(View v, int position) {
			
			switch (v.getId()) {
			
			case R.id.focus_btn:
				Log.e("关注-activity", "true");
				// The request action is the current state: a followed user (isfollow 1) sends
				// action 1, which sets isfollow to 0 on success, and any other value sends 0,
				// which sets it to 1.
				if (mUserList.get(position).isfollow == 1) {
					applyFriends(mUserList.get(position).uid, 1);
				} else {
					applyFriends(mUserList.get(position).uid, 0);
				}
				break;
			default:
				break;
			}
		}
	};
	
	private void applyFriends(final String fuid , final int action) {
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> parameters = new HashMap<>();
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
						if (action == 0) {
							if (mUserList != null && mUserList.size() > 0) {
								for (int i = 0; i < mUserList.size(); i++) {
									// Only the first user with a matching uid is updated, because
									// the loop breaks after it.
									if (mUserList.get(i).uid.equals(fuid)) {
										mUserList.get(i).isfollow = 1;
										if (mAdapter != null) {
											mAdapter.notifyDataSetChanged();
										}
										break;
									}
								}
							}
						}else if (action == 1) {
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
						// Both broadcasts go out after every successful reply, for either action.
						sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_FRIENDS_FOLLOW"));
						sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_CONTACT_ACTION"));
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.FOLLOW, parameters);
		}
	}
	 
	
	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 appends the next batch; other modes do nothing.
		if (mode == 1) {
			getUserList(false);

		} else if (mode == 2) {
			getUserList(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String uid = Common.getUid(mContext);
		// Without a stored uid the login screen opens, and selectPosition stays unchanged.
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);   	
		}else {
				// The list index is one less than the clicked position, so the row at position 1
				// maps to mUserList index 0.
				selectPosition = position-1;
				Intent userInfoIntent = new Intent();
				userInfoIntent.setClass(mContext, UserInfoActivity.class);
				userInfoIntent.putExtra("fuid", mUserList.get(selectPosition).uid);
				userInfoIntent.putExtra("user", mUserList.get(selectPosition));
				startActivity(userInfoIntent);   
		}
	}

}
