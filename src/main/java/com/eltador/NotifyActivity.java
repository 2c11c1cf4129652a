/*
 * Shows the stored notification list, leaving out moving-comment notifications, and lets the user
 * mark entries read and answer pending requests. setupViews and the broadcast receiver both
 * rebuild mNotifyList from TCChatManager.queryNotifyList and give it to a NotifyAdapter. A click
 * on an item marks it read. For types 202, 205 and APPLY_FRIEND that are still unprocessed, the
 * click also opens a bottom sheet whose agree and refuse buttons post to the server; on success
 * the entry is marked processed and saved back through updateNotify. The receiver is registered in
 * onCreate and unregistered in onDestroy, and the title's right button toggles an edit mode.
 */
package com.eltador;

import android.app.Dialog;
import android.app.NotificationManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.adapter.NotifyAdapter;
import com.eltador.entity.NotifyType;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.umeng.socialize.utils.Log;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 通知
 * */
public class NotifyActivity extends IndexActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	/**
	 * Broadcast action that makes the receiver query, filter and redisplay the notification list
	 * again.
	 */
	public final static  String ACTION_NOTIFY_SYSTEM_MESSAGE = "com.eltador.intent.action.ACTION_NOTIFY_SYSTEM_MESSAGE";
	/**
	 * Broadcast action that makes the receiver finish this activity.
	 */
	public final static  String NOTIFY_DESTORY_ACTION = "com.eltador.intent.action.NOTIFY_DESTORY_ACTION";
	
	private NotifyAdapter mAdapter;
	private ListView mListView;
	private ImageView mRightBtn;
	
	/**
	 * Filtered copy of the stored notifications that the adapter is built over, so the position
	 * passed to onItemClick indexes straight into it.
	 */
	private List<TCNotifyVo> mNotifyList = new ArrayList<TCNotifyVo>();
	
	/**
	 * Set right after registerReceiver in onCreate, so onDestroy unregisters only a receiver that
	 * was registered.
	 */
	private boolean mIsRegisterReceiver = false;
	
	/**
	 * Edit state of the title's right button, flipped on each click in onClick.
	 */
	private boolean mIsEdit = false; 
	
	// progress, toast and refresh updates posted by the dialog actions
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 11112:{
				String dialogMsg = (String)msg.obj;
				showProgressDialog(dialogMsg);
				break;
			}
			case 11113:
				new XZToast(mContext, mContext.getResources().getString(R.string.operate_success));
				hideProgressDialog();
				mAdapter.notifyDataSetChanged();
				break;
			case 11306:
				hideProgressDialog();
				new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
				break;
			case 11307:{
				hideProgressDialog();
				String message = (String)msg.obj;
				if(message == null || message.equals("")){
					message = mContext.getResources().getString(R.string.timeout);
				}
				new XZToast(mContext, message);
				break;
			}
			case 11818:{
				hideProgressDialog();
				String error_Detail = (String)msg.obj;
				if(error_Detail != null && !error_Detail.equals("")){
					new XZToast(mContext, error_Detail);
				}else{
					new XZToast(mContext, mContext.getResources().getString(R.string.operate_failed));
				}
				break;
			}
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle bundle){
		super.onCreate(bundle);
		setContentView(R.layout.notify_page);
		mContext = this;
		registerFinishReceiver();
		
		// Both actions share the one receiver, so a single registration covers reloading and
		// closing.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NOTIFY_SYSTEM_MESSAGE);
		filter.addAction(NOTIFY_DESTORY_ACTION);
		registerReceiver(mReceiver, filter);
		mIsRegisterReceiver = true;
		
	}
	
	@Override
	public void setupViews(){
		setTitleContent(R.drawable.back_btn, R.drawable.title_edit_btn, "消息通知");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mRightBtn = (ImageView)mTitleLayout.findViewById(R.id.right_btn);
		mRightBtn.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.notify_list);
		// A cache color hint of 0 is transparent, so the list background stays visible while
		// scrolling.
		mListView.setCacheColorHint(0);
		mListView.setOnItemClickListener(this);
		// Removes the status-bar notification posted under id 1000000023 when the page is built;
		// onResume repeats this each time the page comes back to the front.
		clearNotification();
		// The field list is cleared and refilled in place, skipping MOVING_COMMENT_NOTIFY entries.
		// For example, a query returning three entries with one moving comment leaves the other
		// two in query order. A null or empty result leaves the list empty.
		List<TCNotifyVo> mNotifyLists = TCChatManager.getInstance().queryNotifyList();
		if(mNotifyList != null && mNotifyList.size() > 0){
			mNotifyList.clear();
		}
		if(mNotifyLists != null && mNotifyLists.size() > 0){
			for(int i = 0; i < mNotifyLists.size(); i++){
				if(mNotifyLists.get(i).getType() != NotifyType.MOVING_COMMENT_NOTIFY){
					mNotifyList.add(mNotifyLists.get(i));
				}
			}
		}
		mAdapter = new NotifyAdapter(mContext,mNotifyList);
		mListView.setAdapter(mAdapter);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		clearNotification();
	}
	
	/**
	 * Cancels the notification with id 1000000023; a null NotificationManager is skipped.
	 */
	private void clearNotification(){
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager
					.cancel(1000000023);
		}
	}
	
	/**
	 * Sets the adapter's mIsCancel flag and redraws the rows so each one reflects the edit state.
	 */
	public void showCancelBtn(boolean isShow){
		mAdapter.mIsCancel = isShow;
		mAdapter.notifyDataSetChanged();
	}
	
	BroadcastReceiver mReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
		if(intent != null){
			String action = intent.getAction();
			if(action.equals(ACTION_NOTIFY_SYSTEM_MESSAGE)){
				List<TCNotifyVo> mNotifyLists = 	TCChatManager.getInstance().queryNotifyList();
				if(mNotifyList != null && mNotifyList.size() > 0){
					mNotifyList.clear();
				}
				if(mNotifyLists != null && mNotifyLists.size() > 0){
					for(int i = 0; i < mNotifyLists.size(); i++){
						if(mNotifyLists.get(i).getType() != NotifyType.MOVING_COMMENT_NOTIFY){
							mNotifyList.add(mNotifyLists.get(i));
						}
					}
				}
				mAdapter.setData(mNotifyList);
				mAdapter.notifyDataSetChanged();
			}else if(action.equals(NOTIFY_DESTORY_ACTION)){
				NotifyActivity.this.finish();
			}
		  }
		}
		
	};
	
	@Override
	protected void onDestroy(){
		if(mIsRegisterReceiver){
			unregisterReceiver(mReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The right button flips mIsEdit, swaps its icon between edit and complete, and shows or
		// hides the adapter's cancel controls to match.
		switch(v.getId()){
		case R.id.right_btn:
			if(mIsEdit){
				mIsEdit = false;
				mRightBtn.setImageResource(R.drawable.title_edit_btn);
				showCancelBtn(false);
			}else{
				mIsEdit = true;
				mRightBtn.setImageResource(R.drawable.title_complete_btn);
				showCancelBtn(true);
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// A read state of 0 means unread. It is set to 1, saved through updateNotify and redrawn,
		// and then UPDATE_COUNT_ACTION is broadcast.
		if(mNotifyList.get(arg2).getNotifyReadState() == 0){
			mNotifyList.get(arg2).setNotifyReadState(1);
			TCChatManager.getInstance().updateNotify(mNotifyList.get(arg2));
			mAdapter.notifyDataSetChanged();
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
		}
		// Only types 202, 205 and APPLY_FRIEND open the dialog, and only while getProcessed is 0.
		// Once agree or refuse succeeds the entry holds 1, and later clicks only do the read
		// update.
		switch(mNotifyList.get(arg2).getType()){
		case 202:
		case 205:
		case NotifyType.APPLY_FRIEND:
			if(mNotifyList.get(arg2).getProcessed() == 0){
				showPromptDialog(arg2,mNotifyList.get(arg2).getType());
			}
		break;
		
		}
		
	}
	
	/**
	 * Builds a bottom sheet from the chat_add_menu_dialog layout and reuses its buttons: sendType
	 * becomes agree, camera becomes refuse, gallery becomes view-user-info and cancelbtn
	 * dismisses, while galleryLayout is hidden. The listeners capture pos and type, so each action
	 * applies to the clicked entry.
	 */
	private void showPromptDialog(final int pos,final int type) {
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.chat_add_menu_dialog, null);
		// A minimum width larger than any screen makes the content stretch across the dialog
		// window.
		layout.setMinimumWidth(10000);
		Button agreeBtn = (Button) layout.findViewById(R.id.sendType);
		Button refuseBtn = (Button) layout.findViewById(R.id.camera);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);
		Button detailBtn = (Button)layout.findViewById(R.id.gallery);
		layout.findViewById(R.id.galleryLayout).setVisibility(View.GONE);
		refuseBtn.setBackgroundResource(R.drawable.bottom_half_transparent_btn);
		agreeBtn.setText(mContext.getResources().getString(R.string.agree));
		refuseBtn.setText(mContext.getResources().getString(R.string.refuse));
		cancelBtn.setText(mContext.getResources().getString(R.string.cancel));
		// For type 205 the detail button keeps the layout's own text, and its click only dismisses
		// the dialog.
		if(type != 205){
			detailBtn.setText(mContext.getResources().getString(R.string.view_user_info));
		}
		agreeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				// The progress text goes through mHandler only for types 202 and 205 with a stored
				// uid. These are the same cases in which agree sends a request, and agree then
				// also calls showProgressDialog itself.
				Message message = new Message();
				message.obj = mContext.getResources().getString(R.string.send_loading);
				message.what = 11112;
				if((type == 202 || type == 205) && !TextUtils.isEmpty(Common.getUid(mContext))){
					mHandler.sendMessage(message);
				}
				agree(pos,type);
			}
		});
		refuseBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
				Message message = new Message();
				// Works like the agree button but uses the add_more_loading text and then calls
				// refuse.
				message.obj = mContext.getResources().getString(R.string.add_more_loading);
				message.what = 11112;
				if((type == 202 || type == 205) && !TextUtils.isEmpty(Common.getUid(mContext))){
					mHandler.sendMessage(message);
				}
				refuse(pos,type);
			}
		});
		detailBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if(type != 205){
					Intent intent = new Intent(mContext, ProfileActivity.class);
					intent.putExtra("fuid", mNotifyList.get(pos).getUserId());
					startActivity(intent);
				}
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Gravity 80 is Gravity.BOTTOM, so the sheet sits at the bottom edge. The changed
		// attributes are applied through onWindowAttributesChanged before the content is set and
		// shown.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = 80;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setContentView(layout);
		dlg.show();
	}
	
	/**
	 * Acts only for types 202 and 205, calling AGREEAPPLY or AGREEINVITE with uid, groupid from
	 * the entry's room id and fuid from the entry's user id; any other type does nothing here.
	 * Without a stored uid it opens LoginActivity instead of sending.
	 */
	private void agree(final int pos,int type){
		if(type == 202){
			String uid = Common.getUid(mContext);
	        if(TextUtils.isEmpty(uid)){
	        	Intent intent = new Intent();
	        	intent.setClass(mContext, LoginActivity.class);
	        	startActivity(intent);
	        }else{
	        	Map<String,String> paramters = new HashMap<String,String>();
	        	paramters.put("uid",uid);
	        	paramters.put("groupid",mNotifyList.get(pos).getRoomID());
	        	paramters.put("fuid", mNotifyList.get(pos).getUserId());
	        	showProgressDialog();
	    		getData(new CallBack<JSONObject>() {
	    			@Override
	    			public void onError(VolleyError error) {
	    				hideProgressDialog();
	    			}

	    			@Override
	    			public void onComplete(boolean isSuccess, JSONObject t) {
	    				hideProgressDialog();
	    				// On success the entry is marked processed and saved, a group partner list
	    				// refresh is broadcast, and the rows are redrawn. On failure or error only
	    				// the progress dialog is hidden, so the entry stays unprocessed and can be
	    				// answered again.
	    				if (isSuccess) {
	    					Log.e("同意入群",t.toString());
	    					new XZToast(mContext, "处理成功");
	    					mNotifyList.get(pos).setProcessed(1);
	    					TCChatManager.getInstance().updateNotify(mNotifyList.get(pos));
	    					mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_GROUP_PARTNER_LIST"));
	    					mAdapter.notifyDataSetChanged();
	    				}
	    			}
	    		}, "https://api.server.example/index.php" + GlobalInterface.AGREEAPPLY, paramters);
	        }
		}else if(type == 205){
			String uid = Common.getUid(mContext);
	        if(TextUtils.isEmpty(uid)){
	        	Intent intent = new Intent();
	        	intent.setClass(mContext, LoginActivity.class);
	        	startActivity(intent);
	        }else{
	        	Map<String,String> paramters = new HashMap<String,String>();
	        	paramters.put("uid",uid);
	        	paramters.put("groupid",mNotifyList.get(pos).getRoomID());
	        	paramters.put("fuid", mNotifyList.get(pos).getUserId());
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
	    					Log.e("同意邀请",t.toString());
	    					new XZToast(mContext, "处理成功");
	    					mNotifyList.get(pos).setProcessed(1);
	    					TCChatManager.getInstance().updateNotify(mNotifyList.get(pos));
	    					mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_GROUP_PARTNER_LIST"));
	    					mAdapter.notifyDataSetChanged();
	    				}
	    			}
	    		}, "https://api.server.example/index.php" + GlobalInterface.AGREEINVITE, paramters);
	        }
		}
	}
	
	/**
	 * Mirrors agree with the DISAGREEAPPLY and DISAGREEINVITE endpoints and the same parameters.
	 * The 202 branch returns early when there is no uid, and the 205 branch uses else, with the
	 * same result.
	 */
	private void refuse(final int pos,final int type){
		if(type == 202){
			String uid = Common.getUid(mContext);
	        if(TextUtils.isEmpty(uid)){
	        	Intent intent = new Intent();
	        	intent.setClass(mContext, LoginActivity.class);
	        	startActivity(intent);
	        	return;
	        }
	        	Map<String,String> paramters = new HashMap<String,String>();
	        	paramters.put("uid",uid);
	        	paramters.put("groupid",mNotifyList.get(pos).getRoomID());
	        	paramters.put("fuid", mNotifyList.get(pos).getUserId());
	        	showProgressDialog();
	    		getData(new CallBack<JSONObject>() {
	    			@Override
	    			public void onError(VolleyError error) {
	    				hideProgressDialog();
	    			}

	    			@Override
	    			public void onComplete(boolean isSuccess, JSONObject t) {
	    				hideProgressDialog();
	    				// Unlike agree, success here sends no group list refresh broadcast; it
	    				// only saves the processed state and redraws.
	    				if (isSuccess) {
	    					Log.e("不同意入群",t.toString());
	    					new XZToast(mContext, "处理成功");
	    					mNotifyList.get(pos).setProcessed(1);
	    					TCChatManager.getInstance().updateNotify(mNotifyList.get(pos));
	    					mAdapter.notifyDataSetChanged();
	    				}
	    			}
	    		}, "https://api.server.example/index.php" + GlobalInterface.DISAGREEAPPLY, paramters);
		}
		if(type == 205){
			String uid = Common.getUid(mContext);
	        if(TextUtils.isEmpty(uid)){
	        	Intent intent = new Intent();
	        	intent.setClass(mContext, LoginActivity.class);
	        	startActivity(intent);
	        }else{
	        	Map<String,String> paramters = new HashMap<String,String>();
	        	paramters.put("uid",uid);
	        	paramters.put("groupid",mNotifyList.get(pos).getRoomID());
	        	paramters.put("fuid", mNotifyList.get(pos).getUserId());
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
	    					Log.e("不同意邀请",t.toString());
	    					new XZToast(mContext, "处理成功");
	    					mNotifyList.get(pos).setProcessed(1);
	    					TCChatManager.getInstance().updateNotify(mNotifyList.get(pos));
	    					mAdapter.notifyDataSetChanged();
	    				}
	    			}
	    		}, "https://api.server.example/index.php" + GlobalInterface.DISAGREEINVITE, paramters);
	        }
		}
	}
	
}
