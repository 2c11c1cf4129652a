/*
 * Lists the current user's friends with pull-down reload and pull-up paging, keeping rows in
 * mUserList, which the adapter shares. Extras read in onCreate choose what a confirmed tap does.
 * With send_card equal to 1 and a session, it broadcasts a card message. With isGiveOutGMoney set,
 * it asks the server to transfer G coins. Otherwise it returns the user as the activity result. A
 * broadcast carrying ACTION_DESTROY_TARGET_ACTIVITY closes the screen.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.UserAdapter;
import com.eltador.entity.Card;
import com.eltador.entity.MessageType;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.DialogManager;
import com.cynora.framework.BaseListActivity;
import com.cynora.framework.api.CallBack;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 选择好友页：发送名片、赠送G币或返回所选好友
 */

public class TargetActivitiy extends BaseListActivity implements
		AdapterView.OnItemClickListener {
	private List<User> mUserList = new ArrayList<User>();
	private UserAdapter mAdapter;
	private TCSession mSesssion;
	private int mIsSendCard;
	private boolean isGiveOutGMoney;
	private String gCount;
	/**
	 * Broadcast action that mDestroyReceiver listens for to finish this screen.
	 */
	public static final String ACTION_DESTROY_TARGET_ACTIVITY = "research_action_destroy_targetactivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSesssion = (TCSession) this.getIntent().getSerializableExtra(
				"toSession");
		// Card mode needs both send_card equal to 1 and a non-null toSession; both are checked
		// again in the dialog callback.
		mIsSendCard = getIntent().getIntExtra("send_card",0);
		isGiveOutGMoney = getIntent().getBooleanExtra("isGiveOutGMoney", false);
		IntentFilter filter = new IntentFilter();

		filter.addAction(ACTION_DESTROY_TARGET_ACTIVITY);
		registerReceiver(filter, mDestroyReceiver);
		setContentView(R.layout.user_list_view);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		// gCount keeps its previous value, null at start, unless the extra is non-empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("mInputGCont"))) {
			gCount = getIntent().getStringExtra("mInputGCont");
		}
		setTitleContent(R.drawable.back_btn, 0, "选择好友");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(
				R.color.top_title_color));
		mListView.setOnItemClickListener(this);
		getUserList(false);
	}

	/**
	 * Does nothing without a uid. A reload clears the list before adding, while load-more appends
	 * to it.
	 */
	private void getUserList(final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			Map<String, String> paramters = new HashMap<String, String>();
			paramters.put("action", String.valueOf(0));
			paramters.put("uid", uid);
			showProgressDialog();
			getListData(isLoadMore, new CallBack<JSONObject>() {

				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();

					if (isSuccess) {

						if (!isLoadMore) {
							if (mUserList != null && mUserList.size() > 0) {
								mUserList.clear();
							}
						}
						// Users are read from the list field inside the response's data object.
						List<User> tempList = JSONArray.parseArray(t
								.getJSONObject("data").getString("list"),
								User.class);
						if (tempList != null && tempList.size() > 0) {
							mUserList.addAll(tempList);
						}
						updateListView();
					}
				}
			}, "https://app-server.example/index.php" + GlobalInterface.LISTS, paramters);
		}
	}

	/**
	 * The adapter is created once over mUserList, so later loads must change that same list in
	 * place and only notify.
	 */
	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new UserAdapter(mContext, mUserList,false);
			mListView.setAdapter(mAdapter);
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Pull-down reloads from scratch; pull-up appends the next page.
		if (mode == PULL_DOWN) {
			getUserList(false);
		} else if (mode == PULL_UP) {
			getUserList(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Row positions are offset by one: position 1 maps to the first user, and positions
		// outside the list, such as 0, are ignored.
		int i = position - 1;
		if (i >= 0 && i < mUserList.size()) {
				if (mIsSendCard == 1 && mSesssion != null) {
					final User user = mUserList.get(i);
					showSelectDiaglog(v, "确定发送"+user.name+"的名片吗？", user);
					
				} else {
					final User user = mUserList.get(i);
					
					if(isGiveOutGMoney){
						showSelectDiaglog(v, "赠送给"+user.name+gCount+"个G币？", user);
					}else{
						showSelectDiaglog(v, "确定发送给"+user.name+"吗？", user);
					}
				}
		}
	}
	
	
	private void showSelectDiaglog(View v, String title,final User user){
		DialogManager.showSelectGiveFriendsAlertDialog(TargetActivitiy.this, 
				mContext, v, title, "", new DialogManager.selectGiveFriendsListener() {	
					@Override
					public void selectFriend() {
						DialogManager.dismiss();
						// The same three-way choice as onItemClick decides the action taken after
						// confirmation.
						if (mIsSendCard == 1 && mSesssion != null) {
							spellMsg(user);
						}else{
							if(isGiveOutGMoney){//赠送货币给好友
								giveOutGCountToFiends(user,gCount);
							}else{
								Intent intent = new Intent();
								intent.putExtra("user", user);
								// The chosen user goes back to the caller under the user extra
								// with RESULT_OK.
								TargetActivitiy.this.setResult(RESULT_OK, intent);
								finish();
							}
						}		
					}
					
					@Override
					public void cancleSelect() {
						DialogManager.dismiss();
					}
				});
					
	}

	/**
	 * Builds a card message addressed to the session's sender, with the logged-in user as author,
	 * and broadcasts it within this app's package before closing.
	 */
	private void spellMsg(User mCardLogin) {
		final TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSesssion.getFromId());
		message.setToName(mSesssion.getSessionName());
		message.setToHead(mSesssion.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		message.setChatType(mSesssion.getChatType());
		message.setMessageType(MessageType.CARD);
		message.setSendTime(System.currentTimeMillis());
		// The card carries the tapped user's uid, head, name and sign, serialized into the
		// message's extend string.
		Card card = new Card(mCardLogin.uid,mCardLogin.head,mCardLogin.name,mCardLogin.sign);
		message.setMessageExtendStr(Card.getInfo(card));
		Intent intent = new Intent("com.research.intent.action.ACTION_SEND_CARD");
		intent.setPackage(getPackageName());
		intent.putExtra("cardMsg", message);
		sendBroadcast(intent);
		finish();
	}
	
	private void checkIsLogin(String uid){
		if (TextUtils.isEmpty(uid)) {
			Intent loginIntent = new Intent();
			loginIntent.setClass(mContext, LoginActivity.class);
			startActivity(loginIntent);// 跳转到登录页面
		}
	}
	
	/***
	 * 赠送G币给好友
	 */
	private void giveOutGCountToFiends(final User user, String gCount){
		// A missing uid opens the login screen and stops before any request is sent.
		String uid = Common.getUid(mContext);
		checkIsLogin(uid);
		if (TextUtils.isEmpty(uid)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("fuid", user.uid);
		params.put("gold", gCount);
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
					Log.e("eltaDor::", String.valueOf(dt));
					if(isSuccess){
						// The response data is parsed as the current user and returned to the
						// caller as currentUser before finishing.
						User currentUser = JSONObject.parseObject(t.getString("data"), User.class);
						Intent intent = new Intent();
						intent.putExtra("currentUser", currentUser);
						TargetActivitiy.this.setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		}, "https://app-server.example/index.php" + GlobalInterface.GIVE_OUT_GOLD, params);
	}
	
	// 收到关闭广播时结束页面
	private BroadcastReceiver mDestroyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes only when the action matches exactly; empty or other actions are ignored.
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)
					&& action.equals(ACTION_DESTROY_TARGET_ACTIVITY)) {
				
				finish();
			}
		}

	};
}
