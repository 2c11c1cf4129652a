/*
 * Lists goods for one category (cateid) near the user, fetched from LOVE_LIFE_GOODS_LIST with lat,
 * lng and cateid. setupViews reads shopChilds, index and cateid from the extras. It uses the saved
 * location if there is one; otherwise it starts a one-shot Baidu location request whose callback
 * stores and saves the coordinates, then loads. index sets mode 0, 1 or 2, which picks the title,
 * whether the right title opens SeeNearlyJointOrderActivity, and which flag is passed to
 * GoodsDetailActivity on an item click. goodsLits backs one adapter, and pull-to-refresh reloads
 * or appends.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.adapter.GoodsListAdapter;
import com.eltador.entity.GoodsListEntity;
import com.eltador.entity.LoveShopChild;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FreeShippingActivity extends BaseListActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Empty until a location is known. They are sent as they are, so the first request can carry
	 * empty lat and lng.
	 */
	private String mLat = "";
	private String mLng = "";
	private LocationClient mLocationClient;
	private String mLocationCity;
	private ArrayList<GoodsListEntity> goodsLits = new ArrayList<GoodsListEntity>();
	private GoodsListAdapter goodsListAdapter;
	private LoveShopChild shopChilds;
	private int index;
	private int mode = 0;
	/**
	 * When empty, the first load is skipped both here and in the location callback. Refreshes
	 * still request, just without the cateid parameter.
	 */
	private String cateid;
	public static final String ACTION_REFRESH_FREE_SHPPING_LIST = "com.eltador.intent.action.ACTION_REFRESH_FREE_SHPPING_LIST";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_shipping);
	}

	private void registerBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_FREE_SHPPING_LIST);
		registerReceiver(refreshBrocastReceiver, intentFilter);
	}

	/**
	 * Reloads the first page with the current coordinates and category.
	 */
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_REFRESH_FREE_SHPPING_LIST)) {
				getGoodsListData(true, mLat, mLng, cateid, false);
			}
		}
	};

	@Override
	public void setupViews() {
		super.setupViews();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras must be non-null, and shopChilds supplies the title for each index from 0 to
		// 2.
		shopChilds = (LoveShopChild) bundle.getSerializable("shopChilds");
		index = bundle.getInt("index", 0);
		cateid = bundle.getString("cateid");
		MapInfo currentLocation = Common.getCurrentLocation(mContext);
		if (currentLocation != null) {
			mLat = currentLocation.getLat();
			mLng = currentLocation.getLon();
		}
		if (currentLocation == null) {
			getLocationData();
		} else {
			if (!TextUtils.isEmpty(cateid)) {
				getGoodsListData(true, mLat, mLng, cateid, false);
			}
		}
		// Example: index 2 sets mode 2 and shows "附近". An index outside 0 to 2 keeps mode 0 and
		// sets no title.
		if (index == 2) {
			setRightTextTitleContent(R.drawable.back_btn, "附近",
					shopChilds.getName());
			mode = 2;
		} else if (index == 1) {
			mode = 1;
			setTitleContent(R.drawable.back_btn, 0, shopChilds.getName());
		} else if (index == 0) {
			mode = 0;
			setTitleContent(R.drawable.back_btn, 0, shopChilds.getName());
		}
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		// Attaches the adapter to the still-empty list, so later results only need
		// notifyDataSetChanged.
		updateListView();
		mListView.setOnItemClickListener(this);
	}

	private void getLocationData() {
		// Stops a second client from starting while one request is pending. The callback sets the
		// field back to null.
		if (mLocationClient == null) {
			showProgressDialog();
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {
						@Override
						public void onReceiveLocation(BDLocation location) {
							hideProgressDialog();
							if (location != null) {
								mLat = String.valueOf(location.getLatitude());
								mLng = String.valueOf(location.getLongitude());
							}
							// Stopped after the first fix, which makes the request one-shot.
							if (mLocationClient != null) {
								mLocationClient.stop();
								mLocationClient = null;
							}
							if (!TextUtils.isEmpty(cateid)) {
								getGoodsListData(true, mLat, mLng, cateid,
										false);
							}
							// When location is null, the earlier mLat and mLng (empty strings at
							// first) are saved instead.
							MapInfo mapInfo = new MapInfo();
							mapInfo.setLat(String.valueOf(mLat));
							mapInfo.setLon(String.valueOf(mLng));
							Common.saveCurrentLocation(mContext, mapInfo);
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a location request that is still pending when the screen closes.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.rightlayout:
			if (mode == 2) {
				Intent intent = new Intent();
				intent.setClass(mContext, SeeNearlyJointOrderActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	private void getGoodsListData(boolean isLocation, String mLat, String mLng,
			String cateid, boolean isLoadMore) {
		// Load-more requests do not show the progress dialog.
		if (isLoadMore == false) {
			showProgressDialog();
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("lat", mLat);
		params.put("lng", mLng);
		if (!TextUtils.isEmpty(cateid)) {
			params.put("cateid", cateid);
		}
		getListData(isLoadMore, new CallBack<JSONObject>() {

			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject result) {
				hideProgressDialog();
				if (result != null) {
					String dt = result.toJSONString();
					Log.e("eltaDor::", dt);
				}
				// The dialog is hidden on every completion.
				if (isSuccess && result != null) {
					List<GoodsListEntity> goodsLit = JSONObject.parseArray(
							result.getString("data"), GoodsListEntity.class);
					// A first-page response replaces the rows, and a load-more response is
					// appended.
					if (isLoadMore == false) {
						if (goodsLits != null && goodsLits.size() > 0) {
							goodsLits.clear();
						}
					}
					if (goodsLit != null && goodsLit.size() > 0) {
						goodsLits.addAll(goodsLit);
					}
					updateListView();
				}
			}
		}, "https://shop.example/index.php" + GlobalInterface.LOVE_LIFE_GOODS_LIST,
				params);
	}

	private void updateListView() {
		if (goodsListAdapter != null) {
			goodsListAdapter.notifyDataSetChanged();
		} else {
			goodsListAdapter = new GoodsListAdapter(mContext, goodsLits);
			mListView.setAdapter(goodsListAdapter);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// This mode is the refresh direction, which hides the list-mode field: 1 reloads and 2
		// appends.
		if (mode == 1) {
			getGoodsListData(false, mLat + "", mLng + "", cateid, false);
		} else if (mode == 2) {
			getGoodsListData(false, mLat + "", mLng + "", cateid, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one, so a click at position 1 opens goodsLits index 0.
		GoodsListEntity goodsListEntity = goodsLits.get(position - 1);
		String goodsIdString = goodsListEntity.id;
		Intent intent = new Intent();
		intent.putExtra("goodsId", goodsIdString);
		intent.putExtra("mLat", mLat);
		intent.putExtra("mLng", mLng);
		// Mode 2 adds isNearlyMerge and mode 1 adds isSpecialPrice. Mode 0 adds neither.
		if (mode == 2) {
			intent.putExtra("isNearlyMerge", true);
		}
		if (mode == 1) {
			intent.putExtra("isSpecialPrice", true);
		}
		intent.setClass(mContext, GoodsDetailActivity.class);
		mContext.startActivity(intent);
	}
}
