/*
 * Lists nearby group orders ("拼单") in one of two modes, chosen by whether the "mergeGoodsId" extra
 * is present. Without it the screen shows all nearby orders, and tapping a row opens that item's
 * goods page. With it the screen shows orders for that one item, which the user can join or start
 * through the address screen. setupViews reads the extras and asks for one location fix. The fix
 * callback stores the coordinates and calls one of two fetchers, which fill the shared
 * mergeOrderLists; updateListView then builds or refreshes the adapter. Pull-to-refresh reuses the
 * stored coordinates. A receiver registered in onCreate and unregistered in onDestroy closes the
 * screen on ACTION_FINISH_ACTIVITY.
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
import android.widget.Button;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.SeeNearlyJointOrderAdapter;
import com.eltador.entity.GoodsMergeDistanceEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MergeOrderEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeeNearlyJointOrderActivity extends BaseListActivity implements AdapterView.OnItemClickListener{
	/**
	 * Other screens broadcast this action to close this screen; the receiver first broadcasts a
	 * shop-cart refresh.
	 */
	public static final String ACTION_FINISH_ACTIVITY = "com.eltador.intent.action.ACTION_FINISH_ACTIVITY";

	/**
	 * These stay 0.0 until a location fix arrives, so a pull refresh before then sends "0.0"
	 * coordinates.
	 */
	double mLat = 0.0;
	double mLng = 0.0;
	private String mLocationCity;
	private LocationClient mLocationClient;
	/**
	 * Created in the constructor; the same list object is handed to the adapter, so the fetchers
	 * only clear or append to it and then notify.
	 */
	private List<MergeOrderEntity> mergeOrderLists;
	private SeeNearlyJointOrderAdapter jointAdapter;
	
	private Button giveOutMergeBtn; 
	
	/**
	 * goodsId, count and extend come from the launching Intent and are forwarded unchanged to
	 * UserAddressActivity.
	 */
	private String goodsId;
	private String count;
	private String extend;
	
	/**
	 * Compared with the loaded order count to decide whether the start-order button is shown; it
	 * defaults to 0.
	 */
	private int pindanTotalcount;
	/**
	 * True in single-item mode; passed to the adapter and used to ignore row taps.
	 */
	private boolean isJoinMerge = false;
	private GoodsMergeDistanceEntity mergeDistanceDetail;
	
	public SeeNearlyJointOrderActivity(){
		mergeOrderLists = new ArrayList<MergeOrderEntity>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.see_nearly_joint_order);
		//注册关闭本页面的广播
		registerRefreshBrocast();
	}
	
	@Override
	protected void onDestroy() {
		// Stops a location request still pending when the screen closes.
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		// Matches the registration made in onCreate.
		mContext.unregisterReceiver(refreshBrocastReceiver);
		super.onDestroy();
	}
	
	private void registerRefreshBrocast() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_FINISH_ACTIVITY);
		mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		goodsId = getIntent().getStringExtra("mergeGoodsId");
		count = getIntent().getStringExtra("count");
		extend = getIntent().getStringExtra("extend");
		pindanTotalcount = getIntent().getIntExtra("pindanTotalcount", 0);
		mergeDistanceDetail = (GoodsMergeDistanceEntity) getIntent().getSerializableExtra("mergeDistanceDetail");
		giveOutMergeBtn = (Button)findViewById(R.id.give_out_mergeOrder_btn);
		giveOutMergeBtn.setOnClickListener(this);
		// An empty goodsId selects nearby mode, which hides the start-order button for good;
		// otherwise the button's visibility is later set by getMergeGoodsList.
		if(TextUtils.isEmpty(goodsId)){
			isJoinMerge = false;
			setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.see_nearly_joint_order));
			giveOutMergeBtn.setVisibility(View.GONE);
		}else{
			isJoinMerge = true;
			setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.join_order));
		}
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mListView.setOnItemClickListener(this);
		getLocationData();
	}
	
	/**
	 * Fetches nearby orders for the given coordinates. isLocation true skips showing the dialog,
	 * because getLocationData already shows one; pull refresh also passes true. isLoadMore false
	 * replaces the list, true appends the page.
	 */
	private void getNearlyMergeList(boolean isLocation, String lat, String lng,boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("lat", lat);
		params.put("lng", lng);
		if(!isLocation){
			showProgressDialog();
		}
		getListData(isLoadMore, new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					String str = t.getString("data");
					Log.i("eltador", str);
					// A null parse result adds nothing, but the list is still redrawn.
					List<MergeOrderEntity> mergeOrderList = JSONArray.parseArray(t.getString("data"),MergeOrderEntity.class);
					if(!isLoadMore && mergeOrderLists!=null &&mergeOrderLists.size()>0){
						mergeOrderLists.clear();
					}
					if(mergeOrderList != null){
						mergeOrderLists.addAll(mergeOrderList);
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php"+GlobalInterface.GET_NEARLY_MERGE_LIST, params);
	}
	
	/**
	 * Same flow as getNearlyMergeList, but filtered by goodsId, and it also sets the start-order
	 * button. checkIsLogin opens the login screen when no uid is stored.
	 */
	private void getMergeGoodsList(boolean isLocation, String lat, String lng,boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("lat", lat);
		params.put("lng", lng);
		params.put("id", goodsId);
		if(!isLocation){
			showProgressDialog();
		}
		getListData(isLoadMore, new CallBack<JSONObject>() {
			
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
			
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					String str = t.getString("data");
					Log.i("eltador", str);
					List<MergeOrderEntity> mergeOrderList = JSONArray.parseArray(t.getString("data"),MergeOrderEntity.class);
					if(!isLoadMore && mergeOrderLists!=null &&mergeOrderLists.size()>0){
						mergeOrderLists.clear();
					}
					if(mergeOrderList != null){
						mergeOrderLists.addAll(mergeOrderList);
					}
					// Example: pindanTotalcount 3 with 3 loaded orders hides the button, and with
					// 2 it shows it; an empty list always shows it.
					if(mergeOrderLists.size()<=0){
						giveOutMergeBtn.setVisibility(View.VISIBLE);
					}else{
						if(pindanTotalcount <=mergeOrderLists.size()){
							giveOutMergeBtn.setVisibility(View.GONE);
						}else{
							giveOutMergeBtn.setVisibility(View.VISIBLE);
						}
					}
					updateListView();
				}
			}
		}, "https://api.example/index.php"+GlobalInterface.GET_MERGE_LIST, params);
	}
	
	/**
	 * Requests a single fix; the dialog shown here is hidden by the fetch callback or by the
	 * failure branch. A null location opens city selection. After either outcome the client is
	 * stopped and cleared so no second fix is handled, and the coordinates held at that moment are
	 * saved as the current location.
	 */
	private void getLocationData() {
		showProgressDialog();
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					if(bdLocation == null){ //定位失败，跳转到手动选择地址页面
						hideProgressDialog();
						Intent intent = new Intent();
						intent.setClass(mContext, SelectCityActivity.class);
						startActivity(intent);
					}else{
						mLat = bdLocation.getLatitude();
						mLng = bdLocation.getLongitude();
						mLocationCity = bdLocation.getCity();
						String mLats = String.valueOf(mLat);
						String mLngs = String.valueOf(mLng);
						Log.e("LoveLift::",mLats+"----weidu:"+mLngs);
						 //获取拼单列表
						if(!TextUtils.isEmpty(goodsId)){
							getMergeGoodsList(true, String.valueOf(mLat), String.valueOf(mLng),false);
						}else{
							getNearlyMergeList(true, String.valueOf(mLat), String.valueOf(mLng),false);
						}
					}
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
					MapInfo mapInfo = new MapInfo();
					mapInfo.setLat(String.valueOf(mLat));
					mapInfo.setLon(String.valueOf(mLng));
					Common.saveCurrentLocation(mContext, mapInfo);
				}
			});
		}
	}

	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}
	
	/**
	 * The first call creates the adapter with a row-button listener; later calls only notify it of
	 * changes.
	 */
	private void updateListView(){
		if(jointAdapter != null){
			jointAdapter.notifyDataSetChanged();
		}else{
			ListViewItemListener mListener = new ListViewItemListener() {
				
				@Override
				public void onItemBtnLongClick(View v, int position) {

				}
				
				@Override
				public void onItemBtnClick(View v, int position) {
					switch (v.getId()) {
					// The join button acts only in single-item mode; it sends the chosen order to
					// the address screen with isAddJoin set.
					case R.id.joint_order_btn:
						MergeOrderEntity mergeOrser = mergeOrderLists.get(position);
						if(!TextUtils.isEmpty(goodsId)){
							Intent adressIntent = new Intent();
							adressIntent.putExtra("isMerge", true);
							adressIntent.putExtra("isAddJoin", true);
							adressIntent.putExtra("addMergeEntity", mergeOrser);
							adressIntent.putExtra("mergeGoodsId", goodsId);
							adressIntent.putExtra("extend", extend);
							adressIntent.putExtra("count", count);
							adressIntent.setClass(mContext, UserAddressActivity.class);
							startActivity(adressIntent);
						}
						break;
					}
				}
			};
			jointAdapter = new SeeNearlyJointOrderAdapter(mContext, mListener, mergeOrderLists,isJoinMerge);
			mListView.setAdapter(jointAdapter);
		}
	}
	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Mode 1 reloads from scratch and mode 2 loads more; any other mode is ignored.
		boolean isLoadMore;
		if(mode == 1){
			isLoadMore = false;
		}else if(mode == 2){
			isLoadMore = true;
		}else{
			return;
		}
		// 附近拼单与商品拼单使用不同的列表接口
		if(!TextUtils.isEmpty(goodsId)){
			getMergeGoodsList(true, String.valueOf(mLat), String.valueOf(mLng),isLoadMore);
		}else{
			getNearlyMergeList(true, String.valueOf(mLat), String.valueOf(mLng),isLoadMore);
		}
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		
		// Starts a new group order: unlike joining, no existing order is passed, but the distance
		// detail is.
		case R.id.give_out_mergeOrder_btn:
			String uid = Common.getUid(mContext);
			checkIsLogin(uid);
			Intent adressIntent = new Intent();
			adressIntent.putExtra("isMerge", true);
			adressIntent.putExtra("mergeGoodsId", goodsId);
			adressIntent.putExtra("extend", extend);
			adressIntent.putExtra("count", count);
			adressIntent.putExtra("mergeDistanceDetail", mergeDistanceDetail);
			adressIntent.setClass(mContext, UserAddressActivity.class);
			startActivity(adressIntent);
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, tapping the first data row arrives as position 1 and reads index 0.
		position -= 1; //ListView上面顶了一行
		if(!isJoinMerge){ //只有附近拼单的条目点击后才有效
			MergeOrderEntity  mergeOrderEntity = mergeOrderLists.get(position);
			// The order's extend_id is passed as the goods id of the detail page.
			String goodsId = mergeOrderEntity.extend_id;
			Intent intent = new Intent();
			intent.putExtra("goodsId", goodsId);
			intent.putExtra("isNearlyMerge", true); //标识来自附近拼单
			intent.setClass(mContext, GoodsDetailActivity.class);
			mContext.startActivity(intent);
		}
	}
	
	BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(ACTION_FINISH_ACTIVITY.equals(action)){
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.refresh.shopcart"));
				finish();
			}
		};
	};
}
