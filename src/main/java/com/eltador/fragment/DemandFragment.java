/*
 * Shows the supply/demand entries of the user's community either as a scrolling list or as avatar
 * markers on a Baidu map, with mModle choosing the view (0 list, 1 map). setupViews reads the
 * "action" argument and community id, wires the marker and map-move listeners, and may ask for a
 * location fix whose callback stores mLat/mLng, draws the user's own marker and triggers the first
 * load. loadData builds the request and fills the shared mList, then hands off to updateListView
 * or updateShopList. Later reloads come from the ACTION_REFRESH_DEMAND broadcast (new category,
 * action or mode), from the end of each map pan or zoom (using the map centre), and from
 * pull-to-refresh (replace or append).
 */
package com.eltador.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.R;
import com.eltador.SupplyDetailActivity;
import com.eltador.adapter.SupplyAdapter;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.SupplyEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.BaseListFragment;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DemandFragment extends BaseListFragment implements AdapterView.OnItemClickListener{
	private View mView;
	private XZImageLoader mImageLoader;
	private CommunityEntity communityEntity;
	private SupplyAdapter mAdapter;
	/**
	 * Single backing list shared by the adapter, the marker builder and both click handlers; it is
	 * cleared and refilled in place, so the adapter created once over this instance keeps seeing
	 * current data.
	 */
	private List<SupplyEntity> mList = new ArrayList<SupplyEntity>();
	/**
	 * Receivers of this broadcast read the int extras "cateid", "action" and "modle", each
	 * defaulting to 0 when absent.
	 */
	public static final String ACTION_REFRESH_DEMAND = "com.eltador.intent.action.refresh.DEMAND.action";
	/**
	 * 0 means no category filter: loadData then omits the "cateid" parameter.
	 */
	private int mCateid;
	/**
	 * Action 2 makes a request depend on having both coordinates non-zero; for other actions the
	 * coordinates are optional.
	 */
	public int mAction;
	/**
	 * Stays 0 when no community is stored, in which case every loadData call only shows a toast.
	 */
	private int mCid;
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	public int mModle;
	private BitmapDescriptor mCurrentMarker;
    LocationClient mLocationClient;
    private int mZoomLevel = 15;//地图缩放等级
    /**
     * Last location fix; both stay 0 until the first fix arrives, which blocks action-2 requests
     * until then.
     */
    double mLat,mLng;
    /**
     * Kept so the user's own marker can be re-added after updateShopList clears every overlay from
     * the map.
     */
    OverlayOptions mCurrentOOA = null;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				// A broadcast switches the visible view before reloading, and it reloads around
				// the last location fix rather than the current map centre.
				if(action.equals(ACTION_REFRESH_DEMAND)){
					mCateid = intent.getIntExtra("cateid", 0);
					mAction = intent.getIntExtra("action", 0);
					mModle = intent.getIntExtra("modle", 0);
					if(mModle == 1){
						mMapView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}else{
						mMapView.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
					// isLocation false means a list-mode reload shows the progress dialog.
					loadData(false,mAction,mModle,mLat,mLng,false);
				}
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.demand_view, container,false);
		return mView;
	}
	
	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		// Arguments are optional; without them the action stays 0.
		Bundle bundle = getArguments();
		if(bundle != null){
			mAction = bundle.getInt("action", 0);
		}
		mImageLoader = new XZImageLoader(mContext);
		communityEntity = Common.getCommunity(mContext);
		if(communityEntity != null){
			if(communityEntity.community != null){
				mCid = communityEntity.community.id;
			}
		}
		// Registered once per view, matched by the unregister in onDestroyView.
		registReceiver();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(this);
		//获取地图控件引用
        mMapView = (MapView) mView.findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_loaction_icon);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
        	@Override
        	public boolean onMarkerClick(Marker mark) {
        		if(mark != null && mark.getExtraInfo() != null){
        			// A marker without extra info (such as the own-location marker) or with id 0
        			// is ignored. Markers built by updateShopList carry the entry id.
        			int id = mark.getExtraInfo().getInt("id");
                	if(id != 0){
                		SupplyEntity mserchant = null;
                		// The whole list is scanned, so with duplicate ids the last matching entry
                		// is opened.
                		for(int i=0;i<mList.size();i++){
                			if(mList.get(i).id == id){
                				mserchant = mList.get(i);
                			}
                		}
                		if(mserchant != null){
                			Intent intent = new Intent();
                			intent.setClass(mContext,SupplyDetailActivity.class);
                			intent.putExtra("supplyId",mserchant.id);
                			intent.putExtra("type",1);
                			startActivity(intent);
                		}
                	}
                }
            	// Returning true consumes the click for every marker, including ignored ones.
            	return true;
        	}
		});
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
			
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Each finished pan or zoom reloads the list around the new map centre; isLocation
				// true keeps the progress dialog hidden.
				loadData(false,mAction,mModle, arg0.target.latitude, arg0.target.longitude, true);
			}
		});
        // With mModle 0 every action requests a location fix. With mModle 1 a fix is requested
        // only for action 2; otherwise nothing loads until a broadcast or a map move.
        if(mModle == 0 && mAction != 2){
        	getLocationData(true);
        	mMapView.setVisibility(View.GONE);
    		mListView.setVisibility(View.VISIBLE);
        }else if(mAction == 2){
        	getLocationData(true);
        }
	}
	
	/**
	 * A fix is requested only when no client is pending. The callback stops and nulls the client
	 * so a later call can start a new one. A callback arriving while the field is already null is
	 * only logged.
	 */
	private void getLocationData(final boolean isLocation){
		if(mLocationClient == null){
			mLocationClient = ToolUtil.getLocation(mContext,new BDLocationListener() {
				
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					if(mLocationClient != null){
						mLocationClient.stop();
						mLocationClient = null;
						// Stored so that broadcast and pull-to-refresh reloads reuse this
						// position.
						mLat = bdLocation.getLatitude();
				        mLng = bdLocation.getLongitude();  
						LatLng ll = new LatLng(bdLocation.getLatitude(),
					            bdLocation.getLongitude());
						// For a mode other than 0 or 1 nothing is loaded, but the location is
						// still saved and drawn.
						if(mModle == 1){
							loadData(false,mAction,mModle,mLat,mLng,isLocation);
							mMapView.setVisibility(View.VISIBLE);
				    		mListView.setVisibility(View.GONE);
						}else if(mModle == 0){
							loadData(false,mAction,mModle,mLat,mLng,isLocation);
							mMapView.setVisibility(View.GONE);
				    		mListView.setVisibility(View.VISIBLE);
						}
						MapInfo mapInfo = new MapInfo();
						mapInfo.setLat(String.valueOf(mLat));
						mapInfo.setLon(String.valueOf(mLng));
						Common.saveCurrentLocation(mContext, mapInfo);
						//画出自己的位置
						if(mBaiduMap != null){
							// The own-location marker is drawn above entry markers (zIndex 9) and
							// is kept in mCurrentOOA for redraws.
							mCurrentOOA = new MarkerOptions()
						    .position(ll)
						    .icon(mCurrentMarker)
						    .zIndex(9)
						    .draggable(true);
						    mBaiduMap.addOverlay(mCurrentOOA);
						    // Centres the map on the fix at mZoomLevel.
						    MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mZoomLevel);
						    mBaiduMap.animateMapStatus(u);
						}
					}else{
						Log.e(TAG, "页面已经退出");
					}
				
				}
			});
		}
	}
	private void registReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_DEMAND);
		mContext.registerReceiver(mReceiver, filter);
	}
	
	/**
	 * Builds the request for the MARKETLISTS endpoint and routes the parsed result to the list or
	 * map renderer chosen by modle.
	 */
	private void loadData(final boolean isLoadMore,int action,final int modle,double lat,double lng,boolean isLocation){
		if(mCid == 0){
			new XZToast(mContext, "请选择社区");
		}else{
			// For action 2, a request is made only when both coordinates are non-zero. For
			// example, lat 0 before the first fix results in no request and no toast.
			if(!(action == 2 && (lat == 0 || lng == 0))){
				Map<String, String> parameters = new HashMap<String, String>();
				String uid = Common.getUid(mContext);
				if(!TextUtils.isEmpty(uid)){
					parameters.put("uid", uid);
				}
				parameters.put("action", String.valueOf(action));
				if(action == 2){
					if(lat != 0 && lng != 0){
						parameters.put("lat",String.valueOf(lat));
						parameters.put("lng",String.valueOf(lng));
					}else{
						new XZToast(mContext, "请选择地图位置");
						return;
					}
				}else{
					// For other actions the coordinates are sent only when both are non-zero, so a
					// 0 from a missing fix is never sent.
					if(lat != 0 && lng != 0){
						parameters.put("lat",String.valueOf(lat));
						parameters.put("lng",String.valueOf(lng));
					}
				}
				parameters.put("type","1");
				if(mCateid != 0){
					parameters.put("cateid",String.valueOf(mCateid));
				}
				parameters.put("cid",String.valueOf(mCid));
				// The dialog is shown only for list loads that were not triggered by location or
				// map movement. The list-mode callbacks hide it after both success and error.
				if(modle == 0 && !isLocation){
					showProgressDialog();
				}
				getListData(isLoadMore,new CallBack<JSONObject>() {
	
					@Override
					public void onError(VolleyError error) {
						if(modle == 0){
							hideProgressDialog();
						}
					}
	
					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						if(modle == 0){
							hideProgressDialog();
						}
						if (isSuccess) {
							Log.e("activity_array", t.toString());
							// The "data" array is parsed into entries. A refresh clears mList even
							// when no entries come back, so an empty result empties the view.
							List<SupplyEntity> tempList = JSONArray.parseArray(t.getString("data"), SupplyEntity.class);
							if(!isLoadMore){
								if(mList != null && mList.size()>0){
									mList.clear();
								}
							}
							if(tempList != null && tempList.size()>0){
								mList.addAll(tempList);
							}
							// modle is captured when the call is made, so a later mode switch does
							// not change which renderer receives this response.
							if(modle == 0){
								updateListView();
							}else if(modle == 1){
								updateShopList();
							}
						}
					}
				}, "https://api.example/index.php" + GlobalInterface.MARKETLISTS, parameters);
			}
		}
	}
	/**
	 * The adapter is created over mList on the first list load; later loads only notify it.
	 */
	private void updateListView(){
		if(mAdapter != null){
			mAdapter.notifyDataSetChanged();
		}else{
			mAdapter = new SupplyAdapter(mContext, mList);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Mode 1 reloads from scratch (isLoadMore false), and mode 2 appends the next results to
		// mList.
		if(mode == 1){
			loadData(false,mAction,mModle,mLat,mLng,false);
		}else if(mode == 2){
			loadData(true,mAction,mModle,mLat,mLng,false);
		}
	}
	/**
	 * Rebuilds the map overlays from scratch: clear, restore the own marker, then add one marker
	 * per entry. The marker is rendered from a horizontal avatar-plus-title view. An empty list
	 * shows a toast and leaves only the own marker.
	 */
	private void updateShopList(){
		if(mList != null && mList.size()>0){
			if(mBaiduMap != null){
				mBaiduMap.clear();
				if(mCurrentOOA != null){
					mBaiduMap.addOverlay(mCurrentOOA);
				}
			}
		    LatLngBounds.Builder builder = new LatLngBounds.Builder();
		    // Avatar images are a 40dp square converted to pixels.
		    int wdith = FeatureFunction.dip2px(mContext,40);
			BitmapDescriptorFactory.fromResource(R.drawable.share_location_icon_check);
			for(int i=0;i<mList.size();i++){
				LinearLayout layout = new LinearLayout(mContext);
				layout.setBackgroundResource(R.drawable.location_tips);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				ImageView header = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(wdith, wdith);
				header.setLayoutParams(params);
				header.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				// The avatar URL from the entry's user is loaded asynchronously; an empty URL uses
				// the default header image.
				String headURL = mList.get(i).user.head;
				if(!TextUtils.isEmpty(headURL)){
					mImageLoader.loadImage(mContext,header, headURL);
				}else{
					header.setImageResource(R.drawable.contact_default_header);
				}
				layout.addView(header);
				TextView textView = new TextView(mContext);
				LinearLayout.LayoutParams txtPar = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				txtPar.gravity = Gravity.CENTER_VERTICAL;
				txtPar.setMargins(FeatureFunction.dip2px(mContext,5), 0, FeatureFunction.dip2px(mContext,5), 0);
				textView.setLayoutParams(txtPar);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setMaxLines(100);
	            textView.setSingleLine(true);
				textView.setTextColor(getResources().getColor(android.R.color.white));
				layout.addView(textView);
				LatLng ll;
				// Entries whose lat or lng is missing or not parseable as a double are skipped and
				// get no marker.
				try {
					ll = new LatLng(Double.valueOf(mList.get(i).lat), Double.valueOf(mList.get(i).lng));
				} catch (Exception e) {
					continue;
				}
				// A null title is shown as a fixed placeholder text.
				if(mList.get(i).title != null){
					textView.setText(mList.get(i).title);
				}else{
					textView.setText("未知");
				}
				if(mBaiduMap != null){
					// The never-attached layout is rendered to a bitmap to serve as the marker
					// icon.
					BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(layout));
					OverlayOptions oo = new MarkerOptions().icon(bd).position(ll);
					Marker marker = (Marker) mBaiduMap.addOverlay(oo);
					Bundle bundle = new Bundle();
					// The entry id is attached to the marker so onMarkerClick can find the entry
					// in mList.
					bundle.putInt("id", mList.get(i).id);
					marker.setExtraInfo(bundle);
					builder.include(ll);
					bd.recycle();
				}
			}
		}else{
			new XZToast(mContext,"暂时还没有商家");
			if(mBaiduMap != null){
				mBaiduMap.clear();
				if(mCurrentOOA != null){
					mBaiduMap.addOverlay(mCurrentOOA);
				}
			}
		}
	}
	
	/**
	 *  
	 * 功   能  把一个view对象转换成一个bitmap
	 * 参数     @param v
	 * 参数     @return  
	 * 返回     Bitmap  
	 *  
	 */
	
		public static Bitmap getBitmapFromView(View v) {
			// The view is never attached to a window. It is therefore measured with UNSPECIFIED
			// specs to get its natural size, then laid out at that size, so the drawing cache has
			// non-zero dimensions. Destroying any old cache first keeps a reused view from
			// returning a stale bitmap.
			v.destroyDrawingCache();
			v.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.setDrawingCacheEnabled(true);
			return v.getDrawingCache(true);
		}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void onResume() {
		super.onResume();
		// MapView needs its host's resume, pause and destroy forwarded to it.
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		if (mMapView != null) {
			mMapView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// Matches the registration made in setupViews.
		mContext.unregisterReceiver(mReceiver);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroyView();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// List positions are one ahead of mList indices: position 0 is ignored, and position 1
		// opens mList[0].
		int i = arg2-1;
		if(i >= 0 && i<mList.size()){
			Intent intent = new Intent();
			intent.putExtra("type", 1);
			intent.putExtra("supplyId", mList.get(i).id);
			intent.setClass(mContext, SupplyDetailActivity.class);
			startActivity(intent);
		}
	}
	
	
	
}
