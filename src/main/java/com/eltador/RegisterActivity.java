/*
 * Registers a new account from a phone number, password, confirmation, SMS code and optional
 * inviter phone. Clicks are routed through onClick. The OK button validates the inputs into the
 * mInput fields and then calls register(). The code button starts a 60-second countdown on a
 * Handler and requests a code with getValidCode(). When registration succeeds, the returned user
 * is saved, the login details are written to preferences, and the screen finishes with RESULT_OK.
 */
package com.eltador;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.activity.LoadingWebView;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Description：注册用户类
 *
 */
public class RegisterActivity extends IndexActivity {

	private EditText mAccuontEdit,mPwdEdit,mConfirmPwdEdit,mValidCodeEdit,invitePersonPhoneEdt;
	private Button mOkBtn,mGetValicCodeBtn;
	private TextView registerAgreementLink;
    public SharedPreferences mPreferences;
	/**
	 * Snapshots of the inputs taken at click time; register() and its callback read these fields
	 * rather than the views, so the ok_btn branch must fill them first.
	 */
	private String mInputAccount,mInputPwd,mInputConfirmPwd,mInputValidCode,mInvitePersonPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_view);
	}

	@Override
	public void setupViews() {
        // These preferences are written only after a successful registration, with the remember
        // flag, username and password.
        mPreferences = this.getSharedPreferences("remenber_shared", MODE_PRIVATE);
		setTitleLayout(mContext.getResources().getString(R.string.create_user));
		mAccuontEdit = (EditText) findViewById(R.id.account_edit);
		mPwdEdit = (EditText) findViewById(R.id.pwd_edit);
		mConfirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd);
		mValidCodeEdit = (EditText) findViewById(R.id.valid_code);
		mOkBtn = (Button) findViewById(R.id.ok_btn);
		mOkBtn.setOnClickListener(this);
		mGetValicCodeBtn = (Button) findViewById(R.id.get_valid_code_btn);
		mGetValicCodeBtn.setOnClickListener(this);
		invitePersonPhoneEdt  = (EditText) findViewById(R.id.invite_people_phone_edit);
		registerAgreementLink = (TextView) findViewById(R.id.user_register_agreementTv);
		// Html.fromHtml underlines the text so it reads as a link; its clicks are handled in
		// onClick.
		registerAgreementLink.setText(Html.fromHtml("<u>注册即同意用户协议</u>"));
		registerAgreementLink.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.ok_btn:
			// 拿到输入的数据
			mInputAccount = mAccuontEdit.getText().toString().replace(" ", "");
			mInputPwd = mPwdEdit.getText().toString().replace(" ", "");
			mInputConfirmPwd = mConfirmPwdEdit.getText().toString().replace(" ", "");
			mInputValidCode = mValidCodeEdit.getText().toString().replace(" ", "");
			mInvitePersonPhoneNum = invitePersonPhoneEdt.getText().toString().replace(" ", "");
			// Checks run in this order and stop at the first failure, each showing its own
			// message; register() is reached only when every check passes.
			if(TextUtils.isEmpty(mInputAccount))
			{
				new XZToast(mContext, mContext.getResources().getString(R.string.please_input_account));
				return;
			}

			if(!FeatureFunction.isMobileNum(mInputAccount))
			{
				Toast.makeText(mContext, R.string.input_username_error, Toast.LENGTH_SHORT).show();
				return;
			}

			if(TextUtils.isEmpty(mInputPwd))
			{
				new XZToast(mContext, mContext.getResources().getString(R.string.please_input_pwd));
				return;
			}

			// Length is counted after spaces are removed, so "12 345" becomes "12345" with five
			// characters and is rejected.
			if(mInputPwd.length()<6){
				new XZToast(mContext, mContext.getResources().getString(R.string.input_password_error));
				return;
			}
			if(TextUtils.isEmpty(mInputConfirmPwd))
			{
				new XZToast(mContext, mContext.getResources().getString(R.string.please_confirm_pwd));
				return;
			}
			if(!mInputPwd.equals(mInputConfirmPwd))
			{
				new XZToast(mContext, mContext.getResources().getString(R.string.confirm_equalse_pwd));
				return;
			}

			if(TextUtils.isEmpty(mInputValidCode))
			{
				new XZToast(mContext, mContext.getResources().getString(R.string.please_input_validcode));
				return;
			}

			// The inviter phone is optional: an empty value skips this check, and a non-empty
			// value only has to reach 11 characters, with no mobile-number check.
			if(!TextUtils.isEmpty(mInvitePersonPhoneNum)&&mInvitePersonPhoneNum.length()<11){
				new XZToast(mContext, mContext.getResources().getString(R.string.input_username_error));
				return;
			}

			register();

			break;
		case R.id.get_valid_code_btn:
			// Unlike the ok_btn branch, spaces are not stripped here, so the account is checked
			// and sent exactly as typed.
			mInputAccount = mAccuontEdit.getText().toString();
			if(TextUtils.isEmpty(mInputAccount)){
				new XZToast(mContext, mContext.getResources().getString(R.string.please_input_account));
				return;
			}
			if(!FeatureFunction.isMobileNum(mInputAccount)){
				Toast.makeText(mContext, R.string.input_username_error, Toast.LENGTH_SHORT).show();
				return;
			}
			// The countdown starts before the request is sent, so the button stays disabled even
			// if the request fails.
			runTime();
			getValidCode();
			break;
			case R.id.user_register_agreementTv:
				Intent webViewIntent = new Intent();
				webViewIntent.putExtra("content","https://server.example/index.php" + GlobalInterface.REGISTER_AGREEMENT_URL);
				webViewIntent.putExtra("title", "用户协议");
				webViewIntent.setClass(mContext, LoadingWebView.class);
				mContext.startActivity(webViewIntent);
				break;
		default:
			break;
		}
	}

	  /**
	   * Disables the code button and posts the first countdown message one second later; handler
	   * then reschedules itself once a second.
	   */
	  public void runTime(){
	        mGetValicCodeBtn.setEnabled(false);
	        handler.sendEmptyMessageDelayed(1, 1000);
	    }
	    
	    /**
	     * count lives in the handler and persists across countdowns. The first message shows 60
	     * and leaves 59. The message that shows 1 leaves 0 and falls into the else branch at once,
	     * so "1" is immediately replaced by the resend text and the button is enabled again after
	     * 60 messages.
	     */
	    private Handler handler = new Handler() {
	    	int count = 60 ;
	        public void handleMessage(Message msg) {
	            super.handleMessage(msg);
	            mGetValicCodeBtn.setPadding(5, 0, 5, 0);
	            mGetValicCodeBtn.setText(getString(R.string.time_format, count));
	            mGetValicCodeBtn.setBackgroundResource(R.drawable.give_btn);
	            count--;
	            if (count > 0) {
	                handler.sendEmptyMessageDelayed(1, 1000);
	            }else{
	                // Resetting count lets the next runTime() start again from 60.
	                count = 60;//复原
	                mGetValicCodeBtn.setEnabled(true);
	                mGetValicCodeBtn.setPadding(5, 0, 5, 0);
	                mGetValicCodeBtn.setText("重新发送验证码");
	                mGetValicCodeBtn.setBackgroundResource(R.drawable.login_btn);
	            }
	        };
	    };
	    
	 // 获得验证码
	    private void getValidCode(){
	    	Map<String, String> parameters=new HashMap<String, String>();
	    	parameters.put("phone", mInputAccount);
	    	parameters.put("type", "0");
	    	getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						// On success the server's code replaces mInputValidCode, but the next
						// ok_btn press re-reads that field from the edit box.
						JSONObject obj= t.getJSONObject("data");
						mInputValidCode=obj.getString("code");
					}
				}
			}, "https://server.example/index.php"+GlobalInterface.GETCODE,parameters );
	    }
	    
	 // 注册
		private void register(){
			List<ParamsKey> params = new ArrayList<ParamsKey>();
			params.add(new ParamsKey(true,"phone",mInputAccount));
			params.add(new ParamsKey(true,"password",mInputPwd));
			params.add(new ParamsKey(true,"code",mInputValidCode));
			// invitecode is added only when the inviter field is non-empty, so an empty field
			// omits the parameter entirely.
			if(!TextUtils.isEmpty(mInvitePersonPhoneNum)){
				params.add(new ParamsKey(true,"invitecode",mInvitePersonPhoneNum));
			}
			// Both callbacks hide this dialog before doing anything else, so it closes on error as
			// well as on completion.
			showProgressDialog();
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
					new XZToast(mContext, error.errorMsg);
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						String arrayStr= t.getString("data");
						Log.e("arrayStr", arrayStr);
						
						// If parsing gives null, nothing further happens and the screen stays
						// open.
						User user = JSONObject.parseObject(t.getString("data"), User.class);
						 if(user!=null){
							 // The typed password is put on the user object before it is saved as
							 // the login result.
							 user.password = mInputPwd;
							 Common.saveLoginResult(mContext, user);
							 Common.setUid(user.uid);
							 // commit() writes synchronously, so the saved credentials are in
							 // place before the activity finishes.
							 SharedPreferences.Editor editor = mPreferences.edit();
							 editor.putBoolean("isRemenber", true);
							 editor.putString("username", mInputAccount);
							 editor.putString("password", mInputPwd);
							 editor.commit();
							 Intent intent = new Intent();
							 intent.putExtra("user", user);
							 // The caller receives the registered user in the "user" extra along
							 // with RESULT_OK.
							 setResult(RESULT_OK, intent);
							 RegisterActivity.this.finish();
						 }
					}
				}
			}, "https://server.example/index.php"+GlobalInterface.REGIST ,FeatureFunction.spellParams(params));
		}
}
