/*
 * Builds a screen that creates a community and posts it to the server. On creation it starts a
 * one-shot location lookup that fills in the address box and the coordinates. The user picks a
 * type from three check rows, a city and a map point on other screens, and a picture whose cropped
 * result is saved to a temp file. The fields mCityEntity, mSelectIndex, mLat, mLng and
 * communityImagePath are written by the location callback, the row clicks and onActivityResult,
 * and are read when submit builds the request. Submit only sends once city, name, address and
 * coordinates are all present.
 */
package com.eltador;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.entity.CityEntity;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MorePicture;
import com.eltador.entity.ParamsKey;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.SildingFinishLayout;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateCommunityActivity extends PhotoBaseActivity {
	// 选择城市
	private final static int SELECT_CITY = 1;
	// 选择地址
	private final static int SELECT_MAP_ADDR = 2;
	
	/**
	 * Used both to delete the previous file under the external storage "EltaDor" folder and as the
	 * name passed to saveTempBitmap, so each new crop replaces the last one.
	 */
	public static final String TEMP_COMMUNITY_FILE_NAME = "community.jpg";
	
	private List<String> mMenuList = new ArrayList<String>();
	private LinearLayout mTypeLayout;
	
	private TextView mCityTextView;
	private LinearLayout mSelectCityLayout;
	// 城市
	private CityEntity mCityEntity;
	
	// 小区名称输入框
	private EditText mCommunityNameEdit;
	
	// 小区类型[1小区 2校园 3写字楼]
	private int mSelectIndex = 1;
	// 小区名称
	private String mInputCommunitName = "";
	// 小区地址
	private String mInputCommunityAddr = "";
	// 地址坐标
	private String mLat = "";
	/**
	 * Kept as strings; an empty value means no position is known yet, and submit refuses while
	 * either is empty. Only the location fix or a map pick sets them, never typing in the address
	 * box.
	 */
	private String mLng = "";
	// 小区简介
	private String mInputCommunityDesc = "";
	// 提醒
	private EditText mNotifyDesEdit;
	/**
	 * Filled with a generated notice when a type row is clicked, then replaced on submit by
	 * whatever the notice box holds.
	 */
	private String mInputNotifyDesc = "";
	// 提交按钮
	private Button mCommintBtn;
	
	// 选择地址
	private RelativeLayout mMapAddrLayout;
	private TextView mMapAddrTextView;
	private EditText mMapAddrEdt;
	
	/**
	 * Set on submit to 1 if the checkbox is checked, otherwise 0, and sent as "isnotice".
	 */
	private int mIsNotice;
	
	private CheckBox mCheckBox;
	
	private MapInfo mMapInfo;
	
	// 小区简介
	private EditText mCommunityEditDesc;
	
	// 小区头像
	private ImageView communityImage;
	/**
	 * Stays null until a crop result arrives; while empty, the "pic" parameter is sent as an empty
	 * list.
	 */
	private String communityImagePath;
	/**
	 * Holds the last cropped bitmap so that it can be recycled before a new one replaces it.
	 */
	private Bitmap mBitmap;
	
	/**
	 * Non-null only while a location fix is awaited; the callback treats null as "page already
	 * left" and ignores the fix.
	 */
	LocationClient mLocationClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_community_view);
		// Runs after setContentView, so the progress dialog covers the loaded layout until the
		// first fix arrives.
		loadMapInfo();
	}
	
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0,"添加");
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		
		mTypeLayout = (LinearLayout) findViewById(R.id.type_layout);
		mSelectCityLayout = (LinearLayout) findViewById(R.id.select_city_layout);
		mSelectCityLayout.setOnClickListener(this);
		initTypeMenu();
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout
				.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
					@Override
					public void onSildingFinish() {
						CreateCommunityActivity.this.finish();
					}
				});
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
		
		mCityTextView = (TextView) findViewById(R.id.city);
		
		
		mCommunityNameEdit = (EditText) findViewById(R.id.community_name);
		// The three text boxes start non-focusable so the keyboard does not open on entry; a click
		// routes to onClick, which makes the box focusable, focuses it and toggles the keyboard.
		mCommunityNameEdit.clearFocus();
		mCommunityNameEdit.setFocusable(false);
		mCommunityNameEdit.setOnClickListener(this);
		
		mCommunityEditDesc = (EditText) findViewById(R.id.community_edit_desc);
		mCommunityEditDesc.clearFocus();
		mCommunityEditDesc.setFocusable(false);
		mCommunityEditDesc.setOnClickListener(this);
		
		mNotifyDesEdit = (EditText) findViewById(R.id.notify_des);
		mNotifyDesEdit.clearFocus();
		mNotifyDesEdit.setFocusable(false);
		mNotifyDesEdit.setOnClickListener(this);
		
		mCommintBtn = (Button) findViewById(R.id.commint_btn);
		mCommintBtn.setOnClickListener(this);
		
		mMapAddrLayout = (RelativeLayout) findViewById(R.id.map_layout);
		mMapAddrLayout.setOnClickListener(this);
		
		mCheckBox = (CheckBox) findViewById(R.id.disagree_protrol);
		
		mMapAddrEdt = (EditText) findViewById(R.id.map_addrEdt);
		mMapAddrTextView = (TextView) findViewById(R.id.map_addrTextView);
		
		// The address box starts visible and the placeholder label hidden; the label only appears
		// when the box is empty, and clicking it opens the map picker.
		mMapAddrTextView.setVisibility(View.GONE);
		mMapAddrEdt.setVisibility(View.VISIBLE);
		mMapAddrTextView.setOnClickListener(this);
		
		// The default city comes from the saved community, but the label is only filled in once
		// the location fix arrives.
		CommunityEntity entity = Common.getCommunity(mContext);
		if(entity != null && entity.city != null)
			mCityEntity = entity.city;
		
		communityImage = (ImageView) findViewById(R.id.community_image);
		communityImage.setOnClickListener(this);
		
		mMapAddrEdt.addTextChangedListener(mTextWatcher);
		// When the address box gains focus, the other three boxes become non-focusable again, so
		// each needs a fresh click before it can be typed in.
		mMapAddrEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					mCommunityEditDesc.clearFocus();
					mCommunityNameEdit.clearFocus();
					mNotifyDesEdit.clearFocus();
					mCommunityEditDesc.setFocusable(false);
					mCommunityNameEdit.setFocusable(false);
					mNotifyDesEdit.setFocusable(false);
				}
			}
		});
	}
	
	/**
	 * Switches between the address box and its placeholder label. Example: deleting the last
	 * character makes the length 0 in afterTextChanged, which hides the box and shows the label.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Brings the box back if it was hidden while text still changes.
			if(mMapAddrEdt.getVisibility() == View.GONE)
			{
				mMapAddrEdt.setVisibility(View.VISIBLE);
				mMapAddrTextView.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			if(s.length() > 0)
			{
				mMapAddrEdt.setVisibility(View.VISIBLE);
				mMapAddrTextView.setVisibility(View.GONE);
			}else{
				mMapAddrEdt.setVisibility(View.GONE);
				mMapAddrTextView.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * 获取我当前位置详细信息
	 */
	private void loadMapInfo()
	{
		showProgressDialog();
		// The returned client is kept so that the callback can stop it after the first fix and
		// drop it.
		mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
			
			@Override
			public void onReceiveLocation(BDLocation bdLocation) {
				hideProgressDialog();
				if(mLocationClient != null){
					mLocationClient.stop();
					mLocationClient = null;
					// The coordinates become plain decimal strings, for example 30.5 becomes
					// "30.5", which are the forms sent as "lat" and "lng".
					double lat = bdLocation.getLatitude();
					double lng = bdLocation.getLongitude();
					mLat = String.valueOf(lat);
					mLng = String.valueOf(lng);
					// mMapInfo holds city, address and coordinates; a second object with only lat
					// and lon is saved as the current location.
					mMapInfo = new MapInfo(bdLocation.getCity(), bdLocation.getAddrStr(), mLat, mLng);
					MapInfo info = new MapInfo();
					info.setLat(String.valueOf(mLat));
					info.setLon(String.valueOf(mLng));
					Common.saveCurrentLocation(mContext, info);
					// With no address string, the box is hidden and the label is shown, so the
					// user is steered to the map picker.
					if(!TextUtils.isEmpty(bdLocation.getAddrStr()))
					{
						mMapAddrEdt.setVisibility(View.VISIBLE);
						mMapAddrTextView.setVisibility(View.GONE);
						mMapAddrEdt.setText(bdLocation.getAddrStr());
					}else{
						mMapAddrEdt.setVisibility(View.GONE);
						mMapAddrTextView.setVisibility(View.VISIBLE);
					}
					
					// The label shows the city that submit will send, so it follows mCityEntity.
					if(mCityEntity != null)
						mCityTextView.setText(mCityEntity.name);
				}else{
					Log.e(TAG, "页面已经退出");
				}
			}
		});
	}
	
	/**
	 * Builds the three type rows. Each is (screen width − 110dp in px) / 3 wide, using integer
	 * division; for example, a 1080px screen at density 3 gives (1080 − 330) / 3 = 250px.
	 */
	private void initTypeMenu() {
		mMenuList.add("小区");
		mMenuList.add("校园");
		mMenuList.add("写字楼");
		int mItemWidth = (ScreenUtils.getScreenWidth(mContext) - FeatureFunction
				.dip2px(mContext, 110)) / 3;
		for (int i = 0; i < mMenuList.size(); i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.select_radio_button, null);
			// The row index 0 to 2 becomes the view id; the rows use their own click listener, not
			// onClick.
			view.setId(i);
			final ImageView checkBox = (ImageView) view.findViewById(R.id.menu_check);
			checkBox.setPadding(0, 0, 0, 0);
			TextView tv = (TextView) view.findViewById(R.id.menu_title);
			tv.setText(mMenuList.get(i));
			// The first row starts checked, which matches the default mSelectIndex of 1.
			if (i == 0) {
				checkBox.setImageResource(R.drawable.blue_check);
			} else {
				checkBox.setImageResource(R.drawable.blue_uncheck);
			}
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Every row is unchecked except the clicked one, which keeps the selection
					// exclusive.
					for (int i = 0; i < mTypeLayout.getChildCount(); i++) {
						View localView = mTypeLayout.getChildAt(i);
						ImageView view = (ImageView) localView.findViewById(R.id.menu_check);
						if(localView != v)
						{
							view.setImageResource(R.drawable.blue_uncheck);	
						}else{
							// Maps the 0-based row to the 1-based type sent to the server; the
							// second row gives 2.
							mSelectIndex = index + 1;
							view.setImageResource(R.drawable.blue_check);
							
							// The notice is only rebuilt when a name has been entered. Example:
							// name "A" with the third row gives "《A》写字楼创建了,大家赶快来呀!".
							String communityName = mCommunityNameEdit.getText().toString();
							if(!TextUtils.isEmpty(communityName))
							{
								if(!TextUtils.isEmpty(mInputNotifyDesc))
								{
									mInputNotifyDesc = "";
								}
								mInputNotifyDesc = "《" + communityName + "》";
								switch (mSelectIndex) {
								case 1:
									mInputNotifyDesc += "小区";
									break;
								case 2:
									mInputNotifyDesc += "校园";
									break;
								case 3:
									mInputNotifyDesc +="写字楼";
									break;	
								default:
									break;
								}
								mInputNotifyDesc += "创建了,大家赶快来呀!";
								if(!TextUtils.isEmpty(mInputNotifyDesc)){
									mNotifyDesEdit.setText(mInputNotifyDesc);
								}
							}
						}
					}
				}
			});
			
			mTypeLayout.addView(view, i, params);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Reads every field, then checks the city, name, address and coordinates in that order;
		// the first failure shows a toast and returns without sending. A city whose id is 0 counts
		// as not selected.
		case R.id.commint_btn:
			mInputCommunitName = mCommunityNameEdit.getText().toString();
			mInputCommunityAddr = mMapAddrEdt.getText().toString();
			mInputCommunityDesc = mCommunityEditDesc.getText().toString();
			mInputNotifyDesc = mNotifyDesEdit.getText().toString();
			mIsNotice = mCheckBox.isChecked() ? 1:0;
			if(mCityEntity == null || mCityEntity.id == 0)
			{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_city), Toast.LENGTH_LONG).show();
				return ;
			}else if(mInputCommunitName == null || mInputCommunitName.equals("")){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.please_write_community_name), Toast.LENGTH_LONG).show();
				return ;
			}else if(mInputCommunityAddr == null || mInputCommunityAddr.equals("")){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.please_write_community_addr), Toast.LENGTH_LONG).show();
				return ;
			}else if(TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)){
				Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_map_addr), Toast.LENGTH_LONG).show();
				return;
			}
			createCommunity();
			break;
		case R.id.select_city_layout:
			Intent intent = new Intent();
			intent.setClass(mContext, SelectCityActivity.class);
			startActivityForResult(intent, SELECT_CITY);
			break;
		case R.id.community_name:
			mCommunityNameEdit.setFocusable(true);
			mCommunityNameEdit.setFocusableInTouchMode(true);
			mCommunityNameEdit.requestFocus();
			showKeyBoard();
			break;	
		case R.id.community_edit_desc:
			mCommunityEditDesc.setFocusable(true);
			mCommunityEditDesc.setFocusableInTouchMode(true);
			mCommunityEditDesc.requestFocus();
			showKeyBoard();
			break;
		case R.id.notify_des:
			mNotifyDesEdit.setFocusable(true);
			mNotifyDesEdit.setFocusableInTouchMode(true);
			mNotifyDesEdit.requestFocus();
			showKeyBoard();
			break;
		case R.id.map_layout:
		case R.id.map_addrTextView:
			Intent mapIntent = new Intent();
			mapIntent.setClass(mContext, LocationActivity.class);
			startActivityForResult(mapIntent, SELECT_MAP_ADDR);
			break;
		case R.id.community_image:// 社区图片
		    selectImg();
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 打开键盘
	 */
	private void showKeyBoard() {
		// toggleSoftInput flips the keyboard state rather than forcing it open.
		InputMethodManager mInputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 创建社区
	 */
	private void createCommunity()
	{
		// Every value is added with the flag true. The picture goes in under the key "community"
		// only when a cropped file exists. The dialog is hidden on both error and completion; only
		// a success result sets RESULT_OK and closes the screen, so a failure leaves the form
		// filled for a retry.
		showProgressDialog();
		List<MorePicture> picList = new ArrayList<MorePicture>();
		if(!TextUtils.isEmpty(communityImagePath)) picList.add(new MorePicture("community", communityImagePath));
		List<ParamsKey> paremsKey = new ArrayList<ParamsKey>();
		paremsKey.add(new ParamsKey(true, "uid", Common.getUid(mContext)));
		paremsKey.add(new ParamsKey(true, "cityid", mCityEntity.id + ""));
		paremsKey.add(new ParamsKey(true, "type", mSelectIndex + ""));
		paremsKey.add(new ParamsKey(true, "name", mInputCommunitName));
		paremsKey.add(new ParamsKey(true, "address", mInputCommunityAddr));
		paremsKey.add(new ParamsKey(true, "lat", mLat));
		paremsKey.add(new ParamsKey(true, "lng", mLng));
		paremsKey.add(new ParamsKey(true, "description", mInputCommunityDesc));
		paremsKey.add(new ParamsKey(true, "isnotice", mIsNotice + ""));
		paremsKey.add(new ParamsKey(true, "notice", mInputNotifyDesc));
		paremsKey.add(new ParamsKey(true, "pic", picList));
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					// The "data" field of the reply is only logged.
					String data = t.getString("data");
					Log.e("创建社区", data);
					CreateCommunityActivity.this.setResult(RESULT_OK);
					CreateCommunityActivity.this.finish();
				}
			}

		}, "https://community-api.example/index.php" + GlobalInterface.CREATECITYLIST, FeatureFunction.spellParams(paremsKey));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 选择城市
		case SELECT_CITY:
			if(resultCode == RESULT_OK)
			{
				// Replaces the city and updates the label; a cancel keeps the previous city.
				mCityEntity = (CityEntity) data.getSerializableExtra("city");
				mCityTextView.setText(mCityEntity.name);
			}
			break;
		case SELECT_MAP_ADDR:
			if(resultCode == RESULT_OK)
			{
				// A map pick overwrites both the coordinates and the address text, so a later
				// submit sends the picked point.
				mMapInfo = (MapInfo) data.getSerializableExtra("mapInfo");
				mLat = mMapInfo.getLat();
				mLng = mMapInfo.getLon();
				if(!TextUtils.isEmpty(mMapInfo.getAddr()))
				{
					mMapAddrEdt.setVisibility(View.VISIBLE);
					mMapAddrTextView.setVisibility(View.GONE);
					mMapAddrEdt.setText(mMapInfo.getAddr());
				}else{
					mMapAddrEdt.setVisibility(View.GONE);
					mMapAddrTextView.setVisibility(View.VISIBLE);
				}
			}
			break;
        // Gallery and camera results are handed to the base class's doChoose; the camera call
        // passes extra arguments.
        case REQUEST_GALLERY:
            if (resultCode == RESULT_OK){ 
            	doChoose(false,data);
            }
            break;
        case REQUEST_PHOTO_RESULT:// 取得裁剪后的图片
        	if (resultCode == RESULT_OK) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                	// The view is cleared before the old bitmap is recycled, so it never draws a
                	// recycled bitmap.
                	communityImage.setImageBitmap(null);
                	if (mBitmap != null && !mBitmap.isRecycled()) {
                		mBitmap.recycle();
                		mBitmap = null;
                		}
                	mBitmap = extras.getParcelable("data");
                	communityImage.setImageBitmap(mBitmap);
                	// The old temp file is deleted before the new bitmap is saved under the same
                	// name, and the returned path is kept for upload.
                	File file = new File(Environment.getExternalStorageDirectory() + "/EltaDor/"+TEMP_COMMUNITY_FILE_NAME);
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    communityImagePath = FeatureFunction.saveTempBitmap(mBitmap, TEMP_COMMUNITY_FILE_NAME);
                }
            }
        	break;
        case REQUEST_CAMERA:
	    	if(resultCode == RESULT_OK) {
	    		doChoose(true,data,true, "",0,0);
	    	}
	    	break;
		default:
			break;
		}
	}
	
}
