/*
 * Hosts the app's main screen: a bottom bar of five slots whose clicks swap fragments in one
 * container, plus a centre button that opens another screen. It also runs the chat session for a
 * logged-in user. init() broadcasts LOGIN_SUCCESS_ACTION, the receiver registered in onCreate
 * turns that into an XMPP login, and a successful login installs the listeners that turn incoming
 * chat messages and SDK notifications into broadcasts and status-bar notifications. Outgoing
 * recommended messages are tracked in messageInfos and updated from send callbacks through
 * mHandler on the main thread. Selected-tab state lives in mSelectIndex and mContentFragment and
 * is mirrored to Common; the location client is single-shot and kept in mLocationClient until its
 * first fix.
 */
package com.eltador;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MessageType;
import com.eltador.entity.NotifyType;
import com.eltador.entity.TabIndicator;
import com.eltador.exception.CrashHandler;
import com.eltador.fragment.CommunityFragment;
import com.eltador.fragment.FoundFragmemt;
import com.eltador.fragment.LifeMainFragment;
import com.eltador.fragment.MessageFragment;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.net.EltaDorException;
import com.eltador.service.SoundService;
import com.cynora.framework.util.ToolUtil;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageType;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity {

	/**
	 * Every action constant declared here that the code below listens for is added to the filter
	 * in registerNetWorkMonitor; an action missing from that filter never reaches mReceiver.
	 */
	public static final String FINISH_ACTION = "com.university.intent.action.ACTION_FINISH";
	public static final String ACTION_NETWORK_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String ACTION_JUMP_REGISTER_PAGE = "com.eltador.intent.action.jump.register.page";// 跳转注册页面
	public static final String SYSTEM_EXIT = "com.eltador.action.SYSTEM_EXIT"; // 退出系统
	public static final String ACTION_SEND_RECOMAND = "com.research.intent.action.ACTION_SEND_RECOMAND";
	public static final String NOTIFY_VOICE_UPDATE = "com.research.intent.action.NOTIFY_VOICE_UPDATE";// 设置的选项更改，通知更改的广播
	public static final String ACTION_UPDATE_GROUP_UNREAD_COUNT = "com.eltador.intent.action.ACTION_UPDATE_GROUP_UNREAD_COUNT";// 更新群信息的未读消息数
	public static final String ACTION_HIDE_GROUP_UNREAD_COUNT = "com.eltador.intent.action.ACTION_HIDE_GROUP_UNREAD_COUNT";// 隐藏群信息的未读消息数
	public static final String ACTION_REGISTER_SUCCESS = "com.eltador.intent.action.ACTION_REGISTER_SUCCESS";// 注册成功广播
	/**
	 * OpenFire地址
	 */
	public static final String HOST = "chat.example";
	/**
	 * 端口
	 */
	public static final String PORT = "5222";

	/**
	 * OpenFire资源名
	 */
	private static final String RESOURSE_NAME = "iz23v6utn0bz";
	/**
	 * 物流HTTPServer接口地址
	 */
	public static final String LOGISTIC_SERVER = "https://chat.example/index.php";
	/**
	 * 网页地址
	 */
	public static final String LOVE_LIFE_WEBVIEW_URL = "https://chat.example";

	/**
	 * Matched in mReceiver with endsWith rather than equals, so any action string ending in this
	 * value also selects the first tab.
	 */
	public static final String SWITCH_FRAGMENT_TAB = "com.research.intent.action.SWITCH_FRAGMENT_TAB";// 跳转到不同的模块

	/**
	 * Set only after registerReceiver succeeds, so onDestroy calls unregisterReceiver only for a
	 * receiver that was actually registered.
	 */
	private boolean mIsRegisterReceiver = false;
	private Context mContext;
	private int mItemWidth; // 每个控件的宽，单位是像素
	private String[] mMenuArray; // 菜单标题集合

	/**
	 * Index into both mTabIndicatorList and the children of mTabView, which stay aligned because
	 * initTab adds exactly one child per indicator, in order.
	 */
	private int mSelectIndex = 0; // 选中的View的下标，默认为首页

	private LinearLayout mTabView;

	/**
	 * Always holds five entries after initCompent; entry 2 is an empty placeholder for the centre
	 * button.
	 */
	private List<TabIndicator> mTabIndicatorList = new ArrayList<TabIndicator>();

	/**
	 * The fragment currently shown in the tab container; null until the first switch, which
	 * decides whether onSwitchContentFrom adds or hides and shows.
	 */
	private Fragment mContentFragment;

	public static final String ACTION_REFRESH_GROUP_LIST = "com.eltador.intent.action.ACTION_REFRESH_GROUP_LIST";
	/**
	 * Request code and notification id shared by every notification from sendNotify, so each new
	 * one replaces the last instead of stacking.
	 */
	public static final int NOTION_ID = 1000000023;
	/**
	 * Working copy of the comment counter; the persisted value in shared preferences is the source
	 * of truth and is re-read before each increment.
	 */
	private int commentnotifuCount = 0;

	private SoundPool mSoundPool;
	private int mSoundid;

	// 标识选中的元素是哪一个元素
	private int mSelectTab = 0;

	// 是否开启通知的声音提醒（0/1：开启/关闭）
	private int getNotifyVoieceSetting;

	/**
	 * Request codes for startActivityForResult; SCAN_REGISTER_REQUEST is used when the receiver
	 * opens RegisterActivity.
	 */
	public static final int LOGIN_REQUEST = 29312;// 标示，用于startActivityForResult发送请求的标示
	private static final int SCAN_REGISTER_REQUEST = 1002;

	public static final String LOGIN_SUCCESS_ACTION = "com.eltador.intent.action.LOGIN_SUCCESS_ACTION";

	/**
	 * 定义广播接收器
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		// Runs on the main thread for every action registered in registerNetWorkMonitor; it uses
		// mContext, which onCreate sets before the receiver is registered.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The connectivity state recorded in Common is true only when an active network exists
			// and reports connected; no network and a present-but-disconnected network both store
			// false, with slightly different toasts.
			if (action.equals(ACTION_NETWORK_CHANGE)) {
				boolean netWorkState = false;
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null) {
					if (activeNetInfo.isConnected()) {
						netWorkState = true;
					} else {
						Toast.makeText(context, mContext.getString(R.string.network_error) + " "
								+ activeNetInfo.getTypeName(), Toast.LENGTH_SHORT).show();

					}
				} else {
					Toast.makeText(context, mContext.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				}
				Common.setNetWorkState(netWorkState);
			} else if ("com.eltador.intent.action.ACTION_LOGIN_OUT".equals(action)) {
				Intent it = new Intent(mContext, LoginActivity.class);
				startActivity(it);
			} else if (LOGIN_SUCCESS_ACTION.equals(action)) {
				// loginXmpp returns a code at once; 100000 to 100005 each mean a required argument
				// was missing and map to a prompt, while any other code shows nothing and the real
				// outcome arrives later through mLoginListenser.
				int isOK = TCChatManager.getInstance().loginXmpp(HOST, PORT, RESOURSE_NAME,
						Common.getLoginResult(mContext).uid, Common.getLoginResult(mContext).password, mLoginListenser);
				String str = "";
				if (isOK == 100000) {
					str = mContext.getString(R.string.please_input_xmpp_login_uid);
				} else if (isOK == 100001) {
					str = mContext.getString(R.string.please_input_xmpp_host);
				} else if (isOK == 100002) {
					str = mContext.getString(R.string.please_input_xmpp_port);
				} else if (isOK == 100003) {
					str = mContext.getString(R.string.please_input_xmpp_resourcename);
				} else if (isOK == 100004) {
					str = mContext.getString(R.string.please_input_xmpp_login_password);
				} else if (isOK == 100005) {
					str = mContext.getString(R.string.please_input_xmpp_login_listener);
				}

				// An empty prompt means the code was not one of the six validation failures, so no
				// toast is shown.
				if (!TextUtils.isEmpty(str)) {
					Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
				}
			} else if (action.equals("research_switch_tab")) {

			} else if (SYSTEM_EXIT.equals(action)) {
				// finish() alone would leave the process alive; System.exit(0) ends it right after
				// the activity is finished.
				finish();
				System.exit(0);
			} else if ("com.eltador.intent.action.show.toast".equals(action)) {
				String msg = intent.getStringExtra("toast_msg");
				Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
			} else if (ACTION_UPDATE_GROUP_UNREAD_COUNT.equals(action)) {
				// Position 3 is the message tab, whose indicator view carries the unread badge
				// toggled by sessionPromptUpdate.
				sessionPromptUpdate(3, true);
			} else if (ACTION_HIDE_GROUP_UNREAD_COUNT.equals(action)) {
				sessionPromptUpdate(3, false);
			} else if (action.equals(ACTION_REGISTER_SUCCESS)) {
				// After registration, dependent screens refresh counts, contacts and the header,
				// then init() starts the chat login and location upload for the new account.
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));// 通知更新未读消息数
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_CONTACT_ACTION"));
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD"));
				init();
			} else if (action.equals(ACTION_JUMP_REGISTER_PAGE)) {
				Intent it = new Intent(mContext, RegisterActivity.class);
				// Launched for a result under SCAN_REGISTER_REQUEST so the result can be told
				// apart from LOGIN_REQUEST.
				startActivityForResult(it, SCAN_REGISTER_REQUEST);
			} else if (action.equals(ACTION_SEND_RECOMAND)) {
				if (intent != null) {
					TCSession mSession = (TCSession) intent.getSerializableExtra("session");
					TCMessage msg = (TCMessage) intent.getSerializableExtra("recomandMsg");
					sendRecomandMsg(msg, mSession);
				}
			} else if (action.equals(NOTIFY_VOICE_UPDATE)) {
				// Re-reads the saved sound setting so later notifications in both listeners follow
				// the new choice without restarting the activity.
				getNotifyVoieceSetting = getNotifyVoieceSetting();
			} else if (action.endsWith(SWITCH_FRAGMENT_TAB)) {
				// 跳转到第一个tag
				setCurrentTab(0);
				// setCurrentTab(0) already updates and saves these values; assigning them again
				// here leaves the same result.
				mSelectIndex = 0;
				mSelectTab = mSelectIndex;
				Common.saveSelectTab(mContext, mSelectTab);
			}
		}
	};

	/**
	 * The order matters: mContext must be set before initCompent and registerNetWorkMonitor, and
	 * the receiver must be registered before init() broadcasts LOGIN_SUCCESS_ACTION, or the login
	 * broadcast would go unheard.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Log.e("MainActivity-onCreate", "onCreate+++++++++");
		// Creates the app's working folder on external storage before anything writes files there.
		FeatureFunction.newFolder(Environment.getExternalStorageDirectory() + "/EltaDor/");
		CrashHandler catchHandler = CrashHandler.getInstance();
		catchHandler.init(getApplicationContext());
		// setDefaultUncaughtExceptionHandler is static, so although it is called through the
		// current thread, the crash handler becomes the default for every thread that has no
		// handler of its own.
		Thread.currentThread().setDefaultUncaughtExceptionHandler(catchHandler);

		// Read through this rather than mContext because mContext is not assigned until after
		// setContentView.
		getNotifyVoieceSetting = getNotifyVoieceSetting();

		setContentView(R.layout.activity_main);

		mContext = this;
		// Restores the tab selected in an earlier run; initTab later selects this index and shows
		// its fragment.
		mSelectIndex = Common.getSelectTag(mContext);
		// 获取每个模块的宽
		mItemWidth = ScreenUtils.getScreenWidth(mContext) / 5;
		mMenuArray = mContext.getResources().getStringArray(R.array.mian_menu);

		// A pool of up to three simultaneous streams on the music stream; load returns an id used
		// to play the pushed-message sound.
		mSoundPool = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);

		// raw资源管理目录
		mSoundid = mSoundPool.load(this, R.raw.push_message_voice, 1);

		// Builds the bar and shows the restored tab; it must run after setContentView because it
		// looks up views in activity_main.
		initCompent();
		registerNetWorkMonitor();
		
		// Location is saved locally but not uploaded here; only init() requests an upload, by
		// passing true.
		getLocation(false);//获取位置

		// Chat login and friend checks run only for a logged-in user; otherwise they wait for
		// ACTION_REGISTER_SUCCESS or a login elsewhere.
		if (Common.isLogin(mContext)) {
			// 检查是否要显示好友添加
			init();
		}
	}

	/**
	 * Registers one receiver for all app actions handled in mReceiver, plus connectivity changes.
	 */
	private void registerNetWorkMonitor() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_NETWORK_CHANGE);
		filter.addAction("com.eltador.intent.action.ACTION_LOGIN_OUT");
		filter.addAction(LOGIN_SUCCESS_ACTION);
		filter.addAction(SYSTEM_EXIT);
		filter.addAction("com.eltador.intent.action.show.toast");
		filter.addAction(ACTION_UPDATE_GROUP_UNREAD_COUNT);
		filter.addAction(ACTION_HIDE_GROUP_UNREAD_COUNT);
		filter.addAction(ACTION_REGISTER_SUCCESS);
		filter.addAction(ACTION_REFRESH_GROUP_LIST);
		filter.addAction(ACTION_JUMP_REGISTER_PAGE);
		filter.addAction(ACTION_SEND_RECOMAND);
		filter.addAction(NOTIFY_VOICE_UPDATE);
		filter.addAction(SWITCH_FRAGMENT_TAB);

		// The permission argument means only senders holding Common.BROADCAST_PERMISSION are
		// delivered to this receiver.
		registerReceiver(mReceiver, filter, Common.BROADCAST_PERMISSION, null);

		mIsRegisterReceiver = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Asks for a fresh fix on each resume; if a request from onCreate is still pending,
		// getLocation ignores this call.
		getLocation(false);

		// The list is filled in onCreate, so after creation this check passes and the community
		// and location screens are told to refresh whenever the activity returns to the
		// foreground.
		if (mTabIndicatorList != null && mTabIndicatorList.size() > 0) {
			if (mTabIndicatorList.get(0) != null) {
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_COMMUNITY"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_LOCATION"));
				sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_LOCATION"));
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * 获取当前设置的通知提醒的模式
	 * 
	 * @return
	 */
	private int getNotifyVoieceSetting() {
		// The saved value is 0 when the notification sound is enabled; both listeners compare
		// against 0 before starting SoundService.
		return Common.getNotifyVoiceSetting(this);
	}

	/**
	 * 设置选项中的提示信息的显示
	 */
	public void sessionPromptUpdate(int pos, boolean isVisble) {
		// pos must be a valid child index of mTabView (0 to 4); each child is inflated from
		// tab_indicator and so has a count view, including the centre placeholder.
		if (mTabView != null && mTabView.getChildCount() > 0) {
			View mView = mTabView.getChildAt(pos);
			TextView messageCount = (TextView) mView.findViewById(R.id.count);
			if (isVisble) {
				messageCount.setVisibility(View.VISIBLE);
			} else {
				messageCount.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 发送识别控件传递的识别内容
	 */
	private void sendRecomandMsg(TCMessage msg, TCSession mSessions) {
		// The session is kept in the field so the group-removed path in sendMessage and
		// showDestoryDialog can read its id, type and name later.
		this.mSession = mSessions;
		addTCMessage(msg);
		sendMessage(msg, 0, mSession);
	}

	/**
	 * Last session used for sending; set by sendRecomandMsg and read by the error path of
	 * sendMessage and by showDestoryDialog.
	 */
	TCSession mSession;

	/**
	 * Turns SDK callbacks into mHandler messages so state changes run on the main thread: 13454 on
	 * success, 13455 on failure, 15454 when the group is gone and 15456 for upload progress;
	 * isResend travels in arg1.
	 */
	private void sendMessage(final TCMessage msg, final int isResend, final TCSession mSession) {
		TCChatManager.getInstance().sendMessage(msg, new TCMessageListener() {

            @Override
            public void onError(TCError error) {

            }

            @Override
            public void doComplete() {

            }

			// Refreshes unread counts first, then hands the message returned by the SDK, with its
			// final send state and id, to modifyMessageState.
			@Override
			public void doComplete(TCMessage message) {
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
				Message m = new Message();
				m.what = 13454;
				m.arg1 = isResend;
				m.obj = message;
				Log.e("doComplete", message.getSendState() + "");
				mHandler.sendMessage(m);
			}

			@Override
			public void onError(TCMessage message, TCError error) {
                // Error code 3 removes the group and its session locally and then shows the
                // removed-from-group dialog; any other error only records the failed state on the
                // tracked copy.
                if (error.errorCode == 3) {
                    TCChatManager.getInstance().deleteGroupFromTable(mSession.getFromId(), mSession.getChatType());
                    TCChatManager.getInstance().deleteSession(mSession.getFromId(), mSession.getChatType());
                    mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));// 通知更新未读消息数

                    mHandler.sendEmptyMessage(15454);
                } else {
                    Message m = new Message();
                    m.what = 13455;
                    m.arg1 = isResend;
                    m.obj = message;
                    mHandler.sendMessage(m);
                }
			}

			@Override
			public void onProgress(int progress) {
				// Progress only matters for file messages; it is written into the file body of the
				// original msg object and a redraw is signalled.
				if (msg.getMessageType() == TCMessageType.FILE) {
					msg.getFileMessageBody().setUploadProgress(progress);
					mHandler.sendEmptyMessage(15456);
				}
			}
		});
	}

	/**
	 * Marks the message with send state 2 and keeps at most one entry per message tag in
	 * messageInfos; a second add with the same tag is ignored, but the SDK session is still
	 * updated and counts are refreshed each time.
	 */
	private void addTCMessage(final TCMessage info) {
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
		TCChatManager.getInstance().addSession(info);
		mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));
	}

	/**
	 * 显示群销毁的对话框
	 */
	private void showDestoryDialog(final int dealType, boolean isExit) {
		// dealType 0 words the prompt as a deleted group and any other value as a removal from the
		// group; isExit switches to the wording for the user's own action. It reads mSession's
		// name, so mSession must already be set.
		final Dialog dlg = new Dialog(mContext, R.style.Destory_Dialog_Style);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.destory_dialog, null);
		layout.setMinimumWidth(ScreenUtils.getScreenWidth(mContext));
		TextView promptView = (TextView) layout.findViewById(R.id.prompt);
		Button okBtn = (Button) layout.findViewById(R.id.okbtn);
		if (dealType == 0) {
			if (!isExit)
				promptView.setText(mSession.getSessionName() + mContext.getResources().getString(R.string.group_has_been_delete));
			else
				promptView.setText(mContext.getResources().getString(R.string.you_have_deleted) + mSession.getSessionName());
		} else {
			if (!isExit)
				promptView.setText(mContext.getResources().getString(R.string.you_have_been_kick_out_group) + mSession.getSessionName());
			else
				promptView.setText(mContext.getResources().getString(R.string.you_have_exited) + mSession.getSessionName());
		}
		okBtn.setText(mContext.getResources().getString(R.string.ok));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		// Centres the dialog window; with the layout stretched to screen width it spans the full
		// screen width.
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.gravity = Gravity.CENTER;
		dlg.onWindowAttributesChanged(lp);
		// Neither outside touches nor the back key close it, so the OK button is the only way out.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.setContentView(layout);
		dlg.show();
	}

	/**
	 * Messages sent from this activity, matched by message tag; filled by addTCMessage and updated
	 * by modifyMessageState.
	 */
	private List<TCMessage> messageInfos = new ArrayList<TCMessage>();

	/**
	 * Copies the result onto the first entry with the same tag: send state, id, read state, send
	 * time and the body for picture, voice or video messages. An unknown tag changes nothing.
	 */
	private void modifyMessageState(TCMessage messageInfo) {
		for (int i = 0; i < messageInfos.size(); i++) {
			if (messageInfo.getMessageTag().equals(messageInfos.get(i).getMessageTag())) {
				messageInfos.get(i).setSendState(messageInfo.getSendState());
				messageInfos.get(i).setMessageID(messageInfo.getMessageID());
				if (messageInfo.getMessageType() == TCMessageType.PICTURE) {
					messageInfos.get(i).setImageMessageBody(messageInfo.getImageMessageBody());
				} else if (messageInfo.getMessageType() == TCMessageType.VOICE) {
					messageInfos.get(i).setVoiceMessageBody(messageInfo.getVoiceMessageBody());
				} else if (messageInfo.getMessageType() == TCMessageType.VIDEO) {
					// For video, the old local thumbnail file is deleted before the body is
					// replaced, because the new body carries its own thumbnail.
					deleteImgFile(messageInfos.get(i).getVideoMessageBody().getVideoThumbUrl());
					messageInfos.get(i).setVideoMessageBody(messageInfo.getVideoMessageBody());
				}
				messageInfos.get(i).setReadState(messageInfo.getReadState());
				messageInfos.get(i).setSendTime(messageInfo.getSendTime());
				Log.e("modifyMessageState", messageInfo.getSendState() + "");
				break;
			}
		}
	}

	/**
	 * 删除指定路径的文件
	 * 
	 * @param path
	 */
	protected void deleteImgFile(String path) {
		// A path that does not exist is ignored; no error is raised.
		File file = new File(path);
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/**
	 * Created during field initialisation on the main thread, so it is bound to the main looper
	 * and its handleMessage runs on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1234:
				int isResend = msg.arg1;
				if (isResend != 1) {
					if (messageInfos != null) {
						messageInfos.size();
					}

				}
				break;
			// Success and failure both just copy the returned message's state; the outcome is read
			// from the send state inside the message.
			case 13454:
				TCMessage minfo = (TCMessage) msg.obj;
				modifyMessageState(minfo);
				break;
			case 13455:
				TCMessage messageInfo = (TCMessage) msg.obj;
				modifyMessageState(messageInfo);
				break;
			// Reached only through error code 3 in sendMessage, after the group and session were
			// already deleted.
			case 15454:
				showDestoryDialog(1, false);
				break;
			}
		}
	};

	/**
	 * Callbacks for the XMPP login started from mReceiver.
	 */
	private LoginListenser mLoginListenser = new LoginListenser() {
		// Message and notify listeners are installed only after a successful login, so nothing is
		// delivered to this activity before then.
		@Override
		public void onSuccess() {
			// 设置消息监听
			TCChatManager.getInstance().setNotifyMessageListener(mTCNotifyMessageListener);
			// 设置通知监听
			TCChatManager.getInstance().setNotifyListener(mNotifyListener);

		}

		@Override
		public void onConflict() {
			// The toast is sent as a broadcast that this activity's own receiver shows.
			Intent toastIntent = new Intent("com.eltador.intent.action.show.toast");
			toastIntent.putExtra("toast_msg", mContext.getString(R.string.openfire_login_prompt));
			mContext.sendBroadcast(toastIntent);
			// 登录信息过期
			SharedPreferences preferences = mContext.getSharedPreferences("login_shared", Context.MODE_PRIVATE);
			// Removing the stored login and clearing the uid makes Common treat the user as logged
			// out.
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove("login");
			editor.commit();
			Common.setUid("");
			// 清空openfire 登录信息
			TCChatManager.getInstance().logoutXmpp();
			// FINISH_ACTION closes screens listening for it, and ACTION_LOGIN_OUT makes this
			// activity's receiver open LoginActivity.
			mContext.sendBroadcast(new Intent(FINISH_ACTION));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_LOGIN_OUT"));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD"));
		}

		@Override
		public void onFailed(int errorCode, String msg) {
			String errorMsg = "";
			// 100006 to 100008 get a localised prefix; other codes leave it empty. The result is
			// only logged and is not shown to the user.
			if (errorCode == 100006) {
				errorMsg = mContext.getString(R.string.please_input_xmpp_connect_closed);
			} else if (errorCode == 100007) {
				errorMsg = mContext.getString(R.string.please_input_xmpp_connect_failed);
			} else if (errorCode == 100008) {
				errorMsg = mContext.getString(R.string.please_input_xmpp_login_failed);
			}
			errorMsg += msg;
			Log.e("onFailed", errorMsg);
		}
	};

	/**
	 * Handles each incoming chat message: broadcasts it by chat type, builds a preview, plays the
	 * alert sound under a five-second throttle, then either returns early because the matching
	 * chat screen is open, or posts a notification keyed by conversation.
	 */
	private TCNotifyMessageListener mTCNotifyMessageListener = new TCNotifyMessageListener() {
		@Override
		public void doComplete(TCMessage message) {
			// 即时消息
			if (message.getChatType() == 200) {
				// Chat type 200 and chat type 100 go out on different actions with the message in
				// "tcmessage"; both then refresh group badges and unread counts. Other chat types
				// are not broadcast here.
				Intent intent = new Intent("com.eltador.intent.action.ACTION_NOTIFY_CHAT_MESSAGE");
				intent.putExtra("tcmessage", message);
				mContext.sendBroadcast(intent);
				mContext.sendBroadcast(new Intent(MainActivity.ACTION_UPDATE_GROUP_UNREAD_COUNT));
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));// 通知更新未读消息数
			} else if (message.getChatType() == 100) {

				Intent intent = new Intent("com.university.intent.action.ACTION_NOTIFY_CHAT_MESSAGE");
				intent.putExtra("tcmessage", message);
				mContext.sendBroadcast(intent);
				mContext.sendBroadcast(new Intent(MainActivity.ACTION_UPDATE_GROUP_UNREAD_COUNT));
				mContext.sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));// 通知更新未读消息数
			}

			TCSession session = null;
			String msg = null;
			// Text messages preview their content, and other known types show a bracketed label;
			// any other type leaves msg null, so the notification text is empty.
			switch (message.getMessageType()) {
			case TCMessageType.TEXT:
				msg = message.getTextMessageBody().getContent();
				break;
			case TCMessageType.PICTURE:
				msg = " <" + mContext.getResources().getString(R.string.get_picture) + " > ";
				break;
			case TCMessageType.VOICE:
				msg = " <" + mContext.getResources().getString(R.string.get_voice) + " > ";
				break;
			case TCMessageType.MAP:
				msg = " <" + mContext.getResources().getString(R.string.get_location) + " > ";
				break;
			case MessageType.CARD:
				msg = " <" + mContext.getResources().getString(R.string.get_card) + " > ";
				break;
			case MessageType.GOODS:
				msg = " <" + mContext.getResources().getString(R.string.messege_goods) + " > ";
				break;
			case MessageType.SHOP:
				msg = " <" + mContext.getResources().getString(R.string.messege_shop) + " > ";
				break;
			case MessageType.ACTIVITY:
				msg = " <" + mContext.getResources().getString(R.string.activityRecommend) + " > ";
				break;
			case MessageType.SUPPLY:
				msg = " <" + mContext.getResources().getString(R.string.supply_shop) + " > ";
				break;
			case MessageType.DEMAND:
				msg = " <" + mContext.getResources().getString(R.string.demand_shop) + " > ";
				break;
			case MessageType.DYNAMIC:
				msg = " <" + mContext.getResources().getString(R.string.dynamic_shop) + " > ";
				break;
			}
			Notification notification = new Notification();
			notification.icon = R.drawable.login_icon;
			// The throttle compares against the last sound time saved in Common. Example: last
			// sound at 10,000 ms and now 13,000 gives 3,000, so no sound and the time is not
			// saved; at 16,000 the gap is 6,000, so the sound plays if enabled and 16,000 is
			// saved.
			long currentTime = System.currentTimeMillis();
			long NotifyTime = Common.getNotificationTime(mContext);
			// 判断两次提示音的时间，如果在5s以内，不提示
			if ((currentTime - NotifyTime) > 5000) {

				if (getNotifyVoieceSetting == 0) {
					Intent intent2 = new Intent(mContext, SoundService.class);
					mContext.startService(intent2);
				}
				// The time is saved even when the sound setting is off, so the window is measured
				// from the last message that passed the check.
				Common.saveNotificationTime(mContext, currentTime);
			}
			// Lights and auto-cancel mean the notification clears itself when tapped.
			notification.defaults |= Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.when = currentTime;

			// For each chat type the session is looked up first; then, if the screen for that chat
			// type is on top, the saved chat type matches and the app is in the foreground, only
			// the sound plays and no notification is posted.
			if (message.getChatType() == 100) {
				session = TCChatManager.getInstance().getSessionByID(message.getFromId(), 100);
				try {
					ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
					// Inspects only the topmost task's top activity; any exception in the check is
					// printed and the code falls through to posting a notification.
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
					String packName = cn.getPackageName();
					int chatType = message.getChatType();
					int chatMainType = Common.getChatType(mContext);
					Log.i("TAG", packName + chatType + chatMainType);
					if (cn.getClassName().equals(cn.getPackageName() + ".ChatUserActivity") && Common.getChatType(mContext) == message.getChatType() && FeatureFunction.isAppOnForeground(mContext)) {
						if (getNotifyVoieceSetting == 0) {
							Intent intent2 = new Intent(mContext, SoundService.class);
							mContext.startService(intent2);
						}

						// This sound starts without the five-second throttle, so it can play right
						// after the throttled one above.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (message.getChatType() == 200) {
				// Chat type 200 sessions are looked up by the message's target id, while chat type
				// 100 sessions use the sender's id.
				session = TCChatManager.getInstance().getSessionByID(message.getToId(), 200);
				try {
					ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
					String packName = cn.getPackageName();
					int chatType = message.getChatType();
					int chatMainType = Common.getChatType(mContext);
					Log.i("TAG", packName + chatType + chatMainType);
					if (cn.getClassName().equals(cn.getPackageName() + ".ChatMainActivity") && Common.getChatType(mContext) == message.getChatType() && FeatureFunction.isAppOnForeground(mContext)) {

						if (getNotifyVoieceSetting == 0) {
							Intent intent2 = new Intent(mContext, SoundService.class);
							mContext.startService(intent2);
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// Any other chat type uses the target id with the message's own chat type.
				session = TCChatManager.getInstance().getSessionByID(message.getToId(), message.getChatType());
				try {
					ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

					if (cn.getClassName().equals(cn.getPackageName() + ".ChatMainActivity") && Common.getChatType(mContext) == message.getChatType() && FeatureFunction.isAppOnForeground(mContext)) {
						if (getNotifyVoieceSetting == 0) {
							Intent intent2 = new Intent(mContext, SoundService.class);
							mContext.startService(intent2);
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			TCGroup group = null;
			// For non-100 chats, a group whose getGroupGetMsg() is 0 gets no notification; the
			// throttled sound above may already have started by then.
			if (message.getChatType() != 100) {
				group = TCChatManager.getInstance().queryGroupByID(message.getToId(), message.getChatType());
				if (group != null) {
					if (group.getGroupGetMsg() == 0) {
						return;
					}
				}
			}
			// Tapping opens ChatUserActivity with the session for chat type 100, and
			// ChatMainActivity for every other type.
			Intent intent = new Intent();
			CharSequence contentTitle;
			CharSequence contentText;
			if (message.getChatType() == 100) {
				intent.setClass(mContext, ChatUserActivity.class);
				contentTitle = message.getFromName();
				contentText = msg;
				intent.putExtra("session", session);
			} else {
				contentTitle = message.getToName();
				contentText = msg;
				intent.setClass(mContext, ChatMainActivity.class);
				// When no chat type 200 session exists yet, one is built from the group's id, name
				// and small logo so the chat screen can open.
				TCSession mSession = TCChatManager.getInstance().getSessionByID(message.getToId(), 200);
				if (mSession == null) {
					mSession = new TCSession();
					mSession.setChatType(200);
					mSession.setFromId(group.getGroupID());
					mSession.setSessionName(group.getGroupName());
					mSession.setSessionHead(group.getGroupLogoSmall());
				}
				intent.putExtra("session", mSession);
				intent.putExtra("group_id", message.getToId());
				intent.putExtra("is_join", 1);// 是否在里面
			}
			PendingIntent contentIntent;
			if (message.getChatType() == 100) {
				// The conversation id's hash is both the request code and the notification id, so
				// every message in one conversation updates a single notification and its intent
				// extras, while different conversations stack separately.
				contentIntent = PendingIntent.getActivity(mContext, message.getFromId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
				NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(message.getFromId().hashCode(), notification);
			} else {
				contentIntent = PendingIntent.getActivity(mContext, message.getToId().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
				notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
				NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
				manager.notify(message.getToId().hashCode(), notification);

			}
		}
	};

	/**
	 * Non-null only while a location request is pending; getLocation clears it after the first
	 * fix.
	 */
	LocationClient mLocationClient;

	/**
	 * Forwards every SDK notification to sendNotify, which runs on whatever thread the SDK calls
	 * on.
	 */
	private TCNotifyListener mNotifyListener = new TCNotifyListener() {
		@Override
		public void receive(TCNotifyVo notify) {
			sendNotify(notify);
		}
	};

	/**
	 * 引入地图并获取地理位置
	 * 
	 * @param isLogin
	 *            是否是在登录的时候获取位置
	 */
	private void getLocation(final boolean isLogin) {
		// Single-shot: while a client exists, further calls are dropped along with their isLogin
		// value; the callback stops and clears the client after the first fix so the next call can
		// start a new request.
		if (mLocationClient == null) {
			mLocationClient = ToolUtil.getLocation(mContext, new BDLocationListener() {
				@Override
				public void onReceiveLocation(BDLocation bdLocation) {
					// A null location leaves both coordinates at 0, which nothing is saved for and
					// which updateGps refuses to upload.
					double mLat = 0;
					double mLng = 0;
					if (bdLocation != null) {
						mLat = bdLocation.getLatitude();
						mLng = bdLocation.getLongitude();
						MapInfo mapInfo = new MapInfo();
						mapInfo.setLat(mLat + "");
						mapInfo.setLon(mLng + "");
						Common.saveCurrentLocation(mContext, mapInfo);
					}
					if (mLocationClient != null) {
						mLocationClient.stop();
						mLocationClient = null;
					}

					// Only a request started with isLogin true uploads the position.
					if (isLogin) {
						updateGps(mLat, mLng);
					}
				}
			});
		}
	}

	/**
	 * 上传用户位置信息
	 * 
	 * @param lat
	 * @param lng
	 */
	private void updateGps(final double lat, final double lng) {
		// Skips the upload when either coordinate is exactly 0; the network call runs on its own
		// thread and any error is only printed.
		if (lat != 0 && lng != 0) {
			new Thread() {
				@Override
				public void run() {
					try {
						Common.getEltaDorInfo().updateGps(lat, lng);
					} catch (EltaDorException e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * Starts the logged-in session: sets the logistics server on the chat manager, broadcasts
	 * LOGIN_SUCCESS_ACTION so the receiver performs the XMPP login, requests a location to upload,
	 * and two seconds later decides whether to check for new friends.
	 */
	private void init() {

		String logisticServer = LOGISTIC_SERVER;
		// Set before the login broadcast so the chat manager has the server address before the
		// login runs.
		TCChatManager.getInstance().setLogitiscServer(logisticServer);
		// 调用登录网络接口
		mContext.sendBroadcast(new Intent("com.eltador.intent.action.LOGIN_SUCCESS_ACTION"));

		// 获取地理位置
		getLocation(true);

		// 执行接口调用添加好友的请求
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// MODE_PRIVATE is 0 and MODE_MULTI_PROCESS is 4, so on API 11 and above the sum is
				// 4, letting this read see values written by other processes.
				int type = Context.MODE_PRIVATE;
				if (Build.VERSION.SDK_INT >= 11) {
					type = Context.MODE_PRIVATE + Context.MODE_MULTI_PROCESS;
				}
				SharedPreferences sharePreferences = mContext.getSharedPreferences("LAST_TIME", type);
				String last_time = sharePreferences.getString("last_time", "");
				int contactCount = sharePreferences.getInt("contact_count", 0);

				String currentTime = FeatureFunction.formartTime(System.currentTimeMillis() / 1000, "yyyy-MM-dd HH:mm:ss");
				try {
					// The friend check is broadcast when no previous time is stored or when
					// checkIs24 returns false for the stored and current times; the saved contact
					// count is passed along as "count".
					if (last_time == null || last_time.equals("") || !FeatureFunction.checkIs24(last_time, currentTime)) {

						Intent intentservice = new Intent("com.eltador.intent.action.check.new.friends");
						intentservice.putExtra("count", contactCount);
						mContext.sendBroadcast(intentservice);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 2000);
	}

	/**
	 * Maps each notify type to display text and any side broadcasts, refreshes unread badges, then
	 * posts a single shared notification unless NotifyActivity is already on top.
	 */
	private void sendNotify(TCNotifyVo notifyVo) {
		String msg = notifyVo.getContent();
		// Types without a case keep the server-supplied content as the text.
		switch (notifyVo.getType()) {
		case NotifyType.SYSTEM_MSG:
			msg = mContext.getResources().getString(R.string.system_info);
			break;
		case 202:
			msg = mContext.getResources().getString(R.string.apply_add_group);
			break;
		case 203:

			msg = mContext.getResources().getString(R.string.agree_apply_add_group);
			Intent intent = new Intent("com.eltador.intent.action.ACTION_AGREE_ADD_GROUP");
			intent.putExtra("id", notifyVo.getRoomID());
			mContext.sendBroadcast(intent);
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP"));
			break;
		case 204:
			msg = mContext.getResources().getString(R.string.disagree_apply_add_group);
			break;
		case 205:
			msg = mContext.getResources().getString(R.string.invite_add_group);
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP"));
			break;
		case 206:
			msg = mContext.getResources().getString(R.string.agree_invite_add_group);
			Intent agreeGroupIntent = new Intent("com.eltador.intent.action.ACTION_AGREE_ADD_GROUP");
			agreeGroupIntent.putExtra("id", notifyVo.getRoomID());
			mContext.sendBroadcast(agreeGroupIntent);
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP"));
			break;
		case 207:
			msg = mContext.getResources().getString(R.string.disagree_invite_add_group);
			break;
		case 208:
			msg = mContext.getResources().getString(R.string.you_have_been_kick_out_group);
			mContext.sendBroadcast(new Intent(MainActivity.FINISH_ACTION));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP"));
			break;
		case 209:
			// Type 209 only closes screens and refreshes the community list, then returns, with no
			// badge refresh and no notification.
			mContext.sendBroadcast(new Intent(MainActivity.FINISH_ACTION));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP"));
			return;
		case 210:
			msg = mContext.getResources().getString(R.string.group_has_been_deleted_by_admin);
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_COMMUNITY_AGREE_JOIN_GROUP"));
			break;
		case 211:
			// Type 211 stores the composed text back into the notify object and returns without
			// broadcasts or a notification.
			msg = notifyVo.getUser().getName() + mContext.getResources().getString(R.string.been_remove_by_admin) + notifyVo.getRoom().getGroupName();
			notifyVo.setContent(msg);
			return;
		case NotifyType.APPLY_FRIEND:
			msg = notifyVo.getUser().getName() + mContext.getResources().getString(R.string.apply_add_friend_with_you);
			break;
		case NotifyType.AGREE_ADD_FRIEND:
			msg = notifyVo.getUser().getName() + mContext.getResources().getString(R.string.agree_add_friend_with_you);
			Intent agreeFriendIntent = new Intent("com.eltador.intent.action.ACTION_AGREE_FRIEND");
			agreeFriendIntent.putExtra("uid", notifyVo.getUser().getUserID());
			sendBroadcast(agreeFriendIntent);
			break;
		case NotifyType.REFUSE_ADD_FRIEND:
			msg = notifyVo.getUser().getName() + mContext.getResources().getString(R.string.refuse_add_friend_with_you);
			break;
		case NotifyType.DELETE_FRIEND:
			msg = notifyVo.getUser().getName() + mContext.getResources().getString(R.string.unbind_friendship);
			break;
		case NotifyType.MOVING_COMMENT_NOTIFY:
			/**
			 * 发现有新的评论的消息更新 --- 设置全局评论数+1
			 */
			SharedPreferences sp = mContext.getSharedPreferences("moving_comment_notify_num", Context.MODE_PRIVATE);
			// Reads the persisted counter, adds one and saves it. Example: stored 4 becomes 5, and
			// 5 is sent as notifyNum.
			commentnotifuCount = sp.getInt("moving_comment_notify_num", 0);
			commentnotifuCount++;
			// 保存数值到sharepreference中
			SharedPreferences.Editor spe = sp.edit();
			spe.putInt("moving_comment_notify_num", commentnotifuCount);
			spe.commit();

			Intent i = new Intent();
			i.putExtra("notifyNum", sp.getInt("moving_comment_notify_num", 0));
			i.setAction("com.eltador.intent.action.ACTION_REFRESH_COMMENT_NOTIFY");
			sendBroadcast(i);
			break;
		}
		// Reached by every type except 209 and 211.
		sendBroadcast(new Intent("com.eltador.intent.action.UPDATE_COUNT_ACTION"));// 通知更新未读消息数
		mContext.sendBroadcast(new Intent(MainActivity.ACTION_UPDATE_GROUP_UNREAD_COUNT));
		// 系统消息
		mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_NOTIFY_SYSTEM_MESSAGE"));
		// 评论消息
		mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_NOTIFY_COMMENT_MESSAGE"));
		// If NotifyActivity is already on top, the list is refreshed by the broadcasts above and
		// no notification is posted; an exception in the check falls through to posting.
		try {
			ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			if (cn.getClassName().equals(cn.getPackageName() + ".NotifyActivity")) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Notification notification = new Notification();
		notification.icon = R.drawable.login_icon;
		long currentTime = System.currentTimeMillis();
		long NotifyTime = Common.getNotificationTime(mContext);
		// 判断两次提示音的时间，如果在5s以内，不提示
		if ((currentTime - NotifyTime) > 5000) {

			// Same five-second throttle and saved timestamp as for chat messages, so the two kinds
			// of alert share one window.
			if (getNotifyVoieceSetting == 0) {
				Intent intent1 = new Intent(mContext, SoundService.class);
				mContext.startService(intent1);
			}

			Common.saveNotificationTime(mContext, currentTime);
		}
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.when = currentTime;
		// Comment notifications open HomeCommentActivity and all others open NotifyActivity; both
		// use NOTION_ID, so whichever is posted last replaces the other.
		if (notifyVo.getType() == NotifyType.MOVING_COMMENT_NOTIFY) {
			/**
			 * 评论时跳转：
			 */
			Intent i = new Intent(mContext, HomeCommentActivity.class);
			PendingIntent contentIntentSession = PendingIntent.getActivity(mContext, NOTION_ID, i, PendingIntent.FLAG_UPDATE_CURRENT);
			CharSequence contentTitle = mContext.getResources().getString(R.string.moving_has_new_notification);
			CharSequence contentText = msg;
			notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntentSession);
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(NOTION_ID, notification);
		} else {
			Intent intent = new Intent(mContext, NotifyActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext, NOTION_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			CharSequence contentTitle = mContext.getResources().getString(R.string.has_new_notification);
			CharSequence contentText = msg;
			notification.setLatestEventInfo(mContext, contentTitle, contentText, contentIntent);
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.notify(NOTION_ID, notification);
		}

	};

	/**
	 * Wires the centre button to CenterActivity and rebuilds the five indicators in display order;
	 * index 2 is an empty placeholder for the centre button, so the indexes match the five views
	 * initTab adds.
	 */
	private void initCompent() {
		// 中间按钮
		Button addBtn = (Button) findViewById(R.id.main_center_layout).findViewById(R.id.shoot);
		addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, CenterActivity.class);
				startActivity(intent);
			}
		});

		mTabView = (LinearLayout) findViewById(R.id.menu_layout);
		// Clearing first keeps the list at exactly five entries if this method runs again.
		if (mTabIndicatorList != null && mTabIndicatorList.size() > 0) {
			mTabIndicatorList.clear();
		}

		// 以下部分为，菜单条目标题的统一样式
		mTabIndicatorList.add(new TabIndicator(mContext.getResources().getString(R.string.community_menu), R.drawable.selector_tab_community,
				CommunityFragment.class.getName()));
		mTabIndicatorList.add(new TabIndicator(mContext.getResources().getString(R.string.life), R.drawable.selector_tab_life,
				LifeMainFragment.class.getName()));
		mTabIndicatorList.add(new TabIndicator());
		mTabIndicatorList.add(new TabIndicator(mContext.getResources().getString(R.string.message), R.drawable.selector_tab_chat,
				MessageFragment.class.getName()));
		mTabIndicatorList.add(new TabIndicator(mContext.getResources().getString(R.string.found_menu), R.drawable.selector_tab_found,
				FoundFragmemt.class.getName()));
		// Must run after the list is filled, because initTab inflates one view per entry.
		initTab();
	}

	/**
	 * Rebuilds the bar: removes old views, clears the saved tag, detaches every fragment the
	 * manager still holds, then adds one view per indicator and selects mSelectIndex.
	 */
	private void initTab() {
		Log.e("MainActivity-initTag", "initTab+:" + mSelectIndex);
		if (mTabView.getChildCount() != 0) {
			mTabView.removeAllViews();
		}
		// 清空保存的tag
		SharedPreferences preferences = mContext.getSharedPreferences("select_tag_shared", Context.MODE_PRIVATE);
		// Clears the "select_tag" key in "select_tag_shared"; the index restored earlier in
		// onCreate is already held in mSelectIndex.
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove("select_tag");
		editor.commit();

		// Fragments restored by the system after recreation are removed so that setCurrentTab
		// creates fresh ones and mContentFragment, which starts null, matches what is on screen.
		List<Fragment> mFragments = getSupportFragmentManager().getFragments();
		if (mFragments != null && mFragments.size() != 0) {
			try {
				for (int i = 0; i < mFragments.size(); i++) {
					if (mFragments.get(i) != null) {
						getSupportFragmentManager().beginTransaction().remove(mFragments.get(i)).commitAllowingStateLoss();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// A view whose inflation fails stays null; it is still passed to addView.
		for (int i = 0; i < mTabIndicatorList.size(); i++) {
			View view = null;
			try {
				// 加载一个TabIndicator的View
				view = LayoutInflater.from(mContext).inflate(R.layout.tab_indicator, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (view != null) {
				final int index = i;

				// The centre slot at index 2 is added without title, icon, layout params or
				// listener; it only keeps positions aligned with the indicator list.
				if (i != 2) {
					// 获取到TabIndicator中包含的关键View
					TextView titleView = (TextView) view.findViewById(R.id.title);
					ImageView iconView = (ImageView) view.findViewById(R.id.icon);
					// The life tab at index 1 never shows a count badge.
					if (i == 1) {
						TextView communityTextView = (TextView) view.findViewById(R.id.count);
						communityTextView.setVisibility(View.GONE);
					}
					// 给TabIndicator中包含的关键View赋值
					titleView.setText(mTabIndicatorList.get(i).getTitle());
					iconView.setImageResource(mTabIndicatorList.get(i).getIcon());

					// Width 0 with weight 1 gives each configured tab an equal share of the bar.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					lp.setMargins(0, 0, 0, 0);
					view.setLayoutParams(lp);

					// Selecting here also shows that tab's fragment, so the restored tab appears
					// once the bar is built.
					if (i == mSelectIndex) {
						view.setSelected(true);
						setCurrentTab(index);
					}

					// 为TabIndicator设置点击监听器
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Clicking the tab already selected does nothing; clicking the message
							// tab at index 3 without a stored uid opens LoginActivity instead of
							// switching.
							if (mSelectIndex != index) {
								// 未登录时点击消息页，跳转到登录页面
								if (index == 3 && TextUtils.isEmpty(Common.getUid(mContext))) {
									Intent intent = new Intent();
									intent.setClass(mContext, LoginActivity.class);
									startActivity(intent);
								} else {
									setCurrentTab(index);
								}
							}

						}
					});
				}

			}

			mTabView.addView(view);
		}

	}

	/**
	 * Deselects the previous view, records and saves the new index, selects the new view, hides
	 * the message badge when it is index 3, and shows the fragment for that indicator. i must be a
	 * valid index into mTabIndicatorList.
	 */
	private void setCurrentTab(int i) {
		View view = mTabView.getChildAt(mSelectIndex);
		if (view != null) {
			view.setSelected(false);
		}

		// mSelectIndex is updated before the new view is fetched, so the check for index 3 below
		// sees the new value.
		mSelectIndex = i;
		// 保存当前选中的tag
		mSelectTab = i;
		Common.saveSelectTab(mContext, mSelectTab);

		view = mTabView.getChildAt(i);
		if (view != null) {
			view.setSelected(true);
			// 消除底标志
			if (mSelectIndex == 3) {
				sessionPromptUpdate(3, false);
			}
		}
		// The class name is used as both the fragment tag and the class to instantiate.
		onSwitchContentFrom(mTabIndicatorList.get(i).getFragmentName(), null);
	}

	/**
	 * Looks the fragment up by its class name tag and creates it only if absent, so each tab keeps
	 * a single instance that is hidden and shown rather than replaced.
	 */
	private void onSwitchContentFrom(String newFragmentName, Bundle args) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		Fragment mFragment = fragmentManager.findFragmentByTag(newFragmentName);

		// args is only used when a new instance is created; an existing fragment keeps its old
		// arguments.
		if (mFragment == null) {
			mFragment = Fragment.instantiate(mContext, newFragmentName, args);
		}

		if (mContentFragment != mFragment) {
			FragmentTransaction mTransaction = fragmentManager.beginTransaction();
			// The first switch only adds, because there is nothing to hide yet.
			if (mContentFragment == null) {
				mTransaction.add(R.id.tabcontent, mFragment, newFragmentName);
			} else {
				// hide and show do not drive the fragment lifecycle, so onPause, onAttach and
				// onResume are called by hand to tell the outgoing and incoming fragments they
				// changed visibility.
				if (!mFragment.isAdded()) {
					mTransaction.hide(mContentFragment).add(R.id.tabcontent, mFragment, newFragmentName);
					mContentFragment.onPause();
				} else {
					mTransaction.hide(mContentFragment).show(mFragment);
					mContentFragment.onPause();
					mFragment.onAttach(this);
					mFragment.onResume();
				}
			}
			// Allowing state loss lets a switch requested after onSaveInstanceState, such as from
			// a broadcast, still commit.
			mTransaction.commitAllowingStateLoss();

			// The visibility hints follow mContentFragment so each fragment can tell whether it is
			// the one on screen.
			if (mContentFragment != null) {
				mContentFragment.setUserVisibleHint(false);
			}

			mContentFragment = mFragment;
			mContentFragment.setUserVisibleHint(true);
		}

	}

	/**
	 * Time of the last back press that showed the exit toast; 0 means none yet.
	 */
	private long exitTime = 0;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// A second back press within 2,000 ms moves the task to the background instead of
				// finishing. Example: presses at 0 and 1,500 ms background the app; presses at 0
				// and 2,500 ms show the toast twice.
				if ((System.currentTimeMillis() - exitTime) > 2000)
				{
					Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					// 后台挂起
					moveTaskToBack(true);
				}
				// Consuming the back key here means the default handling that finishes the
				// activity never runs.
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Guarded because unregistering a receiver that was never registered throws.
		if (mIsRegisterReceiver) {
			unregisterReceiver(mReceiver);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectIndex", mSelectIndex);
		// The index is kept in the bundle, while the persisted tag is reset to 0 so a fresh launch
		// opens the first tab.
		Common.saveSelectTag(mContext, 0);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mSelectIndex = savedInstanceState.getInt("selectIndex");
		// The index read from the bundle is used only so setCurrentTab can deselect that view; the
		// first tab is then selected and shown.
		setCurrentTab(0);
	}

}
