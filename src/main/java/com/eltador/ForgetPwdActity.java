/*
 * Resets a forgotten password by phone number. One button requests a verification code and starts
 * a 60-second countdown on itself, and the confirm button validates the form before posting phone,
 * new password and code. Validation runs in a fixed order and stops at the first failure with a
 * message; only a successful reset finishes the screen.
 */
package com.eltador;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActity extends IndexActivity {

	private EditText userPhoneNumEdt;
	private EditText userNewPassEdt;
	private EditText userNewPassConfirmEdt;
	private EditText userValidCodeEdt;

	private Button sendValidBtn;
	private String mInputAccount;
	private String mInputPwd;
	private String mInputConfirmPwd;
	private String mInputValidCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.forget_password_view);

	}

	@Override
	public void setupViews() {
		setTitleLayout(mContext.getResources().getString(R.string.forget_pwd));

		userPhoneNumEdt = (EditText) findViewById(R.id.forget_account_edit);

		userNewPassEdt = (EditText) findViewById(R.id.forget_pwd_edit);
		userNewPassConfirmEdt = (EditText) findViewById(R.id.forget_confirm_pwd);

		userValidCodeEdt = (EditText) findViewById(R.id.forget_valid_code);

		sendValidBtn = (Button) findViewById(R.id.get_valid_code_btn);

		sendValidBtn.setOnClickListener(this);

		findViewById(R.id.ok_btn).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:

			checkInput();

			break;
		case R.id.get_valid_code_btn:
			// Unlike checkInput, spaces are not stripped here before the phone check.
			mInputAccount = userPhoneNumEdt.getText().toString();

			if (TextUtils.isEmpty(mInputAccount)) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.please_input_account));
			} else {

				if (!FeatureFunction.isMobileNum(mInputAccount)) {
					Toast.makeText(mContext, R.string.input_username_error,
							Toast.LENGTH_SHORT).show();
				} else {

					// The countdown starts before the request, so the button stays disabled for
					// the full period even if the request fails.
					runTime(); // 执行定时器

					getValidCode();
				}

			}

			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	/**
	 * Seconds left on the countdown; the handler decrements it and restores it to 60 when it
	 * reaches zero.
	 */
	private int count = 60;

	public void runTime() {

		sendValidBtn.setEnabled(false);

		// The first tick arrives one second later.
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	/**
	 * Each tick shows the current count, then decrements it and schedules another tick while it
	 * stays above zero. The ticks show 60 down to 1; after showing 1 the count reaches 0, is reset
	 * to 60 and the button is re-enabled with resend text, so it is about 60 seconds in all.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			sendValidBtn.setPadding(5, 0, 5, 0);
			sendValidBtn.setText(getString(R.string.time_format, count));
			sendValidBtn.setBackgroundResource(R.drawable.give_btn);

			count--;
			if (count > 0) {

				handler.sendEmptyMessageDelayed(1, 1000);

			} else {
				count = 60;

				sendValidBtn.setEnabled(true);

				sendValidBtn.setPadding(5, 0, 5, 0);

				sendValidBtn.setText("重新发送验证码");
				sendValidBtn.setBackgroundResource(R.drawable.login_btn);
			}

		}

	};

	private void checkInput() {
		// Spaces are removed from all four fields before checking, so "123 456" counts as a
		// six-character password.
		mInputAccount = userPhoneNumEdt.getText().toString().replace(" ", "");

		mInputPwd = userNewPassEdt.getText().toString().replace(" ", "");
		mInputConfirmPwd = userNewPassConfirmEdt.getText().toString()
				.replace(" ", "");
		mInputValidCode = userValidCodeEdt.getText().toString().replace(" ", "");

		if (TextUtils.isEmpty(mInputAccount)) {
			new XZToast(mContext, mContext.getResources().getString(
					R.string.please_input_account));
		} else {
			if (!FeatureFunction.isMobileNum(mInputAccount)) {
				Toast.makeText(mContext, R.string.input_username_error,
						Toast.LENGTH_SHORT).show();
			} else {

				// Checks run in order: password empty, shorter than six, confirmation empty,
				// mismatch, code empty; only when all pass is the reset sent.
				if (TextUtils.isEmpty(mInputPwd)) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.please_input_new_pwd));
				} else if (mInputPwd.length() < 6) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.input_password_error));
				} else if (TextUtils.isEmpty(mInputConfirmPwd)) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.please_confirm_new_pwd));
				} else if (!mInputPwd.equals(mInputConfirmPwd)) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.confirm_equalse_pwd));
				} else if (TextUtils.isEmpty(mInputValidCode)) {
					new XZToast(mContext, mContext.getResources().getString(
							R.string.please_input_validcode));
				} else {
					resetPassword();
				}
			}
		}
	}

	private void resetPassword() {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("phone", mInputAccount);
		parms.put("password", mInputPwd);
		parms.put("code", mInputValidCode);

		showProgressDialog();

		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(final VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(final boolean isSuccess, final JSONObject t) {

				hideProgressDialog();
				if (isSuccess) {

					// On failure the screen stays open for another try.
					finish();
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.FORGET_RESET_PASSWORD, parms);
	}

	private void getValidCode() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("phone", mInputAccount);
		parameters.put("type", "1");

		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(final VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(final boolean isSuccess, final JSONObject t) {

				hideProgressDialog();
				if (isSuccess) {
					// A successful code request stores the returned data.code, but checkInput
					// overwrites mInputValidCode from the code field before any reset is sent.
					JSONObject obj = t.getJSONObject("data");

					mInputValidCode = obj.getString("code");

				}
			}
		}, "https://api.example/index.php" + GlobalInterface.GETCODE, parameters);

	}

}
