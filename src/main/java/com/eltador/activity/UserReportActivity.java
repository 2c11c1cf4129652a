/*
 * Lets the user report an item identified by the "reportId" and "type" intent extras, with a
 * required title, a required description and an optional picture. Tapping send runs checkIsOk,
 * which trims both fields and stores them, and then sendReportData, which submits them with
 * shopImagePath on a background thread. The reply comes back to mHandler as message 11121. Picking
 * a picture goes through selectImg, then gallery or camera, then onActivityResult, where a
 * processed image read from a fixed file becomes the preview and the upload path.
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

/**
 * 用户举报
 */
public class UserReportActivity extends PhotoBaseActivity{
	
	private EditText sendTitleEdt;
	private EditText sendDesEdt;
	private ImageView sendImage;
	private Bitmap mBitmap;
	private String sendContentTitle;
	private String sendContent;
	private String reportId;//举报内容Id
	private int type;//举报内容类型
	
	private String sendImagePath;
	/**
	 * Stays null until a REQUEST_PHOTO_RESULT arrives, so a report sent without picking a picture
	 * passes null as the image path.
	 */
	private String shopImagePath;
	
	/**
	 * Preview target height, derived from the screen width in setupViews and passed with it to
	 * doChoose.
	 */
	private int imageHeight;
	private int screemWidth;
	private int mItemWidth;
	
	private HashMap<String, Bitmap> mImageMap = new HashMap<String, Bitmap>();
	/**
	 * Base name of a jpg in the EltaDor folder of external storage, which is deleted after each
	 * photo result.
	 */
	private String mTempFileName = "notify_image";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_report_view);
	}
	
	@Override
	public void setupViews() {
		Intent intent = getIntent();
		if(intent != null){
			reportId = getIntent().getStringExtra("reportId");
			// Defaults to 0 when the extra is absent.
			type = intent.getIntExtra("type", 0);
		}
		screemWidth = ScreenUtils.getScreenWidth(mContext);
		// Two thirds of the width: for example, 1080 * 2 / 3 = 720, using integer division.
		imageHeight = screemWidth*2/3;
		// A quarter of the width, for example 1080 / 4 = 270.
		mItemWidth = ScreenUtils.getScreenWidth(mContext) / 4;
		setTitleLayout(getResources().getString(R.string.send_report_msg));
		initView();
	}
	@SuppressLint("NewApi")
	private void initView(){
		sendTitleEdt = (EditText) findViewById(R.id.notify_title_edt);
		sendDesEdt = (EditText) findViewById(R.id.text_explain_edt);
		sendImage =  (ImageView) findViewById(R.id.send_image);
		sendImage.setOnClickListener(this);
		findViewById(R.id.send_btn).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_btn://发送
			// checkIsOk also stores the trimmed texts in the fields that the send thread reads, so
			// it must run before sendReportData.
			boolean checkOk = checkIsOk();
			if(checkOk){
				sendReportData();
			}
			break;
		case R.id.send_image://发送图片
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
	 * 选择相片
	 */
	@Override
	public void selectImg(){
		MMAlert.showAlert(mContext, "", mContext.getResources().getStringArray(R.array.camer_item), null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				Log.e("whichButton", "whichButton: "+whichButton);
				switch (whichButton) {
				case 0:
					getImageFromGallery();
					break;
				case 1:
					getImageFromCamera(FeatureFunction.getPhotoFileName(1));
					break;

				default:
					break;
				}
			}
		});
	}
	/**
	 * 发送举报
	 */
	private void sendReportData() {
		boolean network_status = Common.getNetWorkState();
		if (!network_status) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
		} else {
			// The request runs off the UI thread, and every UI update is posted back through the
			// two handlers.
			new Thread() {
				public void run() {
					super.run();
					// 69906: 显示进度, 69907: 隐藏进度, 11115: 错误提示
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					try {
						AppState appSatet = Common.getEltaDorInfo().userReport(sendContentTitle, sendContent, shopImagePath, reportId, type);
						// The result is posted even when null, because the handler treats null as
						// a failed submit.
						Common.sendMsg(mHandler, 11121, appSatet);
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// The exception's status code is used as a string resource id for the
						// toast text.
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources()
								.getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
				};
			}.start();
		}
	}
	
	/**
	 * 检验提交信息
	 * @return
	 */
	private boolean checkIsOk(){
		// Title is checked before content, so only the first empty field is reported; the method
		// returns true only when both are non-empty.
		boolean isTrue = false;
		sendContentTitle = sendTitleEdt.getText().toString().trim();
		sendContent = sendDesEdt.getText().toString().trim();
		if(TextUtils.isEmpty(sendContentTitle)){
			new XZToast(mContext, "请输入标题");
		}else if(TextUtils.isEmpty(sendContent)){
			new XZToast(mContext, "请输入举报内容");
		}else if(!TextUtils.isEmpty(sendContentTitle) && !TextUtils.isEmpty(sendContent)){
			isTrue = true;
		}
		return isTrue;
	}
	/**
	 * Created with no looper argument while the activity is built, so messages posted from the
	 * worker thread are handled on the main thread.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 11121:
				AppState appState = (AppState)msg.obj;
				String hintMsg = "";
				if(appState == null){
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				}else{
					hintMsg = appState.errorMsg;
					// Code 0 counts as success: the message is shown, falling back to the generic
					// text, and the screen closes. Any other code shows the message but keeps the
					// form open for another attempt.
					if(appState.code == 0){
						if(hintMsg == null || hintMsg.equals("")){
							hintMsg = mContext.getResources().getString(R.string.commit_data_error);
						}
						new XZToast(mContext, hintMsg);
						finish();
					}else{
						if(hintMsg == null || hintMsg.equals("")){
							hintMsg = mContext.getResources().getString(R.string.commit_data_error);
						}
						new XZToast(mContext, hintMsg);
					}
				}
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CAMERA:
			if(resultCode == RESULT_OK){
				// Both the camera and gallery results go to the base class doChoose, with the
				// screen width and two-thirds height as the target size.
				doChoose(true, data, true, Common.getCamerUrl(mContext), screemWidth, imageHeight);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			if(resultCode == RESULT_OK){
				// The image is read from a fixed album.jpg under external storage rather than from
				// the result intent.
				shopImagePath = Environment.getExternalStorageDirectory()+"/EltaDor/album.jpg";
				if(shopImagePath == null || shopImagePath.equals("")){
					return;
				}
				String path = shopImagePath;
				// The view is cleared and the old bitmap recycled before decoding, so the view
				// never draws a recycled bitmap and repeated picks release the previous one.
				sendImage.setImageBitmap(null);
				if(mBitmap != null && !mBitmap.isRecycled()){
					mBitmap.recycle();
					mBitmap = null;
				}
				mBitmap = BitmapFactory.decodeFile(path);
				if(mBitmap != null){
					sendImage.setImageBitmap(mBitmap);
				}
				// Removes the temporary jpg once the preview has been loaded.
				String imagePath = Environment.getExternalStorageDirectory() +
						"/EltaDor/" + mTempFileName
						+ ".jpg";
				File file = new File(imagePath);
				if (file != null && file.exists())
					file.delete();
			}
			break;		
		case REQUEST_GALLERY:
			if(resultCode == RESULT_OK)
			doChoose(false, data, true, Common.getCamerUrl(mContext), screemWidth, imageHeight);
			break;

		default:
			break;
		}
	}

}
