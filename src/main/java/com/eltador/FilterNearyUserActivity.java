/*
 * A filter screen for nearby users: the user taps one of three gender layouts and may enter an age
 * range, profession and hometown, and confirming packs these into a NearlyUserSearchEntity that is
 * broadcast before the screen closes. setupViews also reads the cached location into mLat and
 * mLng. When no location is cached, it requests a single fix from the Baidu LocationClient and
 * caches the result.
 */
package com.eltador;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.entity.MapInfo;
import com.eltador.entity.NearlyUserSearchEntity;
import com.eltador.global.Common;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

public class FilterNearyUserActivity extends IndexActivity{
	private LinearLayout allSexLayout;
	private LinearLayout maleSexLayout;
	private LinearLayout femaleSexLayout;
	private EditText startAageEdt;
	private EditText endAgeEdit;
	private EditText professionEdt;
	private EditText hometownEdt;
	LocationClient mLocationClient;
	/**
	 * The order of this list sets the indices used by selectGender: 0 is all, 1 is male, 2 is
	 * female.
	 */
	private List<LinearLayout> genderList = new ArrayList<LinearLayout>();
	private String mLat="";
	private String mLng="";
	/**
	 * Null means no gender was tapped, while the empty string set by the all option means every
	 * gender.
	 */
	private String gender = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_neary_user);
	}

	@Override
	public void setupViews() {
		setChildRightTextTitleContent(R.drawable.back_btn,R.string.ok,R.string.filter); 
		mRightLayout.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		initView();
		// When no cached location exists, getLocationData fetches one.
		MapInfo mapInfo=Common.getCurrentLocation(mContext);
		if(mapInfo!=null){
			mLat=mapInfo.getLat();
			mLng=mapInfo.getLon();
		}
		if (mapInfo==null) {
			getLocationData();
		}
	}
	
	
	private void initView() {
		allSexLayout = (LinearLayout) findViewById(R.id.all_sexLayout);
		maleSexLayout = (LinearLayout) findViewById(R.id.male_layout);
		femaleSexLayout = (LinearLayout) findViewById(R.id.female_layout);
		startAageEdt = (EditText) findViewById(R.id.start_ageEdit);
		endAgeEdit = (EditText) findViewById(R.id.end_ageEdit);
		professionEdt = (EditText) findViewById(R.id.profession);
		hometownEdt = (EditText) findViewById(R.id.hometown);
		// Clearing first keeps a repeated initView from adding the layouts twice and shifting the
		// indices.
		if(genderList.size()>0){
			genderList.clear();
		}
		genderList.add(allSexLayout);
		genderList.add(maleSexLayout);
		genderList.add(femaleSexLayout);
		allSexLayout.setOnClickListener(this);
		maleSexLayout.setOnClickListener(this);
		femaleSexLayout.setOnClickListener(this);
	}
	/**
	 * 获取当前位置信息
	 */
	private void getLocationData() {
		// The null check keeps only one location request running at a time; the callback resets
		// the field to null.
		if (mLocationClient == null) {
			showProgressDialog();
			mLocationClient=ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					hideProgressDialog();
					// A received fix is stored in the fields and also cached through
					// Common.saveCurrentLocation for later screens.
					if (location != null) {
						mLat=String.valueOf(location.getLatitude());
						mLng=String.valueOf(location.getLongitude());
						MapInfo mapInfo=new MapInfo();
						mapInfo.setLat(String.valueOf(mLat));
						mapInfo.setLon(String.valueOf(mLng));
						 Common.saveCurrentLocation(mContext, mapInfo);
					}
					// The client is stopped after its first callback, so each request gives a
					// single location.
					if(mLocationClient!=null){
						mLocationClient.stop();
						mLocationClient =null;
					}
				}
			});
		}

	}
	private void selectGender(int selectId) {
		// The chosen index gets the blue highlight and every other layout is reset to white.
		for (int i = 0; i < genderList.size(); i++) {
			if (selectId==i) {
				genderList.get(i).setBackgroundColor(Color.parseColor("#98d8f3"));
			}else{
				genderList.get(i).setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.all_sexLayout:
			gender="";
			selectGender(0);
			break;
		case R.id.male_layout:
			gender="男";
			selectGender(1);
			break;
		case R.id.female_layout:
			gender="女";
			selectGender(2);
			break;
		case R.id.right_layout:
			fileterSelect();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 按条件查询
	 */
	private void fileterSelect() {
		String ages = null;
		// Age is checked only when either box has text; both must then be filled and the minimum
		// must not exceed the maximum, so 18 and 30 give "18-30", 30 and 18 show a toast, and two
		// empty boxes leave ages null.
		if (!TextUtils.isEmpty(startAageEdt.getText().toString().trim()) || !TextUtils.isEmpty(endAgeEdit.getText().toString().trim())) {
			if (TextUtils.isEmpty(startAageEdt.getText().toString().trim())) {
				new XZToast(mContext, "请填写最小年龄");
				return;
			}else if(TextUtils.isEmpty(endAgeEdit.getText().toString().trim())){
				new XZToast(mContext, "请填写最大年龄");
				return;
			}else if (Integer.parseInt(startAageEdt.getText().toString().trim())> 
				Integer.parseInt(endAgeEdit.getText().toString().trim())) {
				new XZToast(mContext, "最小年龄不能大于最大年龄");
				return;
			}else{
				ages=startAageEdt.getText().toString().trim()+"-"+endAgeEdit.getText().toString().trim();
			}
		}
		String profession=professionEdt.getText().toString().trim();
		String homeTown=hometownEdt.getText().toString().trim();
		NearlyUserSearchEntity nearlyUserSearchEntity= new NearlyUserSearchEntity();
		nearlyUserSearchEntity.gender=gender;
		nearlyUserSearchEntity.ages=ages;
		nearlyUserSearchEntity.profession=profession;
		nearlyUserSearchEntity.homeTown=homeTown;
		Intent searchIntent=new Intent();
		Bundle bundle=new Bundle();
		if (nearlyUserSearchEntity!=null) {
			// The receiver of this action reads the criteria from the "searchNearly" extra.
			bundle.putSerializable("searchNearly", nearlyUserSearchEntity);
			searchIntent.putExtras(bundle);
			searchIntent.setAction("com.eltador.intent.action.refresh.nearly.user.list");
			sendBroadcast(searchIntent);
			finish();
		}
		
	}
}
