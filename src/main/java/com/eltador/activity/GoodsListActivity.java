/*
 * Shows a pull-to-refresh list of goods for the category id passed in the launch intent, with a
 * right-side drawer that lists brands to filter by. On create it uses the saved location, or if
 * there is none it asks the location client once, and then loads the first page of goods. A first
 * load that succeeds with isLocation true goes on to the brand request, and that request hides the
 * shared progress dialog. Changing a sort tab, the price direction, the brand, the search text,
 * the clear button, a refresh broadcast or a pull down reruns getGoodsListData with the current
 * filters and replaces the list, while a pull up appends to it. goodsLits is shared by the list
 * adapter and the item click handler.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.GoodsBrandsAdapter;
import com.eltador.adapter.GoodsListAdapter;
import com.eltador.entity.GoodsBrandsEntity;
import com.eltador.entity.GoodsListEntity;
import com.eltador.entity.MapInfo;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.sortlist.ClearEditText;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.MenuDrawer.Type;
import net.simonvt.menudrawer.Position;

public class GoodsListActivity extends BaseListActivity implements OnEditorActionListener, OnItemClickListener {

	/**
	 * Any broadcast with this action makes the screen reload page one with its current filters;
	 * the receiver is registered in onCreate and unregistered in onDestroy.
	 */
	public static final String ACTION_REFRESH_GOODS_LIST = "com.eltador.intent.action.ACTION_REFRESH_GOODS_LIST";
	/**
	 * initView fills these layouts from top_layout_id in the same order, and index 0 to 3 is the
	 * tab index used by switchTab and switchPriceBtn, so both arrays must keep the same length and
	 * order.
	 */
	private LinearLayout[] topLayouts = new LinearLayout[4];
	private int[] top_layout_id = { R.id.good_comment_layout, R.id.Sales_volume_layout, R.id.price_layout, R.id.Promotion_layout };

	private PullToRefreshListView refreshListView;
	private ListView pullListView;
	private ImageView goTopImageView;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;

	private ClearEditText searchEdt;

	private ImageView priceImageView;
	/**
	 * Flipped on every price tab tap: true requests ascending price, false descending. Other tabs
	 * reset it to false, so the next price tap starts with ascending.
	 */
	private boolean isPriceSwitch = false;
	
	// menu
	private MenuDrawer brandMenuDrawar;
	private ListView brandListView;
	private GoodsBrandsAdapter brandsAdapter;
	private List<GoodsBrandsEntity> goodsBrandsList = new ArrayList<GoodsBrandsEntity>();
	
	// location
	private LocationClient mLocationClient;
	private String mLocationCity;
	
	/**
	 * These stay empty until a saved or fresh location exists, and they are sent as lat and lng
	 * even when empty.
	 */
	String mLat = "";
	String mLng = "";
	
	//Data
	private ArrayList<GoodsListEntity> goodsLits = new ArrayList<GoodsListEntity>();
	private GoodsListAdapter goodsListAdapter;

	/**
	 * The value of modeCode is sent as the sort parameter, and because every code is nonzero a
	 * sort is always included.
	 */
	private static final int GOOD_COMMENT = 0X01;
	private static final int ORDER_NUMBER = 0X02;
	private static final int GOODS_INCREASE_PRICE = 0X03;
	private static final int GOODS_DECREASE_PRICE = 0X04;
	private static final int GOODS_PROMOTION = 0X05;
	private String cateid;
	/**
	 * Null until a brand is picked in the drawer; TextUtils.isEmpty treats null as empty, so no
	 * brand parameter is sent until then.
	 */
	private String brandName;
	private int modeCode = GOOD_COMMENT;
	
	private TextView brandNameTextView;
	
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (ACTION_REFRESH_GOODS_LIST.equals(action)) {
				String mInputSerachContent = searchEdt.getText().toString();
				getGoodsListData(false, mLat, mLng, cateid, brandName, mInputSerachContent, modeCode, "",false);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The category id drives every goods request and the brand request.
		cateid = getIntent().getExtras().getString("cateid");
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if(mapInfo != null){
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		// initMenu must run first, because setting the drawer's content and menu layouts is what
		// makes the views that initMenuView and initView look up exist.
		initMenu();
		initMenuView();
		initView();
		// With no saved location the goods request waits for the location fix, and that path does
		// not check whether cateid is empty.
		if (mapInfo == null) {
			getLocationData(cateid);
		} else {
			if (!TextUtils.isEmpty(cateid)) {
				getGoodsListData(false, mLat, mLng, cateid, "", "", modeCode, "",true);
			}

		}
		registerBrocast();

	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}

	private void registerBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_GOODS_LIST);
		registerReceiver(refreshBrocastReceiver, intentFilter);
	}
	
	ClearEditText.OnClearClick mOnClearClick = new ClearEditText.OnClearClick() {
		
		@Override
		public void onClearListener() {
			searchEdt.setText("");
			getGoodsListData(false, mLat, mLng, cateid, brandName, "", modeCode, "",false);
			
		}
	};
	//商品数据请求
	private void getGoodsListData(final boolean isLoadMore, String mLat2, String mLng2, final String cateid, String brand, String keywords, int sort, String shopcateid, final boolean isLocation) {
		// Request parameters: uid only when logged in, lat and lng always, cateid, brand, keywords
		// and shopcateid only when non-empty, and sort only when nonzero. For example, cateid
		// "12", a null brand, empty keywords and sort 3 send lat, lng, cateid=12 and sort=3.
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		if(!TextUtils.isEmpty(uid)){
			params.put("uid", uid);
		}
		params.put("lat", mLat2);
		params.put("lng", mLng2);
		if (!TextUtils.isEmpty(cateid)) {
			params.put("cateid", cateid);
		}
		if (!TextUtils.isEmpty(brand)) {
			params.put("brand", brand);
		}
		if (!TextUtils.isEmpty(keywords)) {
			params.put("keywords", keywords);
		}
		if (sort != 0) {
			params.put("sort",  String.valueOf(sort));
		}
		if (!TextUtils.isEmpty(shopcateid)) {
			params.put("shopcateid", shopcateid);
		}
		// Every request shows the dialog, and the callbacks below decide when it is hidden.
		showProgressDialog();
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				if (refreshListView != null) {
					refreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				// During a successful first load (isLocation true) the dialog stays up because the brand
				// request follows and hides it when it finishes.
				if(!isLocation || !isSuccess){
					hideProgressDialog();
				}
				String dt = t.toJSONString();
				Log.e("eltaDor::", dt);
				if (isSuccess) {
					List<GoodsListEntity> goodsLit = JSONObject.parseArray(t.getString("data"), GoodsListEntity.class);
					// A first-page load replaces the list, while a load-more request keeps the
					// current items and appends the new page after them.
					if (!isLoadMore) {
						if (goodsLits != null && goodsLits.size() > 0) {
							goodsLits.clear();
						}
					}
					if (goodsLits != null) {
						if (goodsLit != null && goodsLit.size() > 0) {
							goodsLits.addAll(goodsLit);
						}
					}

					if (refreshListView != null) {
						refreshListView.onRefreshComplete();
					}
					// The adapter holds goodsLits itself, so refreshing it is enough to show the
					// changed contents.
					updateListView();
					
					// Brands are fetched only after the first load, so later filter changes and
					// refreshes do not request them again.
					if(isLocation){
						getBrandsDataList(cateid);
					}
				} else if (refreshListView != null) {
					refreshListView.onRefreshComplete();
				}

			}
		}, "https://shop.example/index.php" + GlobalInterface.LOVE_LIFE_GOODS_LIST, params);
	}
	//品牌请求接口
	protected void getBrandsDataList(String cateid) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cateid", cateid);
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					String dt = t.toJSONString();
					Log.e("eltaDor::", dt);
					List<GoodsBrandsEntity> goodsBrandsEntityList = JSONArray.parseArray(t.getString("data"), GoodsBrandsEntity.class);
					if(goodsBrandsEntityList != null){
						// Parsed brands are appended to the list the drawer adapter already holds.
						goodsBrandsList.addAll(goodsBrandsEntityList);
					}
					updateBrandListView();
				}
				
			}
		}, "https://shop.example/index.php" + GlobalInterface.GET_GOODS_BRANDS, params);
	}

	/**
	 * A client is created only if none is active. The callback handles one fix: a null location
	 * sends the user to city selection with no goods request, otherwise it stores the coordinates
	 * and loads page one with isLocation true.
	 */
	private void getLocationData(final String cateid) {
		showProgressDialog("正在努力地获取数据");
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					if (bdLocation == null) {
						hideProgressDialog();
						Intent intent = new Intent();
						intent.setClass(mContext, SelectCityActivity.class);
						startActivity(intent);
					} else {
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
						mLocationCity = bdLocation.getCity();
						String mLats = String.valueOf(mLat);
						String mLngs = String.valueOf(mLng);
						Log.e("LoveLift::", mLats + "----weidu:" + mLngs);
						getGoodsListData(false, mLat, mLng, cateid, "", "", modeCode, "",true);
					}
					// Stopping and dropping the client after the first callback means only one
					// location result is handled, and a later call can start a new client.
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
				}
			});
		}
	}

	private void initMenuView() {
		findViewById(R.id.menu_left_layout).setOnClickListener(this);
		brandListView = (ListView) findViewById(R.id.brand_menu);
		// This first call creates the drawer adapter over a still-empty list, and later brand
		// results only notify it.
		updateBrandListView();
		brandListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected row is marked in the adapter before the drawer closes. The brand
				// name is read from the row's TextView, not from goodsBrandsList, and a reload
				// follows that keeps the search text and sort.
				brandsAdapter.setSelectedPos(position);
				brandsAdapter.setInitView(false);
				brandMenuDrawar.toggleMenu();
				TextView brandTv = (TextView) view.findViewById(R.id.brand_name_press);
				brandName = brandTv.getText().toString();
				String mInputSerachContent = searchEdt.getText().toString();
				getGoodsListData(false, mLat, mLng, cateid, brandName, mInputSerachContent, modeCode, "", false);
			}
		});
	}

	/**
	 * The adapter is created once over goodsBrandsList and reused afterwards.
	 */
	private void updateBrandListView() {
		if(brandsAdapter != null){
			brandsAdapter.notifyDataSetChanged();
		}else{
			brandsAdapter = new GoodsBrandsAdapter(mContext, goodsBrandsList);
			brandListView.setAdapter(brandsAdapter);
		}
		
	}

	private void initMenu() {
		brandMenuDrawar = MenuDrawer.attach(this, Type.OVERLAY, Position.END);
		brandMenuDrawar.setContentView(R.layout.goods_list);
		brandMenuDrawar.setMenuView(R.layout.brand_menu);
		brandMenuDrawar.setDropShadowEnabled(false);
		brandMenuDrawar.setMenuSize(300);
	}

	@Override
	public void setupViews() {
		super.setupViews();
	}

	private void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// BOTH allows pulling down and pulling up, and these arrive in onRefreshStateChanged as
		// mode 1 and mode 2.
		refreshListView.setMode(Mode.BOTH);
		pullListView = refreshListView.getRefreshableView();
		pullListView.setSelection(0);
		refreshListView.setOnRefreshListener(this);
		goTopImageView = (ImageView) findViewById(R.id.img_overlay);

		leftLayout = (LinearLayout) findViewById(R.id.left_layout);
		rightLayout = (LinearLayout) findViewById(R.id.right_layout);

		searchEdt = (ClearEditText) findViewById(R.id.goods_search_edt);
		priceImageView = (ImageView) findViewById(R.id.price_imageView);
		brandNameTextView = (TextView) findViewById(R.id.brand_name);
		priceImageView.setVisibility(View.GONE);
		searchEdt.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchEdt.setSingleLine(true);
		searchEdt.setInputType(InputType.TYPE_CLASS_TEXT);
		searchEdt.setOnEditorActionListener(this);
		searchEdt.setOnClearClickLister(mOnClearClick);

		leftLayout.setOnClickListener(this);
		rightLayout.setOnClickListener(this);
		goTopImageView.setOnClickListener(this);

		for (int i = 0; i < topLayouts.length; i++) {
			topLayouts[i] = (LinearLayout) findViewById(top_layout_id[i]);
			topLayouts[i].setOnClickListener(this);
		}

		pullListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The go-top button appears once the first visible row index passes 1 and hides
				// again near the top.
				if (firstVisibleItem > 1) {
					goTopImageView.setVisibility(View.VISIBLE);
				} else {
					goTopImageView.setVisibility(View.GONE);
				}
			}
		});

		pullListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, then this switch handles this screen's own ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout:
			finish();
			break;
		case R.id.menu_left_layout:
			brandMenuDrawar.toggleMenu();
			break;
		case R.id.right_layout:
			brandMenuDrawar.toggleMenu();
			break;
		// Each sort tab sets modeCode, highlights its tab and reloads page one with the trimmed
		// search text and current brand; passing a non-price index to switchPriceBtn only resets
		// the price direction.
		case R.id.good_comment_layout:// 好评优先
			modeCode = GOOD_COMMENT;
			switchTab(0);
			priceImageView.setVisibility(View.GONE);
			switchPriceBtn(0);
			String searchKeyWord = searchEdt.getText().toString().trim();
			getGoodsListData(false, mLat, mLng, cateid,brandName, searchKeyWord, modeCode, "",false);
			break;
		case R.id.Sales_volume_layout:// 销量优先
			modeCode = ORDER_NUMBER;
			switchTab(1);
			priceImageView.setVisibility(View.GONE);
			switchPriceBtn(1);
			String searchKeyWords = searchEdt.getText().toString().trim();
			getGoodsListData(false, mLat, mLng, cateid, brandName,searchKeyWords, modeCode, "",false);
			break;
		// This tab does not set modeCode here; switchPriceBtn(2) picks the direction, sets
		// modeCode and sends the request.
		case R.id.price_layout:// 价格优先
			switchTab(2);
			priceImageView.setVisibility(View.VISIBLE);
			switchPriceBtn(2);
			break;
		case R.id.Promotion_layout:// 促销商品
			modeCode = GOODS_PROMOTION;
			switchTab(3);
			priceImageView.setVisibility(View.GONE);
			switchPriceBtn(3);
			String keyWords = searchEdt.getText().toString().trim();
			getGoodsListData(false, mLat, mLng, cateid,brandName, keyWords, modeCode, "",false);
			break;
		case R.id.img_overlay:
			pullListView.setSelection(0);
			break;
		default:
			break;
		}
	}

	private void switchTab(int selected) {
		// Exactly one tab gets the selected background and the rest become transparent.
		for (int i = 0; i < topLayouts.length; i++) {
			if (i == selected) {
				topLayouts[i].setBackgroundResource(R.drawable.artical_selected_bg);
			} else {
				topLayouts[i].setBackgroundResource(R.color.transparent);
			}
		}
	}

	private void updateListView() {

		// The adapter is created once over goodsLits, so later changes to that list only need a
		// notify.
		if (goodsListAdapter != null) {
			goodsListAdapter.notifyDataSetChanged();
		} else {
			goodsListAdapter = new GoodsListAdapter(mContext, goodsLits);
			pullListView.setAdapter(goodsListAdapter);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode /* 1 下拉 2上拉 */, PullToRefreshBase refreshView) {
		pullRrefresh(mode, modeCode);

	}

	/**
	 * Mode 1 reloads page one and mode 2 asks for the next page, both with the untrimmed search
	 * text; any other mode sends no request.
	 */
	private void pullRrefresh(int mode, int modeCode) {
		String mInputSerachContent = searchEdt.getText().toString();
		if (mode == 1) {
			getGoodsListData(false, mLat, mLng, cateid,brandName, mInputSerachContent, modeCode, "",false);
		} else if (mode == 2) {
			getGoodsListData(true, mLat, mLng, cateid,brandName, mInputSerachContent, modeCode, "",false);
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the keyboard's search action triggers a reload; returning false for other actions
		// leaves them to the default handling.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			hideKeyboard();
			String mInputSerachContent = searchEdt.getText().toString();
			getGoodsListData(false, mLat, mLng, cateid,brandName, mInputSerachContent,  modeCode, "",false);
			return true;
		}
		return false;
	}
	private void switchPriceBtn(int position) {

		// Example: with isPriceSwitch false, a tap makes it true and sends code 3 (ascending). The
		// next tap makes it false and sends code 4 (descending).
		if (position == 2) {
			isPriceSwitch = !isPriceSwitch;
			String searchKeyWords = searchEdt.getText().toString().trim();
			if (!isPriceSwitch) {
				modeCode = GOODS_DECREASE_PRICE;
				priceImageView.setImageResource(R.drawable.price_decrease);
				getGoodsListData(false, mLat, mLng, cateid, brandName,searchKeyWords, modeCode, "",false);
			} else {
				modeCode = GOODS_INCREASE_PRICE;
				priceImageView.setImageResource(R.drawable.price_increace);
				getGoodsListData(false, mLat, mLng, cateid,brandName, searchKeyWords, modeCode, "",false);
			}
		} else {
			isPriceSwitch = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh list places its header at position 0, so list row positions are one
		// ahead of indexes in goodsLits.
		GoodsListEntity goodsListEntity = goodsLits.get(position-1);
		String goodsIdString = goodsListEntity.id;
		Intent intent = new Intent();
		intent.putExtra("goodsId", goodsIdString);
		intent.setClass(mContext, GoodsDetailActivity.class);
		mContext.startActivity(intent);		
	}

}
