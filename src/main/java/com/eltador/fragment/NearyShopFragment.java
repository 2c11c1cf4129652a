/*
 * Shows a pull-to-refresh list of nearby shops loaded from a server by latitude, longitude,
 * category id and an action code, with buttons for VIP shops, coupons and opening a shop.
 * setupViews binds the adapter to nearlyOpenShopLit and loads the category list into
 * nearlyShopLit. It then fetches shops at once from a saved location, or asks the location client
 * for a fix first. The coordinate, cateid and action fields are shared state that every later
 * fetch reuses, whether it comes from pull-to-refresh, a broadcast or a category change. A
 * receiver registered in onCreate and unregistered in onDestroy updates those fields or triggers
 * fetches, and opening a shop or a shop's details requires a stored user id.
 */
package com.eltador.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.OpenShopActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.activity.LifeClassficationSelectActivity;
import com.eltador.activity.NearlyShopDetailActivity;
import com.eltador.activity.SamaCityConpusActivity;
import com.eltador.activity.VipShopActivity;
import com.eltador.adapter.NearyShopAdapter;
import com.eltador.entity.MapInfo;
import com.eltador.entity.NearlyOpenShopEntity;
import com.eltador.entity.NearlyShopEntity;
import com.eltador.entity.NearlyShopItem;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NearyShopFragment extends BaseListFragment implements AdapterView.OnItemClickListener {

	/**
	 * Actions the receiver handles: fetch and append shops, reload the saved coordinates only, and
	 * fetch again filtered by a chosen category.
	 */
	public static final String ACTION_REFRESH_NEARLY_SHOP_LIST = "com.eltador.intent.action.refresh.nearlyshop.list";
	public static final String ACTION_REFRESH_LOCATION = "com.eltador.intent.action.ACTION_REFRESH_LOCATION";
	public static final String ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY = "com.eltador.intent.ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY";

	private View mView;
	private Button mOpenShopBtn;
	private boolean mIsRegisterReceiver = false;
	private int mWidth = 0;
	private int mItemWidth = 0;

	private NearyShopAdapter mAdapter;
	private List<String> mMenuList = new ArrayList<String>();
	/**
	 * Coordinates are kept as strings starting empty, so a fetch made before any location is known
	 * sends neither lat nor lng, because getNearlyShopData skips empty values.
	 */
	private String mLat = "";
	private String mLng = "";
	/**
	 * Backing list of the adapter; it is cleared and refilled in place rather than replaced, so
	 * the adapter keeps pointing at the current data.
	 */
	private ArrayList<NearlyOpenShopEntity> nearlyOpenShopLit;
	/**
	 * Categories filled by initCategoryData and handed to the category picker.
	 */
	private ArrayList<NearlyShopEntity> nearlyShopLit;

	private LocationClient mLocationClient;
	private String mLocationCity;
	private String cateid = "";
	/**
	 * Sent as the action parameter with every shop request; nothing in this class changes it from
	 * 0.
	 */
	private int action = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, and a view can have only one parent,
		// so it is detached from its old container before being returned.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.neary_shop_fragment, container, false);
		}
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerRefreshBrocast();
	}

	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_REFRESH_NEARLY_SHOP_LIST);
		intentFilter.addAction(ACTION_REFRESH_LOCATION);
		intentFilter.addAction(ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY);
		// From Android 13 a runtime receiver must declare whether it is exported; earlier versions
		// instead require senders to hold Common.BROADCAST_PERMISSION.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(refreshBrocastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(refreshBrocastReceiver, intentFilter, Common.BROADCAST_PERMISSION, null);
		}
		mIsRegisterReceiver = true;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		// A third of the screen width, e.g. 1080 px gives 360.
		mItemWidth = ScreenUtils.getScreenWidth(mContext) / 3;
		mOpenShopBtn = (Button) mView.findViewById(R.id.open_shop);
		mOpenShopBtn.setOnClickListener(this);

		// Both lists must exist before initView, because the adapter is built on
		// nearlyOpenShopLit.
		nearlyShopLit = new ArrayList<NearlyShopEntity>();
		nearlyOpenShopLit = new ArrayList<NearlyOpenShopEntity>();
		initView();
		initCategoryData();
		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if (mapInfo != null) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		}
		// With a saved location the first fetch starts here; otherwise getLocationData starts it
		// once a fix arrives.
		if (mapInfo == null) {
			getLocationData();
		} else {
			getNearlyShopData(mLat + "", mLng + "", false, cateid, action);
		}
	}

	private void initView() {
		mView.findViewById(R.id.vip_layout).setOnClickListener(this);
		mView.findViewById(R.id.discount_layout).setOnClickListener(this);

		// The first call creates and sets the adapter; later calls only notify it of changes.
		updateListView();
		mListView.setOnItemClickListener(this);
	}

	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new NearyShopAdapter(mContext, nearlyOpenShopLit, this);
			mListView.setAdapter(mAdapter);
		}
	}

	private void initCategoryData() {
		CallBack<JSONObject> callback = new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					List<NearlyShopEntity> nearlyShopLits = null;
					// The response's "data" field is parsed as an array of categories.
					nearlyShopLits = JSONObject.parseArray(t.getString("data"), NearlyShopEntity.class);
					if (nearlyShopLit != null || nearlyShopLit.size() > 0) {
						nearlyShopLit.clear();
					}
					// The old categories are replaced only by a non-empty reply, so an empty reply
					// leaves the list empty and the arrow button then does nothing.
					if (nearlyShopLits != null && nearlyShopLits.size() > 0) {
						nearlyShopLit.addAll(nearlyShopLits);
					}
				}
			}

			@Override
			public void onError(VolleyError error) {

			}
		};
		String url = "https://shop.example/index.php" + GlobalInterface.NEARLY_SHOP_ITEM_LIST;
		getData(callback, url, null);
	}

	private void getLocationData() {
		// Only one location request runs at a time; the callback stops the client and sets it to
		// null so a later call can start a new one.
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// Without a fix the user is sent to pick a city, and the coordinates stay as
					// they were.
					if (bdLocation == null) {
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
						getNearlyShopData(mLat + "", mLng + "", false, cateid, action);
					}
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
					// The location is saved even when no fix came, storing whatever mLat and mLng
					// already hold, which are empty strings on a first run.
					MapInfo mapInfo = new MapInfo();
					mapInfo.setLat(String.valueOf(mLat));
					mapInfo.setLon(String.valueOf(mLng));
					Common.saveCurrentLocation(mContext, mapInfo);
				}
			});
		}
	}

	private void getNearlyShopData(String lat, String lng, boolean isLoadMore, String cateid, int action) {
		showProgressDialog();
		CallBack<JSONObject> callback = new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<NearlyOpenShopEntity> nearlyOpenShopLits = null;
					nearlyOpenShopLits = JSONObject.parseArray(t.getString("data"), NearlyOpenShopEntity.class);
					// A refresh replaces the list and a load-more appends to it: with 10 shops
					// shown and 10 returned, load-more gives 20 and a refresh gives 10.
					if (!isLoadMore && nearlyOpenShopLit != null && nearlyOpenShopLit.size() > 0) {
						nearlyOpenShopLit.clear();
					}
					if (nearlyOpenShopLits != null) {
						nearlyOpenShopLit.addAll(nearlyOpenShopLits);
					}
					updateListView();
				}
			}

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
		};
		String url = "https://shop.example/index.php" + GlobalInterface.NEARLY_SHOP_LIST;
		Map<String, String> params = new HashMap<>();
		// Empty coordinates and category are left out of the request; action is always sent.
		if (!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		if (!TextUtils.isEmpty(lng)) {
			params.put("lng", lng);
		}
		if (!TextUtils.isEmpty(cateid)) {
			params.put("cateid", cateid);
		}
		params.put("action", String.valueOf(action));
		// The base class's list request receives isLoadMore along with the parameters.
		getListData(isLoadMore, callback, url, params);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate.
		if (refreshBrocastReceiver != null) {
			getActivity().unregisterReceiver(refreshBrocastReceiver);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The picker opens only once categories have loaded, using request code 55.
		case R.id.arrow_layout:
			if (nearlyShopLit != null && nearlyShopLit.size() > 0) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("classficationData", nearlyShopLit);
				bundle.putBoolean("isNearlyShop", true);
				Intent intents = new Intent();
				intents.putExtras(bundle);
				intents.setClass(mContext, LifeClassficationSelectActivity.class);
				startActivityForResult(intents, 55);
			}
			break;
		case R.id.vip_layout:
			Intent vipShopIntent = new Intent();
			vipShopIntent.setClass(mContext, VipShopActivity.class);
			startActivity(vipShopIntent);
			break;
		case R.id.discount_layout:
			Intent conpusIntent = new Intent();
			conpusIntent.setClass(mContext, SamaCityConpusActivity.class);
			startActivity(conpusIntent);
			break;
		case R.id.open_shop:
			// Opening a shop needs a stored user id; without one the login screen is shown
			// instead.
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				// not logged in yet
				Intent loginIntent = new Intent();
				loginIntent.setClass(mContext, LoginActivity.class);
				startActivity(loginIntent);
			} else {
				Intent openShopIntent = new Intent();
				openShopIntent.setClass(mContext, OpenShopActivity.class);
				startActivity(openShopIntent);
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from scratch and mode 2 appends further results; any other mode does
		// nothing.
		if (mode == 1) {
			getNearlyShopData(mLat + "", mLng + "", false, cateid, action);
		} else if (mode == 2) {
			getNearlyShopData(mLat + "", mLng + "", true, cateid, action);
		}
	}

	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			if (ACTION_REFRESH_NEARLY_SHOP_LIST.equals(actionName)) {
				// This action fetches with isLoadMore set, so results are appended to the current
				// list.
				getNearlyShopData(mLat + "", mLng + "", true, cateid, action);
			} else if (ACTION_REFRESH_LOCATION.equals(actionName)) {
				// Only the coordinates change here; no fetch happens until the next refresh or
				// broadcast.
				MapInfo mapInfo = Common.getCurrentLocation(mContext);
				if (mapInfo != null) {
					mLat = mapInfo.getLat();
					mLng = mapInfo.getLon();
				}
			} else if (ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY.equals(actionName)) {
				intent.getStringExtra("typeName");
				NearlyShopItem nearlyShopLit = (NearlyShopItem) intent.getSerializableExtra("category");
				// A missing category clears the filter, and the empty cateid is then left out of
				// the request; either way the list is replaced.
				if (nearlyShopLit == null) {
					cateid = "";
				} else {
					cateid = nearlyShopLit.getId();
				}
				getNearlyShopData(mLat + "", mLng + "", false, cateid, action);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postition, long arg3) {
		// Opening shop details needs a stored user id, as opening a shop does.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			// not logged in yet
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// the list's header row shifts positions by one
			NearlyOpenShopEntity nearlyOpenShopEntity = nearlyOpenShopLit.get(postition - 1);
			Intent intent = new Intent();
			// Only the shop's id is passed to the details screen.
			intent.putExtra("id", nearlyOpenShopEntity.getId());
			intent.setClass(mContext, NearlyShopDetailActivity.class);
			startActivity(intent);
		}
	}
}
