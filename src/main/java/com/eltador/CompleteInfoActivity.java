/*
 * Collects the user's profile details from a form and submits them to complete the account. The
 * nickname, gender, birthday and protocol checkbox are required. Gender and relationship status
 * come from choice dialogs, and the birthday is read back from a date text view. The submit runs
 * on a worker thread that posts its result to mHandler. On the main thread, a non-null user is
 * saved as the login result and the activity finishes with RESULT_OK.
 */
package com.eltador;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.net.EltaDorException;
import com.eltador.widget.MMAlert;
import com.cynora.framework.view.XZToast;

import java.util.Calendar;

/**
 * mContext, mBaseHandler, the progress and toast message constants, and setTitleLayout are not
 * declared here, so they come from IndexActivity.
 */
public class CompleteInfoActivity extends IndexActivity {

	/**
	 * Taken from the "user" intent extra. Only its password is used, copied onto the user that
	 * completeInfo returns before that user is saved.
	 */
	private User mUser;
	
	private EditText mNickNameEdit;
	private LinearLayout mGenderLayout;
	private LinearLayout mBirthdayLayout;
	private EditText mSignEdit;
	private LinearLayout mLoveLayout;
	private EditText mProfessionEdit;
	private EditText mSchoolEdit;
	private EditText mHometownEdit;
	private EditText mHobbyEdit;
	private Button mOkBtn;
	private TextView mUserProtocol;
	private CheckBox mUserProtocolCheclBox;
	private LinearLayout mProtrolLayout;
	
	private TextView mGenderTextView;
	private TextView mLoveTextView;
	private TextView mBirthdayTextView;
	
	/**
	 * Starts as "" so the gender check rejects the form until a choice is made. mLove starts null
	 * and is optional, so it is sent as null if never picked.
	 */
	private String mGender = "";
	private String mLove;
	private String mBirthday;
	
	private String mInputNickName;
	private String mInputSign;
	private String mInputProfession;
	private String mInputSchool;
	private String mInputHometown;
	private String mInputHobby;
	
