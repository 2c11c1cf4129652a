/*
 * Loads the logged-in user's stored profile into an edit form, lets the user pick gender,
 * relationship status, birthday and a cropped avatar, and submits the whole form to the server.
 * setupViews binds every view and then calls setValue to prefill them. The OK button validates the
 * form, converts the birthday to seconds and calls completUserInfo, which makes the blocking call
 * on a worker thread. The result returns to the UI thread through mHandler as message 11121, where
 * the returned user is saved, handed back to the caller and announced by broadcasts. mGender,
 * mLove and mImageFilePath are filled by the dialogs and the crop result and are read by the
 * upload.
 */
package com.eltador;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.view.XZToast;

import java.io.File;

public class EditUserInfoActivity extends PhotoBaseActivity {
	private EditText			mNickNameEdit;
	private EditText			mSignEdit;
	private EditText			mProfessionEdit;
	private EditText			mSchoolEdit;
	private EditText			mHometownEdit;
	private EditText			mHobbyEdit;
	private LinearLayout		mHeaderLayout;
	private LinearLayout		mNewHeaderLayout;
	private XZImageLoader		mImageLoader;
	private Button				mOkBtn;
	private LinearLayout		mGenderLayout;
	private LinearLayout		mBirthdayLayout;
	private LinearLayout		mLoveLayout;
	private TextView			mLoveTextView;
	private TextView			mGenderTextView;
	private TextView			mBirthdayTextView;
	private TextView			mUserProtocol;
	/**
	 * Starts empty so the gender check on OK fails until the stored user or the gender dialog
	 * supplies a value.
	 */
	private String				mGender = "";
	/**
	 * Stays null until setValue or the love dialog sets it, and is passed to completeInfo as it
	 * is.
	 */
	private String				mLove;
	private String				mInputNickName;
	private String				mInputSign;
	private String				mInputProfession;
	private String				mInputSchool;
	private String				mInputHobby;
	private String				mInputHometown;
	/**
	 * Holds the displayed date text first, then is overwritten with the seconds timestamp string
	 * just before upload.
	 */
	private String				mBirthday;
	private User				mUser;
	private ImageView			mImageView;
	/**
	 * The cropped avatar bitmap; the previous one is recycled before a new crop replaces it.
	 */
	private Bitmap				mBitmap;
	/**
	 * Path of the saved temporary avatar; it stays null when no new photo was cropped during this
	 * session.
	 */
	private String				mImageFilePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = new XZImageLoader(mContext);

