/*
 * Collects feedback text and a contact that may be an email address or a mobile number, validates
 * both, and posts them with the user's uid through getData from IndexActivity. onClick does the
 * validation, and feedBackMessage either opens LoginActivity when no uid is stored or sends the
 * request and closes the screen on success.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

public class FeedBackActivity extends IndexActivity implements
		View.OnClickListener {
	private EditText mContentText;
	private Button mFeedBackBtn;
	private EditText mPhoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext must point at this activity before setupViews and the click handlers use it.
		mContext = this;
		setContentView(R.layout.feedback_page);
	}

	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0, "反馈意见");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mContentText = (EditText) findViewById(R.id.content);
		mPhoneEdit= (EditText) findViewById(R.id.phone);
		mFeedBackBtn = (Button) findViewById(R.id.feed_back_btn);
		mFeedBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.feed_back_btn:
			String contentMsg = mContentText.getText().toString().trim();
			String contact = mPhoneEdit.getText().toString().trim();
			// The content is checked first, then the contact; both are trimmed, so whitespace-only
			// input counts as empty.
			if (TextUtils.isEmpty(contentMsg)) {
				new XZToast(mContext, "请填写反馈内容");
			}else if(TextUtils.isEmpty(contact)){
				new XZToast(mContext, "请填写联系方式");
			}else if(contact.contains("@") && FeatureFunction.isEmail(contact)==false) {
				Toast.makeText(mContext,R.string.input_email_error, Toast.LENGTH_SHORT)
				.show();
				return;
			}else if(!contact.contains("@") && FeatureFunction.isMobileNum(contact)==false){
				Toast.makeText(mContext,R.string.input_email_error, Toast.LENGTH_SHORT)
				.show();
				return;
			}else{
				feedBackMessage(contentMsg,contact);
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 意见反馈
	 */
	private void feedBackMessage(String contentMsg,String contact) {
		String uid = Common.getUid(mContext);
		// Without a stored uid the user is sent to log in instead, and nothing is posted.
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		} else {
			// The keys content, contact and uid form the request parameters.
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("content", contentMsg);
			maps.put("contact", contact);
			maps.put("uid", uid);
			showProgressDialog();
			getData(new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError mError) {
					hideProgressDialog();
					new XZToast(mContext, mError.errorMsg);
				}

				@Override
				public void onComplete(boolean mIsSuccess, JSONObject mData) {
					hideProgressDialog();
					// An unsuccessful completion only hides the dialog; the screen stays open with
					// the text intact.
					if (mIsSuccess) {
						new XZToast(mContext, "感谢反馈，我们会尽快处理");
						finish();
					}
				}
			}, "https://server.example/index.php" +GlobalInterface.USER_FEEDBACK, maps);
		}
	}

}
