/*
 * Shows the comments and replies fetched for the logged-in user's uid. Pulling down reloads the
 * list from scratch, and pulling up appends the next results. On creation it sets the stored
 * comment-notification count to zero and broadcasts a zero count so other screens can clear their
 * badge. The first request starts from setupViews, and every result goes into one list that a
 * lazily created adapter shares.
 */
package com.eltador;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.ReplyMsgAdapter;
import com.eltador.entity.MovingCommentEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论我的：别人对我的动态的评论和回复；打开即清零首页的评论提醒数
 */
public class HomeCommentActivity extends BaseListActivity {
	private List<MovingCommentEntity> mList = new ArrayList<MovingCommentEntity>();
	private ReplyMsgAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_msg_view);
		// Runs each time the screen is created, so opening it counts as reading all comments.
		clearCommentNotify();
	}

	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, "评论");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mLeftLayout.setOnClickListener(this);
		loadData(false);
	}

	/**
	 * 评论提醒数清零并通知首页
	 */
	private void clearCommentNotify() {
		// commit writes synchronously, so the zero is stored before the broadcast below goes out.
		mContext.getSharedPreferences("moving_comment_notify_num", Context.MODE_PRIVATE).edit().putInt("moving_comment_notify_num", 0).commit();
		Intent intent = new Intent("com.eltador.intent.action.ACTION_REFRESH_COMMENT_NOTIFY");
		intent.putExtra("notifyNum", 0);
		sendBroadcast(intent);
	}

	private void loadData(final boolean isLoadMore) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", Common.getUid(mContext));
		showProgressDialog();
		// The uid params and the isLoadMore flag are handed to the base class's getListData, and
		// the callback below merges whatever it returns.
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<MovingCommentEntity> tempList = JSONArray.parseArray(t.getString("data"), MovingCommentEntity.class);
					// A refresh replaces the rows, while a load-more keeps them and appends, so a
					// null page leaves the list unchanged.
					if (!isLoadMore) {
						mList.clear();
					}
					if (tempList != null) {
						mList.addAll(tempList);
					}
					// The adapter wraps mList itself, so later loads only need
					// notifyDataSetChanged rather than a new adapter.
					if (mAdapter == null) {
						mAdapter = new ReplyMsgAdapter(mContext, mList);
						mListView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.GET_MOVING_COMMENT_LIST, params);
	}

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase refreshView) {
		// Any other refresh state starts no load.
		if (state == PULL_DOWN) {
			loadData(false);
		} else if (state == PULL_UP) {
			loadData(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftlayout) {
			finish();
		}
	}
}
