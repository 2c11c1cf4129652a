/*
 * Lists the coupons of the shop linked to the logged-in manager, switching between two coupon
 * types through a horizontal two-tab strip. Each tab tap and each pull-to-refresh calls
 * getManagerConpusList with the tab index as the server "type". The reply is written into
 * conpusLists, which the adapter wraps; a refresh replaces the list and a load-more appends to it.
 * Tapping a coupon row opens ShopManagerVipMemberActivity in action 2 for that coupon.
 */
package com.eltador.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.ShopManagerConpusAdapter;
import com.eltador.adapter.TotalOrderHorizatalScrollViewAdapter;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.MyHorizontalScrollView;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 商家管理员查看优惠券页列表
 * */
@SuppressWarnings("rawtypes")
public class ShopManagerConpusListActivity extends BaseListActivity implements AdapterView.OnItemClickListener {


	private List<ShopDetailCategoryItem> mItemDatas = new ArrayList<ShopDetailCategoryItem>();
	private TotalOrderHorizatalScrollViewAdapter totalItemAdapter;
	private MyHorizontalScrollView horizontalScrollView;
	private LinearLayout shopCatrgoryLayout;
	/**
	 * The last tapped tab, reused as the type when the list is refreshed or extended; its starting
	 * value of 0 matches the first load in setupViews.
	 */
	private int itemIndex;
	/**
	 * The array index becomes both the tab id and the request type: 0 for 抵用券 and 1 for 折扣券.
	 */
	private String [] item_name = {"抵用券", "折扣券"};
	/**
	 * The adapter holds this same list instance, so the list is only cleared and refilled, never
	 * reassigned.
	 */
	private ArrayList<NearlyShopConpusEntity> conpusLists = new ArrayList<NearlyShopConpusEntity>();
	private ShopManagerConpusAdapter conpusAdapter;
	private User mUser;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_maneger_conpus_list);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.shop_manager_conpus_list));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		// Read once here; a null user or a missing nearshop makes every later list request return
		// early.
		mUser = Common.getLoginResult(mContext);
		// Must run before initScrollViewView, which hands totalItemAdapter to the strip.
		initTopItemData();
		initScrollViewView();
		getManagerConpusList(0, false);
		mListView.setOnItemClickListener(this);
	}

	private void getManagerConpusList(int type, boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		// Starts the login screen and skips the request when there is no usable login.
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid) || mUser == null || mUser.nearshop == null) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// Requires a logged-in user with a nearshop, checked above.
		params.put("id", mUser.nearshop.getId());
		// action is fixed at 1 for this list; only type varies between requests.
		params.put("action", String.valueOf(1));
		params.put("type", String.valueOf(type));
		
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
					Log.e("json_data",String.valueOf(str));
					List<NearlyShopConpusEntity> shopConpusList = JSONObject.parseArray(t.getString("data"), NearlyShopConpusEntity.class);
					// Example: with 10 coupons shown, a load-more returning 5 gives 15 rows, while
					// a tab switch or refresh returning 5 gives 5; a failed response changes
					// nothing.
					if (!isLoadMore && (conpusLists != null && conpusLists.size() > 0)) {
						conpusLists.clear();
					}
					if (shopConpusList != null) {
						conpusLists.addAll(shopConpusList);
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.NEARSHOP_CONPUNS_LISTS, params);
	}

	private void updateListView() {
		// The first call creates the adapter over conpusLists and attaches it; later calls only
		// notify it.
		if (conpusAdapter != null) {
			conpusAdapter.notifyDataSetChanged();
		} else {
			conpusAdapter = new ShopManagerConpusAdapter(mContext, conpusLists);
			mListView.setAdapter(conpusAdapter);
		}
	}

	private void initTopItemData() {
		// Clearing first keeps a repeated call from adding the two tabs a second time.
		if (mItemDatas.size() > 0) {
			mItemDatas.clear();
		}
		for (int i = 0; i < item_name.length; i++) {
			ShopDetailCategoryItem shopDetailCategoryItem = new ShopDetailCategoryItem();
			shopDetailCategoryItem.id = String.valueOf(i);
			shopDetailCategoryItem.name = String.valueOf(item_name[i]);
			mItemDatas.add(shopDetailCategoryItem);
		}
		totalItemAdapter = new TotalOrderHorizatalScrollViewAdapter(mContext, mItemDatas);
	}
	
	private void initScrollViewView() {
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.shop_detail_scrollView);
		shopCatrgoryLayout = (LinearLayout) findViewById(R.id.shop_detail_categoryLayout);
		horizontalScrollView.setOnItemClickListener(onItemClickListener);
		horizontalScrollView.initDatas(totalItemAdapter);
	}

	MyHorizontalScrollView.OnItemClickListener onItemClickListener = new MyHorizontalScrollView.OnItemClickListener() {
		@Override
		public void onClick(View view, int pos) {
			LinearLayout itemBgLayout = ((LinearLayout) view.findViewById(R.id.shop_bg_lv));
			TextView itemName = ((TextView) view.findViewById(R.id.item_name_tv));
			// Marks the tapped tab with the selected background and green text.
			itemBgLayout.setBackgroundResource(R.drawable.artical_selected_bg);
			itemName.setTextColor(Color.parseColor("#1e902b"));
			
			itemIndex = pos;
			// Only two tabs exist, so positions 0 and 1 are the only ones that trigger a load.
			if (pos == 0) {
				getManagerConpusList(0, false);
				
			} else if (pos == 1) {
				getManagerConpusList(1, false);
				
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {

		case R.id.leftlayout:
			finish();
			break;

		}
	}

	/**
	 * Only opens the login screen; the caller still has to stop itself, which getManagerConpusList
	 * does with its own empty-uid check.
	 */
	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads the current tab from the start and mode 2 loads more of it; any other
		// value does nothing.
		if (mode == 1) {
			getManagerConpusList(itemIndex, false);
		} else if (mode == 2) {
			getManagerConpusList(itemIndex, true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position is lowered by one before indexing conpusLists, so row 1 maps to the
		// first coupon.
		NearlyShopConpusEntity conpusEntity = conpusLists.get(position - 1);
		Intent userIntent = new Intent();
		userIntent.putExtra("couponsid", conpusEntity.id);
		// action 2, together with the coupon id, is the mode sent to ShopManagerVipMemberActivity,
		// alongside the 0 and 1 the dashboard uses.
		userIntent.putExtra("action", 2);
		userIntent.setClass(mContext, ShopManagerVipMemberActivity.class);
		startActivity(userIntent);
	}
	
}
