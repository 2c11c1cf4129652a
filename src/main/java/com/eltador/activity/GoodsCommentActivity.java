/*
 * Lists a product's reviews under four tabs (all, good, neutral, poor), with a count shown for
 * each tab. setupViews reads the goodsId extra and, if it is present, requests the counts; the
 * first list page is requested with action 0 only after that request succeeds. Tab clicks and
 * pull-to-refresh reuse getGoodsCommentList with currentIndex as the action, either replacing or
 * appending to goodsCommenytList, which backs an adapter created on first use. Tapping a
 * reviewer's avatar opens login when no user is signed in, and otherwise opens that reviewer's
 * profile.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.UserInfoActivity;
import com.eltador.adapter.GoodsEvaluationAdapter;
import com.eltador.entity.GoodsCommentEntity;
import com.eltador.entity.GoodsCommentNumEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品评价列表页面
 */
public class GoodsCommentActivity extends BaseListActivity {

	/**
	 * The three view arrays and their id arrays share indices 0 to 3 for all, good, neutral and
	 * poor. The same index is the action value sent to the server.
	 */
	private TextView[] commentTv = new TextView[4];
	// 所有评论，好评，中评，差评
	private int[] commentTv_id = { R.id.evaluation_all_tv,
			R.id.evaluation_praise_tv, R.id.evaluation_comments_tv,
			R.id.evaluation_bad_tv };
	private TextView[] commentNumTv = new TextView[4];
	private int[] commentNumTv_id = { R.id.evaluation_all_num,
			R.id.evaluation_praise_num, R.id.evaluation_comments_num,
			R.id.evaluation_bad_num };

	private LinearLayout[] commentLayout = new LinearLayout[4];
	private int[] commentLayout_id = { R.id.evaluation_all_layout,
			R.id.evaluation_praise_layout, R.id.evaluation_comments_layout,
			R.id.evalution_bad_layout };
	/**
	 * Selected tab, reused by pull-to-refresh so that reloading or paging stays on that filter.
	 */
	private int currentIndex = 0;
	/**
	 * Shared by the adapter and the item click handler; the mPosition passed from the adapter
	 * indexes into this list.
	 */
	private List<GoodsCommentEntity> goodsCommenytList = new ArrayList<GoodsCommentEntity>();
	private GoodsEvaluationAdapter commentAdapter;
	private String goodsId;// 商品id

