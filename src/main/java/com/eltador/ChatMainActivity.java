/*
 * Runs a group chat screen for the session passed in the intent. It loads the newest 20 stored
 * messages into messageInfos and shows them in a ListView through ChatAdapter, and lets the user
 * send text, voice, pictures, video, location and cards. Each outgoing message gets a random UUID
 * tag, is appended to the list and is handed to TCChatManager. Send results, upload progress and
 * incoming messages arrive through listener callbacks or broadcasts; they are routed through
 * mHandler, which finds the list entry by tag and refreshes the adapter. Older history is paged in
 * 20 at a time when the list is scrolled to the top.
 */
package com.eltador;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.eltador.action.AudioPlayListener;
import com.eltador.action.AudioRecorderAction;
import com.eltador.action.ReaderImpl;
import com.eltador.activity.SendRedPackegeActivity;
import com.eltador.adapter.ChatAdapter;
import com.eltador.entity.Group;
import com.eltador.entity.MapInfo;
import com.eltador.global.AjaxCallBack;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.global.VoiceTask;
import com.eltador.listener.ListViewItemListener;
import com.eltador.net.Utility;
import com.eltador.widget.ResizeLayout;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.FileMessageBody;
import com.cynora.thinkchatsdk.entity.ImageMessageBody;
import com.cynora.thinkchatsdk.entity.LocationMessageBody;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageType;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.entity.TextMessageBody;
import com.cynora.thinkchatsdk.entity.VideoMessageBody;
import com.cynora.thinkchatsdk.entity.VoiceMessageBody;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * 聊天窗口
 */
public class ChatMainActivity extends PhotoEmoijBaseActivity implements View.OnTouchListener{

	private ListView mListView;
	private ChatAdapter mAdapter;
	private ToggleButton mToggleBtn;
	private ToggleButton mEmojiToggleBtn;
	private RelativeLayout mChatBoxLayout;
	private View mChatExpraLayout;
	private Button mVoiceSendBtn;				// 发语音
	private Button mChatBoxSendBtn;				// 发送文字
	private Button mCameraBtn;					// 照相
	private Button mSelectPicBtn; 				// 选择照片
	private Button mLocationBtn; 				// 位置
	private Button mVideoBtn; 					// 视频
	private Button mCardBtn; 					// 名片
	private Button mNewPaperBtn; 				// 红包
	
	/**
	 * Recorder shared with mReaderImpl; its getRecordTime decides whether a finished recording is
	 * sent.
	 */
	private AudioRecorderAction audioRecorder;
	/**
	 * Plays voice messages for the adapter; its down override starts a download through downVoice
	 * with type 1.
	 */
	private AudioPlayListener mPlayListener;
	/**
	 * Its getFromId and getChatType identify this chat: every outgoing message is addressed from
	 * it and broadcasts for one chat are matched against it.
	 */
	private TCSession mSession;							// 会话
	private String mGroupId;							// 群id
	
	/**
	 * Request code for LocationActivity; onActivityResult reads a MapInfo from the mapInfo extra
	 * and passes it to sendMap.
	 */
	private final static int RESQUEST_CODE = 100;//地址请求码
	
	/**
	 * Root and list containers that report size changes; their listeners keep the newest message
	 * in view when the visible area shrinks.
	 */
	private ResizeLayout mRootLayout;
	private ResizeLayout mListLayout;
	/**
	 * True until the first resize callback from either ResizeLayout; that first callback is always
	 * treated as SMALLER. Both listeners share this flag.
	 */
	private boolean mIsFirst = true;
	
	/**
	 * Request code used by both VideoActivity and the video chooser; for this code
	 * onActivityResult reads a video_url extra.
	 */
	public static final int TAKE_VIDEO = 125;			// 摄像
	
	/**
	 * Values placed in arg1 of MSG_RESIZE; the handler scrolls to the last message only when arg1
	 * is not BIGGER.
	 */
	public static final int BIGGER = 1;
	public static final int SMALLER = 2;
	public static final int MSG_RESIZE = 1234;
	/**
	 * 1024 * 1024 bytes.
	 */
	public static final long Mb = 1048576L;
	
	/**
	 * Drives the recording dialog; its stop override below decides whether the recording is sent.
	 */
	private ReaderImpl mReaderImpl;
	/**
	 * Path returned for REQUEST_PHOTO_RESULT; a non-empty one is sent as a type 2 message.
	 */
	private String mFilePath = "";						// 文件路径

	/**
	 * Broadcast actions this screen listens for; registerReceiver adds each one to a single
	 * IntentFilter, so a sender must use these exact strings.
	 */
	public static final String ACTION_NOTIFY_CHAT_MESSAGE = "com.eltador.intent.action.ACTION_NOTIFY_CHAT_MESSAGE";
	public static final String ACTION_NOTIFY_ZAN_MESSAGE = "com.eltador.intent.action.ACTION_NOTIFY_ZAN_MESSAGE";
	public static final String ACTION_DESTORY_GROUP_CHAT = "com.eltador.intent.action.ACTION_DESTORY_GROUP_CHAT";
	public static final String ACTION_DESTORY_TEMP_CHAT = "com.eltador.intent.action.ACTION_DESTORY_TEMP_CHAT";
	public static final String ACTION_READ_VOICE_STATE = "com.eltador.intent.action.ACTION_READ_VOICE_STATE";
	public static final String ACTION_CLEAR_RECORD = "com.eltador.intent.action.ACTION_CLEAR_RECORD";

	public static final String ACTION_RECORD_AUTH = "com.eltador.intent.action.ACTION_RECORD_AUTH";
	public static final String ACTION_REFRESH_LAYOUT = "com.eltador.intent.action.ACTION_REFRESH_LAYOUT";

	/**
	 * These three use a different prefix from the others, and a sender still has to match the
	 * string literally.
	 */
	public static final String ACTION_SEND_CARD = "com.research.intent.action.ACTION_SEND_CARD";
	public static final String ACTION_CLOSE_PAGE = "com.research.intent.action.ACTION_CLOSE_PAGE";
	public static final String ACTION_SEND_BEAT_VIDEO = "com.research.intent.action.ACTION_BEAT_VIDEO";

	public static final String ACTION_UPDATE_TEMP_CHAT_NAME = "com.eltador.intent.action.ACTION_UPDATE_TEMP_CHAT_NAME";
	public static final String ACTION_SEND_FILE_COMPLETE = "com.eltador.intent.action.ACTION_SEND_FILE_COMPLETE";
	public static final String ACTION_SEND_FILE_FAILED = "com.eltador.intent.action.ACTION_SEND_FILE_FAILED";
	public static final String ACTION_UPDATE_FILE_PROGRESS = "com.eltador.intent.action.ACTION_UPDATE_FILE_PROGRESS";
	
	/**
	 * Extra key for the serialized TCMessage in ACTION_NOTIFY_CHAT_MESSAGE; the voice-read branch
	 * reads the same key as a literal.
	 */
	public static final String EXTRAS_MESSAGE = "tcmessage";
	
	public static final String DESTORY_ACTION = "com.eltador.intent.action.DESTORY_ACTION";

