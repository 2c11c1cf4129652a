/*
 * Loads the goods of one order that can still be commented on and shows them in a list with
 * pull-to-refresh turned off. The order id comes from the "orderCode" intent extra, and the
 * request sends it with the stored uid. The parsed entries are kept in canCommentLists, which the
 * adapter shares, so refilling that list and notifying the adapter redraws the screen. Tapping an
 * item's comment button opens GoCommentActivity for that entry. An OK result broadcasts an
 * order-list refresh and closes this screen. The receiver registered in onCreate reloads the list
 * when ACTION_REFRESH_ORDER_COMMENT_LIST arrives, and onDestroy unregisters it.
 */
package com.eltador.activity;

import android.app.Activity;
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
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.CommentListAdapter;
import com.eltador.entity.CanCommitOrderEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderCommentListActivity extends BaseListActivity {
	/**
	 * Other screens broadcast this action to make this screen reload its list; the receiver
	 * ignores it while orderCode is empty.
	 */
	public static final String ACTION_REFRESH_ORDER_COMMENT_LIST = "com.eltador.intent.action.ACTION_REFRESH_ORDER_COMMENT_LIST";
	private CommentListAdapter commentOrderAdapter;
	private String orderCode;

	/**
	 * The same instance is handed to the adapter, so it is changed in place and never replaced;
	 * click positions index into it.
	 */
	private List<CanCommitOrderEntity> canCommentLists = new ArrayList<CanCommitOrderEntity>();;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment_list);
		// Registering here pairs with unregisterReceiver in onDestroy, which throws if the
		// receiver was never registered.
		registerRefreshBrocast();

	}

	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_ORDER_COMMENT_LIST);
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
		orderCode = getIntent().getStringExtra("orderCode");
		// With an empty extra the title is left unset, but the request below is still sent with
		// that value.
		if (!TextUtils.isEmpty(orderCode))
			setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.order_code) + orderCode + mContext.getResources().getString(R.string.goods_list));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		// The request is asynchronous, so updateListView right after it attaches the adapter to a
		// still-empty list; the callback fills it later.
		getCanCommentorderList(orderCode, false);
		updateListView();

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

	private void updateListView() {
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		// The adapter is created once; later calls only notify it, because the list object it
		// holds stays the same.
		if (commentOrderAdapter != null) {
			commentOrderAdapter.notifyDataSetChanged();
		} else {
			commentOrderAdapter = new CommentListAdapter(mContext, mItemListener, canCommentLists);
			mListView.setAdapter(commentOrderAdapter);
		}
	}

	private void getCanCommentorderList(String orderId, final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		// This only starts the login screen; the request below still goes out with the empty uid.
		checkIsLogin(uid);
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", orderId);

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
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					// A reload (isLoadMore false) clears first so entries are replaced, not
					// duplicated; every call here passes false.
					if (!isLoadMore && canCommentLists.size() > 0) {
						canCommentLists.clear();
					}
					List<CanCommitOrderEntity> canCommentList = JSONArray.parseArray(t.getString("data"), CanCommitOrderEntity.class);
					// A null parse result leaves the cleared list empty, so a missing "data" field
					// shows an empty list.
					if (canCommentList != null) {
						canCommentLists.addAll(canCommentList);
					}
					updateListView();
				}
			}

		}, "https://shop.example/index.php" + GlobalInterface.ORDER_CAN_COMMENT_LIST, parameters);

	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	ListViewItemListener mItemListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int position) {

		}

		@Override
		public void onItemBtnClick(View v, int position) {
			switch (v.getId()) {
			case R.id.go_comment_btn:
				CanCommitOrderEntity canCommitOrderEntity = canCommentLists.get(position);
				Intent commentIntent = new Intent();
				commentIntent.putExtra("goodsId", canCommitOrderEntity.commentid);

				commentIntent.setClass(mContext, GoCommentActivity.class);
				// Request code 81 is what onActivityResult matches to recognise a finished
				// comment.
				startActivityForResult(commentIntent, 81);
				break;
			default:
				break;
			}

		}

	};
	/** 下拉刷新or底部加载更多回调 */
	@Override
	protected void onRefreshStateChanged(int refreshType, PullToRefreshBase refreshView) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Once a comment is posted, the order list is told to refresh and this screen closes
		// instead of reloading.
		if (requestCode == 81 && resultCode == Activity.RESULT_OK) {
			sendBroadcast(new Intent("com.eltador.intent.action.refresh.order.list"));
			finish();
		}

	}

	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (OrderCommentListActivity.ACTION_REFRESH_ORDER_COMMENT_LIST.equals(action) && !TextUtils.isEmpty(orderCode)) {
				getCanCommentorderList(orderCode, false);
			}

		}

	};

}
