package com.eltador.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.eltador.ChatMainActivity;
import com.eltador.ChatUserActivity;
import com.eltador.LoginActivity;
import com.eltador.NotifyActivity;
import com.eltador.R;
import com.eltador.StrangerSessionList;
import com.eltador.adapter.SessionAdapter;
import com.eltador.entity.NotifyType;
import com.eltador.global.Common;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.DialogManager;
import com.cynora.framework.BaseFragment;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.entity.TextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SessionFragment extends BaseFragment {
	
	public static final String EMOJIREX = "emoji_[\\d]{0,3}";
	
	public static final String UPDATE_COUNT_ACTION = "com.eltador.intent.action.UPDATE_COUNT_ACTION";
	
	public static final String REMOVE_DATA_ACTION = "com.eltador.intent.action.REMOVE_DATA_ACTION";
	
	public ListView mListView;

	private View mView;

	public List<TCSession> mSessionList = new ArrayList<TCSession>();

	private SessionAdapter mAdapter;
	
	public static final int NOTIFY_TYPE = 0;
	
	public static final int STRANGER_TYPE = 1;
	
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(!TextUtils.isEmpty(action)){
				if(action.equals(UPDATE_COUNT_ACTION)){
					if(mSessionList != null && mSessionList.size()>0)
						mSessionList.clear();
					
					initSession();
				}else if(action.equals(REMOVE_DATA_ACTION)){
					if(mSessionList != null && mSessionList.size()>0)
						mSessionList.clear();
					
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
			}
		}
		
	};

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case REFRESH_ADAPTER:
				List<TCSession> mList = (List<TCSession>) msg.obj;
				if (mList != null) {
					if (mSessionList != null) {
						mSessionList.clear();
					}
					mSessionList.addAll(mList);
				}
				updateListView();
				break;

			default:
				break;
			}
		}
	};

	private static final int REFRESH_ADAPTER = 1;
	private ListViewItemListener mListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View view, int pos) {
			showSelectDiaglog(view, "确定要删除吗？", pos);
		}

		@Override
		public void onItemBtnClick(View view, final int position) {
			switch (view.getId()) {
			case R.id.ll_content://会话内容
				//消息
				if(mSessionList.get(position).getChatType() == NOTIFY_TYPE){
					Intent intent = new Intent(mContext, NotifyActivity.class);
					startActivity(intent);
					//修改未读计数
					List<TCNotifyVo> notifyList = TCChatManager.getInstance().queryNotifyList();
					for(int i=0; i<notifyList.size(); i++){
						notifyList.get(i).setNotifyReadState(1);
					}
				}else if(mSessionList.get(position).getChatType() == STRANGER_TYPE){
					//陌生人
					Intent intent = new Intent(mContext, StrangerSessionList.class);
					startActivity(intent);
					//修改未读计数
					TCChatManager.getInstance().resetUnreadCount(mSessionList.get(position).getFromId(), mSessionList.get(position).getChatType());
					mSessionList.get(position).setUnreadCount(0);
	                TCChatManager.getInstance().updateSession(mSessionList.get(position));
				}else if(mSessionList.get(position).getChatType() == 200){
					//群聊
					Intent intent = new Intent();
					intent.setClass(mContext, ChatMainActivity.class);
					intent.putExtra("session", mSessionList.get(position));
				    intent.putExtra("group_id", mSessionList.get(position).getFromId());
					intent.putExtra("is_join", 1);
					intent.putExtra("is_hobby_grup", 0);
					startActivity(intent);
					//修改未读计数
					TCChatManager.getInstance().resetUnreadCount(mSessionList.get(position).getFromId(), mSessionList.get(position).getChatType());
					mSessionList.get(position).setUnreadCount(0);
	                TCChatManager.getInstance().updateSession(mSessionList.get(position));
				}else{
					Intent intent = new Intent(mContext, ChatUserActivity.class);
					intent.putExtra("session", mSessionList.get(position));
					startActivity(intent);
					//修改未读计数
					TCChatManager.getInstance().resetUnreadCount(mSessionList.get(position).getFromId(), mSessionList.get(position).getChatType());
				}
				updateListView();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mView != null) {
			ViewGroup group = (ViewGroup) mView.getParent();
			if (group != null) {
				group.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.message_fragment, container, false); // 初始化view
		}
		return mView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//接收通知广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(UPDATE_COUNT_ACTION);
		filter.addAction(REMOVE_DATA_ACTION);
		
		mContext.registerReceiver(mReceiver, filter);
		
	}
	
	@Override
	public void setupViews(View v) {
		super.setupViews(v);
		mListView = (ListView) mView.findViewById(R.id.session_list);
		if (mSessionList != null && mSessionList.size() > 0)
			mSessionList.clear();

		initSession();
	}

	private void initSession() {
		String mUid = Common.getUid(mContext);
		if (TextUtils.isEmpty(mUid)) {
			//跳到登录页面
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			List<TCSession> mList = TCChatManager.getInstance().getSessionList(100);
			List<TCSession> mGroupList = TCChatManager.getInstance().getSessionList(200);//群
			List<TCSession> mAddList = new ArrayList<TCSession>();
			TCSession strangerSession = null;
			if(mList != null && mList.size()>0){
				boolean isStart = false;
				for(int i=0; i<mList.size(); i++){
					if(mList.get(i).getTCMessage().getToExtendMap().isEmpty()){
						mAddList.add(mList.get(i)); //未设置扩展字段
					}else{
						//扩展字段isfollow为0时归入陌生人会话
						if("0".equals(mList.get(i).getTCMessage().getToExtendMap().get("isfollow"))){
							if(isStart){
								int unreadCount = strangerSession.getUnreadCount();
								strangerSession.setUnreadCount(mList.get(i).getUnreadCount()+unreadCount);
							}else{
								isStart = true;
								strangerSession = mList.get(i);
							}
						}else{
							mAddList.add(mList.get(i));
						}
					}
				}
			}
			if (mGroupList != null) {
				mAddList.addAll(mGroupList);
			}
			
			if(strangerSession != null){
				strangerSession.setSessionName(mContext.getString(R.string.stranger_msg));
				strangerSession.setChatType(STRANGER_TYPE);
				mAddList.add(strangerSession);
			}
			
			TCNotifyVo notifyVo = TCChatManager.getInstance().queryNewNotify();
			if(notifyVo != null){
				if(notifyVo.getType() ==  NotifyType.AGREE_ADD_FRIEND){
					notifyVo.setContent(notifyVo.getUser().getName() + mContext.getString(R.string.agree_add_friend_with_you));	
				}else if(notifyVo.getType() ==  NotifyType.APPLY_FRIEND){
					notifyVo.setContent(notifyVo.getUser().getName() + mContext.getString(R.string.apply_add_friend_with_you));
				}else if(notifyVo.getType() ==  NotifyType.REFUSE_ADD_FRIEND){
					notifyVo.setContent(notifyVo.getUser().getName() + mContext.getString(R.string.refuse_add_friend_with_you));
				}else if(notifyVo.getType() ==  NotifyType.DELETE_FRIEND){
					notifyVo.setContent(notifyVo.getUser().getName() + mContext.getString(R.string.unbind_friendship));
				}else if(notifyVo.getType() == NotifyType.MOVING_COMMENT_NOTIFY){//删除通知
					TCChatManager.getInstance().deleteNotify(notifyVo);
				}
				
				if(notifyVo.getType() != NotifyType.MOVING_COMMENT_NOTIFY){
					int mUnreadCount = TCChatManager.getInstance().queryNotifyUnreadCount();
					TCSession session = new TCSession();
					session.setSessionName(mContext.getString(R.string.message));
					session.setUnreadCount(mUnreadCount);
					session.setLastMessageTime(notifyVo.getTime());
					session.setFromId(notifyVo.getNotifyID());
					session.setChatType(NOTIFY_TYPE);
					
					TCMessage msg = new TCMessage();
					TextMessageBody  body = new TextMessageBody(notifyVo.getContent());
					msg.setTextMessageBody(body);
					
					session.setTCMessage(msg);
					
					mAddList.add(session);
				}
			}
			sort(mAddList);
		}
	}

	// 排序
	private void sort(final List<TCSession> mList) {
		new Thread() {
			public void run() {
				if (mList != null && mList.size() != 0) {
					Collections.sort(mList, new Comparator<TCSession>() {
						@Override
						public int compare(final TCSession a, final TCSession b) {
							return Long.valueOf(b.getLastMessageTime()).compareTo(Long.valueOf(a.getLastMessageTime()));
						}
					});
				}
				Message msg = new Message();
				msg.what = REFRESH_ADAPTER;
				msg.obj = mList;
				mHandler.sendMessage(msg);
			};
		}.start();
	}

	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.setData(mSessionList);
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new SessionAdapter(mContext, mSessionList);
			mAdapter.setItemBtnClickListener(mListener);
			mListView.setAdapter(mAdapter);
		}
	}

	private void showSelectDiaglog(View v, String text, final int i) {
		DialogManager.showSelectGiveFriendsAlertDialog(mContext, mContext, v, text, "", new DialogManager.selectGiveFriendsListener() {
			@Override
			public void selectFriend() {
				if(mSessionList.get(i).getChatType() == NOTIFY_TYPE || mSessionList.get(i).getChatType() == STRANGER_TYPE){
					List<TCNotifyVo> notifyList = TCChatManager.getInstance().queryNotifyList();
					for(int i=0; i<notifyList.size(); i++){
						TCChatManager.getInstance().deleteNotify(notifyList.get(i));
					}
				}else{
					TCChatManager.getInstance().deleteSession(mSessionList.get(i).getFromId(), mSessionList.get(i).getChatType());
				}
				mSessionList.remove(i);
				updateListView();
				DialogManager.dismiss();
			}

			@Override
			public void cancleSelect() {
				DialogManager.dismiss();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(mReceiver != null){
			mContext.unregisterReceiver(mReceiver);
		}
	}
	
}
