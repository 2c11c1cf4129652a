/*
 * Lists chat sessions from the chat SDK whose message's to-extend map has "isfollow" equal to "0",
 * and lets the user delete or open each one. initSession fills mSessionList with the filtered
 * sessions, and updateListView binds that list to a SessionAdapter, creating the adapter once and
 * reusing it afterwards. A receiver registered in onCreate and unregistered in onDestroy rebuilds
 * the list whenever UPDATE_COUNT_ACTION is broadcast. Item button clicks go through mListener,
 * which either deletes the session in TCChatManager and from the list, or opens ChatUserActivity
 * with it.
 */
package com.eltador;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.adapter.SessionAdapter;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.cynora.framework.api.CallBack;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StrangerSessionList extends IndexActivity{
	/**
	 * Broadcasting this action makes an open instance of this screen rebuild its session list from
	 * the SDK.
	 */
	public static final String UPDATE_COUNT_ACTION = "com.eltador.intent.action.UPDATE_STRANGER_COUNT_ACTION";
	public ListView mListView;

	/**
	 * 存放会话的集合
	 */
	public List<TCSession> mSessionList = new ArrayList<TCSession>();

	private SessionAdapter mAdapter;

	/**
	 * The receiver first empties the list and notifies the adapter, then initSession reloads and
	 * refilters the sessions from TCChatManager.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){

				if (action.equals(StrangerSessionList.UPDATE_COUNT_ACTION)) {
					if(mSessionList != null && mSessionList.size() > 0){

						mSessionList.clear();
					}
					if(mAdapter != null)
						mAdapter.notifyDataSetChanged();
					initSession();

				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction(StrangerSessionList.UPDATE_COUNT_ACTION);
		// The receiver is registered on mContext, and onDestroy unregisters it from the same
		// context, so the two calls must stay paired.
		mContext.registerReceiver(mReceiver, filter);
		setContentView(R.layout.stranger_list_view);
	}
	@Override
	public void setupViews() {

		setTitleLayout("陌生人消息");
		mListView = (ListView) findViewById(R.id.session_list);
		initSession();
	}

	/**
	 * 初始化会话列表，只保留未关注（isfollow为0）的会话
	 */
	private void initSession(){
		// At most 100 sessions are read. A session is kept only when its message's to-extend map
		// is non-empty and "isfollow" is exactly "0"; a non-empty map without that key is
		// skipped.
		List<TCSession> sessionList = TCChatManager.getInstance().getSessionList(100);
		List<TCSession> takesessionList = new ArrayList<TCSession>();
		if(sessionList != null && sessionList.size() > 0){
			for(int i= 0 ;i < sessionList.size();i++){
				if(!sessionList.get(i).getTCMessage().getToExtendMap().isEmpty() && "0".equals(sessionList.get(i).getTCMessage().getToExtendMap().get("isfollow"))){
					takesessionList.add(sessionList.get(i));
				}
			}

		}
		// Old entries are cleared only after the filtering pass. If no session passes, the list
		// ends up empty and the adapter is still refreshed.
		if(mSessionList != null && mSessionList.size() > 0)
			mSessionList.clear();
		if(takesessionList != null && takesessionList.size() > 0){
			mSessionList.addAll(takesessionList);
		}
		updateListView();
	}

	/**
	 * 刷新数据
	 */
	private void updateListView(){

		// The first call creates the adapter and attaches mListener. Later calls pass the same
		// list back through setData.
		if(mAdapter != null){

			mAdapter.setData(mSessionList);
			mAdapter.notifyDataSetChanged();
		}else{
			mAdapter = new SessionAdapter(mContext, mSessionList);
			mAdapter.setItemBtnClickListener(mListener);
			mListView.setAdapter(mAdapter);
		}

	}

	private ListViewItemListener mListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View v, int pos) {

		}

		@Override
		public void onItemBtnClick(View v, int pos) {
			switch (v.getId()) {
			case R.id.deletebtn:
				// The session is deleted from the SDK store by sender id and chat type before
				// position pos is removed from mSessionList, so both agree. pos indexes
				// mSessionList directly.
				TCChatManager.getInstance().deleteSession(mSessionList.get(pos).getFromId(),mSessionList.get(pos).getChatType());
				mSessionList.remove(pos);
				updateListView();
				break;
			case R.id.ll_content:
				Intent intent = new Intent(mContext, ChatUserActivity.class);
				TCSession session = mSessionList.get(pos);
				intent.putExtra("session", session);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Makes no request when either the current uid or the sender id is empty. On success, it
	 * parses a User from "data", stores its isfollow as a string in the session's extend map, and
	 * opens ChatUserActivity with the session.
	 */
	private void loadUserData(final TCSession session){
		final String currentUid = Common.getUid(mContext);
		final String fuid = session.getFromId();
		if(TextUtils.isEmpty(currentUid) || TextUtils.isEmpty(fuid))
			return;
		Map<String,String> parameters = new HashMap<String,String>();
		parameters.put("uid", currentUid);
		parameters.put("fuid",fuid);
		showProgressDialog();
		getData(new CallBack<JSONObject>(){

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if(isSuccess){
					User user = JSONObject.parseObject(t.getString("data") ,User.class);
					Intent intent = new Intent(mContext, ChatUserActivity.class);
					intent.putExtra("session", session);
					HashMap<String, String> extendMap = new HashMap<String,String>();
					extendMap.put("isfollow", String.valueOf(user.isfollow));
					session.setExtendMap(extendMap);
					startActivity(intent);
				}

			}

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}
		},"https://shop.example/index.php"+GlobalInterface.USERDETAIL,parameters);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}

	}
	@Override
	public void onDestroy() {

		super.onDestroy();
		if (mReceiver != null) {

			mContext.unregisterReceiver(mReceiver);
		}

	}

}
