/*
 * Lets the logged-in user bind a mobile number, or shows the bound number with an option to
 * rebind. The "phone" intent extra decides which of two layouts appears first. onClick validates
 * input, starts a 60-second resend countdown run by the handler, and requests a code. Commit posts
 * uid, phone and code. A successful bind updates mPhone, the saved login User and a broadcast,
 * then switches back to the bound layout.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneActivity extends IndexActivity {
	private LinearLayout mBindPhoneLayout, mBindedLayout;
	private TextView mPhoneTextView;
	private EditText mPhoneEdit, mValidCodeEdit;
	private Button mGetValidCodeBtn, mCommitBtn;

	/**
	 * mPhone is the bound number, and empty means the form is showing; the other two hold the last
	 * input sent to the server.
	 */
	private String mPhone, mInputPhone, mInputValidCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing or empty extra makes setupViews show the binding form instead of a bound
		// number.
		mPhone = getIntent().getStringExtra("phone");
		setContentView(R.layout.bind_phone_view);
	}

	@Override
	public void setupViews() {
		setTitleLayout(mContext.getResources().getString(R.string.bind_phone_title));
		mBindPhoneLayout = (LinearLayout) findViewById(R.id.bind_phone_layout);
		mBindedLayout = (LinearLayout) findViewById(R.id.binded_layout);
		mPhoneTextView = (TextView) findViewById(R.id.phone_text);
		mPhoneEdit = (EditText) findViewById(R.id.phone);
		mValidCodeEdit = (EditText) findViewById(R.id.valid_code);
		mGetValidCodeBtn = (Button) findViewById(R.id.get_valid_code_btn);
		mGetValidCodeBtn.setOnClickListener(this);
		mCommitBtn = (Button) findViewById(R.id.commint_btn);
		mCommitBtn.setOnClickListener(this);
		if (TextUtils.isEmpty(mPhone)) {
			mBindPhoneLayout.setVisibility(View.VISIBLE);
			mBindedLayout.setVisibility(View.GONE);
			mCommitBtn.setText("确定");
		} else {
			mBindPhoneLayout.setVisibility(View.GONE);
			mBindedLayout.setVisibility(View.VISIBLE);
			mPhoneTextView.setText(mPhone);
			mCommitBtn.setText("更换手机号");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.get_valid_code_btn:
			// Spaces are stripped so numbers typed in groups still pass isMobileNum.
			mInputPhone = mPhoneEdit.getText().toString().replace(" ", "");
			if (!FeatureFunction.isMobileNum(mInputPhone)) {
				Toast.makeText(mContext, R.string.input_username_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// The countdown starts before the request, so the button stays locked even if the
			// request fails.
			runTime();
			getValidCode();
			break;
		case R.id.commint_btn:
			// When a number is already bound, the first press only clears mPhone and reveals the
			// form; nothing is sent until a later press with valid input.
			if (!TextUtils.isEmpty(mPhone)) {
				mPhone = "";
				mBindPhoneLayout.setVisibility(View.VISIBLE);
				mBindedLayout.setVisibility(View.GONE);
				mCommitBtn.setText("确定");
				return;
			}
			mInputPhone = mPhoneEdit.getText().toString().replace(" ", "");
			if (TextUtils.isEmpty(mInputPhone)) {
				new XZToast(mContext, "手机号不能为空");
				return;
			}
			if (!FeatureFunction.isMobileNum(mInputPhone)) {
				Toast.makeText(mContext, R.string.input_username_error, Toast.LENGTH_SHORT).show();
				return;
			}
			mInputValidCode = mValidCodeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mInputValidCode)) {
				new XZToast(mContext, "验证码不能为空");
				return;
			}
			bindPhone();
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * count persists across runs. Each tick shows count, then decrements and reposts while it
	 * stays above zero. A run therefore shows 60 down to 1, one per second. On the tick that takes
	 * it to 0, the handler resets it to 60, re-enables the button and shows the resend label.
	 */
	private Handler handler = new Handler() {

		private int count = 60;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mGetValidCodeBtn.setPadding(5, 0, 5, 0);
			mGetValidCodeBtn.setText(getString(R.string.time_format, count));
			mGetValidCodeBtn.setBackgroundResource(R.drawable.give_btn);
			count--;
			if (count > 0) {
				handler.sendEmptyMessageDelayed(1, 1000);
			} else {
				count = 60;
				mGetValidCodeBtn.setEnabled(true);
				mGetValidCodeBtn.setPadding(5, 0, 5, 0);
				mGetValidCodeBtn.setText("重新发送验证码");
				mGetValidCodeBtn.setBackgroundResource(R.drawable.login_btn);
			}
		}
	};

	public void runTime() {
		// Disabling the button keeps a second click from starting a parallel message chain, which
		// would decrement count twice per second.
		mGetValidCodeBtn.setEnabled(false);
		handler.sendEmptyMessageDelayed(1, 1000);
	}

	private void getValidCode() {
		// onClick has already validated mInputPhone, so this guard only matters for other callers.
		if (TextUtils.isEmpty(mInputPhone)) {
			new XZToast(mContext, "请输入手机号");
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("phone", mInputPhone);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					JSONObject obj = t.getJSONObject("data");
					mInputValidCode = obj.getString("code");
				}
			}
			
		}, "https://api.example/index.php" + GlobalInterface.GETCODE, parameters);
	}

	private void bindPhone() {
		// A missing uid aborts before the progress dialog is shown.
		String uid = Common.getUid(mContext);
		if (TextUtils.isEmpty(uid)) {
			new XZToast(mContext, "用户不存在");
			return;
		}
		showProgressDialog();
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", uid);
		parameters.put("phone", mInputPhone);
		parameters.put("code", mInputValidCode);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					new XZToast(mContext, "绑定成功");
					// Setting mPhone makes the next commit press take the rebind branch.
					mPhone = mInputPhone;
					mBindPhoneLayout.setVisibility(View.GONE);
					mBindedLayout.setVisibility(View.VISIBLE);
					mPhoneTextView.setText(mPhone);
					mCommitBtn.setText("更换手机号");
					// The cached login user is updated only if one is stored.
					User user = Common.getLoginResult(mContext);
					if (user != null) {
						user.phone = mInputPhone;
						Common.saveLoginResult(mContext, user);
					}
					// Receivers of this action get the new number in the "phone" extra.
					Intent intent = new Intent("com.eltador.intent.action.ACTION_REFRESH_BIND_PHONE");
					intent.putExtra("phone", mInputPhone);
					sendBroadcast(intent);
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.BINDPHONE, parameters);
	}
}
