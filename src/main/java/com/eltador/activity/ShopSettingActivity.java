/*
 * Edits the settings of the signed-in user's shop. On entry it fetches the current settings and
 * fills the screen. Each text field opens a shared edit screen, and the edited text comes back
 * through onActivityResult. The open checkbox is changed in place, and a photo is picked through
 * the inherited camera and gallery flow, which stores its path in mPicPath. Saving reads all the
 * fields on the main thread and submits them in one call on a worker thread. The result goes back
 * through handlers to a toast, and the screen closes only when the server reports success.
 */
package com.eltador.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.eltador.PhotoBaseActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.net.EltaDorException;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺设置（商家管理进入）：店铺照片、是否营业，介绍、营业时间、联系电话、地址各在通用编辑页里改，
 * 右上角保存时一起提交
 */
public class ShopSettingActivity extends PhotoBaseActivity {

	/**
	 * Request codes for the edit screen, one per field. They share onActivityResult's switch with
	 * the inherited photo request codes, so they must differ from those codes or the switch will
	 * not compile.
	 */
	private static final int EDIT_DESCRIPTION = 1, EDIT_HOURS = 2, EDIT_CONTACT = 3, EDIT_ADDRESS = 4;

	private ImageView mShopPic;
	private CheckBox mOpenCheck;
	private TextView mDescText, mHoursText, mContactText, mAddressText;
	/** 新选的店铺照片，没选时不上传 */
	private String mPicPath;
	/**
	 * Loads the current logo from its URL into mShopPic.
	 */
	private XZImageLoader mImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; views are looked up and the fetch starts in setupViews.
		setContentView(R.layout.shop_setting);
	}

	@Override
	public void setupViews() {
		// Puts a save label on the right side of the title bar; its click arrives as
		// R.id.rightlayout in onClick.
		setRightTextTitleContent(R.drawable.back_btn, "保存", mContext.getString(R.string.shop_setting));
		mImageLoader = new XZImageLoader(mContext, R.drawable.normal);
		mShopPic = (ImageView) findViewById(R.id.shop_logo);
		mShopPic.setOnClickListener(this);
		mOpenCheck = (CheckBox) findViewById(R.id.shop_open_checkbox);
		mDescText = (TextView) findViewById(R.id.shop_description);
		mHoursText = (TextView) findViewById(R.id.shop_hours);
		mContactText = (TextView) findViewById(R.id.shop_contact);
		mAddressText = (TextView) findViewById(R.id.shop_address);
		findViewById(R.id.description_layout).setOnClickListener(this);
		findViewById(R.id.hours_layout).setOnClickListener(this);
		findViewById(R.id.contact_layout).setOnClickListener(this);
		findViewById(R.id.address_layout).setOnClickListener(this);
		// The fetch runs after all views are found, because its callback writes straight into
		// them.
		getShopSet();
	}

	/**
	 * 取店铺现在的设置
	 */
	private void getShopSet() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", Common.getUid(mContext));
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				// On a failed call, or a reply with no "data" object, shop is null and every field
				// keeps its layout default.
				JSONObject shop = isSuccess ? t.getJSONObject("data") : null;
				if (shop != null) {
					// Any isopen value other than 1, including a missing one read as 0, leaves the
					// box unchecked.
					mOpenCheck.setChecked(shop.getIntValue("isopen") == 1);
					mDescText.setText(shop.getString("description"));
					mHoursText.setText(shop.getString("shophours"));
					mContactText.setText(shop.getString("contact"));
					mAddressText.setText(shop.getString("address"));
					// With an empty or missing logo URL nothing is loaded, so the view keeps
					// whatever the layout gives it.
					if (!TextUtils.isEmpty(shop.getString("logo"))) {
						mImageLoader.loadImage(mContext, mShopPic, shop.getString("logo"));
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				// Network failure only hides the dialog; the screen stays editable with empty
				// fields.
				hideProgressDialog();
			}
		}, "https://api.example/index.php" + GlobalInterface.GET_SHOP_SET, params);
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first, so shared behaviour such as the photo picker
		// runs before this switch.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.rightlayout:
			commit();
			break;
		case R.id.shop_logo:
			selectImg();
			break;
		case R.id.description_layout:
			edit(EDIT_DESCRIPTION, "店铺介绍", mDescText);
			break;
		case R.id.hours_layout:
			edit(EDIT_HOURS, "营业时间", mHoursText);
			break;
		case R.id.contact_layout:
			edit(EDIT_CONTACT, "联系电话", mContactText);
			break;
		case R.id.address_layout:
			edit(EDIT_ADDRESS, "店铺地址", mAddressText);
			break;
		default:
			break;
		}
	}

	/**
	 * 在通用编辑页里改一项，改好的文字由 onActivityResult 填回 text
	 */
	private void edit(int requestCode, String title, TextView text) {
		Intent intent = new Intent();
		intent.setClass(mContext, CommonEditActivity.class);
		intent.putExtra("title", title);
		// The current text is sent as the starting value; a cancelled edit returns no result and
		// so leaves it unchanged.
		intent.putExtra("des", text.getText().toString());
		startActivityForResult(intent, requestCode);
	}

	private void commit() {
		// Checks only the cached flag from Common.setNetWorkState; no request is made while it is
		// false.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			return;
		}
		// All view values are read here on the main thread and captured as finals, because the
		// worker thread below must not touch views.
		final String isopen = mOpenCheck.isChecked() ? "1" : "0";
		final String description = mDescText.getText().toString().trim();
		final String shophours = mHoursText.getText().toString().trim();
		final String contact = mContactText.getText().toString().trim();
		final String address = mAddressText.getText().toString().trim();
		new Thread() {
			@Override
			public void run() {
				try {
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					// Blocking call; mPicPath is still null when no new photo was chosen in this
					// session.
					AppState state = Common.getEltaDorInfo().shopSetting(mPicPath, isopen, description, shophours, contact, address);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					// The result, which may be null, goes to mHandler under the code that
					// handleMessage checks.
					Common.sendMsg(mHandler, 11121, state);
				} catch (EltaDorException e) {
					e.printStackTrace();
					// The exception's status code is used as a string resource id for the toast
					// text.
					Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
				}
			}
		}.start();
	}

	/**
	 * Created as a field, so it is tied to the thread that builds the activity and runs
	 * handleMessage there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11121) {
				AppState state = (AppState) msg.obj;
				if (state == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else if (state.code != 0) {
					new XZToast(mContext, TextUtils.isEmpty(state.errorMsg) ? mContext.getResources().getString(R.string.commit_data_error) : state.errorMsg);
				} else {
					new XZToast(mContext, "保存成功");
					// The screen closes only on code 0, so after any error the user can edit and
					// save again.
					finish();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled edits and photo picks change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAMERA:
			doChoose(true, data, false, "", 0, 0);
			break;
		case REQUEST_GALLERY:
			doChoose(false, data, false, "", 0, 0);
			break;
		case REQUEST_PHOTO_RESULT:
			// The path of the chosen and processed photo is kept for upload and shown at once from
			// the local file.
			mPicPath = data.getStringExtra("path");
			mShopPic.setImageBitmap(BitmapFactory.decodeFile(mPicPath));
			break;
		case EDIT_DESCRIPTION:
			mDescText.setText(data.getStringExtra("content"));
			break;
		case EDIT_HOURS:
			mHoursText.setText(data.getStringExtra("content"));
			break;
		case EDIT_CONTACT:
			mContactText.setText(data.getStringExtra("content"));
			break;
		case EDIT_ADDRESS:
			mAddressText.setText(data.getStringExtra("content"));
			break;
		default:
			break;
		}
	}
}
