/*
 * Edits a group's description, its extra description and its logo, then submits them. setupViews
 * reads the Group from the "groupDetail" extra and fills the fields. Tapping the header starts
 * image selection, and onActivityResult saves the chosen bitmap to a temp file whose path goes
 * into mImageFilePath. The OK button checks both texts, and completeEditGroup sends them on a
 * background thread. The AppState result reaches mHandler as message 11121 on the UI thread. Code
 * 0 closes the screen and broadcasts refreshes for the group detail and the group list.
 */
package com.eltador.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.eltador.PhotoBaseActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.entity.Group;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.net.EltaDorException;
import com.eltador.widget.CircleImageView;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.view.XZToast;

import java.io.File;

public class EditGroupInfoActivity extends PhotoBaseActivity {

	/** 图片加载工具类 */
	private XZImageLoader mImageLoader;
	/**
	 * The previous bitmap is recycled before a new one replaces it, so only one is held at a time.
	 */
	private Bitmap mBitmap;
	/**
	 * Stays null until a photo is picked, and is passed to completeGroupEdtInfo as it is.
	 */
	private String mImageFilePath;

	private Group mGroup;

	private LinearLayout mGroupHeadLayout;
	private CircleImageView mImageView;
	private EditText mGroupDesEdt;
	private EditText mAddGroupDesEdt;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.edit_group_view);
	}

	public void setupViews() {
		setTitleLayout("编辑群资料");

		// If the extra is missing, mGroup is null and setValue leaves the fields empty.
		mGroup = (Group) getIntent().getSerializableExtra("groupDetail");

		mGroupHeadLayout = (LinearLayout) findViewById(R.id.headerLayout);
		mGroupHeadLayout.setOnClickListener(this);

		mGroupDesEdt = (EditText) findViewById(R.id.edit_group_des);
		mAddGroupDesEdt = (EditText) findViewById(R.id.edit_add_group_des);
		mImageView = (CircleImageView) findViewById(R.id.header);

		findViewById(R.id.ok_btn).setOnClickListener(this);

		setValue();
	}

	private void setValue() {
		if (mGroup != null) {
			// The logo is only loaded when the large logo URL is non-empty.
			if (!TextUtils.isEmpty(mGroup.getGroupLogoLarge()))
				mImageLoader.loadImage(mContext, mImageView,
						mGroup.getGroupLogoLarge());
			mGroupDesEdt.setText(mGroup.getGroupDescription());
			mAddGroupDesEdt.setText(mGroup.content);
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.headerLayout:
			selectImg();
			break;
		case R.id.ok_btn:
			String groupDes = mGroupDesEdt.getText().toString().trim();
			String addGroupDes = mAddGroupDesEdt.getText().toString().trim();
			// The values are trimmed, so whitespace-only input counts as empty. The description is
			// checked first, and each failure stops before submitting.
			if (TextUtils.isEmpty(groupDes)) {
				new XZToast(mContext, getResources().getString(
						R.string.edit_group_des_error));
				break;
			}
			if (TextUtils.isEmpty(addGroupDes)) {
				new XZToast(mContext, getResources().getString(
						R.string.edit_add_group_des_error));
				break;
			}
			completeEditGroup(groupDes, addGroupDes);
			break;
		}
	}

	private void completeEditGroup(final String groupDes,
			final String addGroupDes) {
		// When offline, a toast is shown and no thread is started.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(
					R.string.network_error));
			return;
		}
		new Thread() {
			public void run() {
				// run() is not on the UI thread, so the dialog is shown and hidden through
				// messages to mBaseHandler.
				Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG,
						"正在提交数据,请稍后...");
				try {
					AppState appState = Common.getEltaDorInfo()
							.completeGroupEdtInfo(mGroup.getGroupID(),
									mImageFilePath, groupDes, addGroupDes);
					// A null AppState is still posted and is handled in mHandler.
					Common.sendMsg(mHandler,
							11121, appState);
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
				} catch (EltaDorException e) {
					e.printStackTrace();
					// The exception's status code is used as a string resource id for the toast
					// text.
					Common.sendMsg(mBaseHandler, MSG_TOAST,
							mContext.getResources().getString(
									e.getStatusCode()));
				} catch (Exception e) {
					e.printStackTrace();
					mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
				}
			}
		}.start();
	}

	/**
	 * Created while the activity is constructed, so handleMessage runs on the main thread and may
	 * touch views and call finish.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				AppState appState = (AppState) msg.obj;
				if (appState == null) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.commit_data_error));
					return;
				}
				// 处理错误信息
				String errorMsg = appState.errorMsg;
				// In both branches an empty errorMsg is replaced by commit_data_error before the
				// toast. Only code 0 also finishes and broadcasts.
				if (appState.code != 0) {
					if (errorMsg == null || errorMsg.equals("")) {
						errorMsg = mContext.getResources().getString(
								R.string.commit_data_error);
					}
					new XZToast(mContext, errorMsg);
				} else {
					if (errorMsg == null || errorMsg.equals("")) {
						errorMsg = mContext.getResources().getString(
								R.string.commit_data_error);
					}
					new XZToast(mContext, errorMsg);
					finish();
					sendBroadcast(new Intent(
							"com.eltador.intent.action.ACTION_REFRESH_GROUP_DETAIL"));//刷新群详情
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_HOBBY_GROUP_LIST"));//刷新群列表
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle b = null;
		switch (requestCode) {
		// doChoose gets true for a camera result and false for a gallery result. A cancelled
		// result is ignored.
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK)
				doChoose(true, data);
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK)
				doChoose(false, data);
			break;
		case REQUEST_PHOTO_RESULT:
			if (resultCode == RESULT_OK) {
				b = data.getExtras();
				if (b != null) {
					// The view is cleared before the old bitmap is recycled, so it never draws a
					// recycled bitmap.
					mImageView.setImageBitmap(null);
					if (mBitmap != null && !mBitmap.isRecycled()) {
						mBitmap.recycle();
						mBitmap = null;
					}
					mBitmap = b.getParcelable("data");
					mImageView.setImageBitmap(mBitmap);
					// Removes any old /EltaDor/header.jpg on external storage before
					// saveTempBitmap writes a bitmap under that file name.
					File file = new File(Environment
							.getExternalStorageDirectory()
							+ "/EltaDor/header.jpg");
					if (file != null && file.exists()) {
						file.delete();
					}
					mImageFilePath = FeatureFunction.saveTempBitmap(mBitmap,
							"header.jpg");
				}
			}
			break;
		default:
			break;
		}
	}
}
