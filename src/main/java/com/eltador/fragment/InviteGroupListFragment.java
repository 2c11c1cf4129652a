/*
 * Shows the groups of the current community for selection, sending location coordinates with the
 * request when they are known. setupViews reads the stored community id and location. With no
 * stored location it first gets a one-shot location fix and saves it, then fetches; otherwise it
 * fetches right away. Each successful response refills mGroupList in place for an adapter that
 * setupViews creates over the still-empty list. Selection is kept in InviteGroupAdapter's static
 * map keyed by row position, and selectedAllGroup and getSelectGroup read or write it.
 */
package com.eltador.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.InviteGroupAdapter;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.Group;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.CharacterParser;
import com.eltador.sortlist.PinyinComparator;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteGroupListFragment extends BaseListFragment {
	private View mView;
	private List<Group> mGroupList = new ArrayList<Group>();
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private InviteGroupAdapter inviteGroupAdapter;
	/**
	 * Stays 0 when no current community is stored; getGroupList then shows a toast and sends no
	 * request.
	 */
	private int mCid;
	/**
	 * mLat and mLng are empty strings until a location is known. While both are empty, the request
	 * is sent without coordinates.
	 */
	private String mLat = "";
	private String mLng = "";
	private LocationClient mLocationClient;

	public InviteGroupListFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		mView = inflater.inflate(R.layout.select_group, null);
		return mView;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		final CommunityEntity entity = Common.getCurrentCommunity(mContext);
		if (entity != null && entity.community != null) {
			mCid = entity.community.id;
		}
		
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if (mapInfo != null) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		
		// A stored location is used directly. Otherwise getLocationData gets a fix and saves it
		// for later openings.
		if (mapInfo == null) {
			getLocationData();
		} else {
			getGroupList(mLat, mLng);
		}
		
		// Runs before any response arrives, so the adapter exists over the empty list and later
		// responses only need to notify it.
		updateListView();
		
	}
	
	private void getLocationData() {
		// The null check keeps a second call from starting another client while one is pending;
		// the callback clears the field after the first fix.
		if (mLocationClient == null) {
			showProgressDialog();
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					hideProgressDialog();

					// A null location keeps the previous values, so the request goes out without
					// coordinates if none were known.
					if (bdLocation != null) {
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
					}

					// Stopping and dropping the client after the first callback makes this a
					// single location lookup.
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
					
					getGroupList(mLat,mLng);

					// The location is saved even when the fix was null; the stored values are then
					// whatever mLat and mLng held, possibly empty strings.
					MapInfo mapInfo = new MapInfo();
					mapInfo.setLat(String.valueOf(mLat));
					mapInfo.setLon(String.valueOf(mLng));
					Common.saveCurrentLocation(mContext, mapInfo);
				}
			});
		}
	}
	

	/**
	 * The parameters shadow the fields of the same name; the location callback passes the field
	 * values in.
	 */
	public void getGroupList(String mLat, String mLng) {
		final String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		// After the login screen is opened for a missing uid, no request is made.
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		if (mCid == 0) {
			new XZToast(mContext, "社区不存在");
		} else {
			Map<String, String> parameters = new HashMap<>();
			parameters.put("cid", String.valueOf(mCid));
			parameters.put("type", "4");
			parameters.put("uid", Common.getUid(mContext));
			// Both coordinates are sent when either one is non-empty. For example, lat "31.2" with
			// lng "" sends lat=31.2 and an empty lng.
			if (!TextUtils.isEmpty(mLat) || !TextUtils.isEmpty(mLng)){
				parameters.put("lat", String.valueOf(mLat));
				parameters.put("lng", String.valueOf(mLng));
			}
			showProgressDialog();
			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject response) {
					hideProgressDialog();
					if (isSuccess) {
						if (mGroupList.size() > 0) {
							mGroupList.clear();
						}
						// Here the "data" field itself is parsed as the array of groups; a null
						// result leaves the list empty.
						List<Group> tempList = JSONArray.parseArray(response.getString("data"), Group.class);
						if (tempList != null) {
							mGroupList.addAll(tempList);
						}
						updateListView();
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.GROUPLISTS, parameters);
		}
	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	public void selectedAllGroup(boolean flag) {
		for (int i = 0; i < mGroupList.size(); i++) {
			// Writes the flag for every current position, then redraws the rows; the adapter
			// always exists once setupViews has run.
			InviteGroupAdapter.getIsSelected().put(i, flag);
		}
		inviteGroupAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {

	}

	public List<Group> getSelectGroup() {
		HashMap<Integer, Boolean> selectMap = InviteGroupAdapter.getIsSelected();
		List<Group> selectGroup = new ArrayList<Group>();
		// Each true entry from key 0 to map size minus one selects the group at that index. For
		// example, {0:true, 1:false} returns only the first group.
		for (int i = 0; i < selectMap.size(); i++) {
			boolean isSelect = selectMap.get(i);
			if (isSelect) {
				selectGroup.add(mGroupList.get(i));
			}
		}
		return selectGroup;
	}

	private void updateListView() {

		if (inviteGroupAdapter != null) {
			inviteGroupAdapter.notifyDataSetChanged();
		} else {
			inviteGroupAdapter = new InviteGroupAdapter(mContext, mGroupList);
			inviteGroupAdapter.initDate(mGroupList);
			mListView.setAdapter(inviteGroupAdapter);
		}

	}

}
