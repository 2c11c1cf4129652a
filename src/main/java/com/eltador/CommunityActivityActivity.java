/*
 * Shows a pull-to-refresh list of community activities from the server, narrowed by the stored
 * community, an optional category and, when started with action 2, the device location. setupViews
 * either loads at once or first gets a location fix, and getLocationData then triggers the load
 * itself. loadData builds the request and merges each page into mList, the same list the adapter
 * displays. Categories fetched by getTypeLayout feed the filter dialog behind the right title
 * button. A broadcast, a pull gesture, a filter pick or a successful return from the release
 * screen each reload the list.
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
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.ActivityAdapter;
import com.eltador.entity.ActivityEntity;
import com.eltador.entity.ActivityType;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.MMAlert;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 社区活动
 */
public class CommunityActivityActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {
	
	/**
	 * Request code passed to startActivityForResult for the release screen and matched again in
	 * onActivityResult.
	 */
	public static int CREATE_ACTIVITY_REQUEST_CODE = 0x1001;
	/**
	 * Any broadcast with this action reloads the first page while this screen is alive.
	 */
	public static final String ACTION_REFRESH_ACTIVITY_LIST_DATA = "com.eltador.intent.action.ACTION_REFRESH_ACTIVITY_LIST_DATA";

    private ActivityAdapter mAdapter;
    /**
     * The adapter is built on this exact instance, so it must be cleared and refilled in place,
     * never reassigned.
     */
    private List<ActivityEntity> mList = new ArrayList<ActivityEntity>();
    /**
     * Filled in place by getTypeLayout; its order matches the filter menu entries, so a menu index
     * picks the category at the same index.
     */
    private List<ActivityType> mTypeList = new ArrayList<ActivityType>();

    private LinearLayout mRealseActivityBtn;
    private LinearLayout mMyJoinBtn;
    
    /**
     * Read from the "action" extra, defaulting to 0; the value 2 asks for nearby activities and
     * requires coordinates.
     */
    private int mAction;
    /**
     * 0 means no category filter, and the "cateid" parameter is then left out.
     */
    private int mCateid;
    /**
     * 0 means no community is known, and loadData then refuses to request anything.
     */
    private int mCid;
    
    private CommunityEntity communityEntity;
    
