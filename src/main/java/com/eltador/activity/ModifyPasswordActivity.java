/*
 * Lets the signed-in user change their password. A click on OK runs IsCheckOk, which reads the
 * three fields with spaces stripped and shows a toast for the first failed rule, and
 * modifyPassword is called only when it returns true. The request sends uid, old and new password.
 * On success the stored login result takes the new password, the "password" key is removed from
 * the "remenber_shared" preferences and the screen closes.
 */
package com.eltador.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

/**修改密码*/
public class ModifyPasswordActivity extends IndexActivity{
	/**
	 * Opened in setupViews and used only by the success callback of modifyPassword.
	 */
	public SharedPreferences mPreferences;
	/**
	 * These three are filled only by IsCheckOk, so modifyPassword depends on it having run just
	 * before.
	 */
	private String oldPassword;
	private String newPassword;
	private String reviewNewPassword;
	private EditText oldPasswordEdt;
	private EditText newPasswordEdt;
	private EditText reviewNewPasswordEdt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_password_view);
	}
	@Override
	public void setupViews() {
		setTitleLayout(mContext.getResources().getString(R.string.modify_password));
		mPreferences = getSharedPreferences("remenber_shared",Context.MODE_PRIVATE);
		oldPasswordEdt = (EditText) findViewById(R.id.old_pwd_edit);
		newPasswordEdt = (EditText) findViewById(R.id.new_pwd);
		reviewNewPasswordEdt = (EditText) findViewById(R.id.review_new_pwd);
		findViewById(R.id.ok_btn).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ok_btn:
			if(IsCheckOk()){
				modifyPassword();
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
	/**修改密码*/
	private void modifyPassword(){
		String uid = Common.getUid(mContext);
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("oldpassword", oldPassword);
		params.put("newpassword", newPassword);
		showProgressDialog();
		getData(new CallBack<JSONObject>(){
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}
			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					User user = Common.getLoginResult(mContext);
					// Keeps the saved login result in step with the server so later reads of it
					// see the new password.
					user.password = newPassword;
					Common.saveLoginResult(mContext, user);
					SharedPreferences.Editor editor = mPreferences.edit();		//获取编辑器
					// commit writes the removal synchronously, so it is stored before finish
					// closes the screen.
					editor.remove("password");
					editor.commit();//提交修改
					finish();
				}
			}
		},"https://app-server.example/index.php" + GlobalInterface.MODIFY_PASSWORD, params);
	}
	/**校验输入的密码*/
	private boolean IsCheckOk(){
		// Rules are tested in order and only the first failure is toasted; check becomes true only
		// when none applies.
		boolean check = false;
		// Spaces are removed anywhere in the text, not only at the ends: "ab c123" becomes
		// "abc123".
		oldPassword = oldPasswordEdt.getText().toString().replace(" ", "");
		newPassword = newPasswordEdt.getText().toString().replace(" ", "");
		reviewNewPassword= reviewNewPasswordEdt.getText().toString().replace(" ", "");
		if(TextUtils.isEmpty(oldPassword)){
			new XZToast(mContext, "请输入旧密码");
		}else if(TextUtils.isEmpty(newPassword)){
			new XZToast(mContext, "请输入新密码");
		}else if(newPassword.length()<6){
			new XZToast(mContext, mContext.getResources().getString(R.string.input_password_error));
		}else if(TextUtils.isEmpty(reviewNewPassword)){
			new XZToast(mContext, "请再次输入新密码");
		}else if(!newPassword.equals(reviewNewPassword)){
			new XZToast(mContext, "两次输入的新密码不相符");
		}else if(!TextUtils.isEmpty(oldPassword) && !TextUtils.isEmpty(newPassword) && !TextUtils.isEmpty(reviewNewPassword) 
				&& newPassword.equals(reviewNewPassword)){
			check = true;
		}
		return check;
	}
}
