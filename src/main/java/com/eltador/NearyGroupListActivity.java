/*
 * Lists nearby groups (request type "2") from the server in a pull-to-refresh list. setupViews
 * uses the location cached by Common when there is one; otherwise getLocationData runs a one-shot
 * location request whose callback stores and caches the coordinates and then loads the list.
 * getGroupList fills mList in place and updateListView binds or refreshes the adapter; pull
 * gestures call it again. Row taps go to openGroup, which is static so it needs only a Context.
 */
package com.eltador;

import android.content.Context;
import android.content.Intent;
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
import com.eltador.adapter.HobbyGroupListAdapter;
import com.eltador.entity.Group;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearyGroupListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
	private String mTitle;
	private List<Group> mList = new ArrayList<Group>();
	private HobbyGroupListAdapter mNearlyGroupAdapter;
	/**
	 * 地理信息
	 */
    private String mLat="",mLng="";
    /**
     * Non-null only while a location request is running, which stops a second request from
     * starting.
     */
    LocationClient mLocationClient;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		mTitle = getIntent().getStringExtra("title");
		setTitleContent(R.drawable.back_btn, R.drawable.search_icon_btn, TextUtils.isEmpty(mTitle)?"我的群组":mTitle);
	     
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		
		mListView.setOnItemClickListener(this);
		
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if(mapInfo!=null){
		    mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		// Either the cached position is used and the list loads at once, or the list waits for the
		// location callback.
		if(mapInfo == null){
			getLocationData();
		}else{
			getGroupList(false,false);
		}
	}
	
	private void getLocationData(){
	    if(mLocationClient == null){
	    	// This dialog stays up through the fetch: getGroupList is then called with isLocation
	    	// true so it shows no second dialog, and its callbacks hide this one.
	    	showProgressDialog();
	        mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener(){
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// A null fix leaves the previous values, so the list may load without
					// coordinates.
					if(bdLocation != null){
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
					}
					// Stopped after the first callback, making the request one-shot.
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
					MapInfo mapInfo=new MapInfo();
					mapInfo.setLat(String.valueOf(mLat));
					mapInfo.setLon(String.valueOf(mLng));
					// Saved even when the fix was null, so the cached values may be empty strings.
					Common.saveCurrentLocation(mContext, mapInfo);
					getGroupList(false,true);
				}
	        });
	    }
	}
	
	public void getGroupList(final boolean isLoadMore,final boolean isLocation) {
		String uid = Common.getUid(mContext);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("type", "2");
		if (!TextUtils.isEmpty(uid)) {
			parameters.put("uid", uid);
		}
		if(!TextUtils.isEmpty(mLat) && !TextUtils.isEmpty(mLng)){
	    	parameters.put("lat", mLat);
	    	parameters.put("lng", mLng);
	    }
		if(!isLocation) showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<Group> tempList = JSONArray.parseArray(t.getString("data"), Group.class);
					// A fresh load replaces the list; load-more appends to it.
					if(!isLoadMore){
                    	if(mList != null && mList.size() > 0)
                    		mList.clear();
                    }
                    if (tempList != null && tempList.size() > 0)
                    	mList.addAll(tempList);
                    updateListView();
                    // Logs the full response at error level on every successful load.
                    Log.e("group_list", t.toString());
				}
			}
		}, "https://eltador.example/index.php" + GlobalInterface.GROUPLISTS, parameters);
	}

	private void updateListView() {
		if (mNearlyGroupAdapter == null) {
			mNearlyGroupAdapter = new HobbyGroupListAdapter(mContext, mList);
			mListView.setAdapter(mNearlyGroupAdapter);
		} else {
			mNearlyGroupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase mPRBase) {
		if (state == 1) {
			getGroupList(false,false);
		} else if (state == 2) {
			 getGroupList(true,false);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.rightlayout:
			 Intent intent = new Intent();
			 intent.setClass(mContext, AddGroupActivity.class);
			 startActivity(intent);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one ahead of mList; out-of-range positions such as 0 are ignored.
		// Example: position 1 opens mList[0].
		int index = position - 1;
		if (index < 0 || index >= mList.size()) {
			return;
		}
		openGroup(mContext, mList.get(index));
	}

	/**
	 * 打开群：已加入的进群聊，否则进群详情（兴趣分群也用）
	 */
	static void openGroup(Context context, Group group) {
		String uid = Common.getUid(context);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			context.startActivity(intent);
		} else {
			// A joined group (1) opens the chat screen; any other value opens the group details.
			if(group.getGroupIsJoin() == 1){
			    // Reuses the existing group session (chat type 200) if there is one; otherwise
			    // builds one from the group's id, name and small logo for the chat screen.
			    TCSession mSession = TCChatManager.getInstance().getSessionByID(group.getGroupID(), 200);
			    if (mSession == null){ //当前会话不存在
                	mSession = new TCSession();
                	mSession.setChatType(200);
                	mSession.setFromId(group.getGroupID());
                	mSession.setSessionName(group.getGroupName());
                	mSession.setSessionHead(group.getGroupLogoSmall());
                }
			    Intent intent = new Intent();
			    intent.setClass(context, ChatMainActivity.class);
			    intent.putExtra("session", mSession);
				intent.putExtra("group_id", group.getGroupID());
				intent.putExtra("is_join", group.getGroupIsJoin());
				intent.putExtra("group", group);
				intent.putExtra("is_hobby_grup", 1);
				context.startActivity(intent);
			}else{
				Intent intent = new Intent();
	    		intent.setClass(context, GroupDetailActivity.class);
				intent.putExtra("group", group);
				intent.putExtra("groupId", group.getGroupID());
				intent.putExtra("is_hobby_grup", 1);
				context.startActivity(intent);
			}
		}
	}
}
