/*
 * Runs one chat screen for the TCSession passed in the "session" extra. It loads the newest 20
 * stored messages into messageInfos and loads 20 older ones each time the list settles at the top.
 * It builds outgoing text, location, voice, image, file, video and card messages. Each one is
 * appended to messageInfos with send state 2 and handed to TCChatManager.sendMessage. The send
 * callbacks become mHandler messages, and modifyMessageState copies the returned state onto the
 * list entry with the same message tag. chatReceiver feeds incoming messages, voice-read updates,
 * history clears and renames into the same list, which UserChatAdapter also holds.
 */
package com.eltador;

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
import android.support.v4.view.ViewPager;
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
import android.widget.AdapterView;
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
import com.eltador.adapter.UserChatAdapter;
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
import java.util.HashMap;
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
 * Serves as the click listener for the input and extras buttons, the touch and long-click listener
 * for the message list, and the ViewPager page listener required by the base class.
 */
public class ChatUserActivity extends PhotoEmoijBaseActivity implements
		AdapterView.OnItemLongClickListener, View.OnClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener {

	/**修改文件状态**/
	public static final String ACTION_UPDATE_FILE_PROGRESS = "com.university.singlechat.intent.action.ACTION_UPDATE_FILE_PROGRESS";
	public static final String ACTION_SEND_FILE_COMPLETE = "com.university.singlechat.intent.action.ACTION_SEND_FILE_COMPLETE";
	public static final String ACTION_SEND_FILE_FAILED = "com.university.singlechat.action.ACTION_SEND_FILE_FAILED";
	/**请求照片URI*/
	private static final int REQUEST_GET_URI = 101;
	/**请求拍照*/
	private static final int REQUEST_GET_IMAGE_BY_CAMERA = 1002;
	/**接收聊天消息**/
	public static final String ACTION_NOTIFY_CHAT_MESSAGE = "com.university.intent.action.ACTION_NOTIFY_CHAT_MESSAGE";
	/**删除会话**/
	public static final String DESTORY_ACTION = "com.university.singlechat.intent.action.DESTORY_ACTION";
	/**清空聊天记录**/
	public static final String ACTION_CLEAR_RECORD = "com.university.intent.singlechat.action.ACTION_CLEAR_RECORD";
	/**更新聊天名称**/
	public static final String ACTION_UPDATE_TEMP_CHAT_NAME = "com.university.singlechat.intent.action.ACTION_UPDATE_TEMP_CHAT_NAME";
	/**初始化UI**/
	public static final int INIT_COMPONENT = 15455;
	/**消息参数**/
	public static final String EXTRAS_MESSAGE = "tcmessage";
	/**消息发送成功**/
	private static final int SEND_SUCCESS = 13454;
	
	/**消息发送失败**/
	private static final int SEND_FAILED = 13455;
	
	/**显示踢出群聊对话框**/
	private static final int SHOW_KICK_OUT_DIALOG = 15454;
	
	/**更新进度**/
	public static final int UPDATE_PROGRESS = 15456;
	
	/**得到图片Bitmap*/
	public static final int REQUEST_GET_BITMAP = 124;
	
	/**
	 * Request code for the file picker; onActivityResult passes its result to getPath, which sends
	 * the chosen file as a type 5 message.
	 */
	public static final int REQUEST_FILE_SELECT = 11111;
	
	private static final String TAG = "ChatUser";
	
	/**布局尺寸变化后滚动消息列表**/
	private static final int MSG_RESIZE = 1234;
	
	/**
	 * Request code for LocationActivity; its result must carry a serializable "mapInfo" extra.
	 */
	private static final int RESQUEST_CODE = 100;

	/**
	 * BIGGER and SMALLER are carried in arg1 of MSG_RESIZE; the handler scrolls to the newest
	 * message unless arg1 is BIGGER.
	 */
	private static final int BIGGER = 1;
	
	private static final int SMALLER = 2;
	
	private ListView mListView;
	
	private Button mVoiceSendBtn;
	
	private Button mChatBoxSendBtn;
	
	private RelativeLayout mChatBoxLayout;
	
	private View mChatExpraLayout;
	
	private Button mCameraBtn;
	
	private Button mGalleryBtn;
	
	private Button mLocationBtn;
	
	private Button mRedEnvelopeBtn;
	
	private Button mVedioBtn;
	
	private Button mCardBtn;
	
	/**音频*/
	private AudioRecorderAction audioRecorder;
	
	/*以下变量用于创建消息*/
	private List<TCMessage> messageInfos;
	
	/**
	 * Read from the "session" extra in setupViews; its fromId and chatType key every history
	 * query, broadcast filter check and session update below.
	 */
	private TCSession mSession;

	/** 录音 */
	private ReaderImpl mReaderImpl;
	
	/**多选框,包括语音*/
	private ToggleButton mToggleBtn;
	
	/**是否允许底部以及表情Layout*/
	private ToggleButton mEmojiToggleBtn;
	
	/**
	 * Built over the same list object as messageInfos, so wherever messageInfos is replaced by a
	 * new list the adapter must be given it through setData.
	 */
	private UserChatAdapter mAdapter;
	
	private AudioPlayListener mPlayListener;
	
	/** 下载的音频 **/
	private List<String> downVoiceList = new ArrayList<String>();
	
	/**
	 * Created lazily on the first voice download and shut down in onDestroy.
	 */
	private ExecutorService mVoiceExecutor;
	
	private String TEMP_FILE_NAME = "header.jpg";
	
	private ResizeLayout mRootLayout;
	
	private ResizeLayout mListLayout;
	
	/**
	 * Shared by both resize listeners, so only the very first resize among them is forced to
	 * SMALLER, which scrolls to the newest message after the first layout.
	 */
	private boolean mIsFirst = true;
	
	private String mFilePath = "";
	
	private boolean mIsRegisterReceiver = false;
	
	/**
	 * Stays true while older history may still be stored; it turns false once a page returns fewer
	 * than 20 messages, which stops further top-of-list loads.
	 */
	private boolean mHasLocalData = true;
	
	/**
	 * Returning false leaves the editor action to the default handling.
	 */
	private TextView.OnEditorActionListener mEditActionLister = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return false;//监听软键盘的回车键
		}
	};
	
	
	/**
	 * The content view must be set before setupViews looks up any of its views.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main_view);
		registerFinishReceiver();//注册广播
	}


	/**
	 * Created on the main thread, so work posted here from send callbacks and the receiver changes
	 * the list and adapter on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RESIZE:
				// Only a shrinking layout (keyboard or panel opening) or the first layout moves
				// the list to the last message; a layout that grew keeps the current position.
				if (msg.arg1 != BIGGER) {
					if (messageInfos != null
							&& messageInfos.size() != 0) {
						mListView.setSelection(messageInfos.size() - 1);
					}
				}
				break;
			case SEND_SUCCESS:
				// Success and failure share modifyMessageState, which copies the send state the
				// SDK set on the returned message onto the list entry with the same tag.
				TCMessage messageInfo = (TCMessage) msg.obj;
				int isResend = msg.arg1;
				modifyMessageState(messageInfo);
				break;
			case SEND_FAILED:
				TCMessage message = (TCMessage) msg.obj;
				modifyMessageState(message);
				break;
			// Posted by sendMessage after a send error with code 3 has deleted the group and
			// session records.
			case SHOW_KICK_OUT_DIALOG:
				showDestoryDialog(1, false);
				break;
			// Posted by onProgress for FILE uploads so the row redraws its progress.
			case UPDATE_PROGRESS:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	};
	
	/**
	 * Wires the views, reads the session, creates the recorder and play listener, loads the first
	 * page and attaches the adapter. initTCMessages must run before the UserChatAdapter is
	 * constructed, because the adapter is given the messageInfos list.
	 */
	@Override
	public void setupViews() {
		
		destoryNewMsgTag();
		
		setTitleContent(R.drawable.back_btn, 0, "");
		findViewById(R.id.title_layout).setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		registerReceiver();
		mListView = (ListView) findViewById(R.id.chat_main_list_msg);
		if (android.os.Build.VERSION.SDK_INT >= 9) {
			mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		}
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Older history is loaded only when scrolling stops with the first row visible
					// and mHasLocalData is still true.
					if (view.getFirstVisiblePosition() == 0) {
						if (mHasLocalData) {
							// The autoId of the oldest loaded message serves as the paging cursor,
							// and initTCMessages passes -1 for the newest page. For example, if
							// this returns 15 rows, mHasLocalData becomes false and the 15 rows
							// are put in front of the list.
							List<TCMessage> tempList = TCChatManager
									.getInstance()
									.getMessageList(
											messageInfos.get(0).getAutoId(),
											mSession.getFromId(),mSession.getChatType(), 20);
							if (tempList == null || tempList.size() < 20) {
								mHasLocalData = false;
							}
							if (tempList != null && tempList.size() != 0) {
								messageInfos.addAll(0, tempList);
								mAdapter.notifyDataSetChanged();
								// Selecting the index equal to the number of prepended rows keeps
								// the formerly first message at the top, so the view does not
								// jump.
								mListView.setSelection(tempList.size());
							}
						}
					}
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				int preloadStart = firstVisibleItem - 4;
				int preloadEnd = firstVisibleItem + visibleItemCount + 4;
			}

		});
		mListView.setOnItemLongClickListener(this);
		mContentEdit = (EditText) findViewById(R.id.chat_box_edit_keyword);
		mContentEdit.setOnClickListener(this);
		mToggleBtn = (ToggleButton) findViewById(R.id.chat_box_btn_info);
		mToggleBtn.setOnClickListener(this);
		mEmojiToggleBtn = (ToggleButton) findViewById(R.id.chat_box_btn_emoji);
		mEmojiToggleBtn.setOnClickListener(this);
		mVoiceSendBtn = (Button) findViewById(R.id.chat_box_btn_voice);
		mVoiceSendBtn.setText(mContext.getResources().getString(R.string.pressed_to_record));
		// Recording starts on press and ends on release; see OnVoice.
		mVoiceSendBtn.setOnTouchListener(new OnVoice());
		mChatBoxSendBtn = (Button) findViewById(R.id.chat_box_send);
		mChatBoxSendBtn.setOnClickListener(this);
		mChatBoxLayout = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		mChatExpraLayout = findViewById(R.id.chat_box_layout_expra);
		mCameraBtn = (Button) findViewById(R.id.chat_box_expra_btn_camera);
		mCameraBtn.setOnClickListener(this);
		mGalleryBtn = (Button) findViewById(R.id.chat_box_expra_btn_picture);
		mGalleryBtn.setOnClickListener(this);
		mVedioBtn = (Button)findViewById(R.id.chat_vedio_btn);
		mVedioBtn.setOnClickListener(this);
		mCardBtn = (Button)findViewById(R.id.chat_box_expra_btn_card);
		mCardBtn.setOnClickListener(this);
		mRedEnvelopeBtn = (Button)findViewById(R.id.chat_box_expra_btn_new_paper);
		mRedEnvelopeBtn.setOnClickListener(this);
		mLocationBtn = (Button) findViewById(R.id.chat_box_expra_btn_location);
		mLocationBtn.setOnClickListener(this);
		mRootLayout = (ResizeLayout) findViewById(R.id.rootlayout);
		
		// Resizes of the root layout are checked here to keep the newest message visible when the
		// keyboard or a panel changes the height.
		mRootLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// The value starts as BIGGER and becomes SMALLER on the first resize or when the
				// height drops, as in h 1100 against oldh 1800 when the keyboard opens.
				int change = BIGGER;  
                if (mIsFirst) {
                	change = SMALLER;
                	mIsFirst = false;
                }
                if(h < oldh){  
                    change = SMALLER;
                }
                // The scroll request is posted only when the last message is already visible, so a
                // user reading older history is not moved.
                if (mListView.getLastVisiblePosition() == messageInfos.size()-1) {
                	Message msg = new Message();
    				msg.what = MSG_RESIZE;
    				msg.arg1 = change;
    				mHandler.sendMessage(msg);
    			}
			}
		});
        
        mListLayout = (ResizeLayout) findViewById(R.id.listlayout);
		
		// Applies the same rule to the list's own layout; both listeners share mIsFirst.
		mListLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
			
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				int change = BIGGER;  
                if (mIsFirst) {
                	change = SMALLER;
                	mIsFirst = false;
                }
                if(h < oldh){  
                    change = SMALLER;
                }
                if (mListView.getLastVisiblePosition() == messageInfos.size()-1) {
                	Message msg = new Message();
    				msg.what = MSG_RESIZE;
    				msg.arg1 = change;
    				mHandler.sendMessage(msg);
    			}
			}
		});
		// The session extra must be present; every later use of mSession relies on it.
		mSession = (TCSession) getIntent().getSerializableExtra("session");
		Common.setChatType(this, mSession.getChatType());
		((TextView) findViewById(R.id.title)).setText(mSession.getSessionName());
		clearNotification();
		audioRecorder = new AudioRecorderAction(getBaseContext());
		// Checks each finished recording before sending: an empty path or a record time below 2
		// shows the too-short toast, and above 60 shows the too-long toast. Only a value from 2 to
		// 60 whose file exists is sent as a type 3 voice message; for example, 45 is sent and 61
		// is refused.
		mReaderImpl = new ReaderImpl(mContext, mHandler, audioRecorder) {
			
			@Override
			public void stop(String path) {
				if (TextUtils.isEmpty(path)) {
					new XZToast(mContext, mContext.getResources().getString(R.string.record_time_too_short));
				}else {
					if (audioRecorder.getRecordTime() > 60) {
						new XZToast(mContext,mContext.getResources().getString(R.string.record_time_too_long));
					}else if (audioRecorder.getRecordTime() < 2) {
						new XZToast(mContext, mContext.getResources().getString(R.string.record_time_too_short));
					}else{
						File file = new File(path);
						if (file.exists()) {
						sendFile(3,path);
						}else {
							new XZToast(mContext, mContext.getResources().getString(R.string.file_not_exist));
						}
					}
					
				}
			}
		};

		// A voice message that still has to be fetched is downloaded with type 1, so
		// downVoiceSuccess plays it if it is still the selected one.
		mPlayListener = new AudioPlayListener(this) {
			public void down(TCMessage message) {
				super.down(message);
				downVoice(message,1);
			}
		};
		initTCMessages();
		mListView.setOnTouchListener(this);
		mListView.setOnItemLongClickListener(this);
		mVoiceSendBtn.setOnTouchListener(new OnVoice());
		mContentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
		mContentEdit.setOnClickListener(sendTextClickListener);
		mContentEdit.setHint(mContext.getResources().getString(R.string.input_message_hint));
		mAdapter = new UserChatAdapter(messageInfos, mContext, mPlayListener);
		// Tapping the send-state icon of a row offers a resend for that message.
		mAdapter.setItemBtnListener(new ListViewItemListener() {
			
			@Override
			public void onItemBtnLongClick(View v, int position) {
				
			}
			
			@Override
			public void onItemBtnClick(View v, int position) {
				switch (v.getId()) {	
				case R.id.chat_talk_msg_sendsate:
					TCMessage message = messageInfos.get(position);
					showResendDialog(message);
					break;
				}
			}
		});
		mListView.setAdapter(mAdapter);
		mListView.setSelection(messageInfos.size() - 1);
		// A first page shorter than 20 means all stored history is already shown, so top-of-list
		// loading is turned off.
		if (messageInfos == null || messageInfos.size() < 20) {
			mHasLocalData = false;
		}
	}
	
	/**
	 * Broadcasts DESTORY_ACTION only when a session is already set and its chat type is 100.
	 */
	private void destoryNewMsgTag(){
		if(mSession != null && mSession.getChatType() == 100){
			Intent updateGroupTagIntent = new Intent(DESTORY_ACTION);
			sendBroadcast(updateGroupTagIntent);
		}
	}
	
	/** 显示群被删除或被踢出的提示对话框 */
	private void showDestoryDialog(int dealType, final boolean isExit) {
		final Dialog dlg = new Dialog(mContext, R.style.Destory_Dialog_Style);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.destory_dialog, null);
		// The minimum width is set to the screen width so the prompt spans the screen.
		layout.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));
		TextView promptView = (TextView) layout.findViewById(R.id.prompt);
		Button okBtn = (Button) layout.findViewById(R.id.okbtn);

		if (dealType == 0) {
			if (!isExit) {
				promptView.setText(mSession.getSessionName() + mContext.getResources().getString(R.string.group_has_been_delete));
			} else {
				promptView.setText(mContext.getResources().getString(R.string.you_have_deleted)
						+ mSession.getSessionName());
			}
		} else {
			if (!isExit) {
				promptView.setText(mContext.getResources().getString(R.string.you_have_been_kick_out_group)
						+ mSession.getSessionName());
			} else {
				promptView.setText(mContext.getResources().getString(R.string.you_have_exited) + mSession.getSessionName());
			}
		}
		okBtn.setText(mContext.getResources().getString(R.string.ok));
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				finish();
			}
		});

		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);

		dlg.setContentView(layout);
		dlg.show();

	}

	/**
	 * A press on the message list closes any open emoji or extras panel and the keyboard. The
	 * activity's onTouchEvent result is returned, and when it is false the ListView still handles
	 * the touch itself.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == mListView.getId()) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mChatExpraLayout.getVisibility() == View.VISIBLE||mEmotionLayout.getVisibility() == View.VISIBLE) {
					hideEmojiGridView();
					hideExpra();
				}
				hideKeyboard();
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_GET_URI:
			if (resultCode == Activity.RESULT_OK) {
				// Both image requests go through the base class doChoose, differing in the first
				// flag and in the camera URL from Common that is passed only for REQUEST_GET_URI.
				doChoose(true, data, false, Common.getCamerUrl(mContext), 0, 0);
			}
			break;
		case REQUEST_GET_IMAGE_BY_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				doChoose(false,data, false, "", 0, 0);
			}
			break;
		case RESQUEST_CODE:
			// A location result is used only when it is OK and has extras; a missing MapInfo shows
			// a failure toast instead of sending.
			if (null != data && RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					MapInfo mapInfo = (MapInfo)data.getSerializableExtra("mapInfo");
					if (mapInfo == null) {
						new XZToast(mContext, mContext.getResources().getString(R.string.get_location_failed));
					}else {
						sendMap(mapInfo);
					}
				}
			}
			break;
		case REQUEST_GET_BITMAP:
			if (resultCode == Activity.RESULT_OK) {
				// The picked image arrives as a "path" string and is sent as a type 2 image
				// message, and an empty path sends nothing.
				mFilePath = data.getStringExtra("path");
				if (TextUtils.isEmpty(mFilePath)) {
					return;
				}
				sendFile(2,mFilePath);
			}
			break;
		case REQUEST_FILE_SELECT:
			if (resultCode == Activity.RESULT_OK) {
				getPath(data);
			}
			break;
		// A recorded video is accepted only when the text after its last '.' passes isMP4Video and
		// the file is at most 20*1024*1024 = 20,971,520 bytes; a 25 MB clip only shows the
		// too-large toast.
		case ChatMainActivity.TAKE_VIDEO:
			if (resultCode == Activity.RESULT_OK && data != null) {
				String videoUrl = data.getStringExtra("video_url");
				if(TextUtils.isEmpty(videoUrl)){
					break;
				}
				String suffix = videoUrl.substring(videoUrl.lastIndexOf("."),videoUrl.length());
				if (!FeatureFunction.isMP4Video(suffix)) {
					new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
					break;
				}
				File haveVideo = new File(videoUrl);
				long length = haveVideo.length();
			    long show = (long)(20*1024*1024);
				if(length > show ){
					new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
					break;
				}
				sendFile(6, videoUrl);
			}
			break;
		}
	}
	
	/**
	 * A content URI is resolved through its "_data" column and a file URI through its path. Any
	 * other scheme leaves the path empty, and nothing is sent unless the path points at an
	 * existing file.
	 */
	private void getPath(Intent data) {
		Uri uri = data.getData();
		String path = "";
		String scheme = uri.getScheme();
		if ("content".equalsIgnoreCase(scheme)) {
			String[] projection = { "_data" };
			Cursor cursor = getContentResolver().query(uri, projection, null,
					null, null);
			if (cursor == null) {
				return;
			}
			cursor.moveToFirst();
 			path = cursor.getString(cursor.getColumnIndex("_data"));
		} else if ("file".equalsIgnoreCase(scheme)) {   //如果是file类型的Uri,直接获取对应的路径   
			path = uri.getPath(); 
		}
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				sendFile(5,path);
			}
		}
	}

	/**
	 * Unread counts are reset first; only when the reset reports success are the three
	 * count-update broadcasts sent, so other screens refresh their badges.
	 */
	private void initTCMessages() {
		boolean status = TCChatManager.getInstance().resetUnreadCount(mSession.getFromId(), mSession.getChatType());
		if (status) {
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_STRANGER_COUNT_ACTION"));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_HIDE_GROUP_UNREAD_COUNT"));
		}
		
		// The -1 cursor requests the newest 20 messages, and a null result becomes an empty list
		// so the adapter and size checks always have a list.
		messageInfos = TCChatManager.getInstance().getMessageList(-1,
				mSession.getFromId(),mSession.getChatType(), 20);
		if (messageInfos == null) {
			messageInfos = new ArrayList<TCMessage>();
		}
	}
	/**
	 * 给TCMessage添加扩展数据（关注状态）
	 * @param message
	 */
	private void addExendMap(TCMessage message){

		// Copies the session's "isfollow" entry into the message's to-extend map. String.valueOf
		// turns a missing entry into the text "null".
		HashMap<String,String> extendMap = new HashMap<String,String>();
		extendMap.put("isfollow",String.valueOf(mSession.getExtendMap().get("isfollow")));
		message.setToExtendMap(extendMap);
	}
	/**
	 * Sends only when the text still has characters after trimming and removing \r, \t, \n and \f,
	 * and when the raw text is at most 5000 characters. A text of "  \n\t" therefore sends
	 * nothing, and 6000 characters are ignored with the text left in the box. "hi\n" is sent
	 * unchanged, newline included.
	 */
	private void sendText() {
		Log.d(TAG, "sendText()");

		String str = mContentEdit.getText().toString();
		if (str != null
				&& str.trim().replaceAll("\r", "").replaceAll("\t", "")
						.replaceAll("\n", "").replaceAll("\f", "").length() > 0
				&& str.length() <= 5000) {
			// The box is cleared before the message is built, so a quick second tap finds it empty
			// and sends nothing.
			mContentEdit.setText("");
			TCMessage message = new TCMessage();
			// The random tag is the message's identity in this screen: addTCMessage uses it to
			// avoid duplicates and the send callbacks use it to find the row to update.
			message.setMessageTag(UUID.randomUUID().toString());
			message.setToId(mSession.getFromId());
			message.setToName(mSession.getSessionName());
			message.setToHead(mSession.getSessionHead());
			message.setFromId(Common.getLoginResult(mContext).uid);
			message.setFromName(Common.getLoginResult(mContext).name);
			message.setFromHead(Common.getLoginResult(mContext).head);
			addExendMap(message);
			message.setChatType(mSession.getChatType());
			message.setMessageType(TCMessageType.TEXT);
			message.setSendTime(System.currentTimeMillis());
			
			TextMessageBody body = new TextMessageBody(str);
			message.addBody(body);
			sendBroad2Save(message);
		}
	}
	
	
	private void sendMap(MapInfo mapInfo) {
		TCMessage message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSession.getFromId());
		message.setToName(mSession.getSessionName());
		message.setToHead(mSession.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		addExendMap(message);
		message.setChatType(mSession.getChatType());
		message.setMessageType(TCMessageType.MAP);
		message.setSendTime(System.currentTimeMillis());
		// Latitude and longitude arrive as strings; Double.parseDouble throws
		// NumberFormatException when either is not numeric.
		LocationMessageBody body = new LocationMessageBody(Double.parseDouble(mapInfo.getLat()), Double.parseDouble(mapInfo.getLon()), mapInfo.getAddr());
		message.addBody(body);
		sendBroad2Save(message);
	}
	
	/**
	 * Builds the common header as the other send methods do, then adds a body by type: 3 voice, 2
	 * image, 5 file, 6 video.
	 */
	private void sendFile(int type,String filePath){
		TCMessage message ;
		message = new TCMessage();
		message.setMessageTag(UUID.randomUUID().toString());
		message.setToId(mSession.getFromId());
		message.setToName(mSession.getSessionName());
		message.setToHead(mSession.getSessionHead());
		message.setFromId(Common.getLoginResult(mContext).uid);
		message.setFromName(Common.getLoginResult(mContext).name);
		message.setFromHead(Common.getLoginResult(mContext).head);
		addExendMap(message);
		message.setChatType(mSession.getChatType());
		message.setMessageType(type);
		message.setSendTime(System.currentTimeMillis());
		if (type == 3) {
			// The voice duration comes from the reader's last recording time, cast to int.
			VoiceMessageBody body = new VoiceMessageBody(filePath,(int)mReaderImpl.getReaderTime());
			message.addBody(body);
		}else if (type == 2) {
			ImageMessageBody body = new ImageMessageBody(filePath);
			message.addBody(body);
		}else if (type == 5) {
			FileMessageBody body = new FileMessageBody(filePath);
			message.addBody(body);
		} else if (type == 6) {
			File file = new File(filePath);
			// For video, the frame from getFrameAtTime() is saved as a jpg named after the file
			// name up to its first '.', so "clip.v1.mp4" gives "clip.jpg". The duration metadata
			// is in milliseconds and integer division by 1000 turns "12500" into 12.
			MediaMetadataRetriever media=new MediaMetadataRetriever();  
			media.setDataSource(filePath);
			Bitmap bitmap=media.getFrameAtTime();
			String fileName = file.getName();
			String name = fileName.substring(0,fileName.indexOf("."));
			String thumbUrl = FeatureFunction.saveTempBitmap(bitmap,name+".jpg");
			String time=media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			int len=Integer.valueOf(time)/1000; 
			VideoMessageBody body = new VideoMessageBody(filePath,len,thumbUrl);
			message.addBody(body);
		}
		
		// The message is added to the list first so it shows at once; only types other than 5 are
		// then handed to sendFilePath with isResend 0.
		addTCMessage(message);
		if (type != 5) {
			sendFilePath(message,0);
		}
		
	}
	
	private void sendFilePath(TCMessage messageInfo,int isResend){
		sendMessage(messageInfo,isResend);
	}

	/** 重发文件 */
	private void resendFile(TCMessage messageInfo) {
		try {
			sendFilePath(messageInfo,1);
		} catch (Exception e) {
			Log.d(TAG, "resendVoice:", e);
			new XZToast(mContext, mContext.getResources().getString(R.string.resend_failed));
		}
	}

	/** 下载音频 */
	private synchronized void downVoice(final TCMessage msg,final int type) {
		if(!FeatureFunction.checkSDCard()){
			return;
		}
		if (downVoiceList.contains(msg.getVoiceMessageBody().getVoiceUrl())) {
			return;
		}
		
		downVoiceList.add(msg.getVoiceMessageBody().getVoiceUrl());
		File voicePath = ReaderImpl.getAudioPath(getBaseContext());
		// The local file name is derived from the URL by FeatureFunction.generator inside the
		// reader's audio directory, so the same URL always maps to the same file.
		String tag = FeatureFunction.generator(msg.getVoiceMessageBody().getVoiceUrl());
		File file = new File(voicePath, tag);
		String tagName = file.getAbsolutePath();
		
		HttpGet get = new HttpGet(msg.getVoiceMessageBody().getVoiceUrl());
		DefaultHttpClient client = (DefaultHttpClient) Utility.getNewHttpClient(30000L);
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
						new XZToast(mContext,mContext.getResources().getString(R.string.download_voice_error)+ strMsg);
						downVoiceList.remove(msg.getVoiceMessageBody().getVoiceUrl());
					}
				});

		// The pool is created once with 5 threads named "FinalHttp #1", "#2" and so on, each one
		// below normal priority (5 - 1 = 4).
		if (mVoiceExecutor == null) {
		mVoiceExecutor = Executors.newFixedThreadPool(5,new ThreadFactory() {

					private final AtomicInteger mCount = new AtomicInteger(1);

					public Thread newThread(Runnable r) {
						Thread tread = new Thread(r, "FinalHttp #"
										+ mCount.getAndIncrement());
						tread.setPriority(Thread.NORM_PRIORITY - 1);
						return tread;
					}
				});
		}
		voiceTask.executeOnExecutor(mVoiceExecutor,get, tagName);
	}

	/**
	 * A finished download is played only for type 1 and only if the play listener's current tag
	 * still equals this message's tag, so a message the user has moved away from is not played.
	 */
	private void downVoiceSuccess(TCMessage msg,int type) {
			if (type == 1) {
				if (mPlayListener.getMessageTag().equals(
						msg.getMessageTag())) {
					mPlayListener.play(msg);
				}
			}
			
	}

	/**
	 * When checked, voice mode hides the text box, emoji toggle, send button and both panels; when
	 * unchecked, text mode returns and togInfoEmojiSelect reopens whichever panel the emoji toggle
	 * selects.
	 */
	private void togInfoSelect() {
		if (mToggleBtn.isChecked()) {
			mContentEdit.setVisibility(View.GONE);
			mEmojiToggleBtn.setVisibility(View.GONE);
			mVoiceSendBtn.setVisibility(View.VISIBLE);
			mChatBoxSendBtn.setVisibility(View.GONE);
			hideExpra();
			hideEmojiGridView();
		} else {
			mContentEdit.setVisibility(View.VISIBLE);
			mVoiceSendBtn.setVisibility(View.GONE);
			mEmojiToggleBtn.setVisibility(View.VISIBLE);
			togInfoEmojiSelect();
			mChatBoxSendBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the emoji grid or the extras panel and closes the other, so at most one of them is
	 * visible.
	 */
	private void togInfoEmojiSelect() {
		if (mEmojiToggleBtn.isChecked()) {
			showEmojiGridView();
			hideExpra();
		} else {
			hideEmojiGridView();
			showExpra();
		}
	}

	/**
	 * Text and map messages are resent directly with isResend 1. Picture, voice, file and video
	 * messages have any file upload progress reset to 0 and redrawn before resendFile, and other
	 * types are ignored.
	 */
	private void btnResendAction(TCMessage messageInfo) {
		if (messageInfo != null) {
			switch (messageInfo.getMessageType()) {
			case TCMessageType.TEXT:
			case TCMessageType.MAP:
				sendMessage(messageInfo,1);
				break;
			case TCMessageType.PICTURE:
			case TCMessageType.VOICE:
			case TCMessageType.FILE:
			case TCMessageType.VIDEO:
				if (messageInfo.getFileMessageBody() != null) {
					messageInfo.getFileMessageBody().setUploadProgress(0);
					mAdapter.notifyDataSetChanged();
				}
				resendFile(messageInfo);
				break;
			}
		}
	}

	private void btnCameraAction() {
		getImageFromCamera();
		hideExpra();
	}

	private void btnPhotoAction() {
		getImageFromGallery();
		hideExpra();
	}

	/**
	 * 发送位置
	 */
	private void btnLocationAction() {
		hideExpra();
		Intent intent = new Intent(this, LocationActivity.class);
		startActivityForResult(intent, RESQUEST_CODE);
	}

	
	/**
	 * The keyboard is hidden first so it and the extras panel are never shown together.
	 */
	private void showExpra() {
		hideKeyboard();
		mChatExpraLayout.setVisibility(View.VISIBLE);
	}

	private void hideExpra() {
		mChatExpraLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Focusing the text box closes both panels so the keyboard has the space.
	 */
	private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				hideEmojiGridView();
				hideExpra();
			}
		}
	};
	
	private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			hideEmojiGridView();
			hideExpra();
		}
	};
	
	/**
	 * Back always hides the keyboard; if a panel is open it is closed and the key is consumed so
	 * the activity stays open, otherwise Back gets its default handling.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        	hideKeyboard();
			if (mChatExpraLayout.getVisibility() == View.VISIBLE || mEmotionLayout.getVisibility() == View.VISIBLE) {
				hideEmojiGridView();
				hideExpra();
				return true;
			}
        }
        return super.dispatchKeyEvent(event);
    }
	
	/**
	 * A new message is appended and saved to its session before sending, with isResend 0.
	 */
	private void sendBroad2Save(TCMessage msg) {
		addTCMessage(msg);
		sendMessage(msg,0);
	}

	/**
	 * Send results are passed on as Handler messages carrying isResend in arg1 and the SDK's
	 * message in obj, so the list is updated on the main thread.
	 */
	private void sendMessage(final TCMessage msg,final int isResend){
		TCChatManager.getInstance().sendMessage(msg, new TCMessageListener() {
			
			@Override
			public void onError(TCError error) {
				
			}
			
			@Override
			public void onError(TCMessage tcMessage, TCError error) {
				// Error code 3 removes the group and session records, refreshes counts and shows
				// the non-cancellable kicked-out dialog instead of marking the message failed.
				if (error.errorCode == 3) {
					//被删群
					TCChatManager.getInstance().deleteGroupFromTable(mSession.getFromId(), mSession.getChatType());
					TCChatManager.getInstance().deleteSession(mSession.getFromId(), mSession.getChatType());
					mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
					mHandler.sendEmptyMessage(SHOW_KICK_OUT_DIALOG);
				}else {
					Message message = new Message();
					message.what = SEND_FAILED;
					message.arg1 = isResend;
					message.obj = tcMessage;
					mHandler.sendMessage(message);
				}
			}
			
			@Override
			public void doComplete(TCMessage tcMessage) {
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
				Message message = new Message();
				message.what = SEND_SUCCESS;
				message.arg1 = isResend;
				message.obj = tcMessage;
				mHandler.sendMessage(message);
			}
			
			@Override
			public void doComplete() {
				
			}
			
			@Override
			public void onProgress(int progress) {
				// Progress is applied only to FILE messages and written onto the original msg
				// object held in the list before a redraw is requested.
				if (msg.getMessageType() == TCMessageType.FILE) {
					msg.getFileMessageBody().setUploadProgress(progress);
					mHandler.sendEmptyMessage(UPDATE_PROGRESS);
				}
			}
		});
	}
	
	/**
	 * Marks the message with send state 2 and appends it unless a message with the same tag is
	 * already listed. A known tag is not added twice, but its state is still set and its session
	 * still updated. The list then moves to the newest row, the session is saved and counts are
	 * broadcast.
	 */
	private void addTCMessage(TCMessage info) {
		info.setSendState(2);
		if (messageInfos.size() != 0) {
			boolean isEixst = false;
			for (int i = 0; i < messageInfos.size(); i++) {
				if (messageInfos.get(i).getMessageTag().equals(info.getMessageTag())) {
					isEixst = true;
					break;
				}
			}
			if (!isEixst) {
				messageInfos.add(info);
			}
		} else {
			messageInfos.add(info);
		}

		mAdapter.notifyDataSetInvalidated();
		if (messageInfos != null && messageInfos.size() != 0) {
			mListView.setSelection(messageInfos.size() - 1);
		}
		TCChatManager.getInstance().addSession(info);
		mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
	}

	/**
	 * Every event is consumed by returning true so the button keeps receiving the gesture through
	 * release. A press shows the recording dialog only when FeatureFunction.checkSDCard passes. On
	 * release, a reader that has not stopped is cancelled; otherwise its stop flag is reset for
	 * the next recording.
	 */
	class OnVoice implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://按下事件
				mVoiceSendBtn
						.setBackgroundResource(R.drawable.send_voice_btn_d);
				if (FeatureFunction.checkSDCard()) {
					mReaderImpl.showDg();
				}
				break;
			case MotionEvent.ACTION_UP://抬起事件
				mVoiceSendBtn
						.setBackgroundResource(R.drawable.send_voice_btn_n);
				if (!mReaderImpl.mIsStop) {
					mReaderImpl.cancelDg();
				}else {
					mReaderImpl.mIsStop = false;
				}
				break;
			default:
				break;
			}
			return true;
		}
	};

	/**
	 * Applies the release logic on pause, so a recording still running when the screen is left is
	 * cancelled.
	 */
	protected void onPause() {
		super.onPause();
		mVoiceSendBtn.setBackgroundResource(R.drawable.send_voice_btn_n);
        if (!mReaderImpl.mIsStop) {
        	mReaderImpl.cancelDg();
		}else {
			mReaderImpl.mIsStop = false;
		}
	}
	
	/**
	 * The chat receiver is unregistered only if registerReceiver ran. ExecutorService.shutdown
	 * accepts no new downloads but lets queued ones finish.
	 */
	protected void onDestroy() {
		super.onDestroy();
		if (mIsRegisterReceiver) {
			unregisterReceiver();
		}
		if (mReaderImpl != null) {
			mReaderImpl.unregisterRecordReceiver();
		}
		mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
		mPlayListener.stop();
		if (mVoiceExecutor != null) {
			mVoiceExecutor.shutdown();
		}
	}

	/**
	 * Returning true consumes every long press on a row.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		return true;
	}
	
	private BroadcastReceiver chatReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_NOTIFY_CHAT_MESSAGE.equals(action)) {
				TCMessage msg = (TCMessage) intent.getSerializableExtra(EXTRAS_MESSAGE);
				
				// A message belongs here if it has chat type 100 and comes from the session id, or
				// if it is addressed to the session id with the session's chat type. Such a
				// message is marked read (1), saved, counted and then appended.
				if ((msg.getChatType() == 100 && msg.getFromId().equals(mSession.getFromId())) 
						|| (msg.getToId().equals(mSession.getFromId()) && msg.getChatType() == mSession.getChatType())) {
					msg.setReadState(1);
					TCChatManager.getInstance().updateMessageReadState(msg);
					mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
					mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UPDATE_GROUP_UNREAD_COUNT"));
					notifyMessage(msg);	
				}
			}else if(action.equals(DESTORY_ACTION)){
				finish();
			}else if("com.eltador.intent.action.ACTION_READ_VOICE_STATE".equals(action)){
				TCMessage messageInfo = (TCMessage) intent.getSerializableExtra(ChatUserActivity.EXTRAS_MESSAGE);
				TCChatManager.getInstance().updateMessageVoiceReadState(messageInfo);
				changeVoiceState(messageInfo);
			}else if (action.equals("com.eltador.intent.action.ACTION_RECORD_AUTH")) {
				new XZToast(mContext,mContext.getResources().getString(R.string.record_auth_control));
			}else if (action.equals(ACTION_CLEAR_RECORD)) {
				// A clear applies only when the id and chat type match this session. The newest
				// page is then reloaded into a new list, which the adapter must be given through
				// setData.
				String id = intent.getStringExtra("id");
				int chatType = intent.getIntExtra("chatType", 0);
				if(TextUtils.isEmpty(id) || !id.equals(mSession.getFromId()) || chatType != mSession.getChatType()){
					return;
				}
				
				messageInfos = TCChatManager.getInstance().getMessageList(-1,
						mSession.getFromId(),mSession.getChatType(), 20);
				if (messageInfos == null) {
					messageInfos = new ArrayList<TCMessage>();
				}
				
				if (mAdapter != null) {
					mAdapter.setData(messageInfos);
					mAdapter.notifyDataSetChanged();
				}
			}else if (action.equals(ACTION_UPDATE_TEMP_CHAT_NAME)) {
				String id = intent.getStringExtra("id");
				int chatType = intent.getIntExtra("chatType", 0);
				String name = intent.getStringExtra("name");
				String head = intent.getStringExtra("head");
				// Renames apply only to the current session; an empty head leaves the old avatar
				// in place.
				if( TextUtils.isEmpty(id) || !id.equals(mSession.getFromId()) || chatType != mSession.getChatType()){
					return;  //判断是否是当前的Session，如果不是就返回。
				}
				mSession.setSessionName(name);
				titileTextView.setText(name);
				if(!TextUtils.isEmpty(head)){ //如果头像不为空设置头像。
					mSession.setSessionHead(head);
				}
			}else if (action.equals("com.research.intent.action.ACTION_SEND_CARD")) {		//判断是否是从个人名片类型传递TCMessage消息
				TCMessage message = (TCMessage) intent.getSerializableExtra("cardMsg");
				if (message != null) {
					Log.e("send_card", "true++++++++");
					addExendMap(message);
				    sendBroad2Save(message);
				}
				
			}else if (action.equals("com.research.intent.action.ACTION_BEAT_VIDEO")) {
				String videoUrl = intent.getStringExtra("video_url");
				Log.e("ChatUserActivity-videoUrl", videoUrl);
				if(!TextUtils.isEmpty(videoUrl)){
					// Applies the same MP4 and 20,971,520-byte checks as the TAKE_VIDEO result
					// before sending as type 6.
					String suffix = videoUrl.substring(videoUrl.lastIndexOf("."),videoUrl.length());
					if (FeatureFunction.isMP4Video(suffix)) {
						File haveVideo = new File(videoUrl);
						long length = haveVideo.length();
						long show = (long)(20*1024*1024);
						if(length > show ){
							new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
						}else {
							sendFile(6, videoUrl);
						}
					}else {
						new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
					}
				}
			}
		}
	};
	
	/**
	 * Runs on the handler. Messages whose sender is the logged-in uid are ignored, and exceptions
	 * are swallowed. The list follows a new message only when it is the first one, or when the
	 * previous last row was visible. With 30 rows and row 29 visible, for example, the size
	 * becomes 31 and 31 - 2 = 29, so row 30 is selected.
	 */
	private void notifyMessage(final TCMessage msg) {
		if (msg != null) {
			mHandler.post(new Runnable() {
				public void run() {
					try {
						if (!msg.getFromId().equals(Common.getUid(mContext))) {
							messageInfos.add(msg);
							mAdapter.notifyDataSetInvalidated();
							if (messageInfos.size() == 1
									|| mListView.getLastVisiblePosition() == messageInfos
											.size() - 2) {
								mListView.setSelection(messageInfos.size() - 1);
							}
						}
					} catch (Exception e) {

					}
				}
			});
		}
	}

	private void changeVoiceState(final TCMessage messageInfo){
		if (messageInfo != null) {
			mHandler.post(new Runnable() {
				public void run() {
					modifyMessageVoiceState(messageInfo);
				}
			});
		}
	}

	/**
	 * Finds the first row with the same tag and copies the send state, read state and send time
	 * onto it. For picture, voice or video it also replaces the body; for video the old local
	 * thumbnail is deleted first. The session's extend string is taken from the to side when the
	 * logged-in user sent the message, otherwise from the from side, and the session is then
	 * saved.
	 */
	private void modifyMessageState(TCMessage messageInfo) {
		for (int i = 0; i < messageInfos.size(); i++) {
			if (messageInfo.getMessageTag().equals(
					messageInfos.get(i).getMessageTag())) {
				TCMessage tempInfo = messageInfos.get(i);
				tempInfo.setSendState(messageInfo.getSendState());
				if (messageInfo.getMessageType() == TCMessageType.PICTURE) {
					tempInfo.setImageMessageBody(messageInfo.getImageMessageBody());
				}else if (messageInfo.getMessageType() == TCMessageType.VOICE) {
					tempInfo.setVoiceMessageBody(messageInfo.getVoiceMessageBody());
				}else if (messageInfo.getMessageType() == TCMessageType.VIDEO) {
					deleteImgFile(tempInfo.getVideoMessageBody().getVideoThumbUrl());
					tempInfo.setVideoMessageBody(messageInfo.getVideoMessageBody());
				}
				
				tempInfo.setReadState(messageInfo.getReadState());
				tempInfo.setSendTime(messageInfo.getSendTime());
				if (messageInfo.getFromId().equals(Common.getUid(mContext))) {
					mSession.setSessionExtendStr(messageInfo.getToExtendStr());
				} else {
					mSession.setSessionExtendStr(messageInfo.getFromExtendStr());
				}
				TCChatManager.getInstance().updateSession(mSession);
				mAdapter.notifyDataSetInvalidated();
				break;
			}
		}
	}
	
	/**
	 * Copies only the voice read state onto the row with the same tag; no adapter refresh is
	 * requested here.
	 */
	private void modifyMessageVoiceState(TCMessage messageInfo) {
		for (int i = 0; i < messageInfos.size(); i++) {
			if (messageInfo.getMessageTag().equals(
					messageInfos.get(i).getMessageTag())) {
				TCMessage tempInfo = messageInfos.get(i);
				tempInfo.setVoiceReadState(messageInfo.getVoiceReadState());
				break;
			}
		}
	}
	
	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NOTIFY_CHAT_MESSAGE);
		filter.addAction(DESTORY_ACTION);
		filter.addAction("com.eltador.intent.action.ACTION_READ_VOICE_STATE");
		filter.addAction("com.eltador.intent.action.ACTION_RECORD_AUTH");
		filter.addAction(ACTION_CLEAR_RECORD);
		filter.addAction("com.research.intent.action.ACTION_SEND_CARD");
		// Registered with Common.BROADCAST_PERMISSION, so only senders holding that permission
		// reach chatReceiver; the flag lets onDestroy unregister only after this ran.
		registerReceiver(chatReceiver, filter, Common.BROADCAST_PERMISSION, null);
		mIsRegisterReceiver = true;
	}

	private void unregisterReceiver() {
		unregisterReceiver(chatReceiver);
	}
	
	void clearNotification() {
		//清除通知栏通知
		NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null && mSession != null) {
			// Notifications for this chat are keyed by the hash code of the session's fromId.
			notificationManager.cancel((mSession.getFromId()).hashCode());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_box_btn_info:
			togInfoSelect();
			break;
		case R.id.chat_box_btn_emoji:
			togInfoEmojiSelect();
			break;
		case R.id.chat_box_send:
			sendText();
			break;
		case R.id.chat_box_expra_btn_camera:
			btnCameraAction();
			break;
		case R.id.chat_box_expra_btn_picture:
			btnPhotoAction();
			break;
		case R.id.chat_box_expra_btn_location:
			btnLocationAction();
			break;
		// The recorder returns its file in the "video_url" extra under the TAKE_VIDEO request
		// code.
		case R.id.chat_vedio_btn:
			//跳转到视频界面
			hideExpra();
			Intent intent = new Intent();
			intent.setClass(mContext, VideoActivity.class);
			intent.putExtra("jump_type", 1);
			startActivityForResult(intent, ChatMainActivity.TAKE_VIDEO);
			break;
		case R.id.chat_box_expra_btn_card:
			//跳转到名片界面
			hideExpra();
			// Started with send_card set to 1 and the current session, and without a request code.
			Intent intentCard = new Intent();
			intentCard.setClass(mContext, TargetActivitiy.class);
			intentCard.putExtra("send_card", 1);						//表示需要返回名片类型消息，而不是普通转发
			intentCard.putExtra("toSession", mSession);					//把当前正在聊天会话的存入intent
			startActivity(intentCard);

			
			break;
		case R.id.chat_box_expra_btn_new_paper:
			//跳转到单人红包发送界面
			hideExpra();
			Intent redIntent = new Intent();
			redIntent.setClass(mContext, SendRedPackegeActivity.class);
			// The red-packet screen is opened in single-user mode via isGroupRedPackage false.
			redIntent.putExtra("isGroupRedPackage", false);
			startActivity(redIntent);
			break;
		case R.id.leftlayout:
			// 退出当前Activity。
			finish();
			break;
		}
	}
	
	/**
	 * 获取视频
	 */
	private void getVideo() {
		Intent intent = new Intent();
		intent.setType("video/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, mContext.getResources().getString(R.string.choose_video)), ChatMainActivity.TAKE_VIDEO);
	}

	/**
	 * A URI without authority is read as a plain path and checked with isVideo and the size limit.
	 * Otherwise the path is looked up in MediaStore and must pass isMP4Video and the same
	 * 20,971,520-byte limit.
	 */
	private void originalVedio(Intent data) {
		Uri uri = data.getData();
		if(TextUtils.isEmpty(uri.getAuthority())){
			String path = uri.getPath();
			Log.d("may","path="+uri.getPath());
			String suffix = path.substring(path.lastIndexOf("."),path.length());
			if (FeatureFunction.isVideo(suffix)) {
				File haveVideo = new File(path);
				long length = haveVideo.length();
				long show = (long)(20*1024*1024);
				if(length > show ){
					new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
				}else {
					sendFile(6, path);
				}
			}else {
				new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
				return;
			}
		}else{
			String imgPath = "";
			ContentResolver resolver = mContext.getContentResolver();
			String[] proj = {MediaStore.Images.Media.DATA};
			if (Build.VERSION.SDK_INT > 18) {
				String id = uri.getLastPathSegment();
				String selection = "_id=?" ;
				// On SDK versions above 18 the last path segment may be a document id such as
				// "video:42"; any id that is not all digits keeps the part after ':' ("42") for
				// the _id lookup.
				if(!id.matches("\\d+")){
					id = id.split(":")[1];
				}
				String[] selectionArgs = new String[]{ id };
				Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, selection, selectionArgs, null);
				int column_index = cursor.getColumnIndex(proj[0]);
				if (cursor.moveToFirst()) {
					imgPath = cursor.getString(column_index);  
				}
				cursor.close();
			}else{
				Cursor cursor = resolver.query(uri, proj, null, null, null); 
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
				cursor.moveToFirst();                  
				imgPath = cursor.getString(column_index);  
				cursor.close();
			}
			
			String suffix = imgPath.substring(imgPath.lastIndexOf("."),imgPath.length());
			if (FeatureFunction.isMP4Video(suffix)) {
				File haveVideo = new File(imgPath);
				long length = haveVideo.length();
				long show = (long)(20*1024*1024);
				if(length > show ){
					new XZToast(mContext, mContext.getResources().getString(R.string.vedio_too_large));
				}else {
					sendFile(6, imgPath);
				}
			}else {
				new XZToast(mContext, mContext.getResources().getString(R.string.please_choose_video_mp4));
				return;
			}
		}
	}
	
	/**
	 * Reuses the picture-choice layout: its first button becomes a disabled prompt, its second
	 * becomes the send button that dismisses and calls btnResendAction, and cancel only dismisses.
	 * The dialog sits at the bottom and closes on an outside touch.
	 */
	private void showResendDialog(final TCMessage messageInfo) {
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.choose_picture_dialog, null);
		// A minimum width far above any screen width makes the sheet fill the dialog's full width.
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
			public void onClick(View v) {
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
}
