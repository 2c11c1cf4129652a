/*
 * Lists the coupons recorded as used for the logged-in uid, with pull-to-refresh that reloads or
 * appends pages. setupViews attaches the adapter to the empty conpusUsedLists before the first
 * request, so each reply only has to change that list and notify. Tapping a row itself does
 * nothing. The adapter reports taps on a row's image through mListener, which opens
 * SameCityConpusDetailsActivity for that coupon.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.ShopManagerConpusUsedAdapter;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 已使用
 * */
public class ShopManagerConpusUsedListActivity extends BaseListActivity implements AdapterView.OnItemClickListener{


	private ShopManagerConpusUsedAdapter conpusUsedAdapter;
	/**
	 * The adapter shares this single instance, so it is cleared and refilled, never replaced.
	 */
	private ArrayList<NearlyShopConpusEntity> conpusUsedLists = new ArrayList<>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_maneger_conpus_used_list);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.shop_manager_conpus_used_list));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		// Attaches the adapter over the still empty list, so later calls only notify it.
		updateListView();
		getConpusUsedList(false);
		mListView.setOnItemClickListener(this);
	}

	private void getConpusUsedList(boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		// Starts login when uid is empty; the return below then skips the request.
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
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
					String str = t.getString("data");
					Log.e("json_data",str);
					List<NearlyShopConpusEntity> shopConpusList = JSONObject.parseArray(t.getString("data"), NearlyShopConpusEntity.class);
					// A first load or refresh replaces the rows and a load-more appends; for
					// example, 8 rows plus a page of 4 gives 12, while a refresh returning 4 gives
					// 4.
					if (!isLoadMore && (conpusUsedLists != null && conpusUsedLists.size() > 0)) {
						conpusUsedLists.clear();
					}
					if (shopConpusList != null) {
						conpusUsedLists.addAll(shopConpusList);
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.GET_SHOP_CONPUS_USED_LIST, params);
	}

	private void updateListView() {
		if (conpusUsedAdapter != null) {
			conpusUsedAdapter.notifyDataSetChanged();
		} else {
			conpusUsedAdapter = new ShopManagerConpusUsedAdapter(mContext, conpusUsedLists, mListener);
			mListView.setAdapter(conpusUsedAdapter);
		}
	}

	
	ListViewItemListener mListener = new ListViewItemListener() {
		
		// Long presses are ignored.
		@Override
		public void onItemBtnLongClick(View v, int position) {
			
		}
		
		@Override
		public void onItemBtnClick(View v, int position) {
			// Only the used-coupon image opens the details; any other view the adapter reports
			// falls to default and does nothing.
			switch (v.getId()) {
			case R.id.conpus_used_image:
				Intent intent = new Intent();
				intent.putExtra("isMyCoupon", false);
				intent.putExtra("isShopUsedCoupon", true);
				// The position from the adapter indexes conpusUsedLists directly, with no offset.
				intent.putExtra("shopConpus", (Serializable) conpusUsedLists.get(position));
				intent.setClass(ShopManagerConpusUsedListActivity.this, SameCityConpusDetailsActivity.class);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Row taps do nothing; navigation happens only through the image handled in mListener.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

		
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.leftlayout:
			finish();
			break;

		}
	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 appends the next load; any other value is
		// ignored.
		if (mode == 1) {
			getConpusUsedList(false);
		} else if (mode == 2) {
			getConpusUsedList(true);
		}
	}

	
}
