/*
 * Collects a shop application: seven required text fields, a category picked from a flattened list
 * of sub-categories, a shop photo, a licence photo and coordinates. Coordinates come from the
 * cached current location, or else from a one-shot location request that can also fill an empty
 * address field. commit checks everything on the UI thread and then uploads on a worker thread
 * through the shared client. The result goes to mHandler, which closes the screen on code 0. Both
 * photos use the base class's pick flow, and mIsLicense decides which slot receives the returned
 * path.
 */
package com.eltador;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;
import com.eltador.entity.AppState;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MorePicture;
import com.eltador.entity.NearlyShopEntity;
import com.eltador.entity.NearlyShopItem;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请开店：填写店铺资料、上传店铺照片和营业执照，提交开通附近商圈
 */
public class OpenShopActivity extends PhotoBaseActivity {

	private ImageView mShopPic, mLicensePic;
	private TextView mCategoryText;
	private EditText mNameEdit, mDescEdit, mHoursEdit, mAddressEdit, mContactEdit, mCompanyEdit, mPersonEdit;
	/** 正在选的是营业执照还是店铺照片 */
	private boolean mIsLicense;
	/**
	 * Local file paths of the chosen images; commit refuses to submit while either is empty.
	 */
	private String mPicPath, mLicensePath;
	private String mCateid;
	private List<NearlyShopItem> mCategoryList = new ArrayList<NearlyShopItem>();
	/**
	 * Empty until a location is known; commit treats either one being empty as a location failure.
	 */
	private String mLat = "", mLng = "";
	private LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_shop_view);
	}

	@Override
	public void setupViews() {
		setTitleLayout("申请开店");
		mShopPic = (ImageView) findViewById(R.id.shop_logo);
		mShopPic.setOnClickListener(this);
		mLicensePic = (ImageView) findViewById(R.id.license_pic);
		mLicensePic.setOnClickListener(this);
		mCategoryText = (TextView) findViewById(R.id.shop_category);
		mCategoryText.setOnClickListener(this);
		mNameEdit = (EditText) findViewById(R.id.shop_name);
		mDescEdit = (EditText) findViewById(R.id.shop_description);
		mHoursEdit = (EditText) findViewById(R.id.shop_hours);
		mAddressEdit = (EditText) findViewById(R.id.shop_address);
		mContactEdit = (EditText) findViewById(R.id.shop_contact);
		mCompanyEdit = (EditText) findViewById(R.id.shop_company);
		mPersonEdit = (EditText) findViewById(R.id.shop_contact_person);
		findViewById(R.id.ok_btn).setOnClickListener(this);

		MapInfo mapInfo = Common.getCurrentLocation(mContext);
		if (mapInfo != null && !TextUtils.isEmpty(mapInfo.getLat())) {
			mLat = mapInfo.getLat();
			mLng = mapInfo.getLon();
		} else {
			// The client is kept in a field so its own listener can stop it after the first
			// callback.
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation location) {
					// Only network or GPS fixes are accepted. Any other result leaves the
					// coordinates empty but still stops the client, so this screen makes no
					// further attempt.
					if (location != null && (location.getLocType() == BDLocation.TypeNetWorkLocation
							|| location.getLocType() == BDLocation.TypeGpsLocation)) {
						mLat = String.valueOf(location.getLatitude());
						mLng = String.valueOf(location.getLongitude());
						// An address the user has already typed is never overwritten.
						if (TextUtils.isEmpty(mAddressEdit.getText().toString()) && !TextUtils.isEmpty(location.getAddrStr())) {
							mAddressEdit.setText(location.getAddrStr());
						}
					}
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
				}
			});
		}
		getCategory();
	}

	/**
	 * 店铺分类：各大类下的小类
	 */
	private void getCategory() {
		getData(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					List<NearlyShopEntity> tempList = JSONArray.parseArray(t.getString("data"), NearlyShopEntity.class);
					// The list is rebuilt from every category's sub-list, and a category with a
					// null list adds nothing. Errors are ignored, so the list stays empty and the
					// category tap does nothing.
					mCategoryList.clear();
					if (tempList != null) {
						for (NearlyShopEntity entity : tempList) {
							if (entity.list != null) {
								mCategoryList.addAll(entity.list);
							}
						}
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
			}
		}, "https://shop.example/index.php" + GlobalInterface.NEARLY_SHOP_ITEM_LIST, null);
	}

	private void showCategoryDialog() {
		// Nothing is shown until the category request has succeeded.
		if (mCategoryList.isEmpty()) {
			return;
		}
		String[] names = new String[mCategoryList.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = mCategoryList.get(i).name;
		}
		MMAlert.showAlert(mContext, "", names, null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Indexes outside the list are ignored and leave the current selection unchanged.
				if (whichButton >= 0 && whichButton < mCategoryList.size()) {
					mCateid = mCategoryList.get(whichButton).id;
					mCategoryText.setText(mCategoryList.get(whichButton).name);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.shop_logo:
			// The flag must be set before selectImg, because the picked image comes back later and
			// is routed by it.
			mIsLicense = false;
			selectImg();
			break;
		case R.id.license_pic:
			mIsLicense = true;
			selectImg();
			break;
		case R.id.shop_category:
			showCategoryDialog();
			break;
		case R.id.ok_btn:
			commit();
			break;
		default:
			break;
		}
	}

	private void commit() {
		// 没填的第一项按它的提示文字提示
		EditText[] edits = { mNameEdit, mDescEdit, mHoursEdit, mAddressEdit, mContactEdit, mCompanyEdit, mPersonEdit };
		// Fields are checked in display order, and whitespace-only input counts as empty. The
		// toast shows the first empty field's hint, so the hint text doubles as the error message.
		for (EditText edit : edits) {
			if (TextUtils.isEmpty(edit.getText().toString().trim())) {
				new XZToast(mContext, edit.getHint().toString());
				return;
			}
		}
		if (TextUtils.isEmpty(mCateid)) {
			new XZToast(mContext, "请选择店铺分类");
			return;
		}
		if (TextUtils.isEmpty(mPicPath)) {
			new XZToast(mContext, "请上传店铺照片");
			return;
		}
		if (TextUtils.isEmpty(mLicensePath)) {
			new XZToast(mContext, "请上传营业执照");
			return;
		}
		if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)) {
			new XZToast(mContext, "获取位置失败");
			return;
		}
		// The network check comes last, so field problems are reported first.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			return;
		}
		CommunityEntity community = Common.getCurrentCommunity(mContext);
		// With no current community or city, 0 is sent as the city id.
		final int cityid = community != null && community.city != null ? community.city.id : 0;
		// Field values are read into finals on the UI thread so the worker thread never touches
		// the views.
		final String name = mNameEdit.getText().toString().trim();
		final String description = mDescEdit.getText().toString().trim();
		final String shophours = mHoursEdit.getText().toString().trim();
		final String address = mAddressEdit.getText().toString().trim();
		final String contact = mContactEdit.getText().toString().trim();
		final String company = mCompanyEdit.getText().toString().trim();
		final String person = mPersonEdit.getText().toString().trim();
		new Thread() {
			@Override
			public void run() {
				try {
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					List<MorePicture> licenseList = new ArrayList<MorePicture>();
					// The licence goes as a one-item picture list under the key "license", while
					// the shop photo path is passed directly.
					licenseList.add(new MorePicture("license", mLicensePath));
					AppState state = Common.getEltaDorInfo().openNearlyShop(cityid, mCateid, name, description, shophours,
							address, mLat, mLng, mPicPath, contact, company, person, licenseList);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					// The result is passed to mHandler so the toasts and finish run through the
					// handler; a null state is treated there as a failure.
					Common.sendMsg(mHandler, 11121, state);
				} catch (EltaDorException e) {
					e.printStackTrace();
					// The exception's status code is used as a string resource id, and the
					// resulting text is shown through the base handler.
					Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11121) {
				AppState state = (AppState) msg.obj;
				// It counts as a failure when no state came back or the code is not 0, and the
				// server's message is preferred over the generic one. Only code 0 broadcasts a
				// user-info refresh and closes the screen.
				if (state == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else if (state.code != 0) {
					new XZToast(mContext, TextUtils.isEmpty(state.errorMsg) ? mContext.getResources().getString(R.string.commit_data_error) : state.errorMsg);
				} else {
					new XZToast(mContext, "申请已提交");
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_INFO"));
					finish();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera and gallery picks go to doChoose, with its first argument saying which source was
		// used. The final image is read from the path extra of REQUEST_PHOTO_RESULT.
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				doChoose(true, data, false, "", 0, 0);
			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				doChoose(false, data, false, "", 0, 0);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			if (resultCode == RESULT_OK) {
				String path = data.getStringExtra("path");
				if (mIsLicense) {
					mLicensePath = path;
					// The file is decoded at full size for the preview.
					mLicensePic.setImageBitmap(BitmapFactory.decodeFile(path));
				} else {
					mPicPath = path;
					mShopPic.setImageBitmap(BitmapFactory.decodeFile(path));
				}
			}
			break;
		default:
			break;
		}
	}
}