	/**
	 * Handler message codes; SEND_SUCCESS and SEND_FAILED carry the TCMessage in obj.
	 */
	public static final int SHOW_KICK_OUT_DIALOG = 15454;
	public static final int SEND_SUCCESS = 13454;
	public static final int SEND_FAILED = 13455;
	public static final int UPDATE_PROGRESS = 15456;
	
	/**
	 * Value of the is_hobby_grup extra, passed on unchanged to GroupDetailActivity.
	 */
	private int mIsHobbyGroup;
	/**
	 * checkJoinGroup treats any value above 0 as joined, while ACTION_REFRESH_LAYOUT shows the
	 * input bar only for exactly 1.
	 */
	private int mIsJoinGroup ;			// 是否加入该群	0不是 1是
	/**
	 * Group read from the intent and passed to GroupDetailActivity.
	 */
	private Group mGroup;				// 群信息
	
	/**
	 * Messages shown by mAdapter, oldest first. Older pages are inserted at index 0 and new ones
	 * appended at the end; every later update finds its entry by message tag.
	 */
	private List<TCMessage> messageInfos;
	/**
	 * 聊天brocast 
	 */
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {			
			String action = intent.getAction();
			if(ACTION_NOTIFY_CHAT_MESSAGE.equals(action)){											// 普通聊天
				final TCMessage msg = (TCMessage) intent.getSerializableExtra(EXTRAS_MESSAGE);
				// A message belongs here if its chat type is 100 and its sender is the session
				// peer, or if its recipient is the session peer and the chat types are equal.
				// Example: for peer g1 with chat type 2, a message with toId g1 and chat type 2
				// passes the second test.
				if((msg.getChatType() == 100 && msg.getFromId().equals(mSession.getFromId()))
						||(msg.getToId().equals(mSession.getFromId()) 
								&& (msg.getChatType() == mSession.getChatType()))){
					// The message is marked read and stored before the two count-update broadcasts
					// go out. It is then appended through notifyMessage, which skips messages sent
					// by the current user.
					msg.setReadState(1);
					TCChatManager.getInstance().updateMessageReadState(msg);
					mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
					mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UPDATE_GROUP_UNREAD_COUNT"));		// 更新未读数量
					notifyMessage(msg);
				}
			}else if(ACTION_NOTIFY_ZAN_MESSAGE.equals(action)){										// 点赞			
				// Only the rows are redrawn; no list data changes here.
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}				
			}else if(action.equals(DESTORY_ACTION)){
	            finish();
			}else if(action.equals(ACTION_DESTORY_GROUP_CHAT)){ 										// 接受到被移除  
				finish();
			}else if(action.equals(ACTION_DESTORY_TEMP_CHAT)){											// 解散群聊
				finish();
			}else if(ACTION_READ_VOICE_STATE.equals(action)){											// 已读取语音
				// Stores the voice-read state, then applies it through changeVoiceState to the
				// in-list entry with the same tag.
				TCMessage messageInfo = (TCMessage) intent.getSerializableExtra("tcmessage");
				TCChatManager.getInstance().updateMessageVoiceReadState(messageInfo);
				changeVoiceState(messageInfo);
			}else if(action.equals(ACTION_RECORD_AUTH)){
				new XZToast(mContext, mContext.getResources().getString(R.string.record_auth_control));					
			}else if(action.equals(ACTION_CLEAR_RECORD)){												// 清除聊天记录
				String id = intent.getStringExtra("id");
				int chatType = intent.getIntExtra("chatType", 0);
				// Only the matching chat is reloaded. It gets the newest 20 stored messages (start
				// id -1), or an empty list when none remain.
				if(!TextUtils.isEmpty(id) && id.equals(mSession.getFromId()) && chatType == mSession.getChatType()){
					messageInfos = TCChatManager.getInstance().getMessageList(-1, mSession.getFromId(), mSession.getChatType(), 20); 
					if(messageInfos == null){
						messageInfos = new ArrayList<TCMessage>();
					}
					if(mAdapter != null){
						mAdapter.setData(messageInfos);
						mAdapter.notifyDataSetChanged();
					}
					
				}

			}else if(action.equals(ACTION_UPDATE_TEMP_CHAT_NAME)){										// 更改群名、头像
				String id = intent.getStringExtra("id");
				int chatType = intent.getIntExtra("chatType", 0);
				String name = intent.getStringExtra("name");
				String head = intent.getStringExtra("head");
				// The name is set even when it is null, and the head changes only when a non-empty
				// one is given. The title bar text is not changed here.
				if(!TextUtils.isEmpty(id) && id.equals(mSession.getFromId()) && chatType == mSession.getChatType()){
					mSession.setSessionName(name);
					if(!TextUtils.isEmpty(head)){
						mSession.setSessionHead(head);
					}
				}

			}else if(action.equals(ACTION_SEND_FILE_COMPLETE)){											// 发送附件成功
				// A file upload finished; it is forwarded as SEND_SUCCESS so modifyMessageState
				// updates the entry with this tag.
				TCMessage tcMessage = (TCMessage) intent.getSerializableExtra("message");
				Message message = new Message();
				message.what = SEND_SUCCESS;
				message.obj = tcMessage;
				mHandler.sendMessage(message);	

			}else if(action.equals(ACTION_SEND_FILE_FAILED)){										// 发送附件失败
				TCMessage tcMessage = (TCMessage) intent.getSerializableExtra("message");
				TCError error = (TCError) intent.getSerializableExtra("error");
				// Error code 3 deletes the stored group and session and shows the kick-out dialog,
				// whose OK button ends the activity. Any other code marks the message as failed.
				if(error.errorCode == 3){
					TCChatManager.getInstance().deleteGroupFromTable(mSession.getFromId(), mSession.getChatType());
					TCChatManager.getInstance().deleteSession(mSession.getFromId(), mSession.getChatType());
					mHandler.sendEmptyMessage(SHOW_KICK_OUT_DIALOG);
				}else{
					Message message = new Message();
					message.what = SEND_FAILED;
					message.obj = tcMessage;
					mHandler.sendMessage(message);	
				}
	             
			}else if(action.equals(ACTION_UPDATE_FILE_PROGRESS)){									// 修改文件进度条
				TCMessage tcMessage = (TCMessage) intent.getSerializableExtra("message");
				// Linear search by tag: only the first match gets the new upload progress and a
				// redraw. A tag that is not in the list is ignored.
				for(int i = 0; i < messageInfos.size(); i ++) {
					if(tcMessage.getMessageTag().equals(messageInfos.get(i).getMessageTag())) {
						messageInfos.get(i).getFileMessageBody().setUploadProgress(tcMessage.getFileMessageBody().getUploadProgress());
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
				
			}else if(action.equals(ACTION_REFRESH_LAYOUT)){
				// The input bar stays hidden unless is_join is exactly 1; a missing extra counts
				// as 0.
				mIsJoinGroup = intent.getIntExtra("is_join", 0);
				
				if(mIsJoinGroup != 1){
					mChatBoxLayout.setVisibility(View.GONE);
				}else{
					mChatBoxLayout.setVisibility(View.VISIBLE);
				}
				
			}else if(action.equals(ACTION_SEND_CARD)){
				// The card message is built elsewhere and only added and sent here; without a
				// cardMsg extra nothing happens.
				TCMessage msg = (TCMessage) intent.getSerializableExtra("cardMsg");
				if(msg != null){
					Log.e("send_card","true++++++++");
					addExendMap(msg);
					sendBroad2Save(msg);
				}
				
			}else if(action.equals(ACTION_SEND_BEAT_VIDEO)){
				String videoUrl = intent.getStringExtra("video_url");
				Log.e("ChatMainActivity-videoUrl",videoUrl);
				if(!TextUtils.isEmpty(videoUrl)){
					// The extension is taken from the last dot, e.g. /sdcard/v/clip.mp4 gives
					// .mp4. Files over 20 * 1024 * 1024 = 20971520 bytes are refused; others are
					// sent as type 6.
					String extension = videoUrl.substring(videoUrl.lastIndexOf(".")
							, videoUrl.length());
					if(FeatureFunction.isMP4Video(extension)){
						File file = new File(videoUrl);
						long leng = file.length();
						if(leng> (20*1024*1024)){
							new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
						}else{
							sendFile(6, videoUrl);
						}
					}else{
						new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
					}
				}
				
			}else if(action.equals(ACTION_CLOSE_PAGE)){
				finish();
			}
		}
	};
	
