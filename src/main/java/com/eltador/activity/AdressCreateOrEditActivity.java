/*
 * Shows a form for a delivery address: recipient name, phone and a detail address that comes from
 * a map location picker, and then creates or edits that address on the server. The mode, the merge
 * flags and the merge entities all come from the launching Intent in setupViews. Tapping the
 * address area opens LocationActivity for a result, and onActivityResult copies the returned
 * coordinates and address text into the form. The ok button sends either an add request or an edit
 * request through getData. On success it broadcasts an address-list refresh and closes the screen.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.LocationActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.entity.GoodsMergeDistanceEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MergeOrderEntity;
import com.eltador.entity.UserAdressEntity;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑、创建收货地址
 */
public class AdressCreateOrEditActivity extends IndexActivity {

	/**
	 * Coordinates from the map picker, kept as strings; "0" means no location has been picked yet,
	 * which addAdress sends as is and editAddress leaves out.
	 */
	private String mapLat = "0";
	private String mapLng = "0";
	/**
	 * Set from the caller's extras; it picks the title, whether the fields are prefilled, and
	 * which request the ok button sends.
	 */
	private boolean isEditAddress = false;
	private UserAdressEntity userAdress;
	private EditText userNameEditText;
	private EditText phoneEditText;
	private EditText detailEditText;
	private RelativeLayout selectAddressLayout;
	/**
	 * The merge flags and entities are passed on to the location picker; when isMerge is set, one
	 * of the two entities supplies the picker's starting coordinates.
	 */
	private boolean isMerge = false;
	private TextView hintTv;
	private MergeOrderEntity addMergeDistanceDetail;
	private GoodsMergeDistanceEntity mergeDistanceDetail;
	private boolean isAddJoin;
	private String mergeGoodsId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adress_edit);
	}

	@Override
	public void setupViews() {
		Intent intent = getIntent();
		// Extras are read before the title is set and before initView runs, so both follow the
		// requested mode.
		isEditAddress = intent.getBooleanExtra("isEditAddress", false);
		if (intent.getSerializableExtra("userAdress") != null)
			userAdress = (UserAdressEntity) intent
					.getSerializableExtra("userAdress");
		isMerge = intent.getBooleanExtra("isMerge", false);
		isAddJoin = intent.getBooleanExtra("isAddJoin", false);
		mergeGoodsId = intent.getStringExtra("mergeGoodsId");
		addMergeDistanceDetail = (MergeOrderEntity) intent
				.getSerializableExtra("addMergeDistanceDetail");
		mergeDistanceDetail = (GoodsMergeDistanceEntity) intent
				.getSerializableExtra("mergeDistanceDetail");
		if (isEditAddress)
			setTitleLayout(getResources().getString(R.string.adress_edit));
		else
			setTitleLayout(getResources().getString(R.string.adress_create));
		// initView has to run before initData, because initData writes into the EditTexts that
		// initView looks up.
		initView();
		if (isEditAddress) {
			initData(userAdress);
		}
	}

	private void initData(UserAdressEntity userAdress) {
		if (userAdress != null) {
			userNameEditText.setText(userAdress.name);
			phoneEditText.setText(userAdress.phone);
			detailEditText.setText(userAdress.detail);
		}
	}

	private void initView() {
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.map_arror).setOnClickListener(this);
		selectAddressLayout = (RelativeLayout) findViewById(R.id.select_city_layout);
		selectAddressLayout.setOnClickListener(this);
		userNameEditText = (EditText) findViewById(R.id.userNameEdt);
		// Name and phone start out unfocusable so no keyboard opens on entry; onClick makes each
		// one focusable only when it is tapped.
		userNameEditText.clearFocus();
		userNameEditText.setFocusable(false);
		userNameEditText.setOnClickListener(this);
		phoneEditText = (EditText) findViewById(R.id.phoneEdt);
		phoneEditText.clearFocus();
		phoneEditText.setFocusable(false);
		phoneEditText.setOnClickListener(this);
		detailEditText = (EditText) findViewById(R.id.detail_addressEdt);
		hintTv = (TextView) findViewById(R.id.hintTv);
		hintTv.setOnClickListener(this);
		// The watcher is attached before the visibility check, so any later change of the detail
		// text keeps the hint and the field in step.
		detailEditText.addTextChangedListener(textWatcher);
		// At this point the detail text is usually empty, so the hint shows; in edit mode initData
		// fills the text afterwards and the watcher then swaps the hint for the field.
		if (TextUtils.isEmpty(detailEditText.getText())) {
			hintTv.setVisibility(View.VISIBLE);
			detailEditText.setVisibility(View.GONE);
		} else {
			hintTv.setVisibility(View.GONE);
			detailEditText.setVisibility(View.VISIBLE);
			setEditTextFocus(detailEditText);
		}
		// When the detail field gains focus, name and phone lose focus and become unfocusable
		// again, so each needs another tap before it can be edited.
		detailEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					userNameEditText.clearFocus();
					phoneEditText.clearFocus();
					userNameEditText.setFocusable(false);
					phoneEditText.setFocusable(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userNameEdt:
			userNameEditText.setFocusable(true);
			userNameEditText.setFocusableInTouchMode(true);
			userNameEditText.findFocus();
			userNameEditText.requestFocus();
			showKeyBoard();
			break;
		case R.id.phoneEdt:
			phoneEditText.setFocusable(true);
			phoneEditText.setFocusableInTouchMode(true);
			phoneEditText.findFocus();
			phoneEditText.requestFocus();
			showKeyBoard();
			break;
		// All four of these targets open the same location picker, and its result arrives in
		// onActivityResult.
		case R.id.select_city_layout:
			goToSelectLocationPage();
			break;
		case R.id.map_arror:
			goToSelectLocationPage();
			break;
		case R.id.hintTv:
			goToSelectLocationPage();
			break;
		case R.id.detail_addressEdt:
			goToSelectLocationPage();
			break;
		case R.id.ok_btn:
			String userName = userNameEditText.getText().toString().trim();
			String userPhone = phoneEditText.getText().toString().trim();
			String detailAddress = detailEditText.getText().toString().trim();
			// Edits skip checkAddress and rely on editAddress leaving out empty fields; a new
			// address must pass checkAddress before it is sent.
			if (isEditAddress) {
				String addressId = userAdress.id;
				editAddress(addressId, mapLat, mapLng, userName, userPhone,
						detailAddress);
			} else {
				if (checkAddress(userName, userPhone, detailAddress))
					addAdress(mapLat, mapLng, userName, userPhone, detailAddress);
			}
			break;
		// Closes the screen without sending anything.
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	private void showKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard's state, so when the keyboard is hidden this call
		// shows it.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private boolean checkAddress(String userName, String userPhone,
			String detailAddress) {
		// The checks run in order and only the first failure is shown as a toast. For the phone,
		// spaces are removed and fewer than 11 characters are rejected; for example, "12 345 6789"
		// becomes 9 characters and fails.
		if (TextUtils.isEmpty(userName))
			new XZToast(mContext, "请填写收货人");
		else if (TextUtils.isEmpty(userPhone))
			new XZToast(mContext, "请填写收货人联系电话");
		else if (userPhone.replace(" ", "").length() < 11)
			new XZToast(mContext, "请输入正确的手机号");
		else if (TextUtils.isEmpty(detailAddress))
			new XZToast(mContext, "请选择收货详细地址");
		else if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userPhone)
				&& !TextUtils.isEmpty(detailAddress)) {
			return true;
		}
		return false;
	}

	/**
	 * @param id
	 *            地址id
	 * @param lat
	 *            地址纬度
	 * @param lng
	 *            地址经度
	 * @param name
	 *            收货人
	 * @param phone
	 *            收货人手机号
	 * @param detail
	 *            详细地址
	 */
	private void editAddress(String id, String lat, String lng, String name,
			String phone, String detail) {
		// checkIsLogin only opens the login screen; the return below is what stops the request
		// when there is no uid.
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("id", id);
		// Empty values are left out so the server keeps the existing field; "0" from an untouched
		// map is left out as well.
		if (!TextUtils.isEmpty(lat) && !"0".equals(lat))
			parameters.put("lat", lat);
		if (!TextUtils.isEmpty(lng) && !"0".equals(lng))
			parameters.put("lng", lng);
		if (!TextUtils.isEmpty(name))
			parameters.put("name", name);
		if (!TextUtils.isEmpty(phone))
			parameters.put("phone", phone);
		if (!TextUtils.isEmpty(detail))
			parameters.put("detail", detail);
		// The progress dialog is shown before the request and hidden in both callbacks.
		showProgressDialog();
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// A failed result only hides the dialog, so the form stays open for another try.
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					// Other screens that listen for this action can reload their address lists
					// before this one finishes.
					sendBroadcast(new Intent(
							"com.eltador.intent.action.refresh.address.list"));
					finish();
				}
			}
		}, "https://shop.example/index.php" + GlobalInterface.EDIT_ADDRESS, parameters);
	}

	/**
	 * @param lat
	 *            地址纬度
	 * @param lng
	 *            地址经度
	 * @param name
	 *            收货人
	 * @param phone
	 *            收货人手机号
	 * @param detail
	 *            详细地址
	 */
	private void addAdress(String lat, String lng, String name, String phone,
			String detail) {
		// Follows the same login guard as editAddress.
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		// Unlike an edit, every field is sent, including "0" coordinates when no location was
		// picked.
		parameters.put("lat", lat);
		parameters.put("lng", lng);
		parameters.put("name", name);
		parameters.put("phone", phone);
		parameters.put("detail", detail);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					sendBroadcast(new Intent(
							"com.eltador.intent.action.refresh.address.list"));
					finish();
				}
			}
		}, "https://shop.example/index.php" + GlobalInterface.ADD_ADDRESS, parameters);
	}

	/**
	 * The last MapInfo returned by the location picker.
	 */
	private MapInfo mMapInfo;

	/**
	 * Makes the field focusable in both touch and non-touch modes, then requests focus through
	 * both paths.
	 */
	private void setEditTextFocus(EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocusFromTouch();
		editText.requestFocus(); 
		editText.findFocus();
	}

	/**
	 * Starts LoginActivity but does not stop the caller.
	 */
	private void checkIsLogin(String uid) {
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 58 is the request code used by goToSelectLocationPage.
		case 58:
			if (resultCode == RESULT_OK) {
				String address = "";
				mMapInfo = (MapInfo) data.getSerializableExtra("mapInfo");
				// Coordinates and address are taken only when both lat and lon are non-empty.
				// Otherwise mapLat and mapLng keep their previous values, address stays empty, and
				// the hint is shown.
				if(!TextUtils.isEmpty(mMapInfo.getLat()) && !TextUtils.isEmpty(mMapInfo.getLon())){
					mapLat = mMapInfo.getLat();
					mapLng = mMapInfo.getLon();
					address = mMapInfo.getAddr();
				}
				if (TextUtils.isEmpty(address)) {
					hintTv.setVisibility(View.VISIBLE);
					detailEditText.setVisibility(View.GONE);
				} else {
					hintTv.setVisibility(View.GONE);
					detailEditText.setVisibility(View.VISIBLE);
					setEditTextFocus(detailEditText);
					// setText also fires textWatcher, which keeps the field visible because the
					// text is non-empty.
					detailEditText.setText(address);
				}
			}
			break;
		}
	}

	private void goToSelectLocationPage() {
		Intent mapIntent = new Intent();
		mapIntent.setClass(mContext, LocationActivity.class);
		mapIntent.putExtra("isMerge", isMerge);
		mapIntent.putExtra("isAddJoin", isAddJoin);
		mapIntent.putExtra("mergeGoodsId", mergeGoodsId);
		// When merging, the starting coordinates come from mergeDistanceDetail if not adding a
		// join, or from addMergeDistanceDetail if adding one; "show" is set only in these two
		// cases.
		if (!isAddJoin && isMerge) {
			mapIntent.putExtra("lng", mergeDistanceDetail.lng);
			mapIntent.putExtra("lat", mergeDistanceDetail.lat);
			mapIntent.putExtra("show", true);
		} else if (isAddJoin && isMerge) {
			mapIntent.putExtra("lng", addMergeDistanceDetail.lng);
			mapIntent.putExtra("lat", addMergeDistanceDetail.lat);
			mapIntent.putExtra("show", true);
		}
		// Both entities are passed on whichever branch ran, including when they are null.
		mapIntent.putExtra("addMergeDistanceDetail", addMergeDistanceDetail);
		mapIntent.putExtra("mergeDistanceDetail", mergeDistanceDetail);
		// The same request code 58 routes the picker's result back to onActivityResult.
		startActivityForResult(mapIntent, 58);
	}

	/**
	 * Keeps the hint and the detail field exclusive: text makes the field visible and hides the
	 * hint.
	 */
	TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Reveals the field as soon as text arrives while it is hidden.
			if (detailEditText.getVisibility() == View.GONE) {
				detailEditText.setVisibility(View.VISIBLE);
				hintTv.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Decides the final state after each edit: non-empty text shows the field, and empty
			// text hides it and brings the hint back.
			if (s.length() > 0) {
				detailEditText.setVisibility(View.VISIBLE);
				hintTv.setVisibility(View.GONE);
			} else {
				detailEditText.setVisibility(View.GONE);
				hintTv.setVisibility(View.VISIBLE);
			}
		}
	};
}
