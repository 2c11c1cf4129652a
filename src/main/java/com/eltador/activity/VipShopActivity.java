/*
 * Shows shops near the user. It takes one location fix from the Baidu LocationClient, then loads a
 * paged list from the server using those coordinates. A search field switches the request from
 * action 1 (nearby) to action 2 with a "search" text, and its clear button switches back.
 * Pull-down reloads the first page and pull-up appends the next one, both keeping the current mode
 * and the last known coordinates. Tapping a row opens a member or non-member detail screen
 * depending on the shop's ismember value.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.VipShopListAdapter;
import com.eltador.entity.NearlyOpenShopEntity;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.ClearEditText;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VipShopActivity extends BaseListActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Stays at 0.0 until a fix arrives, so a search or refresh made before that sends "0.0" as the
	 * coordinates.
	 */
	private double mLat = 0.0d;
	private double mLng = 0.0d;
	private String mLocationCity;
	private ClearEditText mSearchEdit;
	private VipShopListAdapter vipShopListAdapter;
	private List<NearlyOpenShopEntity> vipShopList = new ArrayList<NearlyOpenShopEntity>();
	private LocationClient mLocationClient;
	/**
	 * Set by the keyboard search action and cleared by the clear button; refreshes reuse whatever
	 * mode is current.
	 */
	private boolean isSearch = false;
	private String mInputSerachContent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_shop_search);
	}
	@Override
	protected void onDestroy() {
		// Stopping the client here keeps a late location callback from running after the screen is
		// gone.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.vip_title));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));	    	
		initClearEditText();
		mListView.setOnItemClickListener(this);
		// isSearch is still false here, so the first load is a nearby list (action 1).
		getLocationData(isSearch);
	}
	private void initClearEditText(){
		mSearchEdit = (ClearEditText) this.findViewById(R.id.vip_shop_search_edt);
		mSearchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		mSearchEdit.setSingleLine(true);
		mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		mSearchEdit.setOnEditorActionListener(mEditActionLister);
		mSearchEdit.setOnClearClickLister(onClick);
	}
	
	private void getLocationData(final boolean isSerach){
		// The dialog is hidden either by the null-location branch or by the list request's
		// callbacks.
		showProgressDialog("正在加载，请稍后...");
		// A client is created only when none exists. The callback stops it and sets it to null
		// after the first result, so each call gives at most one fix.
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// When there is no fix, the user is sent to pick a city by hand instead of
					// getting a list.
					if (bdLocation == null) {
						hideProgressDialog();
						Intent intent = new Intent();
						intent.setClass(VipShopActivity.this.mContext, SelectCityActivity.class);
						VipShopActivity.this.startActivity(intent);
					} else {
						mLat = bdLocation.getLatitude();
						mLng = bdLocation.getLongitude();
						mLocationCity = bdLocation.getCity();
						String mLats = String.valueOf(mLat);
						String mLngs = String.valueOf(mLng);
						Log.e("LoveLift::",mLats+"----weidu:"+mLngs);
						getNearlyShopData(String.valueOf(mLat),
								String.valueOf(mLng), false,isSerach);
					}

					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
				}
			});
		}
	}
	private void getNearlyShopData(final String latitude, final String longitude,
			final boolean isLoadMore,boolean isSearch){
		// Action 1 asks for nearby shops and action 2 asks for search results.
		int action = 1;
		if(isSearch)
			action = 2;
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(latitude)) {
			params.put("lat", latitude);
		}
		if (!TextUtils.isEmpty(longitude)) {
			params.put("lng", longitude);
		}
		params.put("action", String.valueOf(action));
		// The search text is added only when it is non-empty, so an empty search sends action 2
		// without it.
		if(isSearch && !TextUtils.isEmpty(mInputSerachContent))
			params.put("search", mInputSerachContent);
		if(isSearch)
			showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError arg0) {
				hideProgressDialog();
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				String dt = t == null ? null : t.getString("data");
				Log.e("eltaDor::", String.valueOf(dt));
				if (isSuccess && t != null) {
					List<NearlyOpenShopEntity> nearlyVipShopLits = com.alibaba.fastjson.JSONObject.parseArray(t.getString("data"),
							NearlyOpenShopEntity.class);
					// A fresh load replaces the entries and a load-more appends, since the same
					// list backs the adapter.
					if (!isLoadMore && vipShopList != null
							&& vipShopList.size() > 0) {
						vipShopList.clear();
					}
					if (nearlyVipShopLits != null) {
						vipShopList.addAll(nearlyVipShopLits);
					}
					updateListView();
				}

			}
		}, "https://www.shopapi.example/index.php" + GlobalInterface.NEARLY_SHOP_LIST, params);
	}
	/**
	 * The adapter is created on the first data and then only notified, because it was given
	 * vipShopList itself.
	 */
	private void updateListView() {
		if (vipShopListAdapter != null) {
			vipShopListAdapter.notifyDataSetChanged();
		} else {
			vipShopListAdapter = new VipShopListAdapter(mContext, vipShopList);
			mListView.setAdapter(vipShopListAdapter);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postition,
			long arg3) {
		// Positions are shifted by one against vipShopList: position 1 reads entry 0.
		NearlyOpenShopEntity nearlyOpenShopEntity = vipShopList
				.get(postition - 1);
		Intent intent = new Intent();
		intent.putExtra("id", nearlyOpenShopEntity.getId());
		intent.putExtra("shopName", nearlyOpenShopEntity.name);
		// An ismember of "1" opens VipShopDetailActivity and any other number opens
		// NearlyShopDetailActivity. Text that is not a number throws NumberFormatException.
		if (Integer.parseInt(nearlyOpenShopEntity.getIsmember()) == 1) {
			intent.setClass(mContext, VipShopDetailActivity.class);
		} else {
			intent.setClass(mContext, NearlyShopDetailActivity.class);
		}
		startActivity(intent);
	}
	
	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// 1: 下拉刷新, 2: 上拉加载更多
		if (mode == 1) {
			getNearlyShopData(String.valueOf(mLat),
					String.valueOf(mLng), false,isSearch);
		} else if (mode == 2) {
			getNearlyShopData(String.valueOf(mLat),
					String.valueOf(mLng), true,isSearch);
		}
	}
	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handler = false;
			// Only the search key is consumed; returning false for other actions leaves them to
			// default handling.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				hideKeyboard();
				// The raw, untrimmed text is stored and reused by later refreshes while search
				// mode stays on.
				mInputSerachContent = mSearchEdit.getText().toString();
				isSearch=true;
				getNearlyShopData(String.valueOf(mLat),
						String.valueOf(mLng), false,isSearch);
				handler = true;
			}
			return handler;
		}
	};
	ClearEditText.OnClearClick onClick = new ClearEditText.OnClearClick() {
		@Override
		public void onClearListener() {
			// Clearing the field returns to the nearby list and reloads the first page; the stored
			// search text is left as it was but is no longer sent.
			isSearch=false;
			getNearlyShopData(String.valueOf(mLat),
					String.valueOf(mLng), false,isSearch);
		}
	};
}
