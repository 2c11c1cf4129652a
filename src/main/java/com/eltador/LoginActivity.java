/*
 * Checks a phone-number account and a password, posts them to the login endpoint and, on success,
 * stores the credentials and the returned user. A user with no name, a zero birthday or no gender
 * goes to the complete-info screen first. In both cases finishLogin broadcasts refresh actions and
 * returns RESULT_OK. Registration runs as a sub-screen, and the user it returns goes through the
 * same loginSuccess path.
 */
package com.eltador;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：手机号和密码登录，也可去注册或找回密码；登录成功后保存用户并通知主页面登录聊天
 */
public class LoginActivity extends IndexActivity {

	/**
	 * Request codes that let onActivityResult tell the registration result from the complete-info
	 * result.
	 */
	private static final int REGISTER_REQUEST = 1;
	private static final int COMPLETE_INFO_REQUEST = 2;

	private EditText mAccountEdit, mPwdEdit;
	private SharedPreferences mPreferences;
	private String mInputAccount, mInputPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
	}

	@Override
	public void setupViews() {
		// A successful login writes the account back into this same preferences file, so the
		// account field is pre-filled with the last one that logged in.
		mPreferences = getSharedPreferences("remenber_shared", MODE_PRIVATE);
		setRightTextTitleContent(R.drawable.back_btn, mContext.getString(R.string.create_user),
				mContext.getString(R.string.login));
		mAccountEdit = (EditText) findViewById(R.id.account_edit);
		mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
		mAccountEdit.setText(mPreferences.getString("username", ""));
		findViewById(R.id.ok_btn).setOnClickListener(this);
		findViewById(R.id.forget_pwd_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.rightlayout:
			startActivityForResult(new Intent(mContext, RegisterActivity.class), REGISTER_REQUEST);
			break;
		case R.id.forget_pwd_btn:
			startActivity(new Intent(mContext, ForgetPwdActity.class));
			break;
		case R.id.ok_btn:
			// All spaces are removed, not just trimmed, so "1 2 3" becomes "123" before the phone
			// check.
			mInputAccount = mAccountEdit.getText().toString().replace(" ", "");
			mInputPwd = mPwdEdit.getText().toString().replace(" ", "");
			// Checks run in order (empty account, phone format, empty password), and the first
			// failure shows its message and stops.
			if (TextUtils.isEmpty(mInputAccount)) {
				new XZToast(mContext, mContext.getResources().getString(R.string.please_input_account));
				return;
			}
			if (!FeatureFunction.isMobileNum(mInputAccount)) {
				Toast.makeText(mContext, R.string.input_username_error, Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(mInputPwd)) {
				new XZToast(mContext, mContext.getResources().getString(R.string.please_input_pwd));
				return;
			}
			login();
			break;
		default:
			break;
		}
	}

	private void login() {
		List<ParamsKey> params = new ArrayList<ParamsKey>();
		params.add(new ParamsKey(true, "phone", mInputAccount));
		params.add(new ParamsKey(true, "password", mInputPwd));
		showProgressDialog(mContext.getString(R.string.loading_login));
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
					// A successful response with null data does nothing further: the dialog is
					// hidden and the screen stays open.
					User user = JSONObject.parseObject(t.getString("data"), User.class);
					if (user != null) {
						// The typed password replaces whatever the response carried, so the saved
						// user holds what was entered.
						user.password = mInputPwd;
						SharedPreferences.Editor editor = mPreferences.edit();
						editor.putBoolean("isRemenber", true);
						editor.putString("username", mInputAccount);
						editor.putString("password", mInputPwd);
						editor.commit();
						loginSuccess(user);
					}
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.LOGIN, FeatureFunction.spellParams(params));
	}

	/**
	 * 保存登录用户，资料不全时先去完善资料
	 */
	private void loginSuccess(User user) {
		// The login result and uid are stored before the completeness check, so the user counts as
		// logged in even if completing the profile is abandoned.
		Common.saveLoginResult(mContext, user);
		Common.setUid(user.uid);
		// A birthday of 0 is treated as not set.
		if (TextUtils.isEmpty(user.name) || user.birthday == 0 || TextUtils.isEmpty(user.gender)) {
			Intent intent = new Intent(mContext, CompleteInfoActivity.class);
			intent.putExtra("user", user);
			startActivityForResult(intent, COMPLETE_INFO_REQUEST);
			return;
		}
		finishLogin();
	}

	private void finishLogin() {
		// Three broadcasts tell other screens that login succeeded and that the followed community
		// list and the user avatar should refresh.
		sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REGISTER_SUCCESS"));
		sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_FOCUS_COMMUNITY_LIST"));
		sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_HEAD"));
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A registration that ends without RESULT_OK or without data leaves this screen open.
		// Otherwise the returned user is handled exactly like a fresh login result.
		if (requestCode == REGISTER_REQUEST && resultCode == RESULT_OK && data != null) {
			loginSuccess((User) data.getSerializableExtra("user"));
		} else if (requestCode == COMPLETE_INFO_REQUEST) {
			// 完善资料未完成也已登录
			finishLogin();
		}
	}
}