	public static final int INIT_COMPONENT = 15455;			// init component
	
	/**
	 * Voice URLs now downloading. downVoice skips a URL already listed, and both callbacks remove
	 * it so a later tap can try again.
	 */
	private List<String> downVoiceList = new ArrayList<String>();
	/**
	 * Created on the first download and shut down in onDestroy.
	 */
	private ExecutorService mVoiceExecutor;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_COMPONENT :
				
				break;
			case SHOW_KICK_OUT_DIALOG:																// 出群
				// Kick-out dialog: type 1 with isExit false.
				showDestoryDialog(1, false);
				break;
				
			case SEND_SUCCESS:																		// 发送功能
				// Success and failure both go through modifyMessageState, which copies the
				// returned message's state to the list entry with the same tag.
				TCMessage messageInfo = (TCMessage) msg.obj;
				int arg1 = msg.arg1;
				modifyMessageState(messageInfo);
				break;
				
			case SEND_FAILED:
				TCMessage message = (TCMessage) msg.obj;
				modifyMessageState(message);
				break;
				
			case UPDATE_PROGRESS:
				// The progress is already stored in the message, so only a redraw is needed.
				mAdapter.notifyDataSetChanged();
				break;
				
			case MSG_RESIZE:
				// SMALLER, e.g. when the keyboard opens and the view shrinks, scrolls to the last
				// row; BIGGER leaves the position alone.
				if(msg.arg1 != BIGGER){
					if(messageInfos != null && messageInfos.size() != 0){
						mListView.setSelection(messageInfos.size() - 1);
					}
				}
				break;
			default:
				break;
			}
		}
		
	}; 
	/**
	 * Set only after registration succeeds, so onDestroy never unregisters receivers that were
	 * never registered.
	 */
	private boolean mIsRegisterReceiver = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main_view);
	}

	@Override
	public void setupViews() {
		registerReceiver();		
		
		mIsHobbyGroup = getIntent().getIntExtra("is_hobby_grup", 0);
		mGroup = (Group) getIntent().getSerializableExtra("group");
		
		mSession = (TCSession) getIntent().getSerializableExtra("session");	
		mGroupId = getIntent().getStringExtra("group_id");
		mIsJoinGroup = getIntent().getIntExtra("is_join", 0);
		
		if(mSession != null){
			// The title shows the session name once, at setup.
			setTitleContent(R.drawable.back_btn,R.drawable.group_detail_btn, mSession.getSessionName());	// 设置群名称
		}
		
		mLeftLayout.setOnClickListener(this);
		
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));		// 设置顶部背景
	
		audioRecorder = new AudioRecorderAction(mContext);
		
		// stop receives the recorded file path. An empty path, or a record time above 60 or below
		// 2, shows a toast. Only times from 2 to 60 inclusive with an existing file are sent as a
		// type 3 voice message.
		mReaderImpl = new ReaderImpl(mContext,mHandler,audioRecorder ){
			
			// 录音结束，检查时长后发送语音
			@Override
			public void stop(String path) {
				if(TextUtils.isEmpty(path)){
					new XZToast(ChatMainActivity.this.mContext, ChatMainActivity.this.mContext.getResources().getString(R.string.record_time_too_short));
				}else if(ChatMainActivity.this.audioRecorder.getRecordTime() > 60){
					new XZToast(ChatMainActivity.this.mContext, ChatMainActivity.this.mContext.getResources().getString(R.string.record_time_too_long));
				}else if(ChatMainActivity.this.audioRecorder.getRecordTime() < 2){
					new XZToast(ChatMainActivity.this.mContext, ChatMainActivity.this.mContext.getResources().getString(R.string.record_time_too_short));
				}else{
					File file = new File(path);
					if(file.exists()){
						ChatMainActivity.this.sendFile(3, path);
					}else{
						new XZToast(ChatMainActivity.this.mContext, ChatMainActivity.this.mContext.getResources().getString(R.string.file_not_exist));
					}
				}
			}
		};
		
		mListView = (ListView) findViewById(R.id.chat_main_list_msg);										// 消息列表
		// setOverScrollMode exists from API 9, hence the version check.
		if(Build.VERSION.SDK_INT >= 9){
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		
		mListView.setOnTouchListener(ChatMainActivity.this);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:											// 停止滚动且在顶部时加载更早的消息
					// Paging runs only when scrolling stops with the first row visible;
					// mHasLocalData stops further queries after a short page.
					if (view.getFirstVisiblePosition() == 0){
						if(mHasLocalData){
							// Loads up to 20 messages older than the first shown entry's autoId.
							// Example: 20 shown and 13 returned clears the flag, grows the list to
							// 33, and selection 13 keeps the former first message at the top.
							List<TCMessage> tempList = TCChatManager.getInstance().getMessageList(messageInfos.get(0).getAutoId(), 
									mSession.getFromId(), mSession.getChatType(), 20);
							if(tempList == null || tempList.size() < 20){
								mHasLocalData = false;
							}
							if(tempList == null || tempList.size() == 0){
								return;
							}
							
							messageInfos.addAll(0, tempList);
							mAdapter.notifyDataSetChanged();
							mListView.setSelection(tempList.size());
						}
					}
					break;
					
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		mToggleBtn = (ToggleButton) findViewById(R.id.chat_box_btn_info);
		mToggleBtn.setOnClickListener(this);
		
		mEmojiToggleBtn = (ToggleButton) findViewById(R.id.chat_box_btn_emoji);
		mEmojiToggleBtn.setOnClickListener(this);
		
		mChatExpraLayout = findViewById(R.id.chat_box_layout_expra);
		
		// Focusing or tapping the text box closes the emoji grid and the extra panel.
		mContentEdit = (EditText) findViewById(R.id.chat_box_edit_keyword);
		mContentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
		mContentEdit.setOnClickListener(sendTextClickListener);
		
		mContentEdit.setHint(mContext.getResources().getString(R.string.input_message_hint));
		
		mVoiceSendBtn = (Button) findViewById(R.id.chat_box_btn_voice);										// 语音上发
		mVoiceSendBtn.setText("按住 说话");
		mVoiceSendBtn.setOnTouchListener(new OnVoice());
		
		mChatBoxSendBtn = (Button) findViewById(R.id.chat_box_send);
		mChatBoxSendBtn.setOnClickListener(this);
		
		mChatBoxLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		
		mCameraBtn = (Button) findViewById(R.id.chat_box_expra_btn_camera);									// 扩展按钮--摄像
		mSelectPicBtn = (Button) findViewById(R.id.chat_box_expra_btn_picture);								// 扩展按钮--选择图片
		mLocationBtn = (Button) findViewById(R.id.chat_box_expra_btn_location);								// 扩展按钮--位置
		mVideoBtn = (Button) findViewById(R.id.chat_vedio_btn);												// 视频
		mCardBtn = (Button) findViewById(R.id.chat_box_expra_btn_card);										// 名片
		mNewPaperBtn = (Button) findViewById(R.id.chat_box_expra_btn_new_paper);							// 红包
		
		mCameraBtn.setOnClickListener(this);
		mSelectPicBtn.setOnClickListener(this);
		mLocationBtn.setOnClickListener(this);
		mVideoBtn.setOnClickListener(this);
		mCardBtn.setOnClickListener(this);
		mNewPaperBtn.setOnClickListener(this);
		
		// Clears this session's notification as the screen opens.
		clearNotification();
		
		mRootLayout = (ResizeLayout) findViewById(R.id.rootlayout);
		mRootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// The first call from either layout is forced to SMALLER; later calls are SMALLER
				// when the height shrinks and BIGGER otherwise. A message is sent only when the
				// last row is visible, e.g. 30 messages with last visible position 29.
				int change = BIGGER;
				if (mIsFirst) {
					change = SMALLER;
					mIsFirst = false;
				}
				if (h < oldh) {
					change = SMALLER;
				} 
				if(mListView.getLastVisiblePosition() == messageInfos.size()-1){
					Message msg = new Message();
					msg.what = MSG_RESIZE;
					msg.arg1 = change;
					mHandler.sendMessage(msg);
				}
			}
		});
		
		mListLayout = (ResizeLayout) findViewById(R.id.listlayout);
		// Same logic as the root layout listener. The two share mIsFirst, so only one of them gets
		// the forced first SMALLER.
		mListLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;
				if (mIsFirst) {
					change = SMALLER;
					mIsFirst = false;
				}
				if (h < oldh) {
					change = SMALLER;
				} 
				if(mListView.getLastVisiblePosition() == messageInfos.size()-1){
					Message msg = new Message();
					msg.what = MSG_RESIZE;
					msg.arg1 = change;
					mHandler.sendMessage(msg);
				}
				
			}
		});
		
		Common.setChatType(mContext,mSession.getChatType());
		
		// down is called for a voice message that must be fetched; type 1 asks downVoiceSuccess to
		// play it if it is still the selected message.
		mPlayListener = new AudioPlayListener(mContext){
			@Override
			public void down(TCMessage msg) {
				super.down(msg);
				downVoice(msg,1);
			}
		};		
		
		// Must run before the adapter is built, because ChatAdapter receives messageInfos.
		initTCMessages();
		
		mAdapter = new ChatAdapter(mContext, messageInfos, mPlayListener);	
		mAdapter.setItemBtnListener(new ListViewItemListener() {
			
			@Override
			public void onItemBtnLongClick(View v, int position) {
				
			}
			
			@Override
			public void onItemBtnClick(View v, int position) {
				switch (v.getId()) {
					case R.id.chat_talk_msg_sendsate:
						// Only the send-state icon reacts; tapping it offers a resend of that
						// row's message.
						showResendDialog(messageInfos.get(position));
						break;
				}
			}
		});
		
		mListView.setAdapter(mAdapter);
		// Starts scrolled to the newest message.
		mListView.setSelection(messageInfos.size() - 1);
		
		// A first page with fewer than 20 messages means there is no older local history, so
		// top-scroll paging is turned off.
		if(messageInfos == null || messageInfos.size() < 20){
			mHasLocalData = false;
		}
	}
	
	/**
	 * True while older stored messages may exist; cleared when a page returns fewer than 20.
	 */
	private boolean mHasLocalData = true;
	
	
	/**
	 * 获取本地数据库数据
	 */
	private void initTCMessages() {
		// Resets the unread count, then takes the newest 20 messages (start id -1).
		TCChatManager.getInstance().resetUnreadCount(mSession.getFromId(), mSession.getChatType());
		messageInfos = TCChatManager.getInstance().getMessageList(-1, mSession.getFromId(), mSession.getChatType(), 20); 
		if(messageInfos == null){
			messageInfos = new ArrayList<TCMessage>();
		}
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.chat_box_btn_info:																// 切换语音/文字
				togInfoSelect();
				break;
			case R.id.chat_box_btn_emoji:																// 发送表情
				togInfoEmojiSelect();
				break;
			case R.id.chat_box_send:																	// 发送文字
				sendText();
				break;
			case R.id.chat_box_expra_btn_camera:														// 发送照片
				btnCameraAction();
				break;
			case R.id.chat_box_expra_btn_picture:														// 发送图片
				btnPhotoAction();
				break;
			case R.id.chat_box_expra_btn_location:														// 发送位置
				btnLocationAction();
				break;
			case R.id.chat_vedio_btn:																	// 发送视屏
				hideExpra();
				Intent videoIntent = new Intent();
				videoIntent.setClass(mContext, VideoActivity.class);
				videoIntent.putExtra("jump_type", 2);
				startActivityForResult(videoIntent, TAKE_VIDEO);
				break;
			case R.id.chat_box_expra_btn_card:															// 发送名片
				hideExpra();
				Intent atIntent = new Intent();
				// This screen sends a card only when ACTION_SEND_CARD arrives with a cardMsg
				// extra.
				atIntent.setClass(mContext, TargetActivitiy.class);
				atIntent.putExtra("send_card", 1);
				atIntent.putExtra("toSession", mSession);
				startActivity(atIntent);
				break;
			case R.id.chat_box_expra_btn_new_paper:														// 红包
				Intent redEnvelopeIntent = new Intent();
				redEnvelopeIntent.putExtra("isGroupRedPackage", true);
				redEnvelopeIntent.setClass(mContext, SendRedPackegeActivity.class);
				startActivity(redEnvelopeIntent);
				break;
			case R.id.right_btn:																		// 群设置
				Intent intent = new Intent();
				intent.setClass(mContext, GroupDetailActivity.class);
				intent.putExtra("group", mGroup);
				intent.putExtra("groupId", mGroupId);
				intent.putExtra("is_hobby_grup", mIsHobbyGroup);
				startActivity(intent);
				break;
			case R.id.leftlayout:
				finish();				
				break;
			default:
				break;
		}
	}
	
	/**
	 * 检测是否加入群
	 * @return
	 */
	private boolean checkJoinGroup(){
		if(mIsJoinGroup > 0){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == mListView.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if(mChatExpraLayout.getVisibility() == View.VISIBLE || mEmotionLayout.getVisibility() == View.VISIBLE) {		// 表情或扩展功能隐藏
					hideEmojiGridView();
					hideExpra();
				} 
				hideKeyboard();
			}
		}
		return super.onTouchEvent(event);
	}
	
	/**
	 * 显示或隐藏布局控件
	 * @return void
	 */
	private void togInfoSelect() {
		if (mToggleBtn.isChecked()) {
			mContentEdit.setVisibility(View.GONE);							// 隐藏文字
			mEmojiToggleBtn.setVisibility(View.GONE);						// 隐藏emoji
			mVoiceSendBtn.setVisibility(View.VISIBLE);						// 显示语音
			mChatBoxSendBtn.setVisibility(View.GONE);						// 隐藏发送
			hideExpra();													// 隐藏扩展布局
			hideEmojiGridView();
		} else {
			mContentEdit.setVisibility(View.VISIBLE);						// 显示文字
			mVoiceSendBtn.setVisibility(View.GONE);							// 隐藏语音按钮
			mEmojiToggleBtn.setVisibility(View.VISIBLE);					// 显示表情
			togInfoEmojiSelect();
			mChatBoxSendBtn.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示表情
	 * @return void
	 */
	private void togInfoEmojiSelect() {
		// The emoji grid and the extra panel are never left open together.
		if (mEmojiToggleBtn.isChecked()) {
			showEmojiGridView();
			hideExpra();
		} else {
			hideEmojiGridView();
			showExpra();
		}
	}
	
	/**
	 * 显示扩展
	 * @return void
	 */
	private void showExpra() {
		hideKeyboard();
		mChatExpraLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 隐藏扩展
	 * @return void
	 */
	private void hideExpra() {
		mChatExpraLayout.setVisibility(View.GONE);
	}

	/**
	 * 注册接收器
	 * @return void
	 */
	private void  registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NOTIFY_CHAT_MESSAGE);																		// 聊天接收器
		filter.addAction(ACTION_NOTIFY_ZAN_MESSAGE);																		// 点赞接收器
		filter.addAction(DESTORY_ACTION);
		filter.addAction(ACTION_DESTORY_GROUP_CHAT);
		filter.addAction(ACTION_DESTORY_TEMP_CHAT);						
		filter.addAction(ACTION_READ_VOICE_STATE);
		filter.addAction(ACTION_RECORD_AUTH);	
		filter.addAction(ACTION_CLEAR_RECORD);				
		filter.addAction(ACTION_UPDATE_TEMP_CHAT_NAME);
		filter.addAction(ACTION_SEND_FILE_COMPLETE);
		filter.addAction(ACTION_SEND_FILE_FAILED);
		filter.addAction(ACTION_UPDATE_FILE_PROGRESS);
		filter.addAction(ACTION_REFRESH_LAYOUT);
		
		filter.addAction(ACTION_SEND_CARD);	
		filter.addAction(ACTION_SEND_BEAT_VIDEO);
		filter.addAction(ACTION_CLOSE_PAGE);
		
		
		if (Build.VERSION.SDK_INT >= 33) {
			mContext.registerReceiver(chatReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(chatReceiver, filter, Common.BROADCAST_PERMISSION, null);
		}
		mIsRegisterReceiver = true;
	}
	
	/**
	 * Also unregisters the voice receiver obtained from mReaderImpl; onDestroy calls this only
	 * when mIsRegisterReceiver is set.
	 */
	private void unregisterReceiver() {
		mContext.unregisterReceiver(chatReceiver);
		mContext.unregisterReceiver(mReaderImpl.getBroadcastReceiver());		// 解除语音接收器监听
	}
	
	
	/**
	 * 清除该会话的通知
	 * @return void
	 */
	void clearNotification() {
		// Cancels the notification whose id is the hash code of the session's peer id;
		// notifications under any other id stay.
		NotificationManager notificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null && mSession != null) {
			notificationManager.cancel(mSession.getFromId().hashCode());
		}
	}

	/**
	 * 提示消息
	 * @param msg
	 * void
	 */
	private void notifyMessage(final TCMessage msg){
		// Posted to mHandler so the list changes on its thread. Messages from the current user are
		// skipped. It scrolls only for the first message or when the former last row was visible:
		// after adding the 25th message with last visible 23, it scrolls to 24. Exceptions are
		// swallowed.
		if(msg != null){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(!msg.getFromId().equals(Common.getUid(mContext))){
							messageInfos.add(msg);
							mAdapter.notifyDataSetInvalidated();
							if(messageInfos.size() == 1 || mListView.getLastVisiblePosition() == messageInfos.size() - 2) {
								mListView.setSelection(messageInfos.size() - 1);
							}
						}										
					}catch(Exception e){
					
					}
				}
			});
		}
	}
	
	
	/**
	 * 改变语音的已读状态
	 * @param messageInfo
	 * void
	 */
	private void changeVoiceState(final TCMessage messageInfo){
		if(messageInfo != null){
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {		
					modifyMessageVoiceState(messageInfo);
				}
			});
		}
	}
	/**
	 * 修改发送消息的状态
	 * @param messageInfo
	 * void
	 */
	private void modifyMessageState(TCMessage messageInfo){
		// Finds the entry by tag and copies the send state, server id, read state and send time.
		// The body is replaced only for picture, voice and video; for video the old local
		// thumbnail file is deleted first. Unknown tags are ignored.
		for(int i = 0; i < messageInfos.size(); i ++){
			if(messageInfo.getMessageTag().equals(messageInfos.get(i).getMessageTag())){
				messageInfos.get(i).setSendState(messageInfo.getSendState());
				messageInfos.get(i).setMessageID(messageInfo.getMessageID());
				
				if(messageInfo.getMessageType() == TCMessageType.PICTURE){
					messageInfos.get(i).setImageMessageBody(messageInfo.getImageMessageBody());
				}else if(messageInfo.getMessageType() == TCMessageType.VOICE){
					messageInfos.get(i).setVoiceMessageBody(messageInfo.getVoiceMessageBody());
				}else if(messageInfo.getMessageType() == TCMessageType.VIDEO){
					deleteImgFile(messageInfos.get(i).getVideoMessageBody().getVideoThumbUrl());
					messageInfos.get(i).setVideoMessageBody(messageInfo.getVideoMessageBody());
				}
				messageInfos.get(i).setReadState(messageInfo.getReadState());
				messageInfos.get(i).setSendTime(messageInfo.getSendTime());
				
				Log.e("modifyMessageState", messageInfo.getSendState()+"");
				mAdapter.notifyDataSetInvalidated();
				break;
			}
		}
	}
	
	/**
	 * 修改语音已读状态
	 * @param messageInfo
	 * void
	 */
	private void modifyMessageVoiceState(TCMessage messageInfo){
		// Changes only the voice read state of the first entry with the same tag; the adapter is
		// not refreshed here.
		for(int i = 0; i < messageInfos.size(); i ++){
			if(messageInfo.getMessageTag().equals(messageInfos.get(i).getMessageTag())){
				TCMessage tempInfo = messageInfos.get(i);
				tempInfo.setVoiceReadState(messageInfo.getVoiceReadState());
				break;
			}
		}
		
	}
	


	/**
	 * 添加到消息列表并发送
	 * @return
	 */
	private void sendBroad2Save(TCMessage msg){		
		// The message is added to the list first so it shows at once, then sent with isResend 0.
		addTCMessage(msg);
		sendMessage(msg,0);
	}
	
	/**
	 * 发送消息
	 * @param msg
	 * void
	 */
	private void sendMessage(final TCMessage msg,final int isResend){
		// Callbacks that carry a TCMessage go to mHandler as SEND_SUCCESS or SEND_FAILED with arg1
		// set to isResend; the overloads without a message do nothing. Error code 3 instead
		// deletes the group and session and shows the kick-out dialog.
		TCChatManager.getInstance().sendMessage(msg, new TCMessageListener() {
			
			@Override
			public void onError(TCError error) {
				
			}

			@Override
			public void doComplete() {
				
			}
			
			@Override
			public void onError(TCMessage tcMessage,TCError error) {
				if(error.errorCode == 3){
					TCChatManager.getInstance().deleteGroupFromTable(mSession.getFromId(), mSession.getChatType());
					TCChatManager.getInstance().deleteSession(mSession.getFromId(), mSession.getChatType());
					
					mHandler.sendEmptyMessage(SHOW_KICK_OUT_DIALOG);
				}else{
					Message message = new Message();
					message.what = SEND_FAILED;
					message.arg1 = isResend;
					message.obj = tcMessage;
					mHandler.sendMessage(message);
				}			
			}
			
			@Override
			public void doComplete(TCMessage tcMessage) {			
				Message message = new Message();
				message.what = SEND_SUCCESS;
				message.arg1 = isResend;
				message.obj = tcMessage;
				Log.e("doComplete", tcMessage.getSendState()+"");
				mHandler.sendMessage(message);
			}

			@Override
			public void onProgress(int progress) {
				// Progress is written into msg, the object passed in, and only for FILE messages;
				// the handler then redraws the list.
				if(msg.getMessageType()==TCMessageType.FILE){
					msg.getFileMessageBody().setUploadProgress(progress);
					mHandler.sendEmptyMessage(UPDATE_PROGRESS);
				}			
			}		
		});
	}
	
	/**
	 * 在adapter里面添加tcmessage
	 * @param info
	 * void
	 */
	private void addTCMessage(TCMessage info) {
		// Send state is set to 2 before display. A message whose tag is already listed is not
		// added again, but the list is still refreshed, scrolled to the end and the session
		// updated.
		info.setSendState(2);
		if (messageInfos.size() != 0){
			boolean isEixst = false;
			for(int i = 0; i < messageInfos.size(); i ++){
				if(messageInfos.get(i).getMessageTag().equals(info.getMessageTag())){
					isEixst = true;
					break;
				}
			}
			if(!isEixst){
				messageInfos.add(info);
			}
		}else{
			messageInfos.add(info);
		}
		mAdapter.notifyDataSetInvalidated();
		if(messageInfos != null && messageInfos.size() != 0){
			mListView.setSelection(messageInfos.size() - 1);
		}
		TCChatManager.getInstance().addSession(info);
	}

	private void addExendMap(final TCMessage message){
		
	}
	
	
	private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener(){

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				hideEmojiGridView();
				hideExpra();
			}
		}
		
	};
	private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideEmojiGridView();
			hideExpra();
		}
	};
	
	/**
	 * 发送文字
	 * void
	 */
	private void sendText(){
		// Blocked with a toast unless checkJoinGroup passes.
		if(!checkJoinGroup()){											// 验证是否加入该群	
			new XZToast(mContext, mContext.getResources().getString(R.string.need_apply_group));
		}else{		
			String str = mContentEdit.getText().toString();
			// Rejects text that is empty after trimming and removing CR, tab, LF and form feed,
			// and text over 5000 characters counted before trimming. In both cases the box keeps
			// its content.
			if ((str == null || str.trim().replaceAll("\r", "").replaceAll("\t", "").replaceAll("\n", "").//
					replaceAll("\f", "").length() == 0)					// 消息不可以全部是空的
					|| str.length() > 5000){							// 大于5000个字不发送
				return;
			}
			mContentEdit.setText("");
			
			// Its tag is what every later update uses to find this entry.
			TCMessage message = new TCMessage();
			message.setMessageTag(UUID.randomUUID().toString()); // 本地唯一标识
			
			message.setToId(mSession.getFromId());
			message.setToName(mSession.getSessionName());
			message.setToHead(mSession.getSessionHead());
			message.setFromId(Common.getLoginResult(mContext).uid);
			message.setFromName(Common.getLoginResult(mContext).name);
			message.setFromHead(Common.getLoginResult(mContext).head);
			message.setChatType(mSession.getChatType());
			
			message.setMessageType(TCMessageType.TEXT);
			message.setSendTime(System.currentTimeMillis());
			TextMessageBody body = new TextMessageBody(str);
			message.addBody(body);
			
			sendBroad2Save(message);
		}
	}
	
	/**
	 * 发送地址
	 */
	private void sendMap(MapInfo mapInfo) {
		TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString()); // 本地唯一标识
		
		message.setToId(mSession.getFromId());
		message.setToName(mSession.getSessionName());
		message.setToHead(mSession.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		message.setChatType(mSession.getChatType());
		
		message.setMessageType(TCMessageType.MAP);
		message.setSendTime(System.currentTimeMillis());
		// Latitude and longitude arrive as strings; Double.parseDouble throws
		// NumberFormatException on a non-numeric value.
		LocationMessageBody body = new LocationMessageBody(
				Double.parseDouble(mapInfo.getLat()), Double.parseDouble(mapInfo.getLon()), mapInfo.getAddr());
		message.addBody(body);
		
		sendBroad2Save(message);
	}
	
	/**
	 * 调用摄像头发图片
	 * void
	 */
	private void btnCameraAction() {
		getImageFromCamera();
		hideExpra();
	}
	
	/**
	 * 发照片
	 * void
	 */
	private void btnPhotoAction() {
		getImageFromGallery();
		hideExpra();
	}
	
	/**
	 * 位置
	 * void
	 */
	private void btnLocationAction() {
		hideExpra();
		
		Intent intent = new Intent(mContext, LocationActivity.class);
		// The result is handled under RESQUEST_CODE in onActivityResult.
		startActivityForResult(intent, RESQUEST_CODE);
	}

	/**
	 * 发送文件
	 * @param type
	 * @param filePath
	 * void
	 */
	private void sendFile(int type,String filePath){
		
		// Builds a message from the session and login data, then picks a body by type: 3 is voice
		// with mReaderImpl's reader time, 2 is image, 5 is file and 6 is video. Every type is
		// added to the list, but type 5 is not sent from here.
		TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString()); // 本地唯一标识
		
		message.setToId(mSession.getFromId());
		message.setToName(mSession.getSessionName());
		message.setToHead(mSession.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		message.setChatType(mSession.getChatType());
		
		message.setMessageType(type);
		message.setSendTime(System.currentTimeMillis());

		if(type == 3){
			VoiceMessageBody body = new VoiceMessageBody(filePath, (int)mReaderImpl.getReaderTime());
			message.addBody(body);
		}else if(type == 2){
			ImageMessageBody body = new ImageMessageBody(filePath);
			message.addBody(body);
		}else if(type == 5){
			FileMessageBody body = new FileMessageBody(filePath);
			message.addBody(body);
		}else if(type == 6){
			// For video, a frame is saved as a temp jpg named after the file up to its first dot,
			// e.g. clip.v2.mp4 gives clip.jpg. The duration metadata is in milliseconds and is cut
			// to whole seconds, e.g. 15750 gives 15.
			File file = new File(filePath);
			MediaMetadataRetriever media = new MediaMetadataRetriever();
			media.setDataSource(filePath);
			Bitmap bitmap = media.getFrameAtTime();
			String fileName = file.getName();
			String name = fileName.substring(0, fileName.indexOf(".")); 
			String thumbUrl = FeatureFunction.saveTempBitmap(bitmap, name+".jpg");
			
			String time = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int len = (Integer.valueOf(time)) / 1000;
			VideoMessageBody body = new VideoMessageBody(filePath, len, thumbUrl);
			message.addBody(body);
		}
		addTCMessage(message);
		if(type != 5){
			sendFilePath(message,0);
		}	
	}
	
	/**
	 * 发送文件
	 * @param messageInfo
	 * void
	 */
	private void sendFilePath(TCMessage messageInfo,int isResend){
		// Files go through the same sendMessage path as text.
		sendMessage(messageInfo,isResend);
	}
	
	/**
	 * 消息重发
	 * @param messageInfo
	 */
	private void btnResendAction(TCMessage messageInfo) {
		// Text and map are resent as they are, with isResend 1. Picture, voice, file and video
		// first reset a file body's upload progress to 0 when one exists. Other types are ignored.
		if(messageInfo != null){
			switch (messageInfo.getMessageType()) {
				case TCMessageType.TEXT:
				case TCMessageType.MAP:
					sendMessage(messageInfo,1);
					break;
				case TCMessageType.PICTURE:
				case TCMessageType.VOICE:
				case TCMessageType.FILE:
				case TCMessageType.VIDEO:
					if(messageInfo.getFileMessageBody() != null){
						messageInfo.getFileMessageBody().setUploadProgress(0);
						mAdapter.notifyDataSetChanged();
					}
					resendFile(messageInfo);
					break;
					
				default:
					break;
			}
		}
	}
	
	
	/**
	 * 重新发送文件
	 * void
	 */
	private void resendFile(TCMessage messageInfo){
		// Only exceptions thrown while starting the send show the resend-failed toast; later
		// failures arrive through the send listener.
		try{	
			sendFilePath(messageInfo,1);
			
		}catch(Exception e){
			new XZToast(mContext, mContext.getResources().getString(R.string.resend_failed));
		}
	}
	
	/**
	 * 下载voice
	 */
	private synchronized void downVoice(final TCMessage msg,final int type){
		// Synchronized so two taps cannot both pass the duplicate-URL check. Nothing happens
		// without an SD card or while the URL is downloading. The file is saved in the audio
		// folder under a name generated from the URL, using a client created with 30 * 1000L =
		// 30000.
		if(!FeatureFunction.checkSDCard()) return;
		if(!downVoiceList.contains(msg.getVoiceMessageBody().getVoiceUrl())){
			downVoiceList.add(msg.getVoiceMessageBody().getVoiceUrl());
		}else{
			return;
		}		
		File voicePath = ReaderImpl.getAudioPath(mContext);
		
		String tag = FeatureFunction.generator(msg.getVoiceMessageBody().getVoiceUrl());
		final String tagName = new File(voicePath , tag).getAbsolutePath();
			
		HttpGet get = new HttpGet(msg.getVoiceMessageBody().getVoiceUrl());	
		DefaultHttpClient client = (DefaultHttpClient)Utility.getNewHttpClient(30*1000L);
		VoiceTask<File> voiceTask = new VoiceTask<File>(client,
				new SyncBasicHttpContext(new BasicHttpContext()),
				new AjaxCallBack<File>() {

					@Override
					public void onSuccess(File t) {
						super.onSuccess(t);
						downVoiceSuccess(msg,type);
						downVoiceList.remove(msg.getVoiceMessageBody().getVoiceUrl());
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						new XZToast(mContext, mContext.getResources().getString(R.string.download_voice_error)+strMsg);
						downVoiceList.remove(msg.getVoiceMessageBody().getVoiceUrl());
					}

				});
		// A pool of 5 threads is created on first use and reused. Its threads are named FinalHttp
		// #1, #2 and so on and run at NORM_PRIORITY - 1, which is 4.
		if(mVoiceExecutor == null) mVoiceExecutor = Executors.newFixedThreadPool(5, // 自定义线程池大小
				new ThreadFactory() {
					private final AtomicInteger mCount = new AtomicInteger(1);
					@Override
					public Thread newThread(Runnable r) {
						Thread tread =  new Thread(r, "FinalHttp #" + mCount.getAndIncrement());
						tread.setPriority(Thread.NORM_PRIORITY - 1);
						return tread;
					}
		});
		
		voiceTask.executeOnExecutor(mVoiceExecutor, get,tagName);
		
	}
	
	/**
	 * 下载完成播放
	 * @param msg
	 */
	private void downVoiceSuccess(TCMessage msg,int type){
		// Plays only when type is 1 and the player's current tag is still this message; otherwise
		// nothing happens.
		if(type == 1&&mPlayListener.getMessageTag().equals(msg.getMessageTag())){
			mPlayListener.play(msg);
			return;
		}
	}
	
	/**
	 * 读取相册视频
	 * @return void
	 */
	private void getVideo(){
		// Chooser for any video type; its result comes back under TAKE_VIDEO.
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, mContext.getResources().getString(R.string.choose_video)), TAKE_VIDEO);
	}
		
	private void originalVedio(Intent data) {
		Uri uri = data.getData(); 
		// Content URIs with an authority are resolved to a file path through MediaStore; others
		// use the URI path directly.
		if(!TextUtils.isEmpty(uri.getAuthority())){
		    // 通过媒体库查询文件的实际路径
		    String[] proj={MediaStore.Images.Media.DATA};
		    String ImgPath = "";
		    ContentResolver cr = mContext.getContentResolver();
		    if (Build.VERSION.SDK_INT > 18) {
		    	// Above API 18 the last path segment is used as the row id. A segment that is not
		    	// all digits is split at the colon, e.g. video:42 gives 42.
		    	String wholeID = uri.getLastPathSegment();
		    	 // Split at colon, use second item in the array    
		    	String id = wholeID; 
		    	if(!wholeID.matches("\\d+")){
		    		id=wholeID.split(":")[1];  
		    	}
		    	String sel= MediaStore.Images.Media._ID + "=?";    
		    	Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  
		    	proj,sel,new String[]{ id }, null);
		    	int column_index = cursor.getColumnIndex(proj[0]);
		    	if (cursor.moveToFirst()) { 
		    		ImgPath = cursor.getString(column_index); 
		    	}
		    	cursor.close();  
		     
		    }else{
			    Cursor cursor = cr.query(uri, proj, null, null, null);  
			    int column_index= cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);    
			    cursor.moveToFirst();    
			    ImgPath = cursor.getString(column_index); 
			    cursor.close();
		    }
		    // Same MP4 check and 20971520-byte limit as the other video paths before sending as
		    // type 6.
		    String extension = ImgPath.substring(ImgPath.lastIndexOf(".")
					, ImgPath.length());
			if(FeatureFunction.isMP4Video(extension)){
				File file = new File(ImgPath);
				long leng = file.length();
				if(leng >(20*1024*1024)){
					new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
				}else{
					sendFile(6, ImgPath);
				}
			}else{
				new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
			}
		
		    
		}else{
			String path = uri.getPath();  
			Log.d("may", "path="+uri.getPath());
			// This branch checks FeatureFunction.isVideo rather than isMP4Video.
			if(FeatureFunction.isVideo(path.substring(path.lastIndexOf(".")
		    		, path.length()))){
				File file = new File(path);
				long leng = file.length();
				if(leng>(20*1024*1024)){
					new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
				}else{
					sendFile(6, path);
				}
		    }else{
		    	new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
		    }
		}

		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
		case RESQUEST_CODE:
			if (data != null && Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					MapInfo mapInfo = (MapInfo)data.getSerializableExtra("mapInfo");
					// A result without mapInfo shows a failure toast and sends nothing.
					if (mapInfo == null) {
						new XZToast(mContext, mContext.getResources().getString(R.string.get_location_failed));
						return;
					}
					sendMap(mapInfo);
				}
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				// Camera results are passed to doChoose together with the camera path from Common.
				doChoose(true, data, false, Common.getCamerUrl(mContext), 0, 0);
			}
			break;
		case REQUEST_GALLERY:
			if(resultCode == Activity.RESULT_OK){
				doChoose(false, data, false, "", 0,0);
			}
			break;
			
		case REQUEST_PHOTO_RESULT:
			if(resultCode == RESULT_OK){
				// A non-empty returned path is sent as a picture.
				mFilePath = data.getStringExtra("path");
				if(!TextUtils.isEmpty(mFilePath)){
					sendFile(2, mFilePath);		
				}
			}
			
			break;
		case TAKE_VIDEO:
			if(resultCode == Activity.RESULT_OK&&data!=null){
				String videoUrl = data.getStringExtra("video_url");
				if(!TextUtils.isEmpty(videoUrl)){
					String extension = videoUrl.substring(videoUrl.lastIndexOf(".")
							, videoUrl.length());
					if(FeatureFunction.isMP4Video(extension)){
						File file = new File(videoUrl);
						long leng = file.length();
						if(leng>(20*1024*1024)){
							new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
						}else{
							sendFile(6, videoUrl);
						}
					}else{
						new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
					}
				}
			}
			
			
			break;
			
			
		default:
			break;
		}
	}
	/**
	 * Type 0 says the group was deleted, or that the user deleted it; any other type says the user
	 * was kicked out or exited, chosen by isExit. The dialog cannot be cancelled, and OK dismisses
	 * it and finishes the activity.
	 */
	private void showDestoryDialog(int type, boolean isExit) {
		final Dialog dlg = new Dialog(mContext, R.style.Destory_Dialog_Style);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.destory_dialog, null);
		                                                                                         
		// 设置Dialog布局大小，使左右不留边距
		
		layout.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));
		
		TextView promptView = (TextView) layout.findViewById(R.id.prompt);
		Button okBtn = (Button) layout.findViewById(R.id.okbtn);
		if(type == 0){
			if(!isExit){
				promptView.setText(mSession.getSessionName() + mContext.getResources().getString(R.string.group_has_been_delete));
			}else{
				promptView.setText(mContext.getResources().getString(R.string.you_have_deleted)+mSession.getSessionName());
			}						
		}else{

			if(!isExit){
				promptView.setText(mContext.getResources().getString(R.string.you_have_been_kick_out_group)+mSession.getSessionName());	
			}else{
				promptView.setText(mContext.getResources().getString(R.string.you_have_exited)+mSession.getSessionName());
			}
		}
		okBtn.setText(mContext.getResources().getString(R.string.ok));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {	
				dlg.dismiss();
				finish();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);											// 不支持用户返回
		dlg.setContentView(layout);
		dlg.show();
	}
	
	/**
	 * Reuses the picture chooser layout: its first button is disabled and serves as the prompt,
	 * the second sends through btnResendAction, and the third cancels.
	 */
	private void showResendDialog(final TCMessage messageInfo) {
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.choose_picture_dialog, null);
		// The large minimum width stretches the sheet across the screen.
		layout.setMinimumWidth(10000);

		Button promptBtn = (Button) layout.findViewById(R.id.camera);
		promptBtn.setText(mContext.getResources().getString(R.string.sure_to_resend_message));
		promptBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		promptBtn.setTextColor(mContext.getResources().getColor(R.color.application_black));
		promptBtn.setEnabled(false);
		
		Button deleteBtn = (Button) layout.findViewById(R.id.gallery);
		deleteBtn.setText(mContext.getResources().getString(R.string.send));
		
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);
		cancelBtn.setText(mContext.getResources().getString(R.string.cancel));

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				btnResendAction(messageInfo);
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setContentView(layout);
		dlg.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back first closes the keyboard. If a panel is open, it is closed and the key is
		// consumed; otherwise default handling runs.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			hideKeyboard();
			if(mChatExpraLayout.getVisibility() == View.VISIBLE || mEmotionLayout.getVisibility() == View.VISIBLE) {		// 表情或扩展功能隐藏
				hideEmojiGridView();
				hideExpra();
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onPause() {
		// Restores the voice button image and calls cancelDg unless mIsStop is set; if it is set,
		// it is only reset to false.
		super.onPause();
		mVoiceSendBtn.setBackgroundResource(R.drawable.send_voice_btn_n);
		if(!mReaderImpl.mIsStop){
			mReaderImpl.cancelDg();
		}else{
			mReaderImpl.mIsStop = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Receivers are unregistered only if registration ran. Voice playback is stopped and the
		// download pool shut down.
		super.onDestroy();
		if(mIsRegisterReceiver){
			unregisterReceiver();
		}
		mPlayListener.stop();
		if(mVoiceExecutor != null){
			mVoiceExecutor.shutdown();
		}
	}
	
	
	/**
	 * Hold-to-talk. A press shows the recording dialog when an SD card is present. A release calls
	 * cancelDg unless mReaderImpl has already set mIsStop, in which case the flag is reset for the
	 * next press. The event is always consumed.
	 */
	class OnVoice implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mVoiceSendBtn.setBackgroundResource(R.drawable.send_voice_btn_d);
				if(FeatureFunction.checkSDCard()) {
					mReaderImpl.showDg();
				}
				break;

			case MotionEvent.ACTION_UP:
				mVoiceSendBtn.setBackgroundResource(R.drawable.send_voice_btn_n);
				if(!mReaderImpl.mIsStop){
					mReaderImpl.cancelDg();
				}else{
					mReaderImpl.mIsStop = false;
				}
				break;
			default:
				break;
			}
			return true;
		}
	}

}
