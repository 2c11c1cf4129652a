/*
 * Form for publishing a community notice with a title, content and optional image. The publish
 * click runs checkIsOk, which validates and stores the trimmed texts, then sendNotifyData submits
 * them on a worker thread and posts the AppState to mHandler under what 11121. On code 0 the
 * handler toasts, broadcasts a notify-list refresh carrying communityId and finishes. The image
 * path runs selectImg to gallery or camera, then through doChoose with a 2:3 size, and
 * REQUEST_PHOTO_RESULT loads album.jpg into the preview.
 */
package com.eltador.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.eltador.PhotoBaseActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;
import com.cynora.framework.view.XZToast;

import java.io.File;
import java.util.HashMap;

/***
 * 发布通知公告界面
 * 
 */
public class SendCommunityNotifyActivity extends PhotoBaseActivity {
	private EditText sendTitleEdt,sendDesEdt;
	private ImageView sendImage;
	/**
	 * imageHeight is two thirds of screen width (1080 gives 720) and goes to doChoose as the
	 * target size; mItemWidth is a quarter width (1080 gives 270).
	 */
	private int screemWidth, imageHeight, mItemWidth;
	private Bitmap mBitmap;
	/**
	 * shopImagePath stays null until a photo result arrives, and that value is what the submit
	 * call receives.
	 */
	private String shopImagePath,sendImagePath;
	private HashMap<String, Bitmap> mImageMap = new HashMap<String, Bitmap>();
	/**
	 * Base name of the temp file EltaDor/notify_image.jpg, deleted once the chosen image is shown.
	 */
	private String mTempFileName = "notify_image";
	/**
	 * Written by checkIsOk on the UI thread and read by the submit thread afterwards.
	 */
	private String sendContentTitle,sendContent;
	private String communityId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_notify_msg);
	}

	@Override
	public void setupViews() {
		Intent intent = getIntent();
		// communityId stays null when the extra is absent or empty.
		if(!TextUtils.isEmpty(intent.getStringExtra("communityId"))){
			communityId = intent.getStringExtra("communityId");
		}
		screemWidth = ScreenUtils.getScreenWidth(mContext);
		imageHeight = screemWidth * 2 / 3;
		mItemWidth = ScreenUtils.getScreenWidth(mContext) / 4;
		setChildRightTextTitleContent(R.drawable.back_btn, R.string.realse,R.string.send_notify_msg);
		mRightLayout.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		
		initView();
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		sendTitleEdt = (EditText) findViewById(R.id.notify_title_edt);
		sendDesEdt = (EditText) findViewById(R.id.text_explain_edt);
		sendImage = (ImageView) findViewById(R.id.send_image);
		
		sendImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_layout:
			// Submission only starts after validation has stored both texts.
			if(checkIsOk()){
				sendNotifyData();
			}
			break;
		case R.id.send_image:
			selectImg();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void selectImg() {
		MMAlert.showAlert(mContext, "", mContext.getResources()
				.getStringArray(R.array.camer_item), null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						Log.e("whichButton", "whichButton: " + whichButton);
						// Index 0 opens the gallery, 1 the camera; any other index does nothing.
						switch (whichButton) {
						case 0: // 从相册选择
							getImageFromGallery();
							break;
						case 1: // 拍照
							getImageFromCamera(FeatureFunction
									.getPhotoFileName(1));
							break;
						}
					}
				});
	}
	
	/**
	 * 网络请求：发布通知公告的数据
	 */
	private void sendNotifyData() {
		// Without network only a toast is shown and no thread starts.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(
					R.string.network_error));
		} else {
			new Thread() {
				@Override
				public void run() {
					super.run();
					// The worker thread drives the progress dialog through mBaseHandler messages
					// instead of touching views.
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					try {
						AppState appSatet = Common.getEltaDorInfo().CommunityManagerSendNotify(sendContentTitle,sendContent,shopImagePath,communityId);
						// The result goes to mHandler under 11121, the case handleMessage checks;
						// the dialog is hidden after.
						Common.sendMsg(mHandler, 11121, appSatet);  //提交成功
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// The toast text is looked up using the exception's status code as a
						// string resource id.
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode())); 
					} catch (Exception e) {
						e.printStackTrace();
						// Other failures only hide the dialog, with no toast.
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
				}
			}.start();
		}
	}
	
	/** 返回消息 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				AppState status = (AppState) msg.obj;
				// A null result gets the generic commit-error toast and nothing else.
				if (status == null) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.commit_data_error));
					return ;
				}
				String hintMsg = status.errorMsg;
				// Code 0 counts as success: the toast uses the server message or a fallback, the
				// broadcast lets the list refresh for this communityId, and the screen closes;
				// other codes only toast.
				if (status.code == 0) {
					if (hintMsg == null || hintMsg.equals("")) {
						hintMsg = mContext.getResources().getString(
								R.string.commit_data_error);
					}
					new XZToast(mContext, hintMsg);
					Intent intent = new Intent();
					intent.putExtra("communityId", communityId);
					intent.setAction("com.eltador.intent.action.refresh.notify.list");
					sendBroadcast(intent);
					finish();
				} else {
					if (hintMsg == null || hintMsg.equals("")) {
						hintMsg = mContext.getResources().getString(
								R.string.commit_data_error);
					}
					new XZToast(mContext, hintMsg);
				}

				break;
			}
		}
	};

	/**
	 * 验证发布数据是否ok
	 * 
	 * @return
	 */
	private boolean checkIsOk() {
		// The title is checked first, so with both empty only the title prompt appears; true needs
		// both non-empty after trimming.
		boolean isOk = false;
		sendContentTitle = sendTitleEdt.getText().toString().trim();
		sendContent = sendDesEdt.getText().toString().trim();
		if(TextUtils.isEmpty(sendContentTitle)){
			new XZToast(mContext,"请输入发布的标题");
		}else if(TextUtils.isEmpty(sendContent)){
			new XZToast(mContext,"请输入发布的内容");
		}
		if(!TextUtils.isEmpty(sendContentTitle) && !TextUtils.isEmpty(sendContent)){
			isOk = true;
		}
		return isOk;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Camera and gallery results go to doChoose with the screen-width crop size; the processed
		// image returns later as REQUEST_PHOTO_RESULT.
		case REQUEST_CAMERA:// 拍照
			if (resultCode == RESULT_OK) {
				doChoose(true, data, true, Common.getCamerUrl(mContext),
						screemWidth, imageHeight);
			}
			break;
		case REQUEST_GALLERY:// 相册选择
			if (resultCode == RESULT_OK) {
				doChoose(false, data, true, Common.getCamerUrl(mContext),
						screemWidth, imageHeight);
			}
			break;
		case REQUEST_PHOTO_RESULT:// 显示选中的图片
			if (resultCode == RESULT_OK) {
				// The processed image is read from a fixed album.jpg under external storage.
				shopImagePath = Environment.getExternalStorageDirectory()
						+ "/EltaDor/album.jpg";
				if (shopImagePath == null || shopImagePath.equals("")) {
					return;
				}
				String path = shopImagePath;
				sendImage.setImageBitmap(null);
				// The view is cleared before the old bitmap is recycled so it never draws a
				// recycled bitmap; recycling frees memory before the next decode.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					mBitmap.recycle();
					mBitmap = null;
				}
				mBitmap = BitmapFactory.decodeFile(path);
				if (mBitmap != null) {
					sendImage.setImageBitmap(mBitmap);
				}
				// The temp capture file is removed after the preview is set.
				String picPath = Environment.getExternalStorageDirectory()
						+ "/EltaDor/" + mTempFileName + ".jpg";
				File file = new File(picPath);
				if (file != null && file.exists()) {
					file.delete();
				}
			}
			break;
		}
	}

}
