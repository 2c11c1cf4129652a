/*
 * Lets the user pick a pickup-point shop and shows the current location in a list header.
 * setupViews builds the title bar, confirm button and header, fills the list with two fixed
 * entries via initAddressData, binds the adapter through updateListView, then starts a one-shot
 * location request with getLocationData, whose callback writes the found address into the header
 * text. Tapping the header opens LocationActivity with request code 58; onActivityResult then
 * replaces the header text and mapLat/mapLng with the picked MapInfo. Confirm returns RESULT_OK,
 * sends a refresh broadcast and finishes.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.LocationActivity;
import com.eltador.R;
import com.eltador.SelectCityActivity;
import com.eltador.adapter.SelectReplaceReceiveAdapter;
import com.eltador.entity.MapInfo;
import com.eltador.entity.NearlyOpenShopEntity;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.util.ToolUtil;

import java.util.ArrayList;

/**
 * 选择代收件地址页面
 */
public class SelectReplaceReceiveAddressActivity extends BaseListActivity{

	/**
	 * Reuses the layout's create_address_btn, relabelled in setupViews; onClick matches that id to
	 * confirm.
	 */
	private Button okBtn;
	private SelectReplaceReceiveAdapter replaceAdapter;
	/**
	 * Only ever cleared and appended to, never reassigned, so the instance given to the adapter at
	 * creation stays the one this activity edits.
	 */
	private  ArrayList<NearlyOpenShopEntity> replaceList = new ArrayList<NearlyOpenShopEntity>();
	/**
	 * Non-null only while a location request is pending; the callback and onDestroy both stop and
	 * null it, and getLocationData creates a client only when it is null.
	 */
	private LocationClient mLocationClient;
	/**
	 * mLat and mLng stay 0.0 until a callback delivers a non-null fix.
	 */
	double mLat = 0.0;
	double mLng = 0.0;
	private String localAddress,mLocationCity;
	private TextView selectTv;
	private MapInfo mMapInfo;
	/**
	 * These start from fixed strings and change only on a RESULT_OK from the map picker (request
	 * 58).
	 */
	private String mapLat = "30.647364";
	private String mapLng = "104.073486";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress);
	}

	@Override
	protected void onDestroy() {
		if (mLocationClient != null) {
			mLocationClient.stop();
			mLocationClient = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.select_replace_receive_title));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		
		okBtn = (Button) findViewById(R.id.create_address_btn);
		okBtn.setText("确认");
		okBtn.setOnClickListener(this);
		
		// Pull-to-refresh is disabled because the list content is built locally, not loaded.
		mContainerView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		//添加头信息
		View headView = View.inflate(mContext, R.layout.replace_receive_address_header, null);
			// The shared header layout hides its replace-receive section and shows only the
			// location-picking row.
			headView.findViewById(R.id.replace_receive_layout).setVisibility(View.GONE);
			headView.findViewById(R.id.select_location_layout).setVisibility(View.VISIBLE);
			selectTv = (TextView) headView.findViewById(R.id.select_tv);
			headView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//选择定位位置
					goToSelectLocationPage();
				}
			});
		// The header is added before updateListView sets the adapter, the order older ListView
		// versions require.
		mListView.addHeaderView(headView);
		
		// Data is filled before the adapter is created so it sees both entries; location runs
		// last, after selectTv is assigned, so the callback can write into it.
		initAddressData();
		updateListView();
		
		getLocationData();
	}
	
	/**
	 * Clearing first keeps repeated calls from duplicating entries; the first entry starts
	 * selected (select 1), the second not (select 0).
	 */
	private void initAddressData(){
		replaceList.clear();
		NearlyOpenShopEntity addressEntity = new NearlyOpenShopEntity();
		addressEntity.logo = "http://img5.imgtn.bdimg.com/it/u=3876012345,3128316768&fm=21&gp=0.jpg";
		addressEntity.name = "关爱超市";
		addressEntity.replaceAdreess = "代购范围：金牛区 青羊区 成华区 锦江区  高新区";
		addressEntity.distance = "100m";
		addressEntity.address = "成都市高新区环球中心";
		addressEntity.select = 1;
		replaceList.add(addressEntity);
		
		NearlyOpenShopEntity addressEntity1 = new NearlyOpenShopEntity();
		addressEntity1.logo = "http://imgqn.koudaitong.com/upload_files/2013/10/29/138303685846123582.jpg%21600x0.jpg";
		addressEntity1.name = "哒哒超市";
		addressEntity1.replaceAdreess = "代购范围： 锦江区  高新区 武侯区";
		addressEntity1.distance = "120m";
		addressEntity1.address = "成都市武侯区红牌楼";
		addressEntity1.select = 0;
		replaceList.add(addressEntity1);
	}
	
	@Override
	protected void onRefreshStateChanged(int refreshState,
			PullToRefreshBase refreshView) {
	}
	
	private void goToSelectLocationPage() {
		Intent mapIntent = new Intent();
		mapIntent.setClass(mContext, LocationActivity.class);
		// Request code 58 must match the case in onActivityResult.
		startActivityForResult(mapIntent, 58);
	}
	
	/**
	 * The progress dialog is hidden when the location callback arrives; on a null location
	 * SelectCityActivity is opened.
	 */
	private void getLocationData() {
        showProgressDialog("正在定位。。。");
        if (null == mLocationClient) {
			mLocationClient = ToolUtil.getLocation(mContext,
					new BDLocationListener() {
						@Override
						public void onReceiveLocation(
								BDLocation bdLocation) {
							// With no fix the dialog is hidden and the city picker opens; the
							// header text is left unchanged.
							if (null == bdLocation) {
								SelectReplaceReceiveAddressActivity.this.hideProgressDialog();
								Intent intent = new Intent();
								intent.setClass(mContext,
										SelectCityActivity.class);
								startActivity(intent);
							} else {
								SelectReplaceReceiveAddressActivity.this.hideProgressDialog();
								mLat = bdLocation.getLatitude();
								mLng = bdLocation.getLongitude();
								mLocationCity = bdLocation.getCity();
								localAddress = bdLocation.getAddrStr();
								String mLats = String
										.valueOf(mLat);
								String mLngs = String
										.valueOf(mLng);
								Log.e("LoveLift::",
										mLats + "----weidu:" + mLngs);
								selectTv.setText(localAddress);
							}

							// Stopping after the first callback, in either branch, makes the
							// request one-shot and lets a later getLocationData create a fresh
							// client.
							if (null != mLocationClient) {
								mLocationClient.stop();
								mLocationClient = null;
							}
						}
					});
		}
	}
	
	/**
	 * The first call creates the adapter and attaches it; later calls only notify it that
	 * replaceList changed.
	 */
	private void updateListView(){
			if (replaceAdapter != null) {
				replaceAdapter.notifyDataSetChanged();
			} else {
				replaceAdapter = new SelectReplaceReceiveAdapter(mContext,
						mListener, replaceList);
				mListView.setAdapter(replaceAdapter);
			}
	}
	
	/** item点击事件 */
	ListViewItemListener mListener = new ListViewItemListener() {
		
		@Override
		public void onItemBtnLongClick(View view, int position) {
		}

		@Override
		public void onItemBtnClick(View view, int position) {
			// Only the checkbox id is handled; clicks on any other item view are ignored.
			switch (view.getId()) {
			case R.id.replace_checkBox:
				for (int i = 0; i < replaceList.size(); i++) {
				}
				break;

			default:
				break;
			}
		}
	};
	
	/** 点击事件 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.create_address_btn:
			// The result intent carries no extras, so the caller gets only RESULT_OK; the
			// broadcast tells listeners to refresh the shop-cart address list.
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			sendBroadcast(new Intent(
					"com.eltador.intent.action.refresh.shop_car.list.address"));
			finish();
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 58:
			if (resultCode == RESULT_OK) {
				// Reads the serializable "mapInfo" extra; its lat, lon and address replace the
				// stored coordinates and header text.
				mMapInfo = (MapInfo) data.getSerializableExtra("mapInfo");
				mapLat = mMapInfo.getLat();
				mapLng = mMapInfo.getLon();
				selectTv.setText(mMapInfo.getAddr());
			}
			break;
		}
	}
}
