/*
 * Logs in to an XMPP server with a uid and password on a background thread and routes every
 * incoming message stanza. setHost must be called before connect, because the builder reads the
 * host, port and resource fields on the worker thread. A body that parses as JSON, has no fromid
 * and has a type is stored as a notification through TCNotifyTable; any other body becomes a
 * TCMessage handed to TCChatManager. Results reach the LoginListenser from the worker thread or
 * Smack threads, not the main thread: 100007 when connecting fails, 100008 when login fails, and
 * 100006 or onConflict when a live connection drops with an error.
 */
package com.cynora.thinkchatsdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.DB.TCDBHelper;
import com.cynora.thinkchatsdk.DB.TCNotifyTable;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * XMPP连接：以uid/密码登录，接收消息。
 * 每条消息的body为消息JSON，解析后存入会话与消息表，再交给TCChatManager的消息监听；
 * 没有fromid而有type的是系统通知，存入通知表，再交给TCChatManager的通知监听。
 */
public class XmppManager {
	private Context mContext;
	private String mUid, mPassword;
	private String mHost, mPort, mResource;
	private LoginListenser mLoginListenser;
	private XMPPTCPConnection mConnection;

	public XmppManager(Context context, String uid, String pwd, LoginListenser listenser) {
		mContext = context;
		mUid = uid;
		mPassword = pwd;
		mLoginListenser = listenser;
	}

	/**
	 * @param host 服务器地址，同时为XMPP域名
	 * @param port 端口
	 * @param resource 资源名
	 */
	public void setHost(String host, String port, String resource) {
		mHost = host;
		mPort = port;
		mResource = resource;
	}

	public void setPassword(String pwd) {
		mPassword = pwd;
	}

	/**
	 * 在子线程中连接并登录，结果回调LoginListenser：连接失败100007，登录失败100008
	 */
	public void connect() {
		new Thread() {

			@Override
			public void run() {
				XMPPTCPConnection connection;
				try {
					// Integer.parseInt throws on a null or non-numeric port, and the catch below
					// reports that as 100007 like any other connect failure.
					XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
							.setUsernameAndPassword(mUid, mPassword)
							.setXmppDomain(mHost)
							.setHost(mHost)
							.setPort(Integer.parseInt(mPort))
							.setResource(mResource)
							.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
							.build();
					connection = new XMPPTCPConnection(config);
					// Registered before connect, so the listener is already in place when the
					// server starts delivering messages after login.
					connection.addAsyncStanzaListener(mMessageListener, StanzaTypeFilter.MESSAGE);
					connection.connect();
				} catch (Exception e) {
					e.printStackTrace();
					mLoginListenser.onFailed(100007, String.valueOf(e.getMessage()));
					return;
				}
				// Stored before login, so disconnect() can reach this connection even while login
				// is still running.
				mConnection = connection;
				try {
					connection.login();
				} catch (Exception e) {
					e.printStackTrace();
					connection.disconnect();
					mLoginListenser.onFailed(100008, String.valueOf(e.getMessage()));
					return;
				}
				// Added only after login succeeds, so connection drops are reported through this
				// listener only for a logged-in session.
				connection.addConnectionListener(mConnectionListener);
				mLoginListenser.onSuccess();
			}
		}.start();
	}

	public void disconnect() {
		if (mConnection != null) {
			// Removing the listener first means it sends no callback to the LoginListenser during
			// this disconnect.
			mConnection.removeConnectionListener(mConnectionListener);
			mConnection.disconnect();
		}
	}

	/**
	 * 连接异常断开：被同一账号挤下线时onConflict，其他为100006
	 */
	private ConnectionListener mConnectionListener = new ConnectionListener() {

		@Override
		public void connectionClosedOnError(Exception e) {
			// Any other error, including a plain IO error, gives 100006 with the exception
			// message; String.valueOf turns a null message into the text "null".
			if (e instanceof XMPPException.StreamErrorException
					&& ((XMPPException.StreamErrorException) e).getStreamError().getCondition() == StreamError.Condition.conflict) {
				mLoginListenser.onConflict();
			} else {
				mLoginListenser.onFailed(100006, String.valueOf(e.getMessage()));
			}
		}

		@Override
		public void authenticated(XMPPConnection connection, boolean resumed) {
		}
	};

	/**
	 * 收到消息：系统通知另行处理；不是消息JSON（缺少fromid、toid）的忽略
	 */
	private StanzaListener mMessageListener = new StanzaListener() {

		@Override
		public void processStanza(Stanza packet) {
			// The cast holds because the listener was registered with StanzaTypeFilter.MESSAGE; a
			// null or empty body is dropped before any parsing.
			String body = ((Message) packet).getBody();
			if (TextUtils.isEmpty(body)) {
				return;
			}
			try {
				JSONObject json = new JSONObject(body);
				// Example: {"type":1} has no fromid and has a type, so it goes to receiveNotify;
				// {"fromid":"a","toid":"b"} falls through to TCMessage; a body that is not JSON at
				// all is dropped by the catch.
				if (json.isNull("fromid") && !json.isNull("type")) {
					receiveNotify(new TCNotifyVo(json));
					return;
				}
			} catch (JSONException e) {
				return;
			}
			// The body is parsed a second time by TCMessage; JSON that has neither fromid nor type
			// reaches this point and is then dropped by the id check.
			TCMessage msg = new TCMessage(body);
			if (TextUtils.isEmpty(msg.getFromId()) || TextUtils.isEmpty(msg.getToId())) {
				return;
			}
			// 收到的消息已经发送成功
			msg.setSendState(1);
			TCChatManager.getInstance().addSession(msg);
			// getMessageListenser may return null when nothing is listening, and the message has
			// still been passed to addSession.
			TCNotifyMessageListener listener = TCChatManager.getInstance().getMessageListenser();
			if (listener != null) {
				listener.doComplete(msg);
			}
		}
	};

	/**
	 * 收到系统通知：存入通知表（同一id已存在时不再通知），交给通知监听
	 */
	private void receiveNotify(TCNotifyVo notify) {
		// Runs on the Smack listener thread, so this database write happens off the main thread.
		TCNotifyTable table = new TCNotifyTable(TCDBHelper.getInstance(mContext).getWritableDatabase());
		if (!table.insert(notify)) {
			return;
		}
		TCNotifyListener listener = TCChatManager.getInstance().getNotifyListenser();
		if (listener != null) {
			listener.receive(notify);
		}
	}
}