	/**
	 * Written only by showDatePickerDialog, which sets them to today's date as the picker's
	 * starting value and upper bound.
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_view);
		
	}
	
	@Override
	public void setupViews() {
		mUser = (User)getIntent().getSerializableExtra("user");
		setTitleLayout(mContext.getResources().getString(R.string.complete_user_info));
		mUserProtocol = (TextView)findViewById(R.id.user_protocl);
		mUserProtocol.setOnClickListener(this);
		mNickNameEdit = (EditText)findViewById(R.id.nick_name);
		mOkBtn = (Button)findViewById(R.id.ok_btn);
		mOkBtn.setOnClickListener(this);
		mGenderLayout = (LinearLayout)findViewById(R.id.gender_layout);
		mGenderLayout.setOnClickListener(this);
		mGenderTextView = (TextView)findViewById(R.id.gender);
		mBirthdayLayout = (LinearLayout)findViewById(R.id.birthday_layout);
		mBirthdayLayout.setOnClickListener(this);
		mBirthdayTextView = (TextView)findViewById(R.id.birthday);
		mSignEdit = (EditText)findViewById(R.id.sign);
		mLoveLayout = (LinearLayout)findViewById(R.id.love_layout);
		mLoveLayout.setOnClickListener(this);
		mLoveTextView = (TextView)findViewById(R.id.love);
		mProfessionEdit = (EditText)findViewById(R.id.profession);
		mSchoolEdit = (EditText)findViewById(R.id.school);
		mHometownEdit = (EditText)findViewById(R.id.hometown);
		mHobbyEdit = (EditText)findViewById(R.id.hobby);
		
		mProtrolLayout = (LinearLayout)findViewById(R.id.protrol_layout);
		// The protocol row is forced visible. In onClick, a checked box counts as agreement.
		mProtrolLayout.setVisibility(View.VISIBLE);
		mUserProtocolCheclBox = (CheckBox)findViewById(R.id.disagree_protrol);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first; this switch then adds the screen-specific
		// actions.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			
			// All inputs are copied into fields here so the worker thread in completUserInfo reads
			// fixed values rather than live views.
			mInputNickName = mNickNameEdit.getText().toString();
			mInputSign = mSignEdit.getText().toString();
			mInputProfession = mProfessionEdit.getText().toString();
			mInputSchool = mSchoolEdit.getText().toString();
			mInputHometown = mHometownEdit.getText().toString();
			mInputHobby = mHobbyEdit.getText().toString();
			mBirthday = mBirthdayTextView.getText().toString();
			int userProtocl = 0;
			if (mUserProtocolCheclBox.isChecked()) {
				userProtocl = 1;
			}
			// Checks run in order: nickname, gender, birthday, then protocol. The first failure
			// shows a toast and breaks out without submitting.
			if (TextUtils.isEmpty(mInputNickName)) {
				new XZToast(mContext, "用户昵称不能为空");
				break;
			}
			if (TextUtils.isEmpty(mGender)) {
				new XZToast(mContext, "用户性别不能为空");
				break;
			}
			if (TextUtils.isEmpty(mBirthday)) {
				new XZToast(mContext, "用户出生年月不能为空");
				break;
			}
			// birthday is sent as a timestamp in seconds
			mBirthday = FeatureFunction.getBirthdayTimeStamp(mBirthday)/1000+"";
			// The birthday is converted before the protocol check. A failed check does no harm,
			// because each click re-reads mBirthdayTextView. For example, 631152000000 ms becomes
			// "631152000".
			if (userProtocl == 0) {
				new XZToast(mContext, "请同意用户协议");
				break;
			}
			completUserInfo();
			break;
		case R.id.gender_layout:
			showGenderDialog();
			break;
		case R.id.birthday_layout:
			// The picker writes the chosen date into mBirthdayTextView, which is where the submit
			// path reads the birthday from.
			MMAlert.showDatePickerDialog(mBirthdayTextView, mContext);
			break;
		case R.id.love_layout:
			showLoveDialog();
			break;
		case R.id.user_protocl:
			Intent userProtocolIntent = new Intent();
			userProtocolIntent.setClass(mContext, UserProtocolActivity.class);
			startActivity(userProtocolIntent);
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}
	
	private void completUserInfo() {
		// The network check runs on the calling thread. When it fails, only a toast is shown and
		// no thread starts.
		if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
		} else {
			new Thread() {
				@Override
				public void run() {
					try {
						// 69906: show progress, 11121: submit result, 69907: hide progress, 11115: show error text
						Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
						// Arguments are positional and unused profile slots are passed as null.
						// mLove may also be null here.
						User user = Common.getEltaDorInfo().completeInfo(mInputNickName, mGender, mBirthday, mInputSign, null, mLove, mInputProfession, null, mInputSchool, mInputHometown, null, null, null, null, mInputHobby);
						// The result is posted with what 11121 even when it is null; mHandler
						// turns null into an error toast.
						Common.sendMsg(mHandler, 11121, user);
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// The exception's status code is used as a string resource id, and its
						// text is shown through the base handler's toast message.
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
				}
			}.start();
		}
	}
	/**
	 * Created with the activity on the main thread, so handleMessage can touch views and call
	 * finish.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				User user = (User)msg.obj;
				if (user == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else {
					new XZToast(mContext, "完善资料成功");
					user.password = mUser.password;
					Common.saveLoginResult(mContext, user);
					Common.setUid(user.uid);
					// RESULT_OK tells the launching activity that the profile was completed before
					// this screen closes.
					setResult(RESULT_OK);
					finish();
				}
				break;
			}
		}
	};

	
	private void showGenderDialog() {
		String[] genderArray = {"男","女"};
		// Index 0 and 1 map to the two entries of genderArray. Any other index leaves mGender and
		// the label unchanged.
		MMAlert.showAlert(mContext, "", genderArray, null, new MMAlert.OnAlertSelectId() {
			
			@Override
			public void onClick(int whichButton) {
				Log.e("whichButton", whichButton+"");
				switch (whichButton) {
				case 0:
					mGender = "男";
					mGenderTextView.setText("男");
					break;
				case 1:
					mGender = "女";
					mGenderTextView.setText("女");
					break;
				default:
					break;
				}
			}
		});
	}
	private void showLoveDialog() {
		String[] loveArray = {"单身","恋爱中","已婚"};
		// Indexes 0 to 2 map to the three loveArray entries, and any other index changes nothing.
		// The label and mLove are always set together.
		MMAlert.showAlert(mContext, "", loveArray, null, new MMAlert.OnAlertSelectId() {
			
			@Override
			public void onClick(int whichButton) {
				Log.e("whichButton", whichButton+"");
				switch (whichButton) {
				case 0:
					mLove = "单身";
					mLoveTextView.setText("单身");
					break;
				case 1:
					mLove = "恋爱中";
					mLoveTextView.setText("恋爱中");
					break;
				case 2:
					mLove = "已婚";
					mLoveTextView.setText("已婚");
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void showDatePickerDialog() {
		final Calendar cal=Calendar.getInstance();
		mYear=cal.get(Calendar.YEAR);
		mMonth=cal.get(Calendar.MONTH);
		mDay=cal.get(Calendar.DAY_OF_MONTH);
		// The dialog opens on today's date, using Calendar's zero-based month as the
		// DatePickerDialog expects.
		DatePickerDialog datePicker=new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view,
							int year, int month, int day) {
						// Compares year, then month, then day, so a later month or day only counts
						// when the higher fields are equal; any date after today is rejected with
						// a toast.
						if(year > mYear || (year == mYear && month > mMonth) || (year == mYear &&  month == mMonth && day > mDay)) {
							Toast.makeText(mContext, "出生日期不能晚于当前时间", Toast.LENGTH_LONG).show();
							mBirthdayTextView.setText("");
						} else {
							mBirthdayTextView.setText(FeatureFunction.showdate(mYear, mMonth, mDay));
						}
						mBirthdayTextView.setText(FeatureFunction.showdate(year, month, day));
					}
				}, mYear, mMonth, mDay);
		datePicker.show();
	}
	
}