	/**
	 * Indices into commentNumTv for the four totals.
	 */
	private static final int COLUMN_FIRST = 0;
	private static final int COLUMN_SECOND = 1;
	private static final int COLUMN_THREE = 2;
	private static final int COLUMN_FOUR = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_comment);
	}

	public void setupViews() {
		super.setupViews();
		setTitleContent(
				R.drawable.back_btn,
				0,
				mContext.getResources().getString(
						R.string.goods_comment_title));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		Intent intent = getIntent();
		// Without a non-empty goodsId no request is made, and the list stays empty.
		if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("goodsId")))
			goodsId = intent.getStringExtra("goodsId");

		initView();
		if (!TextUtils.isEmpty(goodsId))
			getGoodsCommentNum(goodsId);
	}

	private void initView() {
		for (int i = 0; i < commentTv_id.length; i++) {
			commentTv[i] = (TextView) findViewById(commentTv_id[i]);
		}
		for (int i = 0; i < commentNumTv_id.length; i++) {
			commentNumTv[i] = (TextView) findViewById(commentNumTv_id[i]);
		}
		for (int i = 0; i < commentLayout_id.length; i++) {
			commentLayout[i] = (LinearLayout) findViewById(commentLayout_id[i]);
			commentLayout[i].setOnClickListener(this);
		}
	}

	private void updateListView() {
		// The adapter is built once and keeps the same list instance, so later calls only notify
		// it of changes.
		if (commentAdapter != null) {
			commentAdapter.notifyDataSetChanged();
		} else {
			commentAdapter = new GoodsEvaluationAdapter(mContext,
					goodsCommenytList, mItemListener);
			mListView.setAdapter(commentAdapter);
		}
	}

	/** 获取商品评价数量 ***/
	private void getGoodsCommentNum(final String goodsId) {
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		// uid is sent only when a user is signed in; the goods id is always sent.
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("id", goodsId);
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

					String dt = response.getString("data");
					Log.e("json_data", String.valueOf(dt));
					GoodsCommentNumEntity goodsCommentNumEntity = JSONObject
							.parseObject(response.getString("data"),
									GoodsCommentNumEntity.class);
					// The first list page is requested only on this success path, so a failed
					// count request leaves the list unloaded.
					getGoodsCommentList(goodsId, 0, false);
					if (goodsCommentNumEntity != null) {
						initTopItemView(goodsCommentNumEntity);
					}
				}
			}

		}, "https://shop-api.example/index.php" + GlobalInterface.GOODS_COMMENT_NUM, params);
	}

	protected void initTopItemView(GoodsCommentNumEntity goodsCommentNumEntity) {
		commentNumTv[COLUMN_FIRST].setText(goodsCommentNumEntity.totalcount);
		commentNumTv[COLUMN_SECOND].setText(goodsCommentNumEntity.goodcount);
		commentNumTv[COLUMN_THREE].setText(goodsCommentNumEntity.middlecount);
		commentNumTv[COLUMN_FOUR].setText(goodsCommentNumEntity.poorcount);

	}

	/** 获取商品评价列表 ***/
	private void getGoodsCommentList(final String goodsId, int action,
			final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(uid)) {
			params.put("uid", uid);
		}
		params.put("id", goodsId);
		params.put("action", String.valueOf(action));
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject response) {
				hideProgressDialog();
				if (isSuccess) {

					String dt = response.getString("data");
					Log.e("json_data", String.valueOf(dt));
					// A non-paging request clears the old entries before adding the new page. For
					// example, with 10 entries shown and 3 returned, a reload leaves 3 and a
					// load-more gives 13. If parsing yields null after a clear, the list ends up
					// empty.
					if (!isLoadMore && goodsCommenytList != null && goodsCommenytList.size() > 0)
						goodsCommenytList.clear();
					List<GoodsCommentEntity> commenytList = JSONArray.parseArray(response.getString("data"),
									GoodsCommentEntity.class);
					if (commenytList != null)
						goodsCommenytList.addAll(commenytList);

					updateListView();

				}
			}

		}, "https://shop-api.example/index.php" + GlobalInterface.GOODS_COMMENT_LIST, params);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Each tab sets the index, recolors the tabs and reloads the first page for its filter.
		case R.id.evaluation_all_layout:
			currentIndex = 0;
			switchTopItemBg(currentIndex);
			getGoodsCommentList(goodsId, currentIndex, false);
			break;
		case R.id.evaluation_praise_layout:
			currentIndex = 1;
			switchTopItemBg(currentIndex);
			getGoodsCommentList(goodsId, currentIndex, false);
			break;
		case R.id.evaluation_comments_layout:
			currentIndex = 2;
			switchTopItemBg(currentIndex);
			getGoodsCommentList(goodsId, currentIndex, false);
			break;
		case R.id.evalution_bad_layout:
			currentIndex = 3;
			switchTopItemBg(currentIndex);
			getGoodsCommentList(goodsId, currentIndex, false);
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	/** 切换顶部条目文字颜色 */
	private void switchTopItemBg(int index) {
		// Highlights both the label and the count of the chosen tab and grays the rest.
		for (int i = 0; i < commentTv.length; i++) {
			if (index == i) {
				commentTv[i].setTextColor(getResources().getColor(
						R.color.goods_evaluation_tabtext));
			} else {
				commentTv[i].setTextColor(getResources().getColor(
						R.color.deep_gray) );
			}
		}
		for (int i = 0; i < commentNumTv.length; i++) {
			if (index == i) {
				commentNumTv[i].setTextColor(getResources().getColor(
						R.color.goods_evaluation_tabtext));
			} else {
				commentNumTv[i].setTextColor(getResources().getColor(
						R.color.deep_gray) );
			}
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		pullRrefresh(currentIndex, mode);
	}

	private void pullRrefresh(int index, int mode) {
		// 1:下拉刷新，2:上拉加载更多
		if (mode == 1) {
			getGoodsCommentList(goodsId, index, false);
		} else if (mode == 2) {
			getGoodsCommentList(goodsId, index, true);
		}
	}

	ListViewItemListener mItemListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int mPosition) {
		}

		@Override
		public void onItemBtnClick(View v, int mPosition) {
			switch (v.getId()) {

			case R.id.item_evaluation_head:
				// Opening a reviewer's profile needs a signed-in user; otherwise the login screen
				// opens instead.
				String uid = Common.getUid(mContext);
				if (TextUtils.isEmpty(uid)) {
					Intent loginIntent = new Intent();
					loginIntent.setClass(mContext, LoginActivity.class);
					startActivity(loginIntent);
				} else {
					Intent userIntent = new Intent();
					userIntent.setClass(mContext, UserInfoActivity.class);
					// Passes the tapped entry's uid and user to UserInfoActivity.
					userIntent.putExtra("fuid",
							goodsCommenytList.get(mPosition).uid);
					userIntent.putExtra("user",
							goodsCommenytList.get(mPosition).user);
					startActivity(userIntent);
				}
				break;
			}
		}
	};

}
