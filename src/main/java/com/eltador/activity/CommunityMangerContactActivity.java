/*
 * Form screen that adds a contact name and phone number to a community. setupViews reads the
 * community id from the intent, sets up a title bar with a right-side add action, and binds the
 * two input fields. Tapping add runs checkOk, which also stores the trimmed inputs into the fields
 * that addContact then sends. On a successful response the screen broadcasts a refresh action
 * carrying the community id and closes.
 */
package com.eltador.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

public class CommunityMangerContactActivity extends IndexActivity {
	private String communityId;
	private EditText contactPersonEdt;
	private EditText contactPhoneEdt;
	private String contactPerson;
	private String contactPhone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_manager_add_contact);
	}

	public void setupViews() {
		
		Intent intent = getIntent();
		// communityId stays null when the extra is missing or empty, and is sent as is.
		if(!TextUtils.isEmpty(intent.getStringExtra("communityId"))){
			communityId = intent.getStringExtra("communityId");
		}
		setChildRightTextTitleContent(R.drawable.back_btn,R.string.add,R.string.add_tel_us);
		mRightLayout.setOnClickListener(this);
		mLeftBtn.setOnClickListener(this);
		contactPersonEdt = (EditText) findViewById(R.id.Contact_edt);
		contactPhoneEdt =  (EditText) findViewById(R.id.Contact_phone_edt);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_layout :
			// checkOk must run before addContact because it fills contactPerson and contactPhone,
			// which the request reads.
			if(checkOk()){
				addContact();
			}
			break;
		case R.id.left_btn : 
			finish();
			break;
		}
	}

	private void addContact() {
		String uid = Common.getUid(mContext);
		// When the uid is empty, login is opened and the following return skips the request, so
		// this form stays underneath the login screen.
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid",uid);
		params.put("name",contactPerson);
		params.put("telephone",contactPhone);
		params.put("id",communityId);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					String dt = t.getString("data");
					Log.e("json_data", String.valueOf(dt));
					Intent intent=new Intent();
					intent.putExtra("communityId", communityId);
					// Listeners for this action can reload that community's contact list. The
					// screen finishes only on success, so a failed request leaves the form open
					// for another try.
					intent.setAction("com.eltador.intent.action.refresh.contact.list");
					sendBroadcast(intent);
					finish();
				} 
			}
		},"https://server.example/index.php"+GlobalInterface.SERVICE_ADD_CONTACT,params);
	}

	private boolean checkOk() {
		// Returns true only when both trimmed fields are non-empty, so whitespace-only input
		// counts as empty. The name is checked before the phone, and only the first missing one
		// gets a toast.
		boolean checkFlag = false;
		contactPerson = contactPersonEdt.getText().toString().trim();
		contactPhone = contactPhoneEdt.getText().toString().trim();
		if (TextUtils.isEmpty(contactPerson)) {
			new XZToast(mContext, "请输入联系人姓名");
		} else if (TextUtils.isEmpty(contactPhone)) {
			new XZToast(mContext, "请输入联系人电话");
		} else {
			if (!TextUtils.isEmpty(contactPerson)
					&& !TextUtils.isEmpty(contactPhone))
				checkFlag = true;
		}
		return checkFlag;
	
	}

	private void checkIsLogin(String uid) {
		// Only starts the login screen; it does not stop the caller, which must check the uid
		// itself.
		if(TextUtils.isEmpty(uid)){
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);
		}
	}
}
