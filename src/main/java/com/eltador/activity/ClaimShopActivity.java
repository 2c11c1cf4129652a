/*
 * Collects a phone number and two photos, then submits a shop claim. Both image views open the
 * same picker from PhotoBaseActivity, and mIsLicense records which one was tapped.
 * onActivityResult passes camera and gallery results to doChoose. A REQUEST_PHOTO_RESULT reply
 * carries the chosen image's path, which goes to the matching field and preview. commit checks the
 * inputs, then calls claimShop on a background thread and posts the AppState to mHandler. mHandler
 * shows the outcome on the main thread and, on success, sends the refresh broadcast and closes.
 */
package com.eltador.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cynora.framework.view.XZToast;
import com.eltador.PhotoBaseActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.entity.MorePicture;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.net.EltaDorException;

import java.util.ArrayList;
import java.util.List;

/**
 * 认领店铺：附近店铺详情的"认领"进来（id 为详情页打开的店铺，shopId 为详情里的店铺），
 * 填手机号、上传营业执照和身份证照片后提交，店铺进入认领中，详情页收到广播后刷新
 */
public class ClaimShopActivity extends PhotoBaseActivity {

	/**
	 * The what code for the claim result. Only mHandler reads it.
	 */
	private static final int MSG_CLAIM = 11131;

	private EditText mPhoneEdit;
	private ImageView mLicensePic, mIDPic;
	/** 正在选的是营业执照还是身份证 */
	private boolean mIsLicense;
	/**
	 * Set only from REQUEST_PHOTO_RESULT. While either path is empty, commit refuses to submit.
	 */
	private String mLicensePath, mIDPath;
	private String mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.claim_shop);
	}

	@Override
	public void setupViews() {
		setTitleLayout(getResources().getString(R.string.claim_shop_title));
		mShopId = getIntent().getStringExtra("shopId");
		// shopId takes priority; id is used only when shopId is missing or empty.
		if (TextUtils.isEmpty(mShopId)) {
			mShopId = getIntent().getStringExtra("id");
		}
		mPhoneEdit = (EditText) findViewById(R.id.claim_phone);
		mLicensePic = (ImageView) findViewById(R.id.license_pic);
		mLicensePic.setOnClickListener(this);
		mIDPic = (ImageView) findViewById(R.id.claim_id_pic);
		mIDPic.setOnClickListener(this);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.license_pic:
			// Set before the picker opens, because this flag is all onActivityResult has to tell
			// which image the returned path belongs to.
			mIsLicense = true;
			selectImg();
			break;
		case R.id.claim_id_pic:
			mIsLicense = false;
			selectImg();
			break;
		case R.id.ok_btn:
			commit();
			break;
		default:
			break;
		}
	}

	private void commit() {
		final String phone = mPhoneEdit.getText().toString().trim();
		// The checks run in order and stop at the first failure: empty number, invalid number,
		// missing license, missing ID photo, then no network.
		if (TextUtils.isEmpty(phone)) {
			new XZToast(mContext, "请输入手机号");
			return;
		}
		if (!FeatureFunction.isMobileNum(phone)) {
			new XZToast(mContext, "请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(mLicensePath)) {
			new XZToast(mContext, "请上传营业执照");
			return;
		}
		if (TextUtils.isEmpty(mIDPath)) {
			new XZToast(mContext, "请上传身份证照片");
			return;
		}
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			return;
		}
		// The upload and request run off the main thread, and results come back through the
		// handlers.
		new Thread() {
			@Override
			public void run() {
				try {
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					List<MorePicture> licenseList = new ArrayList<MorePicture>();
					// Each list holds one MorePicture, tagged "license" or "idcard", made from the
					// path whose preview is on screen.
					licenseList.add(new MorePicture("license", mLicensePath));
					List<MorePicture> idList = new ArrayList<MorePicture>();
					idList.add(new MorePicture("idcard", mIDPath));
					AppState state = Common.getEltaDorInfo().claimShop(mShopId, licenseList, idList, phone);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					// The state goes to mHandler to be shown on the main thread; it may be null.
					Common.sendMsg(mHandler, MSG_CLAIM, state);
				} catch (EltaDorException e) {
					e.printStackTrace();
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					// The exception's status code is a string resource id, which becomes the toast
					// text.
					Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
				}
			}
		}.start();
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == MSG_CLAIM) {
				AppState state = (AppState) msg.obj;
				// A null state and a nonzero code are both failures; only code 0 is success.
				if (state == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else if (state.code != 0) {
					// Shows the server's errorMsg when there is one, otherwise a generic message.
					new XZToast(mContext, TextUtils.isEmpty(state.errorMsg) ? mContext.getResources().getString(R.string.commit_data_error) : state.errorMsg);
				} else {
					new XZToast(mContext, "认领申请已提交");
					// 附近店铺详情页刷新，显示认领中
					sendBroadcast(new Intent("com.eltador.intent.action.refresh.nearlyshop.detail"));
					finish();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// Camera and gallery results are handed to doChoose; the final path comes back as
				// REQUEST_PHOTO_RESULT.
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
				// Which field gets the photo depends on the image tapped last.
				if (mIsLicense) {
					mLicensePath = path;
					mLicensePic.setImageBitmap(BitmapFactory.decodeFile(path));
				} else {
					mIDPath = path;
					mIDPic.setImageBitmap(BitmapFactory.decodeFile(path));
				}
			}
			break;
		default:
			break;
		}
	}
}