		setContentView(R.layout.complete_view);
	}

	@Override
	public void setupViews() {
		// May be null, in which case setValue leaves every field empty.
		mUser = Common.getLoginResult(mContext);
		setTitleLayout("编辑资料");
		// 用户协议
		mUserProtocol = (TextView) this.findViewById(R.id.user_protocl);
		mUserProtocol.setOnClickListener(this);
		// 用户昵称
		mNickNameEdit = (EditText) this.findViewById(R.id.nick_name);
		// 确定按钮
		mOkBtn = (Button) this.findViewById(R.id.ok_btn);
		mOkBtn.setOnClickListener(this);
		// 用户性别
		mGenderLayout = (LinearLayout) this.findViewById(R.id.gender_layout);
		mGenderLayout.setOnClickListener(this);
		mGenderTextView = (TextView) this.findViewById(R.id.gender);
		// 用户生日
		mBirthdayLayout = (LinearLayout) this
				.findViewById(R.id.birthday_layout);
		mBirthdayLayout.setOnClickListener(this);
		mBirthdayTextView = (TextView) this.findViewById(R.id.birthday);
		// 签名
		mSignEdit = (EditText) this.findViewById(R.id.sign);
		// 情感
		mLoveLayout = (LinearLayout) this.findViewById(R.id.love_layout);
		mLoveLayout.setOnClickListener(this);
		mLoveTextView = (TextView) this.findViewById(R.id.love);
		// 职业
		mProfessionEdit = (EditText) this.findViewById(R.id.profession);
		// 毕业院校
		mSchoolEdit = (EditText) this.findViewById(R.id.school);
		// 籍贯
		mHometownEdit = (EditText) this.findViewById(R.id.hometown);
		// 兴趣
		mHobbyEdit = (EditText) this.findViewById(R.id.hobby);

		// 头像上传布局
		mHeaderLayout = (LinearLayout) this.findViewById(R.id.headerLayout);
		mHeaderLayout.setOnClickListener(this);
		mImageView = (ImageView) this.findViewById(R.id.header);
		// 显示新上传的照片
		mNewHeaderLayout = (LinearLayout) this
				.findViewById(R.id.new_header_layout);
		mNewHeaderLayout.setVisibility(View.VISIBLE);
		// Must run after all views are bound, because it writes into each of them.
		setValue();
	}

	private void setValue() {
		if (mUser != null) {
			mNickNameEdit.setText(mUser.name);
			mGenderTextView.setText(mUser.gender);
			mGender = mUser.gender;
			// The stored birthday is in seconds; the long literal makes the product a long, so
			// 946684800 becomes 946684800000 ms without int overflow before formatting as
			// yyyy-MM-dd.
			mBirthdayTextView.setText(FeatureFunction.getBirthday(
					mUser.birthday * 1000l, "yyyy-MM-dd"));
			mSignEdit.setText(mUser.sign);
			mLoveTextView.setText(mUser.love);
			mLove = mUser.love;
			mProfessionEdit.setText(mUser.profession);
			mSchoolEdit.setText(mUser.school);
			mHometownEdit.setText(mUser.hometown);
			mHobbyEdit.setText(mUser.hobby);
			// The avatar is only loaded when a head URL exists; otherwise the layout's default
			// image stays.
			if (!TextUtils.isEmpty(mUser.head)) {
				mImageLoader.loadImage(mContext, mImageView, mUser.head);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			// Widget text is copied into fields at click time because the worker thread in
			// completUserInfo reads these fields rather than the views.
			mInputNickName = mNickNameEdit.getText().toString();
			mInputSign = mSignEdit.getText().toString();
			mInputProfession = mProfessionEdit.getText().toString();
			mInputSchool = mSchoolEdit.getText().toString();
			mInputHometown = mHometownEdit.getText().toString();
			mInputHobby = mHobbyEdit.getText().toString();
			mBirthday = mBirthdayTextView.getText().toString();
			// Checks run in the order nickname, gender, birthday; the first failure shows a toast
			// and nothing is sent, while all other fields may be empty.
			if (TextUtils.isEmpty(mInputNickName)) {
				new XZToast(mContext, "用户昵称不能为空");
			} else if (TextUtils.isEmpty(mGender)) {
				new XZToast(mContext, "用户性别不能为空");
			} else if (TextUtils.isEmpty(mBirthday)) {
				new XZToast(mContext, "用户出生年月不能为空");
			} else {
				// Turns the yyyy-MM-dd text back into milliseconds, then seconds, to match the
				// unit used in setValue; division binds before the string concatenation, so
				// 946684800000 gives "946684800".
				mBirthday = FeatureFunction.getBirthdayTimeStamp(mBirthday)
						/ 1000 + "";
				completUserInfo();
			}
			break;
		case R.id.headerLayout:
			selectImg();
			break;
		case R.id.gender_layout:
			showGenderDialog();
			break;
		case R.id.birthday_layout:
			// The picker writes the chosen date straight into the text view, which is read back
			// only when OK is pressed.
			MMAlert.showDatePickerDialog(mBirthdayTextView, mContext);
			break;
		case R.id.love_layout:
			showLoveDialog();
			break;
		case R.id.user_protocl: {
			Intent userProtocolIntent = new Intent();
			userProtocolIntent.setClass(mContext, UserProtocolActivity.class);
			startActivity(userProtocolIntent);
			break;
		}
		// Closes the screen without submitting anything.
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 上传用户信息数据
	 */
	private void completUserInfo() {
		// Offline, only a toast is shown and no thread is started.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext,
					mContext.getResources().getString(R.string.network_error));
		} else {
			// The network call blocks, so it runs here; all UI work is posted back through
			// mBaseHandler and mHandler.
			new Thread() {
				public void run() {
					try {
						// 69906: 显示进度框, 69907: 关闭进度框, 11115: 提示信息
						Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG,
								"正在提交数据,请稍后...");
						// Arguments are positional; the null slots are fields this screen does not
						// edit, and mImageFilePath is null when no new avatar was cropped.
						User user = Common.getEltaDorInfo().completeInfo(
								mInputNickName, mGender, mBirthday, mInputSign,
								mImageFilePath, mLove, mInputProfession, null,
								mInputSchool, mInputHometown,
								null, null, null, null, mInputHobby);
						// The returned user, possibly null, is handed to mHandler, which decides
						// between success and failure.
						Common.sendMsg(mHandler, 11121,
								user);
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException de) {
						de.printStackTrace();
						// The exception's status code is used as a string resource id for the
						// toast text.
						Common.sendMsg(mBaseHandler,
								MSG_TOAST, mContext
										.getResources().getString(
												de.getStatusCode()));

					} catch (Exception e) {
						// Any other failure only hides the progress dialog, with no message to the
						// user.
						e.printStackTrace();
						mBaseHandler
								.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
				}
			}.start();
		}
	}

	/**
	 * 选择性别
	 */
	private void showGenderDialog() {
		// The picked index maps onto this array's order: 0 is male, 1 is female.
		final String[] genderArray = { "男", "女" };
		MMAlert.showAlert(mContext, "", genderArray, null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						Log.e("whichButton", whichButton + "");
						// Any other index leaves the previous gender unchanged.
						switch (whichButton) {
						case 0: {
							mGender = "男";
							mGenderTextView.setText("男");
							break;
						}
						case 1: {
							mGender = "女";
							mGenderTextView.setText("女");
							break;

						}
						}
					}
				});
	}

	/**
	 * 选择情感状态
	 */
	private void showLoveDialog() {
		// Same pattern as the gender dialog: index 0, 1 and 2 map to the three statuses in this
		// order.
		final String[] loveArray = { "单身", "恋爱中", "已婚" };
		MMAlert.showAlert(mContext, "", loveArray, null,
				new MMAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						Log.e("whichButton", whichButton + "");
						switch (whichButton) {
						case 0: {
							mLove = "单身";
							mLoveTextView.setText("单身");
							break;
						}
						case 1: {
							mLove = "恋爱中";
							mLoveTextView.setText("恋爱中");
							break;

						}
						case 2: {
							mLove = "已婚";
							mLoveTextView.setText("已婚");
							break;

						}
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes come from PhotoBaseActivity; camera and gallery results go to
		// doChoose, with true marking the camera, and the crop result carries the bitmap in the
		// "data" extra.
		switch (requestCode) {
		case REQUEST_CAMERA: {// 拍照返回
			if (resultCode == RESULT_OK) {
				doChoose(true, data);
			}
			break;
		}
		case REQUEST_GALLERY: {// 选择图片返回
			if (resultCode == RESULT_OK) {
				doChoose(false, data);
			}
			break;
		}
		case REQUEST_PHOTO_RESULT: {// 裁剪图片返回
			if (resultCode == RESULT_OK) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The view is cleared before the old bitmap is recycled so it never draws a
					// recycled bitmap.
					mImageView.setImageBitmap(null);
					if (mBitmap != null && !mBitmap.isRecycled()) {
						mBitmap.recycle();
						mBitmap = null;
					}
					mBitmap = extras.getParcelable("data");
					mImageView.setImageBitmap(mBitmap);
					// Any earlier header.jpg under EltaDor on external storage is deleted before
					// saveTempBitmap writes a new file with the same name, and the returned path
					// is kept for upload.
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
		}
		default:
			break;
		}
	}

	/**
	 * Created as a field of the activity, so it is bound to the main thread and handleMessage can
	 * touch views.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121: {// 编辑资料结果
				User user = (User) msg.obj;
				// Success requires a non-null user with a non-empty uid; anything else shows
				// commit_data_error and the screen stays open.
				if (user != null && !TextUtils.isEmpty(user.uid)) {
					new XZToast(mContext, "编辑资料成功");
					if (mUser != null) {
						// Copies the password from the previous login result onto the returned
						// user before it is saved.
						user.password=mUser.password;
					}
					// Replacing the stored login result means later calls to Common.getLoginResult
					// see the edited profile.
					Common.saveLoginResult(mContext, user);
					Common.setUid(user.uid);
					Intent intent = new Intent();
					intent.putExtra("user", user);
					// The result is set before finish so the calling activity receives the updated
					// user under "user".
					setResult(RESULT_OK, intent);
					finish();
					// These broadcasts tell other screens listening for these actions to reload
					// user info, the focused community list and the head image.
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_INFO"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_FOCUS_COMMUNITY_LIST"));
					sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_USER_HEAD_ICON"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_HEAD"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_HEAD"));
				} else {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.commit_data_error));
				}
				break;
			}
			default:
				break;
			}
		};
	};

}