    /**
     * Empty strings mean no location has been obtained yet.
     */
    private String mLat = "";
    private String mLng = "";
    
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_REFRESH_ACTIVITY_LIST_DATA)) {
				loadData(false,false);
			}
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Registered here and unregistered in onDestroy, so the two must stay paired.
        registerBrocast();
    }
    
    /**
     * 注册广播
     */
    private void registerBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_ACTIVITY_LIST_DATA);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}

    @Override
    public void setupViews() {
        super.setupViews();
        
        mAction = getIntent().getIntExtra("action", 0);
        setTitleContent(R.drawable.back_btn, R.drawable.filter_icon, mContext.getResources().getString(R.string.activity_title));
        mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mRealseActivityBtn = (LinearLayout) findViewById(R.id.realse_activity);
        mMyJoinBtn = (LinearLayout) findViewById(R.id.my_join);
        mRealseActivityBtn.setOnClickListener(this);
        mMyJoinBtn.setOnClickListener(this);
        
        // If no community is stored, mCid stays 0 and every load only shows a toast.
        communityEntity = Common.getCommunity(mContext);
        if (communityEntity != null && communityEntity.community != null) {
        	mCid = communityEntity.community.id;
        }
        
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		// For nearby mode a cached location is used if one exists; otherwise the first load is
		// left to the location callback.
		if (mAction == 2) { //获取定位信息
			//判断此次活动查询是否是在定位后
			MapInfo mapInfo = Common.getCurrentLocation(mContext);
			if (mapInfo != null) {
				mLat = mapInfo.getLat();
				mLng = mapInfo.getLon();
			}
			if (mapInfo == null) {
				getLocationData(); //定位
			} else {
				loadData(false,false);
			}
		} else {
			loadData(false,false);
		}
		// Runs independently of the list load; until it succeeds the filter button shows nothing.
		getTypeLayout(); //获取活动类型
    }
    
    /**
     * 获取定位
     */
    LocationClient mLocationClient;
    /**
     * Shows the progress dialog, then starts a location client only if none is pending, so a
     * second call while one is running starts nothing new. The callback stores and caches the
     * coordinates, stops the client and clears the reference so a later call can start a fresh
     * one. It then loads with isLocation true, which keeps the dialog already open and avoids
     * opening a second one.
     */
    private void getLocationData() {
    	showProgressDialog();
    	if (mLocationClient == null) {
    		mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// A null fix leaves any earlier coordinates untouched.
					if (bdLocation != null) {
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
						//保存定位信息
						MapInfo mapInfo = new MapInfo();
						mapInfo.setLat(String.valueOf(mLat));
						mapInfo.setLon(String.valueOf(mLng));
						Common.saveCurrentLocation(mContext, mapInfo);
					}
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
					// Without coordinates loadData would return silently in nearby mode and leave
					// the dialog up, so it is closed here instead.
					if (!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)) {
						loadData(false,true);
					} else {
						hideProgressDialog();
					}
				}
    		});
    	}   	
    }
    
    String[] mTypeMenu;
    /**
     * Errors are ignored. On success the category list is replaced in place, so the filter menu
     * reflects the latest reply.
     */
    private void getTypeLayout() {
    	getData(new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				
			}
			
			@Override
			public void onComplete(boolean bool, JSONObject t) {
				if (bool) {
					List<ActivityType> typeList = JSONArray.parseArray(t.getString("data"), ActivityType.class);
					if (mTypeList != null && mTypeList.size() > 0) {
						mTypeList.clear();
					}
					mTypeList.addAll(typeList);
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.ACTIVITYCATEGORY, null);
    }
    
    /**
     * isLoadMore chooses between appending and replacing the list; isLocation means
     * getLocationData already opened the dialog. For example, with action 2, cid 5 and no
     * category, the request carries action=2, cid=5, lat and lng, plus uid if logged in, and no
     * cateid.
     */
    private void loadData(boolean isLoadMore,boolean isLocation){
    	if (mCid == 0) {
    		new XZToast(mContext, "请选择社区");
    		// The dialog is closed here only when the location path opened it; otherwise none is
    		// showing yet.
    		if (isLocation) {
    			hideProgressDialog();
    		}
    		return;
    	} else if (mAction == 2 && TextUtils.isEmpty(mLat) && TextUtils.isEmpty(mLng)) { //附近活动
    		return;
    	}
    	Map<String, String> parameters = new HashMap<String,String>();
    	String uid = Common.getUid(mContext);
    	if (!TextUtils.isEmpty(uid)) {
    		parameters.put("uid", uid);
    	}
    	parameters.put("action", mAction + "");
    	if (mCateid != 0) {
    		parameters.put("cateid", String.valueOf(mCateid));
    	}
		parameters.put("cid", String.valueOf(mCid));
		if (mAction == 2) {
			parameters.put("lat", String.valueOf(mLat));
			parameters.put("lng", String.valueOf(mLng));
		}
		if (!isLocation) {
			showProgressDialog();			
		}
		getListData(isLoadMore, new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			
			@Override
			public void onComplete(boolean bool, JSONObject t) {
				hideProgressDialog();
				if (bool) {
					Log.e("activity_array", t.toString());
					List<ActivityEntity> tempList = JSONArray.parseArray(t.getString("data"), ActivityEntity.class);
					// A refresh replaces the list, while a load-more page is appended after the
					// existing items.
					if (!isLoadMore && mList != null && mList.size() > 0) {
						mList.clear();
					}
					// An empty or null page leaves the current items as they are.
					if (tempList != null && tempList.size() > 0) {
						mList.addAll(tempList);
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.ACTIVITYLISTS, parameters);
    }
    
    /**
     * The adapter is created once on mList; later calls only notify it of changes.
     */
    private void updateListView() {
    	if (mAdapter != null) {
    		mAdapter.notifyDataSetChanged();
    	} else {
    		mAdapter = new ActivityAdapter(mContext, mList);
    		mListView.setAdapter(mAdapter);
    	}
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;

        switch (v.getId()) {
            case R.id.realse_activity:
                //发布活动
            	if (TextUtils.isEmpty(Common.getUid(mContext))) {
            		intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
            	} else {
                    intent = new Intent();
                    intent.setClass(mContext, RealseActivity.class);
                    startActivityForResult(intent, CREATE_ACTIVITY_REQUEST_CODE);
            	}
                break;
            case R.id.my_join:
                //我参加的活动
            	if (TextUtils.isEmpty(Common.getUid(mContext))) {
            		intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    startActivity(intent);
            	} else {
            		intent = new Intent();
                    intent.setClass(mContext, MyJoinCommunityActivity.class);
                    startActivity(intent);
            	}
                break;
            case R.id.right_btn :
            	//过滤
            	mTypeMenu = new String[mTypeList.size()];
            	for (int i=0; i<mTypeList.size(); i++) {
            		mTypeMenu[i] = mTypeList.get(i).name;
            	}
            	showFilterDialog(mTypeMenu);
            	break;
            case R.id.left_btn:
            	finish();
            	break;
            default:
                break;
        }
    }
    
    private void showFilterDialog (String[] menuArray) {
    	if (menuArray != null && menuArray.length > 0) {
    		MMAlert.showAlert(mContext, null, menuArray, null, new MMAlert.OnAlertSelectId() {
				
				@Override
				public void onClick(int whichButton) {
					// Only indexes inside the category list are accepted. With 3 categories, index
					// 3 fails 3 <= 2 and is ignored.
					if (whichButton <= mTypeList.size() -1) {
						mCateid = mTypeList.get(whichButton).id;
						loadData(false,false);
					}
				}
			});
    	}
    }

	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Mode 1 (pull down) reloads the first page; mode 2 (pull up) appends the next page.
		if (mode == 1) { //下拉
			loadData(false,false);
		} else if (mode == 2){ //上拉
			loadData(true,false);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the release screen triggers a reload.
		if (requestCode == CREATE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
			loadData(false,false);
		}
	}

	@Override
	protected void onDestroy() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
    		Intent intent = new Intent();
            intent.setClass(mContext, LoginActivity.class);
            startActivity(intent);
    	} else {
    		Intent intent = new Intent();
            intent.setClass(mContext,ActivityFirstDetailActivity.class);
            // The clicked position is one higher than the index in mList, so position 1 opens
            // mList[0].
            intent.putExtra("activityId", mList.get(position-1).id);
            startActivity(intent);
    	}
	}
}
