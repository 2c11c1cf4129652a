/*
 * Shows the signed-in user's vent ring feed as a pull-to-refresh list, and lets the user like or
 * unlike a post, open a post's detail page, or open the composer. setupViews loads the first page,
 * and pull-down or pull-up call getVentListData with false or true. Its callback clears or extends
 * the shared mVentList, then updatListView binds it. The same list object is handed to the adapter
 * once, so later changes only need notifyDataSetChanged. Liking sends the post's current state to
 * the server and, on success, copies the returned counts into the matching entry.
 */
package com.eltador;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.VentRingAdapter;
import com.eltador.entity.Browse;
import com.eltador.entity.Vent;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.MMAlert;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * @Description: 发泄圈
 */
public class VentRingActivity extends BaseListActivity implements OnItemClickListener{
	private VentRingAdapter mAdapter;
	/**
	 * Shared with the adapter by reference and only cleared or refilled in place, never replaced,
	 * so the adapter always reads current data.
	 */
	private List<Vent> mVentList = new ArrayList<Vent>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vent_ring_view);
	}
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, R.drawable.send_map_btn, "发泄圈");
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mListView.setOnItemClickListener(this);
		// The first load replaces rather than appends; if no uid is stored, the login screen opens
		// instead and the list stays empty.
		getVentListData(false);
	}
	/**
	 * Description:获取发泄圈内容<br/>
	 */
	private void getVentListData(boolean isLoadMore){
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			return;
		}
		showProgressDialog();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid",uid);
		getListData(isLoadMore,new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject json) {
				hideProgressDialog();
				if (isSuccess) {
					List<Vent> tempList = JSONArray.parseArray(json.getString("data"), Vent.class);
					// A refresh (isLoadMore false) drops the old rows only after a successful
					// reply, so a failed refresh leaves the previous list on screen; load-more
					// keeps them and appends.
					if (!isLoadMore && mVentList != null && mVentList.size() > 0) {
						mVentList.clear();
					}
					if (tempList != null && tempList.size() > 0) {
						mVentList.addAll(tempList);
					}
					updatListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.VENTLISTS, parameters);
	}
	
	/**
	 * Description:更新ListView<br/>
	 */
	private void updatListView(){
		// The adapter is built on the first data and reused afterwards, because it already holds
		// mVentList itself.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}else{
			mAdapter = new VentRingAdapter(mContext, mVentList,mListener);
			mListView.setAdapter(mAdapter);
		}
	}
	
	/**
	 * Description:点赞或取消赞<br/>
	 * 
	 * @param pos 列表位置
	 */
	private void praiseMoving(int pos){
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
			return;
		}
		final int vid =  mVentList.get(pos).id;
		// An ispraise of 1 (already liked) sends action 1 to unlike; 0 or any other value sends
		// action 0 to like.
		int action = 0;
		if (mVentList.get(pos).ispraise == 1) {//已赞>取消赞
			action = 1;
		}else if (mVentList.get(pos).ispraise == 0) {//未赞>点赞
			action = 0;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid",uid);
		parameters.put("vid",String.valueOf(vid));
		parameters.put("action",String.valueOf(action));
		// The action is copied into a final local so the callback reads the value that was
		// actually sent.
		final int actionState = action;
		
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject json) {
				hideProgressDialog();
				if (isSuccess) {
					Browse browser =  JSONObject.parseObject(json.getString("data"), Browse.class);
					if (browser != null) {
						for (int i = 0; i < mVentList.size(); i++) {
							// Matches by post id rather than reusing pos, so the reply lands on
							// the right post even if the list was refreshed while the request was
							// out; the loop stops at the first match.
							if (mVentList.get(i).id == vid) {
								mVentList.get(i).commentCount = browser.commentCount;
								mVentList.get(i).praiseCount = browser.praiseCount;
								// The like flag is flipped according to the action that was sent,
								// while both counts come from the server reply.
								if (actionState == 0) {
									mVentList.get(i).ispraise = 1;
								}else if (actionState == 1) {
									mVentList.get(i).ispraise = 0;
								}
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
								return;
							}
						}
					}
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.VENTPRAISE, parameters);

	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from scratch and mode 2 appends the next data; any other mode does
		// nothing.
		if (mode == 1) {
			getVentListData(false);
		}else if (mode == 2) {
			getVentListData(true);
		}
	}
	
	private ListViewItemListener mListener = new ListViewItemListener() {
		
		@Override
		public void onItemBtnLongClick(View view, int pos) {
			
		}
		
		@Override
		public void onItemBtnClick(View view, int pos) {
			switch (view.getId()) {
			case R.id.praise_layout:
				praiseMoving(pos);
				break;
			case R.id.more_layout:
				MMAlert.showAlert(mContext, "",
						new String[] { "转发", "分享", "举报" }, "",
						new MMAlert.OnAlertSelectId() {
							@Override
							public void onClick(int whichButton) {
								switch (whichButton) {
								}
							}
						});
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.right_btn:
			Intent ventRingIntent = new Intent();
			ventRingIntent.setClass(mContext, SendVentRingActivity.class);
			// Request code 82 ties the composer's result to onActivityResult, which reloads the
			// feed only on RESULT_OK.
			startActivityForResult(ventRingIntent, 82);
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 82:
			if (resultCode == Activity.RESULT_OK) {
				getVentListData(false);//刷新
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(mContext, VentDetailActivity.class);
		// List positions run one ahead of mVentList indices, so row 1 opens mVentList.get(0); the
		// whole Vent is passed as the entity extra.
		intent.putExtra("entity", mVentList.get(position-1));
		startActivity(intent);
	}
	
}
