/*
 * Shows supply entries for the user's saved community, either as a pull-to-refresh list or as
 * avatar markers on a Baidu map. setupViews wires up the list, the map and a refresh broadcast,
 * then may request one location fix. That fix is stored in mLat/mLng, saved through Common and
 * passed to loadData, which posts the query and fills the shared mList. updateListView or
 * updateShopList then renders mList, chosen by mModle (0 list, 1 map). Broadcasts, pull-to-refresh
 * and map pans all reload through loadData, while list taps and marker taps open
 * SupplyDetailActivity with the entry id.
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

/**
 * 供应信息列表，可按列表或地图显示
 */
public class SupplyFragment extends BaseListFragment implements AdapterView.OnItemClickListener{
	
	private View mView; 
	/**
	 * Community id sent as "cid". It stays 0 when no community is saved, which makes loadData show
	 * a toast and stop.
	 */
	private int mCid ;
	private int mCateid;
	private CommunityEntity communityEntity;
	/**
	 * Shared result list: replaced on a first page or refresh, appended on load-more, and read by
	 * the adapter, the map markers and both click handlers.
	 */
	private List<SupplyEntity> mList = new ArrayList<SupplyEntity>();
	private SupplyAdapter mAdapter;
	private  XZImageLoader mImageLoader; 
	public static final String ACTION_REFRESH_SUPPLY = "com.eltador.intent.action.refresh.supply.action";
	/**
	 * Sent as the "action" parameter. The value 2 requires nonzero coordinates before any request
	 * is sent.
	 */
	public  int mAction;
	LocationClient mLocationClient;
	/**
	 * 0 shows the list and 1 shows the map. It is set from the refresh broadcast.
	 */
	public int mModle;
	MapView mMapView = null;
	BaiduMap mBaiduMap=null; 
    private int mZoomLevel = 15;
    private BitmapDescriptor mCurrentMarker;//自定义图标
    /**
     * Current-location marker options, kept so the marker can be re-added after the map is
     * cleared.
     */
    OverlayOptions mCurrentOOA = null;//添加当前定位的覆盖物图层参照物
    /**
     * Last location fix. Both stay 0 until the first fix arrives, and zero values are never sent
     * as lat/lng.
     */
    double mLat,mLng;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// The inflated root is kept in mView so setupViews can find the map view inside it.
    	mView = inflater.inflate(R.layout.demand_view, container,false); 
    	return mView;
    }
    
    @Override 
    public void setupViews(View contentView) { 
    	super.setupViews(contentView); 
    	
    	// Missing arguments leave mAction at its previous value, which is 0 by default.
    	Bundle bundle =  getArguments();
    	if(bundle !=null)
    	mAction = bundle.getInt("action",0);
    	
    	 mImageLoader= new XZImageLoader(mContext);
    	communityEntity = Common.getCommunity(mContext);
		if(communityEntity != null && communityEntity.community != null)
			mCid = communityEntity.community.id;
		
		registReceiver();
		
		mListView.setDivider(null); 
    	  mListView.setOnItemClickListener(this);
    	  
    	  mMapView = (MapView) mView.findViewById(R.id.bmapView);
          mBaiduMap = mMapView.getMap();
          //定制图标
  		mCurrentMarker = BitmapDescriptorFactory
  				.fromResource(R.drawable.my_loaction_icon);
  		 
  		//设置图标监听
  		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
  			@Override
  			public boolean onMarkerClick(Marker marker) {
  				// The entry is looked up by the id stored in the marker's extra info. The loop has
  				// no break, so with duplicate ids the last match wins. True is returned either
  				// way, so the tap counts as handled even when no entry matched.
  				if (marker != null && marker.getExtraInfo() != null) {
  					int id = marker.getExtraInfo().getInt("id");
  					if (id != 0) {
  						SupplyEntity mserchant = null;
  						for (int i = 0; i < mList.size(); i++) {
  							// 获取点击的商家
  							if (mList.get(i).id == id) {
  								mserchant = mList.get(i);
  							}
  						}
  								if (mserchant != null) {
  									Intent intent = new Intent();
  									intent.setClass(mContext, SupplyDetailActivity.class);
  									intent.putExtra("supplyId", mserchant.id);
  									intent.putExtra("type", 0);
  									startActivity(intent);
  								}
  						return true;
  					}
  				}
  				return true;
  			}
  		});
  		
  		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}
			
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
			}
			
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Each finished pan or zoom reloads a fresh first page around the new map centre.
				// isLocation is true, so loadData shows no progress dialog of its own.
				loadData(false,mAction, mModle,mapStatus.target.latitude,mapStatus.target.longitude,true);
			}
		});
        
    	 // In list mode with an action other than 2, a fix is requested and the list shown. With
    	 // action 2, a fix is requested without changing visibility, since that query needs
    	 // coordinates. Other combinations load nothing until a broadcast or refresh arrives.
    	 if(mModle == 0 && mAction !=2){
    	  //实现定位
    	  getLocationData(true);
    	  mMapView.setVisibility(View.GONE);
      	  mListView.setVisibility(View.VISIBLE);
    	  }else if (mAction ==2) {
    		  getLocationData(true);
    	  }
    }
    
    /**
     * Shows a progress dialog, but starts a location request only when no client is active, so
     * repeated calls while waiting add no second request.
     */
    private void getLocationData(final boolean isLocation){
    	  showProgressDialog();
    	 if(mLocationClient == null){
    		 mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
 				
 				@Override
 				public void onReceiveLocation(BDLocation bdLocation) {
 					// The client is stopped and nulled on the first fix, so later callbacks take
 					// the else branch and only log. This also lets the next getLocationData call
 					// create a new client.
 					if(mLocationClient != null){ 
 						mLocationClient.stop();
 						mLocationClient = null ;
 						mLat = bdLocation.getLatitude();
						mLng =  bdLocation.getLongitude();
						
						LatLng ll = new LatLng(bdLocation.getLatitude(),
								bdLocation.getLongitude());
						
						MapInfo mapInfo = new MapInfo(); 
						mapInfo.setLat( String.valueOf(mLat));
						mapInfo.setLon( String.valueOf(mLng));
						Common.saveCurrentLocation(mContext, mapInfo);
						
    			         if(mModle == 1){
    			        	 loadData(false,mAction, mModle,mLat,mLng,isLocation);
     			        	//显示在map
     						mMapView.setVisibility(View.VISIBLE);
     		 				mListView.setVisibility(View.GONE);
    			         }else if(mModle == 0){
    			        	 loadData(false,mAction, mModle,mLat,mLng,isLocation);
    			        	//显示在listView
     						mMapView.setVisibility(View.GONE);
     		 				mListView.setVisibility(View.VISIBLE);
    			         }
						//构建MarkerOption，用于在地图上添加Marker
						if (mBaiduMap != null) {
							// The current-location marker is added here, and the map is animated
							// to the fix at zoom level mZoomLevel (15).
							mCurrentOOA = new MarkerOptions().position(ll)
									.icon(mCurrentMarker).zIndex(9).draggable(true);
							//在地图上添加Marker，并显示
							mBaiduMap.addOverlay(mCurrentOOA);
							//地图将以指定的中心做缩放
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
  
    private void registReceiver(){
   	 IntentFilter filter = new IntentFilter();
		 filter.addAction(ACTION_REFRESH_SUPPLY) ;
		 mContext.registerReceiver(mReceiver,filter);
    }
    
    private void loadData(final boolean isLoadMore,int action,final int modle,double lat,double lng,boolean isLocation){
    	// Guards run in order: no community ends with a toast, and action 2 with either coordinate
    	// equal to 0 ends silently. For example, action 1 at lat 0 still sends a request, just
    	// without lat and lng.
    	if(mCid ==0){
    		new XZToast(mContext, "请选择社区");
    		hideProgressDialog();
    		return ;
    	}
       if(action ==2 && (lat ==0 || lng==0)){
    		hideProgressDialog();
    		return ;
    	}else{
    		String url = GlobalInterface.MARKETLISTS;
    		Map<String, String> parameters = new HashMap<String, String>();
    		 // "uid" is added only when non-empty and "cateid" only when nonzero, while "cid" and
    		 // "type" are always sent, with type fixed at "0".
    		 String uid = Common.getUid(mContext);
    		if(!TextUtils.isEmpty(uid))
    		 parameters.put("uid",uid );
    		 parameters.put("action",String.valueOf(action));
    		 if(action ==2){
    			//获取地图位置信息
    			 if(lat!=0 && lng !=0){
    				 parameters.put("lat",String.valueOf(lat));
    				 parameters.put("lng",String.valueOf(lng)); 
    			 }else{ 
    				 new XZToast(mContext, "请选择地图位置");
    				 return ;
    			 } 
    		 }else{
    			// 获取当前经纬度
	    		if(lat!=0 && lng !=0){
	   				 parameters.put("lat",String.valueOf(lat));
	   				 parameters.put("lng",String.valueOf(lng)); 
	   			} 
    		 }
    		 parameters.put("type", "0");
    		 if(mCateid !=0)
    		 parameters.put("cateid", String.valueOf(mCateid));
    		 parameters.put("cid", String.valueOf(mCid));
    		// The dialog is shown here only in list mode when the call did not follow a location
    		// fix, because getLocationData has already shown one in that case.
    		if(modle == 0 && !isLocation){
    		 showProgressDialog();
    		}
    		 getListData(isLoadMore,new CallBack<JSONObject>() {
    			 
    				@Override
    				public void onError(VolleyError error) {
    					if(modle == 0)
    					hideProgressDialog();
    				}

    				@Override
    				public void onComplete(boolean isSuccess, JSONObject t) {
    					// Only list mode hides the dialog, in both onError and onComplete.
    					if(modle == 0)
        					hideProgressDialog();
    					
    					if (isSuccess) { 
    						Log.e("activity_array",t.toString());
    					 List<SupplyEntity> tempList=JSONArray.parseArray(t.getString("data"),SupplyEntity.class); 
    					 // 代表第一页或者下拉
    						if (!isLoadMore && mList!=null && mList.size()>0) {
    							mList.clear();
    						}
    						if (null != tempList && tempList.size() > 0) {
    							mList.addAll(tempList);
    						}

    						if(modle == 0)
    						  updateListView();
    						else if(modle == 1) {
    							
    							updateShopList();
    						}
    				}	
    			} 
    			
    		}, "https://app.example/index.php"+url, parameters);
    	}
    }
    
    private void updateListView(){ 
   		// The adapter is created once around mList, so later loads only need a change
   		// notification.
   		if(mAdapter!=null){
        	mAdapter.notifyDataSetChanged();
        }else{
        	mAdapter= new SupplyAdapter(mContext, mList);
        	mListView.setAdapter(mAdapter);
        }
    }
    
    @Override
	protected void onRefreshStateChanged(int refreshState, PullToRefreshBase refreshView) {
		// State 1 reloads the first page and state 2 appends the next one. Both use the last fix
		// and make no new location request.
		if (refreshState == 1) { /* 下拉刷新 */ 
			loadData(false, mAction,mModle,mLat,mLng,false);
		} else if (refreshState == 2) { /* 上拉加载更多 */
			loadData(true, mAction,mModle,mLat,mLng,false);
		}
	}
    
    private BroadcastReceiver  mReceiver=new BroadcastReceiver() {
   	 @Override
   	 public void onReceive(Context context, Intent intent) {
   		 String action=intent.getAction();
   		  // Missing extras default to 0, so a bare refresh intent clears the category filter and
   		  // switches to list mode with action 0.
   		  if(!TextUtils.isEmpty(action)){
   			  if(action.equals(ACTION_REFRESH_SUPPLY)){
   				  mCateid = intent.getIntExtra("cateid", 0);
   				  
   				   mAction = intent.getIntExtra("action", 0);
   				   mModle = intent.getIntExtra("modle", 0);
   				   if(mModle == 1){
   					//显示在map
    					mMapView.setVisibility(View.VISIBLE);
    	 				mListView.setVisibility(View.GONE);
   				   }else{
   					//显示在listView
    					mMapView.setVisibility(View.GONE);
    	 				mListView.setVisibility(View.VISIBLE); 
   				   }
   				   
   				   loadData(false, mAction,mModle,mLat,mLng,false);
   			  }
   		  }
   		 
   	 } 
    };
    
    
    private void updateShopList(){
    	 
      	// The map is cleared and the current-location marker re-added before the new markers, so
      	// markers from earlier loads do not pile up. With no entries, a toast appears and only the
      	// current-location marker stays.
      	if (mList != null && mList.size() > 0) {
			if (mBaiduMap != null) {// 清楚所有图层
				mBaiduMap.clear();
				 if(mCurrentOOA!=null)
					 mBaiduMap.addOverlay(mCurrentOOA);
			}
			LatLngBounds.Builder builder = new LatLngBounds.Builder(); 
			int wdith = FeatureFunction.dip2px(mContext, 40);
    		BitmapDescriptorFactory
    				.fromResource(R.drawable.share_location_icon_check);
			// 创建头像
			for (int i = 0; i < mList.size(); i++) { 
				
				// 添加覆盖物图标和 请求出来的地图坐标大小
				LinearLayout layout = new LinearLayout(mContext);
				layout.setBackgroundResource(R.drawable.location_tips);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				// 添加头像
				ImageView header = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						wdith, wdith);
				header.setLayoutParams(params);
				header.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				String headURL = mList.get(i).user.head;
				// An empty head URL falls back to the default header image.
				if (!TextUtils.isEmpty(headURL)) {
					mImageLoader.loadImage(mContext, header, headURL);
				} else {
					header.setImageResource(R.drawable.contact_default_header);
				}
				layout.addView(header);

				// 添加名称作为title
				TextView textView = new TextView(mContext);
				LinearLayout.LayoutParams txtPar = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				txtPar.gravity = Gravity.CENTER_VERTICAL;
				txtPar.setMargins(FeatureFunction.dip2px(mContext, 5), 0,
						FeatureFunction.dip2px(mContext, 5), 0);
				textView.setLayoutParams(txtPar);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setMaxWidth(280);
				textView.setSingleLine(true); 
				textView.setTextColor(getResources().getColor(android.R.color.white));
				layout.addView(textView);

				// 定义Maker坐标点
				LatLng point;
				try {
					// An entry whose lat or lng does not parse as a number gets no marker and is
					// skipped.
					point = new LatLng(Double.valueOf(mList.get(i).lat),
							Double.valueOf(mList.get(i).lng));
				} catch (Exception e) {
					continue;
				}
				// 在点内放置title内容
				if (mList.get(i).title != null) {
					textView.setText(mList.get(i).title);
				} else {
					textView.setText("未知");
				}
				if (mBaiduMap != null) {// 添加图标标记
					BitmapDescriptor bd = BitmapDescriptorFactory
							.fromBitmap(getBitmapFromView(layout));
					//构建MarkerOption，用于在地图上添加Marker
					OverlayOptions oo=new MarkerOptions()  
					.icon(bd) 
					.position(point);
					//在地图上添加Marker，并显示
					Marker marker =(Marker) mBaiduMap.addOverlay(oo);

					// The id stored here is what the marker click listener matches against mList.
					Bundle bundle = new Bundle();
					bundle.putInt("id", mList.get(i).id);
					marker.setExtraInfo(bundle );
					builder.include(point);
					
					// The descriptor is recycled once its marker has been added.
					bd.recycle();
				}
			}
		} else {
			new XZToast(mContext, "暂时还没有商家");
			if (mBaiduMap != null) {
				mBaiduMap.clear();
				if(mCurrentOOA!=null)
					 mBaiduMap.addOverlay(mCurrentOOA);
			}
		}
    	 
    } 
    /**
	 * 将view转化成bitmap
	 */
	public static Bitmap getBitmapFromView(View view) {
		// The old cache is dropped first. Measuring with UNSPECIFIED lets the view take its
		// natural size, and it is laid out at the origin before its drawing cache is returned as
		// the bitmap.
		view.destroyDrawingCache();
		view.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
				.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		return view.getDrawingCache(true);
	} 

	@Override
	public void onClick(View v) {
		
		super.onClick(v);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The map view follows the fragment's resume and pause so it can resume and pause its own
		// rendering.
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
		// Pairs with registReceiver in setupViews, so each created view registers and unregisters
		// exactly once.
		mContext.unregisterReceiver(mReceiver);
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		super.onDestroyView();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one, so position 1 opens mList.get(0). Position 0 and
		// out-of-range positions open nothing.
		int index = position - 1;
		if(index>=0 && index < mList.size()){
			Intent intent=new Intent();
			 intent.putExtra("type", 0);
			intent.putExtra("supplyId", mList.get(index).id);
			intent.setClass(mContext, SupplyDetailActivity.class);
			startActivity(intent);
		}
	}
}
