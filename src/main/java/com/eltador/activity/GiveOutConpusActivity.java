/*
 * Publishes either a voucher or a discount. The user picks the type with two mutually exclusive
 * checkboxes, chooses an image from the gallery or camera, fills in amount, count, end time and
 * description, then taps the right title button. Image results come back through onActivityResult,
 * which stores the processed file path and shows the picture. checkIsOk copies the form into
 * fields and validates them, and giveOutCpnpusTo sends those fields on a background thread. The
 * result is posted to mHandler, which shows the server message and, on code 0, closes the screen
 * and broadcasts a refresh of the coupon list.
 */
package com.eltador.activity;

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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.PhotoBaseActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.net.EltaDorException;
import com.eltador.whole.wheelview.WholeTimeCalendarDatePicker;
import com.eltador.widget.MMAlert;
import com.cynora.framework.view.XZToast;

import java.io.File;

/**
 * 发布优惠券界面
 */
public class GiveOutConpusActivity extends PhotoBaseActivity {

	// 优惠券或者折扣，0:优惠券，1:折扣
	private int checkedposition;
	// 图片存放的路径
	private String shopImagePath;

	private TextView conpusAmmountTv, sendTimeSetTv;
	private EditText conpusAccountEdt, conpusNumEdt, conpusExplainEdt;
	private ImageView conpusImage;
	/**
	 * Form values: checkIsOk fills price, endTime, content and conpusNum, and giveOutCpnpusTo
	 * sends them. title is set instead by setupViews and switchChecked to match the selected type.
	 */
	private String title, price, endTime, content, conpusNum;
	private WholeTimeCalendarDatePicker dataPicker;
	/**
	 * imageHeight is two thirds of the screen width in integer math, e.g. a width of 1080 gives
	 * 720; both sizes are passed to doChoose for each picked image.
	 */
	private int screemWidth, imageHeight;
	/**
	 * Base name of the temporary image in the EltaDor folder on external storage; that file is
	 * deleted once a processed photo result arrives.
	 */
	private String mTempFileName = "conpus_image";
	/**
	 * Bitmap shown in conpusImage. The old one is recycled before a new one is decoded, so only
	 * one is held at a time.
	 */
	private Bitmap mBitmap;
	/**
	 * Parallel to checkId: index 0 is the voucher box and index 1 the discount box, matching the
	 * values checkedposition takes.
	 */
	private CheckBox[] checkItem = new CheckBox[2];
	// 优惠券，折扣
	private int[] checkId = { R.id.conpus_checkBox, R.id.discount_checkBox };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.give_out_conpus);
		screemWidth = ScreenUtils.getScreenWidth(mContext);
		// Computed here, before any picture can be picked, because onActivityResult passes these
		// sizes to doChoose.
		imageHeight = screemWidth * 2 / 3;
	}

	public void setupViews() {
		setChildRightTextTitleContent(R.drawable.back_btn, R.string.realse,
				R.string.give_out_conpus);
		mRightLayout.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		// The default title matches the default type 0 (voucher), so a submit made without
		// touching the checkboxes still sends a matching type and title.
		title = getResources().getString(R.string.give_out_conpus_title);
		initView();
	}

	private void initView() {

		conpusImage = (ImageView) findViewById(R.id.conpus_image);
		conpusImage.setOnClickListener(this);

		conpusAccountEdt = (EditText) findViewById(R.id.send_account_edt);
		conpusNumEdt = (EditText) findViewById(R.id.send_num_edt);
		conpusExplainEdt = (EditText) findViewById(R.id.conpus_explain_edt);

		conpusAmmountTv = (TextView) findViewById(R.id.amountTv);

		sendTimeSetTv = (TextView) findViewById(R.id.send_timeSet_edt);
		sendTimeSetTv.setOnClickListener(this);
		findViewById(R.id.send_timeSet_layout).setOnClickListener(this);
		for (int i = 0; i < checkId.length; i++) {
			checkItem[i] = (CheckBox) findViewById(checkId[i]);
			checkItem[i].setOnClickListener(this);
		}
		// The picker writes into sendTimeSetTv; checkIsOk later parses that view's text with
		// FeatureFunction.getLongTime to get the end time.
		dataPicker = new WholeTimeCalendarDatePicker(mContext, sendTimeSetTv);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.conpus_image:
			selectImg();
			break;
		case R.id.conpus_checkBox:
			checkedposition = 0;
			switchChecked(checkedposition);
			break;
		case R.id.discount_checkBox:
			checkedposition = 1;
			switchChecked(checkedposition);
			break;
		case R.id.send_timeSet_layout:
		case R.id.send_timeSet_edt:
			dataPicker.show(v, mContext);
			break;
		case R.id.right_layout:
			// Submission goes ahead only when validation passes. checkIsOk also fills price,
			// content, conpusNum and endTime, which the submit thread then reads.
			if (checkIsOk())
				giveOutCpnpusTo();
			break;
		case R.id.left_btn:
			finish();
			break;

		}
	}

	/** 选择图片 */
	@Override
	public void selectImg() {
		MMAlert.showAlert(mContext, "",
				mContext.getResources().getStringArray(R.array.camer_item),
				null, new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						Log.e("whichButton", "whichButton: " + whichButton);
						// Index 0 of the camer_item array opens the gallery and index 1 the
						// camera; any other index does nothing.
						switch (whichButton) {
						case 0:
							getImageFromGallery();
							break;
						case 1:
							getImageFromCamera(FeatureFunction.getPhotoFileName(1));
							break;
						}
					}
				});
	}

	/** 提交发布优惠券 **/
	private void giveOutCpnpusTo() {
		// Without a network connection a toast is shown and nothing is sent.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext,
					mContext.getResources().getString(R.string.network_error));
			return;
		} else {
			new Thread() {

				@Override
				public void run() {
					super.run();
					// The progress dialog is shown through mBaseHandler because this code runs off
					// the UI thread.
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");

					try {
						// The type is sent as "0" or "1". The blocking call returns an AppState,
						// which is handed to mHandler as message 11121.
						AppState appSatet = Common.getEltaDorInfo()
								.giveOutConpus(String.valueOf(checkedposition),
										title, price, content, conpusNum,
										shopImagePath, endTime);

						Common.sendMsg(mHandler, 11121, appSatet);

						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// A EltaDorException carries a string resource id. It is resolved here
						// and shown through message 11115.
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext
								.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						// For any other exception only the dialog is hidden, and no message
						// reaches the user.
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
				}
			}.start();
		}
	}

	/** 发放优惠券或者折扣 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 11121 is the only message code handled. A null result shows the generic commit error
			// string.
			case 11121:
				AppState status = (AppState) msg.obj;
				if (status == null) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.commit_data_error));
				} else {
					String hintMsg = status.errorMsg;
					// Code 0 counts as success: the server text, or the generic string when it is
					// empty, is shown, the screen closes, and a broadcast asks the coupon list to
					// refresh.
					if (status.code == 0) {
						if (hintMsg == null || hintMsg.equals("")) {
							hintMsg = mContext.getResources().getString(
									R.string.commit_data_error);
						}
						/** 飘窗提示 */
						new XZToast(mContext, hintMsg);

						finish();
						/** 发送广播刷新抢购页面优惠券列表 */
						sendBroadcast(new Intent(
								"com.eltador.intent.action.refresh.grabconpus.list"));
					} else {
						// Any non-zero code keeps the screen open so the user can correct the form
						// and submit again.
						if (hintMsg == null || hintMsg.equals("")) {
							hintMsg = mContext.getResources().getString(
									R.string.commit_data_error);
						}
						new XZToast(mContext, hintMsg);
					}
				}
				break;
			}
		}
	};

	/**
	 * 检查信息是否满足条件
	 */
	private boolean checkIsOk() {
		boolean result = false;
		// The current time goes through the same string-to-long conversion as the end time, so the
		// two values can be compared.
		String currentTime = FeatureFunction.getCurrentTimeString();
		long currentLongTime = FeatureFunction.getLongTime(currentTime);
		price = conpusAccountEdt.getText().toString().trim();
		content = conpusExplainEdt.getText().toString().trim();
		String endTimes = sendTimeSetTv.getText().toString().trim();
		conpusNum = conpusNumEdt.getText().toString().trim();

		// Both types require the same five fields in the same order: image, count, amount, end
		// time, description. Only the messages differ, and the first empty field stops validation
		// with a toast.
		if (checkedposition == 0) {
			if (TextUtils.isEmpty(shopImagePath)) {
				new XZToast(mContext, "请选择抵用券图片");
				return result;
			} else if (TextUtils.isEmpty(conpusNum)) {
				new XZToast(mContext, "请填写抵用券发放张数");
				return result;
			} else if (TextUtils.isEmpty(price)) {
				new XZToast(mContext, "请输入抵用券金额");
				return result;
			} else if (TextUtils.isEmpty(endTimes)) {
				new XZToast(mContext, "请选择使用结束时间");
				return result;
			} else if (TextUtils.isEmpty(content)) {
				new XZToast(mContext, "请输入抵用券说明");
				return result;
			}
		} else if (checkedposition == 1) {
			if (TextUtils.isEmpty(shopImagePath)) {
				new XZToast(mContext, "请选择折扣券图片");
				return result;
			} else if (TextUtils.isEmpty(conpusNum)) {
				new XZToast(mContext, "请填写折扣券发放张数");
				return result;
			} else if (TextUtils.isEmpty(price)) {
				new XZToast(mContext, "请输入打折折扣比例(如：8.5)");
				return result;
			} else if (TextUtils.isEmpty(endTimes)) {
				new XZToast(mContext, "请选择使用结束时间");
				return result;
			} else if (TextUtils.isEmpty(content)) {
				new XZToast(mContext, "请输入折扣券说明");
				return result;
			}
		}

		// endTime holds the end time as the decimal string of the long from getLongTime; this
		// string is what giveOutConpus receives.
		endTime = String.valueOf(FeatureFunction.getLongTime(sendTimeSetTv
				.getText().toString().trim()));

		String stringEndTime = FeatureFunction.formatLongTimeToString(FeatureFunction.getLongTime(sendTimeSetTv
				.getText().toString().trim()));
		long longEmdTime = FeatureFunction.getLongTime(sendTimeSetTv.getText()
				.toString().trim());

		Log.i("Tag", stringEndTime + longEmdTime + "");
		// An end time earlier than now is rejected with a toast. An end time equal to now matches
		// neither branch and returns false with no message, because the second branch needs a
		// strictly later time.
		if (currentLongTime > FeatureFunction.getLongTime(sendTimeSetTv
				.getText().toString().trim())) {
			new XZToast(mContext, "时间不能小于系统当前时间");
		} else if (!TextUtils.isEmpty(shopImagePath)
				&& !TextUtils.isEmpty(price) && !TextUtils.isEmpty(content)
				&& !TextUtils.isEmpty(endTime)
				&& currentLongTime < FeatureFunction.getLongTime(sendTimeSetTv
						.getText().toString().trim())) {
			result = true;
		}
		return result;
	}

	private void switchChecked(int position) {
		// Checks only the box at position and clears the other, so the two boxes behave like a
		// radio pair.
		for (int i = 0; i < checkId.length; i++) {
			if (position == i)
				checkItem[i].setChecked(true);
			else
				checkItem[i].setChecked(false);
		}
		// Relabels the amount field and swaps the title. Position 0 asks for a face value;
		// position 1 asks for a ratio between 1 and 10, such as 8.5.
		if (position == 0) {
			conpusAmmountTv.setText("面值金额");
			conpusAccountEdt.setHint("请输入面值金额");
			title = getResources().getString(R.string.give_out_conpus_title);
		} else if (position == 1) {
			conpusAmmountTv.setText("折扣比例");
			conpusAccountEdt.setHint("请输入1至10之间的折扣比例，如8.5");
			title = getResources().getString(R.string.give_out_discount_title);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Gallery and camera results differ only in the first argument to doChoose; a cancelled
		// result is ignored.
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				doChoose(false, data, true, Common.getCamerUrl(mContext),
						screemWidth, imageHeight);
			}
			break;

		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				doChoose(true, data, true, Common.getCamerUrl(mContext),
						screemWidth, imageHeight);
			}
			break;
		// The processed photo is always read from EltaDor/album.jpg on external storage, so that
		// fixed path becomes shopImagePath.
		case REQUEST_PHOTO_RESULT:
			if (resultCode == RESULT_OK) {
				shopImagePath = Environment.getExternalStorageDirectory()
						+ "/EltaDor/album.jpg";
				if (shopImagePath != null && !shopImagePath.equals("")) {
					String path = shopImagePath;
					// The view is cleared before the old bitmap is recycled, so it never draws a
					// recycled bitmap.
					conpusImage.setImageBitmap(null);
					if (mBitmap != null && !mBitmap.isRecycled()) {
						mBitmap.recycle();
						mBitmap = null;
					}

					// If decoding fails, mBitmap stays null and the view stays empty, but
					// shopImagePath is still set and passes validation.
					mBitmap = BitmapFactory.decodeFile(path);
					if (mBitmap != null) {
						conpusImage.setImageBitmap(mBitmap);
					}

					/** 选择相片完成删除本地产生的临时图片 */
					String imagePath = Environment.getExternalStorageDirectory()
							+ "/EltaDor/" + mTempFileName + ".jpg";
					// Removes the temporary file named by mTempFileName once the final image
					// exists.
					File file = new File(imagePath);
					if (file != null && file.exists()) {
						file.delete();
					}

				}
			}
			break;
		}
	}

}
