/*
 * Lists the notices of one community, in a read-only mode or a publish mode chosen by the
 * isSendNotify extra. Publish mode takes the community id from the intent and shows a publish
 * button. Read-only mode uses the stored current community. loadNotify fills notifyList, which the
 * adapter shares, and the item listener opens a notice or deletes it on the server before dropping
 * it locally. A broadcast carrying a community id switches mCid and reloads; pull gestures refresh
 * or append.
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.activity.SendCommunityNotifyActivity;
import com.eltador.adapter.CommunityNotifyAdapter;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.CommunityNotifyEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityNotifyActivity extends BaseListActivity  {
	/**
	 * Also handed to the adapter when it is first built, so it must be set before the first load.
	 */
	private boolean isSendNotify;//是否可发布通知
	private CommunityNotifyAdapter notifyAdapter;
	private List<CommunityNotifyEntity> notifyList = new ArrayList<CommunityNotifyEntity>();
	/**
	 * 0 means no community, and loadNotify then shows a toast instead of requesting.
	 */
	public int mCid;
	public static final String COMMUNITY_NOTIFY_LIST = "com.eltador.intent.action.refresh.notify.list";
	/**
	 * Kept as received so it can be forwarded unchanged to the send screen.
	 */
	private String communityId;
	
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (COMMUNITY_NOTIFY_LIST.equals(action)) {
				// Only a parseable integer id is used; anything else is ignored. A valid id
				// replaces mCid, so the list can switch to another community.
				String communityId = intent.getStringExtra("communityId");
				if (!TextUtils.isEmpty(communityId)) {
					try {
						mCid = Integer.parseInt(communityId);
					} catch (NumberFormatException e) {
						return;
					}
					loadNotify(false);					
				}
			}
		}
	};
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_notify);
        registerRefreshBrocast();
    }
	
	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(COMMUNITY_NOTIFY_LIST);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
		
	}

	@Override
	protected void onDestroy() {
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		Intent intent = getIntent();
		if (intent != null) {
			isSendNotify = intent.getBooleanExtra("isSendNotify", false);
			// An empty extra leaves communityId null.
			if (!TextUtils.isEmpty(intent.getStringExtra("communityId"))) {
				communityId = intent.getStringExtra("communityId");
			}
		}
		if (!isSendNotify) {
			setRightTextTitleContent(R.drawable.back_btn, "", mContext.getResources().getString(R.string.community_notify));
		}else {
			setRightTextTitleContent(R.drawable.back_btn, "发布", mContext.getResources().getString(R.string.community_notify));
		}
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		mRightLayout.setOnClickListener(this);
		mListView.setDivider(null);
		
		if (isSendNotify) {
			// Publish mode requires the communityId extra to hold an integer string, because it is
			// parsed directly here.
			mCid = Integer.parseInt(communityId);
		}else {
			CommunityEntity entity = Common.getCurrentCommunity(mContext);
			if (entity != null && entity.community != null) {
	        	mCid = entity.community.id;
	        }
		}
		loadNotify(false);
	}
	/**
	 * Sends uid (when logged in) and cid. A refresh clears notifyList before adding the new page,
	 * while a load-more page is appended.
	 */
	public void loadNotify(boolean isLoadMore){
		if (mCid == 0) {
    		new XZToast(mContext, "该社区不存在");
    		return;
    	} 
    	Map<String, String> parameters = new HashMap<String,String>();
    	String uid = Common.getUid(mContext);
    	if (!TextUtils.isEmpty(uid)) {
    		parameters.put("uid", uid);
    	}
		parameters.put("cid", String.valueOf(mCid));
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			
			@Override
			public void onComplete(boolean bool, JSONObject t) {
				hideProgressDialog();
				if (bool) {
					String str = t.getString("data");
					Log.i("Tag", str);
					if (!isLoadMore && notifyList.size() > 0) {
						notifyList.clear();
					}
					List<CommunityNotifyEntity> CommunityNotifyEntityList = JSONArray.parseArray(t.getString("data"), CommunityNotifyEntity.class);
					// A null parse result leaves the list unchanged, but the view is still
					// refreshed.
					if (CommunityNotifyEntityList != null) {
						notifyList.addAll(CommunityNotifyEntityList);
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.ANNOUNCEMENTLIST, parameters);
		
	}
	/**
	 * Built once with the item listener and the mode flag; later calls only notify it.
	 */
	private void updateListView() {
    	if (notifyAdapter != null) {
    		notifyAdapter.notifyDataSetChanged();
    	} else {
    		notifyAdapter = new CommunityNotifyAdapter(mContext, mItemListener, notifyList, isSendNotify);
    		mListView.setAdapter(notifyAdapter);
    	}
    }
	 @Override
	 public void onClick(View v) {
	     super.onClick(v);
	     Intent intent;
	     switch (v.getId()) {
	     case R.id.leftlayout:
			finish();
			break;
	     case R.id.rightlayout:
	    	 // The right button acts only in publish mode; otherwise its text is empty.
	    	 if (isSendNotify) {
	    		 intent = new Intent();
	    		 intent.putExtra("communityId", communityId);
		    	 intent.setClass(mContext, SendCommunityNotifyActivity.class);
		    	 startActivity(intent);
			}
			break;
		default:
			break;
		}
	 }
	ListViewItemListener mItemListener = new ListViewItemListener() {

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.notify_contentLayout:
				Intent intent = new Intent();
				intent.putExtra("notify", notifyList.get(position));
				intent.setClass(mContext, CommunityNotifyDetailActivity.class);
				startActivity(intent);
				break;
			case R.id.deletebtn:
				deleteNotifyMsg(position);
				break;
			default:
				break;
			}
		}
		@Override
		public void onItemBtnLongClick(View v, int position) {
			
		}
		
		
	};
	/**
	 * Without a uid the login screen opens and nothing is sent. Otherwise the notice id at
	 * position is sent, and the item at that same position is removed once the server confirms.
	 */
	protected void deleteNotifyMsg(final int position) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> parameters = new HashMap<String,String>();
		parameters.put("uid", uid);
		parameters.put("id", notifyList.get(position).id);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}
			
			@Override
			public void onComplete(boolean bool, JSONObject t) {
				hideProgressDialog();
				if (bool) {
					String str = t.getString("data");
					Log.i(TAG, str);
					// Relies on the list being unchanged between the request and the reply; a
					// reload in between would remove a different item.
					notifyList.remove(position);
					updateListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.DELETE_SERVICE_COMMUNITY_SEND_NOTIFY, parameters);
	}
	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
    		Intent loginIntent = new Intent();
            loginIntent.setClass(mContext, LoginActivity.class);
            startActivity(loginIntent);
        }
	}
	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Mode 1 (pull down) reloads the first page; mode 2 (pull up) appends the next page.
		if (mode == 1) { //下拉
			loadNotify(false);
		} else if (mode == 2){ //上拉
			loadNotify(true);
		}
		
	}
}
