/*
 * Publishes a supply or demand post to the current community. The type radios change mType and
 * reload that type's categories. A one-shot location request supplies coordinates and may fill the
 * address field. Picked images are kept as paths and shown as 64dp thumbnails. relase checks the
 * form, copies it into finals, uploads on a worker thread and posts the result to mHandler, which
 * shows a toast and returns RESULT_OK on code 0.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.entity.ActivityType;
import com.eltador.entity.AppState;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MorePicture;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布供需：类型（供给 0、需求 1）、分类、标题、描述、图片、地址、联系电话、身份（个人 0、商家 1）、同城显示，
 * 发到当前社区
 */
public class RelaseSupplyDemandActivity extends PhotoBaseActivity {

	/**
	 * Message code for the publish result that mHandler handles.
	 */
	private static final int MSG_RELASE_RESULT = 11122;

	private RadioButton mSupplyRadio, mDemandRadio, mMerchantRadio;
	private TextView mCategoryTextView;
	private EditText mTitleEdit, mContentEdit, mAddressEdit, mContactEdit;
	private CheckBox mCityShowBox;
	private LinearLayout mImageLayout;
	private XZImageLoader mImageLoader;
	/**
	 * 0 for supply, 1 for demand; it is sent as the category request's action and as the post
	 * type.
	 */
	private int mType;
	/**
	 * 0 means no category is chosen, and relase rejects it.
	 */
	private int mCateid;
	private List<ActivityType> mCategoryList = new ArrayList<ActivityType>();
	/**
	 * Local file paths of the picked images, in the order they were added.
	 */
	private List<String> mPicPathList = new ArrayList<String>();
	/**
	 * Empty until a location callback arrives; relase will not submit while either one is empty.
	 */
	private String mLat = "";
	private String mLng = "";
	/**
	 * Non-null only while a location request is running, because the listener clears it.
	 */
	LocationClient mLocationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.realse_supply_demand_view);
	}

	@Override
	public void setupViews() {
		setChildRightTextTitleContent(R.drawable.back_btn, R.string.realse, R.string.realse_supply_demand);
		mLeftBtn.setOnClickListener(this);
		mSupplyRadio = (RadioButton) findViewById(R.id.supply_radio);
		mDemandRadio = (RadioButton) findViewById(R.id.demand_radio);
		mSupplyRadio.setOnClickListener(this);
		mDemandRadio.setOnClickListener(this);
		mMerchantRadio = (RadioButton) findViewById(R.id.merchant_radio);
		mCategoryTextView = (TextView) findViewById(R.id.category_text);
		findViewById(R.id.type_layout).setOnClickListener(this);
		mTitleEdit = (EditText) findViewById(R.id.title_edit);
		mContentEdit = (EditText) findViewById(R.id.content_edit);
		mAddressEdit = (EditText) findViewById(R.id.address_edit);
		mContactEdit = (EditText) findViewById(R.id.contact_edit);
		mCityShowBox = (CheckBox) findViewById(R.id.city_show_box);
		mImageLayout = (LinearLayout) findViewById(R.id.image_layout);
		findViewById(R.id.add_pic).setOnClickListener(this);
		getLocationData();
		getCategory();
	}

	/**
	 * 取当前类型的分类：action 0 供给分类，1 需求分类（同供需列表页）
	 */
	private void getCategory() {
		Map<String, String> params = new HashMap<String, String>();
		// For example, after tapping demand, mType is 1 and the request carries action "1".
		params.put("action", String.valueOf(mType));
		// The type at request time is captured so the response can be compared with the type
		// current when it arrives.
		final int type = mType;
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				// 回来时已换了类型的分类不要
				if (isSuccess && type == mType) {
					List<ActivityType> typeList = JSONArray.parseArray(t.getString("data"), ActivityType.class);
					mCategoryList.clear();
					if (typeList != null) {
						mCategoryList.addAll(typeList);
					}
				}
			}
		}, "https://app-server.example/index.php" + GlobalInterface.MARKETCATEGORY, params);
	}

	private void changeType(int type) {
		// Tapping the type that is already selected does nothing, so the chosen category is kept.
		if (mType == type) {
			return;
		}
		// 换了类型，分类要重选
		mType = type;
		// The old category and menu are cleared at once, so a category of the other type cannot be
		// submitted while the new list loads.
		mCateid = 0;
		mCategoryTextView.setText("");
		mCategoryList.clear();
		getCategory();
	}

	private void selectCategory() {
		// No menu is shown until the categories have arrived.
		if (mCategoryList.size() <= 0) {
			return;
		}
		String[] menu = new String[mCategoryList.size()];
		for (int i = 0; i < mCategoryList.size(); i++) {
			menu[i] = mCategoryList.get(i).name;
		}
		MMAlert.showAlert(mContext, null, menu, null, new MMAlert.OnAlertSelectId() {

			@Override
			public void onClick(int whichButton) {
				if (whichButton >= 0 && whichButton < mCategoryList.size()) {
					mCateid = mCategoryList.get(whichButton).id;
					mCategoryTextView.setText(mCategoryList.get(whichButton).name);
				}
			}
		});
	}

	private void getLocationData() {
		// The null check prevents a second request while one is running. relase calls this again
		// when coordinates are still missing.
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {

				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// The client is stopped and cleared before the result is read, so any callback
					// ends this request, even one without a usable fix.
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}
					// Any non-null location is used, whatever its fix type.
					if (bdLocation != null) {
						mLat = String.valueOf(bdLocation.getLatitude());
						mLng = String.valueOf(bdLocation.getLongitude());
						// 地址没填时用定位到的地址
						if (TextUtils.isEmpty(mAddressEdit.getText().toString()) && !TextUtils.isEmpty(bdLocation.getAddrStr())) {
							mAddressEdit.setText(bdLocation.getAddrStr());
						}
					}
				}
			});
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_RELASE_RESULT:
				AppState status = (AppState) msg.obj;
				// A null status shows the generic error and keeps the screen open.
				if (status == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
					return;
				}
				String hintMsg = status.errorMsg;
				if (TextUtils.isEmpty(hintMsg)) {
					hintMsg = mContext.getResources().getString(R.string.commit_data_error);
				}
				new XZToast(mContext, hintMsg);
				// Only code 0 closes the screen with RESULT_OK; otherwise the user can correct the
				// form and send again.
				if (status.code == 0) {
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	private void relase() {
		CommunityEntity community = Common.getCommunity(mContext);
		final int cid = community != null && community.community != null ? community.community.id : 0;
		final String title = mTitleEdit.getText().toString().trim();
		final String content = mContentEdit.getText().toString().trim();
		final String address = mAddressEdit.getText().toString().trim();
		final String contact = mContactEdit.getText().toString().trim();
		// Checks run in order (community, category, title, description, images, address, location,
		// network), and the first failure shows its toast and returns.
		if (cid == 0) {
			new XZToast(mContext, "请选择社区");
			return;
		}
		if (mCateid == 0) {
			new XZToast(mContext, "请选择分类");
			return;
		}
		if (TextUtils.isEmpty(title)) {
			new XZToast(mContext, "请输入标题");
			return;
		}
		if (TextUtils.isEmpty(content)) {
			new XZToast(mContext, "请输入描述");
			return;
		}
		if (mPicPathList.size() <= 0) {
			new XZToast(mContext, "请添加图片");
			return;
		}
		if (TextUtils.isEmpty(address)) {
			new XZToast(mContext, "请输入地址");
			return;
		}
		// Missing coordinates start a new location request, so a later tap can succeed.
		if (TextUtils.isEmpty(mLat) || TextUtils.isEmpty(mLng)) {
			new XZToast(mContext, "正在定位，请稍后");
			getLocationData();
			return;
		}
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			return;
		}
		final List<MorePicture> picList = new ArrayList<MorePicture>();
		for (int i = 0; i < mPicPathList.size(); i++) {
			// Every image is sent under the same key, "picture".
			picList.add(new MorePicture("picture", mPicPathList.get(i)));
		}
		final int cityshow = mCityShowBox.isChecked() ? 1 : 0;
		// A checked merchant radio gives identity 1, otherwise 0.
		final int identity = mMerchantRadio.isChecked() ? 1 : 0;
		// Values are copied, so the worker thread sends exactly what passed the checks even if the
		// type or location changes in the meantime.
		final String lat = mLat, lng = mLng;
		final int cateid = mCateid, type = mType;
		new Thread() {
			@Override
			public void run() {
				try {
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					AppState status = Common.getEltaDorInfo().addMarket(cid, picList, cateid, title, content, address,
							lat, lng, cityshow, contact, identity, type);
					Common.sendMsg(mHandler, MSG_RELASE_RESULT, status);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
				} catch (EltaDorException e) {
					e.printStackTrace();
					// An EltaDorException is shown as a toast, using its status code as a string
					// resource id. Any other exception only hides the dialog and shows no message.
					Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
				} catch (Exception e) {
					e.printStackTrace();
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
				}
			}
		}.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.supply_radio:
			changeType(0);
			break;
		case R.id.demand_radio:
			changeType(1);
			break;
		case R.id.type_layout:
			selectCategory();
			break;
		case R.id.add_pic:
			selectImg();
			break;
		case R.id.right_layout:
			relase();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				doChoose(false, data, false, "", 0, 0);
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				doChoose(true, data, false, "", 0, 0);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			// A missing or empty path is ignored, so the path list never holds an empty entry.
			if (resultCode == RESULT_OK && data != null && !TextUtils.isEmpty(data.getStringExtra("path"))) {
				String path = data.getStringExtra("path");
				mPicPathList.add(path);
				// Each thumbnail is 64dp square with a 6dp right margin, both converted with
				// dip2px.
				int size = FeatureFunction.dip2px(mContext, 64);
				ImageView image = new ImageView(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = FeatureFunction.dip2px(mContext, 6);
				image.setLayoutParams(params);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The local path is loaded as a file URI.
				mImageLoader.loadImage(mContext, image, "file://" + path);
				mImageLayout.addView(image);
			}
			break;
		default:
			break;
		}
	}
}
