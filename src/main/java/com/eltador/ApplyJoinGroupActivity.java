/*
 * Join-request screen for a group passed in the intent as "group". setupViews fills in the group's
 * name, id, description and small logo. The confirm button sends the user id, the group id and an
 * optional message. A successful reply shows a waiting-for-approval toast and closes the page.
 */
package com.eltador;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.Group;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 申请入群：显示群资料，填写验证信息后发给群主审核（群详情页未加入时打开）
 */
public class ApplyJoinGroupActivity extends IndexActivity {

	private Group mGroup;
	private EditText mContentEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_join_group);
	}

	@Override
	public void setupViews() {
		setTitleLayout("申请入群");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		// Null if the caller omits the extra; the fields then stay blank and apply() refuses to
		// send.
		mGroup = (Group) getIntent().getSerializableExtra("group");
		mContentEdit = (EditText) findViewById(R.id.content_edit);
		findViewById(R.id.ok_btn).setOnClickListener(this);
		if (mGroup != null) {
			((TextView) findViewById(R.id.group_name)).setText(mGroup.getGroupName());
			((TextView) findViewById(R.id.group_id)).setText(mGroup.getGroupID());
			((TextView) findViewById(R.id.group_desc)).setText(mGroup.getGroupDescription());
			// The logo is loaded only when a small logo location is present; otherwise the header
			// view keeps what the layout gives it.
			if (!TextUtils.isEmpty(mGroup.getGroupLogoSmall())) {
				new XZImageLoader(mContext).loadImage(mContext, (ImageView) findViewById(R.id.header), mGroup.getGroupLogoSmall());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.ok_btn:
			apply();
			break;
		}
	}

	/**
	 * 申请加群，验证信息可以不填
	 */
	private void apply() {
		// Also covers a group whose id is empty, so no request goes out without a group id.
		if (mGroup == null || TextUtils.isEmpty(mGroup.getGroupID())) {
			new XZToast(mContext, "群不存在");
			return;
		}
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("groupid", mGroup.getGroupID());
		// An empty string is sent when nothing was typed.
		parameters.put("content", mContentEdit.getText().toString().trim());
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
				// A non-success reply only hides the progress dialog; the page stays open.
				if (isSuccess) {
					new XZToast(mContext, "申请已发送，请等待群主审核");
					finish();
				}
			}
		}, "https://server.example/index.php" + GlobalInterface.APPLY, parameters);
	}
}
