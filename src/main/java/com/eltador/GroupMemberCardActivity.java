package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 群名片：自己的名片可改群昵称，群主还可解散该群；群主看别人的名片可把他移出本群。
 * user 为名片的主人，role 为我在群里的角色（1 群主）
 */
public class GroupMemberCardActivity extends IndexActivity {

	/**
	 * request() compares the path with this constant by equality to recognise the dissolve call.
	 */
	private static final String DELETE_GROUP = "/group/api/delete";
	private User mUser;
	private String mGroupId;
	private int mRole;
	private boolean mIsMe;
	private EditText mCardNameEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_member_card_view);
	}

	@Override
	public void setupViews() {
		setTitleLayout("群名片");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mUser = (User) getIntent().getSerializableExtra("user");
		mGroupId = getIntent().getStringExtra("groupid");
		mRole = getIntent().getIntExtra("role", 0);
		// False when no user was passed, which hides both the save and the dissolve buttons.
		mIsMe = mUser != null && Common.getUid(mContext).equals(mUser.uid);

		mCardNameEdit = (EditText) findViewById(R.id.card_name);
		ImageView header = (ImageView) findViewById(R.id.card_header);
		if (mUser != null) {
			// If my own card has no name yet, my login name is offered instead; other members'
			// cards show their name as it is.
			mCardNameEdit.setText(TextUtils.isEmpty(mUser.name) && mIsMe ? Common.getLoginResult(mContext).name : mUser.name);
			if (!TextUtils.isEmpty(mUser.head)) {
				new XZImageLoader(mContext).loadImage(mContext, header, mUser.head);
			}
		}
		// Only the person whose card this is can edit the name field.
		mCardNameEdit.setEnabled(mIsMe);
		View saveBtn = findViewById(R.id.ok_btn);
		saveBtn.setVisibility(mIsMe ? View.VISIBLE : View.GONE);
		saveBtn.setOnClickListener(this);
		// 群主不能移出自己，只能解散群
		View kickBtn = findViewById(R.id.kick_btn);
		// Example: with mRole 1, viewing a member whose role is 0 shows this button; viewing my
		// own card or another owner's card hides it.
		kickBtn.setVisibility(mRole == 1 && !mIsMe && mUser != null && mUser.role != 1 ? View.VISIBLE : View.GONE);
		kickBtn.setOnClickListener(this);
		View deleteBtn = findViewById(R.id.delete_group_btn);
		deleteBtn.setVisibility(mRole == 1 && mIsMe ? View.VISIBLE : View.GONE);
		deleteBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		case R.id.ok_btn:
			String name = mCardNameEdit.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				new XZToast(mContext, "请输入群名片");
				return;
			}
			Map<String, String> cardParams = params();
			cardParams.put("name", name);
			request(GlobalInterface.EDITUSERCARD, cardParams, "修改成功", new String[] {"com.eltador.intent.action.ACTION_REFRESH_GROUP_DETAIL"});
			break;
		case R.id.kick_btn:
			Map<String, String> kickParams = params();
			// mUser is non-null here, because the kick button is hidden when no user was passed.
			kickParams.put("fuid", mUser.uid);
			request(GlobalInterface.REMOVE, kickParams, "已移出本群", new String[] {GroupPartnerActivity.ACTION_REFRESH_GROUP_PARTNER_LIST,
					"com.eltador.intent.action.ACTION_REFRESH_GROUP_DETAIL"});
			break;
		case R.id.delete_group_btn:
			// 群组接口里的删群（聊天库 deleteGroup 用的同一个）；关掉群聊，刷新群列表
			request(DELETE_GROUP, params(), "该群已解散", new String[] {"com.eltador.intent.action.DESTORY_ACTION",
					"com.eltador.intent.action.ACTION_REFRESH_HOBBY_GROUP_LIST", "com.eltador.intent.action.ACTION_REFRESH_GROUP_LIST"});
			break;
		}
	}

	/**
	 * Every request carries the current uid and this group id; callers add their own fields to the
	 * returned map.
	 */
	private Map<String, String> params() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("groupid", mGroupId);
		return parameters;
	}

	/**
	 * 提交成功后提示 done、发出 actions 各广播并关闭本页
	 */
	private void request(final String path, Map<String, String> parameters, final String done, final String[] actions) {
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
				// A failed reply leaves the page open without any message.
				if (isSuccess) {
					if (path.equals(DELETE_GROUP)) {
						// For a dissolved group, the local chat session is also removed before the
						// broadcasts go out.
						TCChatManager.getInstance().deleteSession(mGroupId, 200);
					}
					new XZToast(mContext, done);
					// Broadcasts are sent in array order, after the toast and before the page
					// closes.
					for (String action : actions) {
						sendBroadcast(new Intent(action));
					}
					finish();
				}
			}
		}, "https://server.example/index.php" + path, parameters);
	}
}
