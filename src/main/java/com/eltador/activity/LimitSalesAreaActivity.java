/*
 * Shows the sales areas for one goods item, whose id comes from the intent extra "goodsId". Data
 * is fetched through the base class's getListData and added to goodsSalesAreaList, which the
 * adapter displays. A pull-down reloads and replaces the list, and a pull-up appends to it.
 */
package com.eltador.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.adapter.GoodsSalesAreaAdapter;
import com.eltador.entity.GoodsSalesAreaEntity;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitSalesAreaActivity extends BaseListActivity{
	private GoodsSalesAreaAdapter salesAdapter;
	private String goodsId;
	private LocationClient mLocationClient;
	private String mLocationCity;
	
	double mLat = 0;
	double mLng = 0;
	private List<GoodsSalesAreaEntity> goodsSalesAreaList = new ArrayList<GoodsSalesAreaEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.limit_sales_area);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		goodsId = getIntent().getStringExtra("goodsId");
		setTitleContent(R.drawable.back_btn, 0,
				mContext.getResources().getString(R.string.limit_sales_area));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		// Without an id no request is made, so the list stays empty.
		if(!TextUtils.isEmpty(goodsId)){
			getLimitSalesAreaList(false);
		}
	}
	
	private void updateListView() {
		// The first call creates and attaches the adapter; later calls only tell it the data
		// changed.
		if (salesAdapter == null) {
			salesAdapter = new GoodsSalesAreaAdapter(mContext, goodsSalesAreaList);
			mListView.setAdapter(salesAdapter);
		} else {
			salesAdapter.notifyDataSetChanged();
		}
	}
	
	private void getLimitSalesAreaList(boolean isLoadMore){
		Map<String, String> prams = new HashMap<String, String>();
		prams.put("id", goodsId);
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>(){

			@Override
			public void onError(VolleyError error) {
				// On failure only the progress dialog closes, and the list keeps its previous
				// entries.
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					// A refresh clears the old rows before adding, so new results replace rather
					// than duplicate them; load-more skips this step and appends.
					if (!isLoadMore && goodsSalesAreaList != null && goodsSalesAreaList.size() > 0) {
						goodsSalesAreaList.clear();
					}
					// Parses the response's "data" field as a JSON array of entities. A null parse
					// result adds nothing, but the view is still refreshed.
					List<GoodsSalesAreaEntity> salesAreaList = JSONArray.parseArray(t.getString("data"), GoodsSalesAreaEntity.class);
					if(salesAreaList != null){
						goodsSalesAreaList.addAll(salesAreaList);
					}
					updateListView();
				}
			}
			
		}, "https://shop-api.example/index.php" + GlobalInterface.GET_GOODS_SALES_AREA, prams);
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
	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		if (mode == 1) { // 下拉刷新
			getLimitSalesAreaList(false);
		} else if (mode == 2) { // 上拉加载
			getLimitSalesAreaList(true);
		}
	}
}
