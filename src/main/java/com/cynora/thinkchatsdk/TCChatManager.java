/*
 * Serves as the single entry point of the chat SDK. init stores the application context and
 * creates the one instance that getInstance returns, so getInstance yields null until init has
 * run. Local sessions, messages, notifications and groups are read and written through table
 * helpers that each method builds on the shared TCDBHelper database. Server operations are handed
 * to the mThinksdkInfo client on a new background thread and report failures through the caller's
 * listener. loginXmpp records the login uid and starts the XMPP connection, and addSession later
 * compares message senders against that uid to tell outgoing messages from incoming ones.
 */
package com.cynora.thinkchatsdk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.DB.TCDBHelper;
import com.cynora.thinkchatsdk.DB.TCGroupTable;
import com.cynora.thinkchatsdk.DB.TCMessageTable;
import com.cynora.thinkchatsdk.DB.TCNotifyTable;
import com.cynora.thinkchatsdk.DB.TCSessionTable;
import com.cynora.thinkchatsdk.Interface.FileDownloadListener;
import com.cynora.thinkchatsdk.Interface.LoginListenser;
import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyListener;
import com.cynora.thinkchatsdk.Interface.TCNotifyMessageListener;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageType;
import com.cynora.thinkchatsdk.entity.TCMessageResult;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCSession;
import com.cynora.thinkchatsdk.net.SocketHttpRequester;
import com.cynora.thinkchatsdk.net.ThinkchatException;
import com.cynora.thinkchatsdk.net.ThinksdkInfo;
import com.cynora.thinkchatsdk.service.XmppManager;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

public class TCChatManager {
	/**
	 * Static, so it is shared across instances; set only by init and used by every database call
	 * and connectivity check in this class, which therefore fail before init.
	 */
	private static Context mContext;
	/**
	 * Replaced on every init call, which discards the previous instance's login uid, XMPP manager,
	 * client and listeners.
	 */
	private static TCChatManager mTCChatManager;
	/**
	 * Stays null until a loginXmpp call passes all its checks; setXmppPwd and logoutXmpp test for
	 * null so they do nothing before that.
	 */
	public XmppManager mXmppManager;
	/**
	 * Empty until loginXmpp receives a non-empty uid; addSession compares message sender ids
	 * against it to decide which side of a one-to-one chat is the peer.
	 */
	private String mLoginUID = "";
	/**
	 * Per-instance client that every background server call goes through; setLogitiscServer
	 * configures it, so a new init starts with a fresh client.
	 */
	private ThinksdkInfo mThinksdkInfo = new ThinksdkInfo();
	private LoginListenser mLoginListenser;
	/**
	 * Held only so other components can fetch it through the getter; this class never calls it.
	 */
	private TCNotifyMessageListener mNotifyMessageListener;
	/**
	 * Like the message listener, stored for retrieval only and not invoked here.
	 */
	private TCNotifyListener mNotifyListener;

	/**
	 * Private so the only way to obtain an instance is init followed by getInstance.
	 */
	private TCChatManager(){};
	
	/**
	 * Must run before anything else, since the database and network helpers read mContext; a
	 * second call creates a new instance and loses all state of the old one.
	 */
	public static void init(Context text){
		mContext = text;
		mTCChatManager = new TCChatManager(); 
	}
	
	public Context getContext(){
		return mContext;
	}
	
	/**
	 * Returns null if init has not been called.
	 */
	public static TCChatManager getInstance(){
		return mTCChatManager;
	}
	
	public String getLoginUid(){
		return mLoginUID;
	}
	
	public LoginListenser getLoginListenser(){
		return mLoginListenser;
	}
	
	public TCNotifyMessageListener getMessageListenser(){
		return mNotifyMessageListener;
	}
	
	public void setNotifyMessageListener(TCNotifyMessageListener listenser){
		mNotifyMessageListener = listenser;
	}

	public TCNotifyListener getNotifyListenser() {
		return mNotifyListener;
	}
	
	public void setNotifyListener(TCNotifyListener listenser){
		mNotifyListener = listenser;
	}
	
	/**
	 * Checks arguments in a fixed order and returns the code of the first one that fails: empty
	 * uid 100000, host 100001, ip 100002, xmppSource 100003, pwd 100004, null listener 100005. A
	 * return of 0 only means that a connection was started; the listener goes to XmppManager
	 * instead of being called here. Example: uid "u1" with an empty host returns 100001.
	 */
	public int loginXmpp(String host, String ip, String xmppSource, 
			String uid,String pwd, LoginListenser listenser){
		int errorCode = 0;
		if(TextUtils.isEmpty(uid)){
			errorCode = 100000;
		}
		else{
			// The uid is stored before the other checks run, so a call that then fails on host or
			// password still changes the uid that addSession compares against.
			mLoginUID = uid;
			if(TextUtils.isEmpty(host)){
				errorCode = 100001;
			}
			else if(TextUtils.isEmpty(ip)){
				errorCode = 100002;
			}
			else if(TextUtils.isEmpty(xmppSource)){
				errorCode = 100003;
			}
			else if(TextUtils.isEmpty(pwd)){
				errorCode = 100004;
			}
			else if(listenser == null){
				errorCode = 100005;
			}
			else{
				// Each successful call builds a new manager and replaces the reference. The
				// previous instance is disconnected first.
				if(mXmppManager != null){
					mXmppManager.disconnect();
				}
				mXmppManager = new XmppManager(mContext, uid, pwd, listenser);
				// The host settings are applied to the new manager before connect is called.
				mXmppManager.setHost(host, ip, xmppSource);
				mXmppManager.connect();
			}
		}
		
		return errorCode;
	}
	    
	/**
	 * 检查当前网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean verifyNetwork(Context context) {
		// Needs a non-null context. getActiveNetworkInfo returns null when there is no active
		// network, so the null check makes the method return false offline; it returns true only
		// for an active network that reports itself connected.
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (null != info && info.isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Passes the server to the client object that all background server calls in this class use.
	 */
	public void setLogitiscServer(String server){
		mThinksdkInfo.setServer(server);
	}

	/**
	 * 私有方法，不提供调用
	 * @param url
	 * @return
	 */
	private String generator(String url) {
		// Hashes the string's bytes (platform default charset) with MD5 into 32 lowercase hex
		// characters. If MD5 is unavailable it falls back to the decimal String.hashCode, which
		// can be negative, e.g. "-1234". sendMessage uses the result as the new file name for a
		// sent voice recording.
		String cacheKey = null;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(url.getBytes());
			cacheKey =  bytesToHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			cacheKey =  String.valueOf(url.hashCode());
		}
		
		return cacheKey;
	}
	    
	/**
	 * 私有方法，不提供调用
	 * @param bytes
	 * @return
	 */
	private String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0..255, so byte -1 gives "ff" rather
			// than a sign-extended value. A single-digit result such as "a" for 10 is padded to
			// "0a", which keeps every byte at two characters.
			String hex = Integer.toHexString(0xFF & bytes[i]);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		return sb.toString();
	}
	
	/**
	 * 私有方法，不提供调用，对文件进行重命名
	 * @param oldFile
	 * @param name
	 * @return
	 */
	private boolean reNameFile(File oldFile, String name){
		// The new file stays in the old file's directory, and only its name changes; the boolean
		// from renameTo is returned unchanged and is false when the rename does not happen.
		File newFile = new File(oldFile.getParentFile(),name);
		return oldFile.renameTo(newFile);
	}
	
	/**
	 * 内部调用，非开放接口
	 * @param msg
	 */
	public void addSession(TCMessage msg) {
		// Stores the message, then finds or creates the session it belongs to, keyed by peer id
		// and chat type. For chat type 100 the peer is the recipient when the login uid sent the
		// message and the sender otherwise; for any other type the recipient id (toId) is the key.
		// Example with login "A": A to B and B to A both map to session "B", while B to group G
		// with type 200 maps to session "G". getFromId must be non-null for type 100 because
		// equals is called on it.
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		TCMessageTable messageTable = new TCMessageTable(db);
		TCSession session=null;
		
		messageTable.insert(msg);
		if(msg.getChatType() == 100){//单聊模式
			if(msg.getFromId().equals(mLoginUID)){
				//发送方为本地uid
				//本地发送，所以不会有未读消息。toId一般为sessionID
				session = sessionTable.query(msg.getToId(),msg.getChatType());
			}
			else{
				//发送方不是本地uid
				session = sessionTable.query(msg.getFromId(),msg.getChatType());
			}
		}
		else{
			//非单聊模式
			session = sessionTable.query(msg.getToId(), msg.getChatType());
		}
		// No session exists yet, so one is built from the peer side of the message, with the same
		// fromId and chat type that were used for the lookup.
		if(session == null){
			session = new TCSession();
			session.setChatType(msg.getChatType());
			if(msg.getChatType() == 100){//单聊模式
				if(msg.getFromId().equals(mLoginUID)){
					//发送方为本地uid
					//本地发送，所以不会有未读消息。toId一般为sessionID
					msg.setReadState(1);
					session.setFromId(msg.getToId());
					session.setSessionName(msg.getToName());
					session.setSessionHead(msg.getToHead());
					session.setSessionExtendStr(msg.getToExtendStr());
				}
				else{
					//发送方不是本地uid
					session.setFromId(msg.getFromId());
					session.setSessionName(msg.getFromName());
					session.setSessionHead(msg.getFromHead());
					session.setSessionExtendStr(msg.getFromExtendStr());
				}
			}
			else{
				//非单聊模式
				session.setFromId(msg.getToId());
				session.setSessionName(msg.getToName());
				session.setSessionHead(msg.getToHead());
				session.setSessionExtendStr(msg.getToExtendStr());
			}
			// Inserted only in this branch, so each peer id and chat type pair gets a single
			// session row.
			sessionTable.insert(session);
		}
		else {
			//如果已经存在
			if(msg.getChatType() == 100){//单聊模式
				if(msg.getFromId().equals(mLoginUID)){
					//发送方为本地uid
					//本地发送，所以不会有未读消息。toId一般为sessionID
					msg.setReadState(1);
					session.setSessionName(msg.getToName());
					session.setSessionHead(msg.getToHead());
					session.setSessionExtendStr(msg.getToExtendStr());
				}
				else{
					//发送方不是本地uid
					session.setSessionName(msg.getFromName());
					session.setSessionHead(msg.getFromHead());
					session.setSessionExtendStr(msg.getFromExtendStr());
				}
			}
			else{
				//非单聊模式
				session.setSessionName(msg.getToName());
				session.setSessionHead(msg.getToHead());
				session.setSessionExtendStr(msg.getToExtendStr());
			}
			// The update is keyed by the stored session's chat type, which equals the message's
			// type because the lookup used that type.
			sessionTable.update(session, session.getChatType());
		}
	}
	
	/**
	 * Inserts or replaces by fromId and chat type. When a row already exists, the values written
	 * are those of the argument and not of the row that was read.
	 */
	public void addSession(TCSession session1){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		TCSession session = sessionTable.query(session1.getFromId(),session1.getChatType());
		if(session != null){
			sessionTable.update(session1, session1.getChatType());
		}
		else{
			sessionTable.insert(session1);
		}
	}

	/**
	 * 保存会话
	 * @param session
     */
	public void updateSession(TCSession session){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		// A null session is ignored rather than throwing.
		if(session != null){
			sessionTable.update(session, session.getChatType());
		}
	}

	/**
	 * Does nothing when no session matches; only name and head change, and the extend string and
	 * unread state are left as stored.
	 */
	public void updateSessionByID(String sessionID,int chatType,String name,String headUrl){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		TCSession session = sessionTable.query(sessionID,chatType);
		if(session != null){
			session.setSessionName(name);
			session.setSessionHead(headUrl);
			sessionTable.update(session,session.getChatType());
		}
	}
	
	public TCSession getSessionByID(String sessionID,int chatType){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		return sessionTable.query(sessionID,chatType);
	}
	
	public List<TCSession> getSessionList(){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		return sessionTable.query();
	}

	/**
	 * 获取指定会话类型的会话列表
	 * @param dataType 会话类型
	 * @return
	 */
	public List<TCSession> getSessionList(int dataType){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		return sessionTable.query(dataType);
	}

	/**
	 * 获取当前未读数量
	 * @return
     */
	public int getUnreadCount(){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		// The count comes from the session table's own query over all chat types; the overload
		// below restricts it to one type.
		return sessionTable.querySessionCount();
	}

	public int getUnreadCount(int chatType){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		return sessionTable.querySessionCount(chatType);
	}

	/**
	 * 删除会话
	 * @param fromID 会话ID
	 * @param chatType 会话类型
     */
	public void deleteSession(String fromID,int chatType){
		// Messages of the session are removed first, through the private deleteMessage overload,
		// and the session row afterwards; both use the same shared database.
		deleteMessage(fromID, chatType);
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCSessionTable sessionTable = new TCSessionTable(db);
		sessionTable.delete(fromID, chatType);
	}
	
	/**
	 * 将当前session对应的未读消息状态更新成已读状态
	 * @param fromID
	 * @param chatType
	 * @return
	 */
	public boolean resetUnreadCount(String fromID,int chatType) {
		// Returns whatever the message table reports from marking that session's messages read.
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		return messageTable.updateReadState(fromID, chatType);
	}
	
	/**
	 *根据消息ID获取消息列表
	 * @param autoID
	 * @param fromID
	 * @param chatType
	 * @param loadSize
	 * @return
	 */
	public List<TCMessage> getMessageList(int autoID,String fromID,int chatType,int loadSize){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		// The table method takes fromID before autoID, unlike this method's parameter order, so
		// callers must keep the two in mind when changing either signature.
		return messageTable.query(fromID, autoID, chatType, loadSize);
	}
	
	/**
	 *  根据投票id获取消息列表
	 * @param autoID
	 * @param sessionID
	 * @param loadSize 获取条数
	 * @param fromID  投票ID
	 * @return
	 */
	public List<TCMessage> getMessageListByVoteID(int autoID,String sessionID,int loadSize,String fromID){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		// Forwards sessionID, autoID, loadSize and the vote id (fromID) to the table's
		// extend-based query in that order.
		return messageTable.queryByToExtend(sessionID, autoID, loadSize,fromID);
	}
	
	/**
	 * 根据页数获取当前页的消息列表,以分页方式获取消息列表
	 * @param fromID
	 * @param chatType
	 * @param page
	 * @param pageSize
	 * @return
	 */
	public List<TCMessage> getMessageListByPage(String fromID,int chatType,int page,int pageSize){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		// page and pageSize are passed through unchanged; their base and bounds are decided by the
		// table query.
		return messageTable.queryMessageListByPage(fromID, chatType, page,pageSize);
	}
	
	/**
	 *获取在当前消息自动增长ID之前的消息列表
	 * @param fromID
	 * @param chatType
	 * @param autoID
	 * @param loadSize
	 * @return
	 */
	public List<TCMessage> getPreviousPageMessageList(String fromID,int chatType,int autoID,int loadSize){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		// As in getMessageList, autoID is moved ahead of chatType when calling the table.
		return messageTable.queryPreviousPageMessageList(fromID, autoID, chatType, loadSize);
	}
	
	/**
	 * 获取未读消息
	 * @param fromID
	 * @param chatType
	 * @param autoID
	 * @param loadSize
	 * @return
	 */
	public List<TCMessage> getUnreadMessageList(String fromID,int chatType,int autoID,int loadSize){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		// Same argument reordering as getPreviousPageMessageList.
		return messageTable.queryUnreadMessageList(fromID, autoID, chatType, loadSize);
	}
	
	/**
	 * 当内存中消息已经加载，设置为已读
	 * @param message
	 */
	public boolean updateMessageReadState(TCMessage message){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		// Returns the message table's result for marking this one message read.
		return messageTable.updateMessageReadState(message);
	}
	
	/**
	 * 更新消息发送状态
	 * @param message
	 */
	public void updateMessageSendState(TCMessage message){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		messageTable.updateMessageSendState(message);
	}
	
	/**
	 * 更新message语音读取状态
	 * @param message
	 */
	public void updateMessageVoiceReadState(TCMessage message){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		messageTable.updateVoiceReadState(message);
	}
	
	/**
	 * 修改消息状态
	 * @param message
	 */
	public void updateMessageState(TCMessage message){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		messageTable.update(message);
	}
	
	/**
	 * Private; sendMessage uses it to store the message returned by the server after a successful
	 * send.
	 */
	private void updateMessage(TCMessage message){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		messageTable.updateMessage(message);
	}
	
	/**
	 * Private overload that removes all messages of one session; deleteSession uses it, while the
	 * public overload below removes a single message by id.
	 */
	private boolean deleteMessage(String fromID,int chatType){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		return messageTable.delete(fromID, chatType);
	}

	public void deleteMessage(String msgID){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		messageTable.delete(msgID);
	}
	
	/**
	 * Returns the table's result for deleting the messages of one session whose extend id matches.
	 */
	public boolean deleteMessageByVoteID(String fromID,int chatType,String extendId){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCMessageTable messageTable = new TCMessageTable(db);
		return messageTable.deleteByExtend(fromID, chatType, extendId);
	}
	
	public TCNotifyVo queryNotify(TCNotifyVo notify){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCNotifyTable notifyTable = new TCNotifyTable(db);
		// Looks up the stored notification matching the given one; the match rule belongs to
		// TCNotifyTable.
		return notifyTable.query(notify);
	}
	
	public TCNotifyVo queryNewNotify(){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCNotifyTable notifyTable = new TCNotifyTable(db);
		return notifyTable.queryNewNotify();
	}
	
	//通知未读消息
	public int queryNotifyUnreadCount(){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCNotifyTable notifyTable = new TCNotifyTable(db);
		return notifyTable.queryUnread();
	}
	
	public List<TCNotifyVo> queryNotifyList(){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCNotifyTable notifyTable = new TCNotifyTable(db);
		return notifyTable.query();
	}
	
	/**
	 * 更新系统通知
	 * @param notify
	 */
	public void updateNotify(TCNotifyVo notify){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCNotifyTable notifyTable = new TCNotifyTable(db);
		notifyTable.update(notify);
	}
	
	public void deleteNotify(TCNotifyVo notify){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCNotifyTable notifyTable = new TCNotifyTable(db);
		// Deletes by the id carried in the given notification object.
		notifyTable.deleteByID(notify);
	}
	
	/**
	 * 消息发送
	 * @param message
	 * @param messageListener
	 */
	public void sendMessage(TCMessage message, TCMessageListener messageListener) {
		// Final copies so the anonymous thread below can capture them.
		final TCMessage sendMessage = message;
		final TCMessageListener listener = messageListener;

		// Work runs on a new thread, so the method returns at once, and doComplete and onError are
		// called from that background thread rather than from the caller's thread.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					// Send state 2 is set on the in-memory message before the request; it is not
					// written to the database on this path.
					sendMessage.setSendState(2);
					try {
						TCMessageResult result = mThinksdkInfo.sendMessage(sendMessage,listener);
						// Success needs a non-null result, a non-null state and code 0; the
						// server's copy of the message is then given send, read and voice-read
						// state 1 before it is stored.
						if (result != null && result.mState != null && result.mState.code == 0) {
							result.mMessageInfo.setSendState(1);
							result.mMessageInfo.setReadState(1);
							result.mMessageInfo.setVoiceReadState(1);
							//语音 成功之后对本地存储路径，做处理。
							if(result.mMessageInfo.getMessageType() == TCMessageType.VOICE){
								// For voice, the local recording keeps its directory but is
								// renamed to the hash of the server's voice url from generator, so
								// a local file /x/rec becomes /x/ followed by 32 hex characters.
								reNameFile(new File(sendMessage.getVoiceMessageBody().getVoiceUrl()), generator(result.mMessageInfo.getVoiceMessageBody().getVoiceUrl()));
							}
							else if (result.mMessageInfo.getMessageType() == TCMessageType.FILE) {
								//拿到本地的文件路径传递给服务器返回的上传成功返回消息当中
								result.mMessageInfo.getFileMessageBody().setFileUrl(sendMessage.getFileMessageBody().getFileUrl());
							}
							// The server's message is written to the database before doComplete is
							// called; the return skips the failure handling below.
							updateMessage(result.mMessageInfo);
							if(listener != null){
								listener.doComplete(result.mMessageInfo);
							}
							return;
						}
						else if (result != null && result.mState != null 
								&& !TextUtils.isEmpty(result.mState.errorMsg)) {
							error.errorCode = result.mState.code;
							error.errorMessage = result.mState.errorMsg;
						} else {
							error.errorCode = 100009;
							error.errorMessage = "消息发送失败";
						}
					} catch (ThinkchatException e) {
						e.printStackTrace();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
				}
				//将发送失败状态写入数据库
				sendMessage.setSendState(0);
				// Every failure path ends here: the original message is stored with send state 0
				// and handed to onError along with the error.
				TCChatManager.getInstance().updateMessageSendState(sendMessage);
				if(listener != null){
					listener.onError(sendMessage,error);
				}
			}

		}.start();

	}
	
	/**
	 * 创建群组
	 * @param groupName 群组名称
	 * @param desc     群组描述
	 * @param logoUrl  群组头像
	 * @param extentdMap 扩展字段
	 * @param groupListener
	 */
	public void createGroup(final String groupName,final String desc, 
			final String logoUrl,final HashMap<String,String> extentdMap,final TCBaseListener groupListener){
		
		// Runs on a new thread. The listener is passed to the client call; this method itself
		// calls it only through onError, with 1000010 for a ThinkchatException and 1000011 when
		// verifyNetwork reports no connection. Note that logoUrl is passed before desc, which is
		// not the order of this method's parameters.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.createGroup(groupName, logoUrl, desc, extentdMap, groupListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListener != null){
							groupListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListener != null){
						groupListener.onError(error);
					}
				}
			}
		}.start();

	}
	
	/**
	 * 获取群组列表
	 * @param groupListListener
	 */
	public void getGroupList(final TCGroupListListener groupListListener){
		// Same background pattern as createGroup: network check, client call with the listener,
		// and onError with 1000010 or 1000011 on failure.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.getGroupList(groupListListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListListener != null){
							groupListListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListListener != null){
						groupListListener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 获取群组详情
	 * @param groupid
	 * @param groupDetailListener
	 */
	public void getTCGroupDetail(final String groupid,final TCGroupDetailListener groupDetailListener){
		// Same background pattern; groupid and the listener go straight to the client.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.getGroupDetail(groupid, groupDetailListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupDetailListener != null){
							groupDetailListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupDetailListener  != null){
						groupDetailListener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 编辑群组
	 * @param groupId
	 * @param groupName
	 * @param logoUrl
	 * @param groupDes
	 * @param extentdMap
	 * @param groupListener
	 */
	public void editGroup(final String groupId,final String groupName, 
			final String logoUrl, final String groupDes,final HashMap<String,String> extentdMap,
			final TCBaseListener groupListener){
		
		// Same background pattern; the arguments reach the client in the order received.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.editGroup(groupId, groupName, logoUrl, groupDes, extentdMap, groupListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListener != null){
							groupListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListener != null){
						groupListener.onError(error);
					}
				}
			}
		}.start();

	}
	

	/**
	 * Same background pattern; key and page are passed through, and page bounds are left to the
	 * client.
	 */
	public void searchGroup(final String key,final int page,final TCGroupListListener groupListListener) {
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.searchGroup(key, page, groupListListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListListener != null){
							groupListListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListListener != null){
						groupListListener.onError(error);
					}
				}
			}
		}.start();
		
	}
	
	/**
	 * 申请加群
	 * @param groupid
	 * @param groupListener
	 */
	public void applyAddGroup(final String groupid,final TCBaseListener groupListener){
		// Same background pattern as the other group calls.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.applyAddGroup(groupid, groupListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListener != null){
							groupListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListener != null){
						groupListener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 同意加群
	 * @param groupid
	 * @param fuid
	 * @param groupListener
	 */
	public void agreeAddGroup(final String groupid,final String fuid,
			final TCBaseListener groupListener){
		// Same background pattern; fuid names the applicant being accepted.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.agreeAddGroup(groupid, fuid, groupListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListener != null){
							groupListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListener != null){
						groupListener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 拒绝加群
	 * @param groupid
	 * @param fuid
	 * @param groupListener
	 */
	public void refuseAddGroup(final String groupid,final String fuid,
			final TCBaseListener groupListener){
		// Same background pattern; fuid names the applicant being refused.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.refuseAddGroup(groupid, fuid, groupListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListener != null){
							groupListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListener != null){
						groupListener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 邀请加群
	 * @param groupid
	 * @param fuid     用户列表字符串
	 * @param groupListener
	 */
	public void inviteAddGroup(final String groupid,final String fuid,
			final TCBaseListener groupListener){
		// Same background pattern; per the Javadoc, fuid holds the list of users to invite as one
		// string.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.inviteAddGroup(groupid, fuid, groupListener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(groupListener != null){
							groupListener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(groupListener != null){
						groupListener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 接受群邀请
	 * @param groupid
	 * @param listener
	 */
	public void agreeGroupInvite(final String groupid,final TCBaseListener listener){
		// Same background pattern, delegating to the client's agreeInvite.
		new Thread() {

			@Override
			public void run() {
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.agreeInvite(groupid, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						TCError error = new TCError();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					TCError error = new TCError();
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 拒绝群邀请
	 * @param groupid
	 * @param listener
	 */
	public void refuseGroupInvite(final String groupid,final TCBaseListener listener){
		// Same background pattern; here a single TCError is created before the branch and filled
		// on whichever failure path runs.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.refuseInvite(groupid, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 退出群组
	 * @param groupid
	 * @param listener
	 */
	public void exitGroup(final String groupid,final TCBaseListener listener){
		// Same background pattern; this only calls the server, and local tables are cleared
		// separately through deleteGroupFromTable.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.exitGroup(groupid, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}

	/**
	 * 删除群组
	 * @param groupID
	 * @param listener
     */
	public void deleteGroup(final String groupID,final TCBaseListener listener){
		// Same background pattern; the local group and session rows are not touched here.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.deleteGroup(groupID, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}

	/**
	 * 获取群成员列表
	 * @param groupid
	 * @param page
	 * @param listener
	 */
	public void getGroupMenberList(final String groupid, final int page,final TCMenberListListener listener){
		// Same background pattern; page is passed through to the client.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.getMenberList(groupid, page, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 踢出群组
	 * @param groupid
	 * @param fuid
	 * @param listener
	 */
	public void kickGroupMenber(final String groupid,final String fuid, final TCBaseListener listener){
		// Same background pattern; fuid names the member to remove.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.kickGroupMenber(groupid, fuid, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 设置接收群组消息
	 * @param groupid
	 * @param getmsg
	 * @param listener
	 */
	public void setGroupMsgType(final String groupid,final String getmsg, final TCBaseListener listener){
		// Same background pattern; getmsg is passed to the client as a string.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.setMsgType(groupid, getmsg, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 只针对TCGroup表的操作
	 * @param list
	 */
	public void insertGroupList(List<TCGroup> list, int type){
		// type is stored alongside each group, so the same table can hold separate lists, and
		// queryGroupList reads back one type at a time.
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);
		groupTable.insert(list, type);
	}
	
	public void insertGroup(TCGroup list, int type){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);
		groupTable.insert(list, type);
	}
	
	public List<TCGroup> queryGroupList(int type){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getReadableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);
		// Returns only groups stored with the given type.
		return groupTable.queryList(type);
	}
	
	/**
	 * 退出删除表数据 
	 * @param groupid
	 */
	public void deleteGroupFromTable(final String groupid, int type){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);
		// Removes the row for this group id and type only, so the same id stored under another
		// type stays.
		groupTable.deleteGroup(groupid, type);
	}
	
	public void updateGroupGetMsg(TCGroup groupBean){
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);
		// Inserts or updates with type 200; when no row exists the whole group is inserted,
		// otherwise only its message-receiving setting is updated.
		if (groupTable.query(groupBean.getGroupID(), 200) == null) {
			groupTable.insert(groupBean, 200);
		}else {
			groupTable.updateGroupGetMsg(groupBean, 200);
		}
	}
	
	/*
	 * 根据群ID进行查询
	 */
	public TCGroup queryGroupByID(final String groupid,int chatType) {
		SQLiteDatabase db =TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable groupTable = new TCGroupTable(db);		
		// Looks up by both id and type, so a group stored under another type is not found.
		return groupTable.query(groupid, chatType);
	}

	/**
	 * 创建讨论组
	 * @param chatName
	 * @param uid
	 * @param listener
     */
	public void createTempChat(final String chatName,final String uid,final TCGroupDetailListener listener){
		
		// The outer thread only starts an inner thread that does the work, so the caller still
		// returns at once and callbacks arrive on the inner thread. The failure handling follows
		// the other server calls.
		new Thread() {
			
			@Override
			public void run() {
				new Thread() {
					
					@Override
					public void run() {
						TCError error = new TCError();
						if (TCChatManager.verifyNetwork(mContext)) {
							try {
								mThinksdkInfo.createTempChat(chatName,uid, listener);
							} catch (ThinkchatException e) {
								e.printStackTrace();   
								error.errorCode = 1000010;
								error.errorMessage = "网络连接超时";
								if(listener != null){
									listener.onError(error);
								}
							}
						} else {
							error.errorCode = 1000011;
							error.errorMessage = "网络连接错误";
							if(listener != null){
								listener.onError(error);
							}
						}
					}
				}.start();
			}
		}.start();
		
		
	}
	
	/**
	 * 向讨论组内添加用户
	 * @param chatID
	 * @param uid
	 * @param listener
     */
	public void addPersonToTempChat(final String chatID,final String uid,final TCBaseListener listener){
		
		// Same two-thread pattern as createTempChat; uid is passed through to the client as
		// received.
		new Thread() {
			
			@Override
			public void run() {
				new Thread() {
					
					@Override
					public void run() {
						TCError error = new TCError();
						if (TCChatManager.verifyNetwork(mContext)) {
							try {
								mThinksdkInfo.addPersonToTempChat(chatID,uid, listener);
							} catch (ThinkchatException e) {
								e.printStackTrace();   
								error.errorCode = 1000010;
								error.errorMessage = "网络连接超时";
								if(listener != null){
									listener.onError(error);
								}
							}
						} else {
							error.errorCode = 1000011;
							error.errorMessage = "网络连接错误";
							if(listener != null){
								listener.onError(error);
							}
						}
					}
				}.start();
			}
		}.start();
		
		
	}

	/**
	 * 获取讨论组详情
	 * @param chatID
     * @param listener
     */
	public void getTemChatDetail(final String chatID,final TCGroupDetailListener listener){

		// Same two-thread pattern as createTempChat, with the detail delivered through the
		// listener.
		new Thread() {

			@Override
			public void run() {
				new Thread() {

					@Override
					public void run() {
						TCError error = new TCError();
						if (TCChatManager.verifyNetwork(mContext)) {
							try {
								mThinksdkInfo.getTempChatDetail(chatID, listener);
							} catch (ThinkchatException e) {
								e.printStackTrace();
								error.errorCode = 1000010;
								error.errorMessage = "网络连接超时";
								if(listener != null){
									listener.onError(error);
								}
							}
						} else {
							error.errorCode = 1000011;
							error.errorMessage = "网络连接错误";
							if(listener != null){
								listener.onError(error);
							}
						}
					}
				}.start();
			}
		}.start();

	}

	/**
	 * 从讨论组内踢人
	 * @param chatID
	 * @param uid
	 * @param listener
     */
	public void kickTempChatMenber(final String chatID,final String uid,final TCBaseListener listener){
		
		// Single background thread, with the same network check and error codes as the group
		// calls.
		new Thread() {
			
			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.kickPersonFromTempChat(chatID, uid, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
		
	}
	
	/**
	 * 退出讨论组
	 * @param chatID
	 * @param listener
     */
	public void exitTempChat(final String chatID,final TCBaseListener listener){
		// Same background pattern; only the server is contacted.
		new Thread() {
			
			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.exitTempChat(chatID, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 重新命名为新的聊天名
	 * @param chatID
	 * @param chatName
	 * @param listener
     */
	public void editTempChat(final String chatID,final String chatName,final TCBaseListener listener){
		// Same background pattern; the local name is updated separately through
		// updateTempChatName.
		new Thread() {
			
			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.editTempChat(chatID, chatName, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}
	
	/**
	 * 设置是否接受讨论组消息
	 * @param chatID
	 * @param getmsg
	 * @param listener
     */
	public void setTempChatMsgType(final String chatID,final String getmsg,final TCBaseListener listener){
		// Same background pattern; the local setting is stored separately through
		// updateTempChatGetMsg.
		new Thread() {
			
			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.setTempChatMsgType(chatID, getmsg, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();   
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorCode = 1000011;
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}

	/**
	 * 删除讨论组
	 * @param chatID
	 * @param listener
     */
	public void deleteTempChat(final String chatID,final TCBaseListener listener){
		// Same background pattern; local rows are not removed here.
		new Thread() {

			@Override
			public void run() {
				TCError error = new TCError();
				if (TCChatManager.verifyNetwork(mContext)) {
					try {
						mThinksdkInfo.deleteTempChat(chatID, listener);
					} catch (ThinkchatException e) {
						e.printStackTrace();
						error.errorCode = 1000010;
						error.errorMessage = "网络连接超时";
						if(listener != null){
							listener.onError(error);
						}
					}
				} else {
					error.errorMessage = "网络连接错误";
					if(listener != null){
						listener.onError(error);
					}
				}
			}
		}.start();
	}

	/**
	 * 更新讨论组的消息接收设置，不存在时插入
	 * @param bean
     */
	public void updateTempChatGetMsg(TCGroup bean){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable table = new TCGroupTable(db);
		// Same insert-or-update logic as updateGroupGetMsg, but for rows stored with type 300.
		if (table.query(bean.getGroupID(), 300) == null) {
			table.insert(bean, 300);
		}else {
			table.updateGroupGetMsg(bean, 300);
		}
	}

	/**
	 * 更新讨论组名字
	 * @param bean
     */
	public void updateTempChatName(TCGroup bean){
		SQLiteDatabase db = TCDBHelper.getInstance(mContext).getWritableDatabase();
		TCGroupTable table = new TCGroupTable(db);
		TCSessionTable sessionTable = new TCSessionTable(db);
		// The group row for type 300 is updated by name or inserted whole if missing.
		if (table.query(bean.getGroupID(), 300) != null) {
			table.updateGroupName(bean, 300);
		}else {
			table.insert(bean, 300);
		}
		// The matching session is renamed too, so the session list shows the new name; a missing
		// session is not created.
		TCSession session = sessionTable.query(bean.getGroupID(), 300);
		if (session != null) {
			session.setSessionName(bean.getGroupName());
			sessionTable.update(session, 300);
		}
	}

	/**
	 * Has no effect before a successful loginXmpp, since the manager is still null.
	 */
	public void setXmppPwd(String pwd){
		if (mXmppManager != null) {
			mXmppManager.setPassword(pwd);
		}
	}
	
	/**
	 * Disconnects but keeps the manager reference, so a later setXmppPwd still reaches it and the
	 * next loginXmpp disconnects it again before replacing it.
	 */
	public void logoutXmpp(){
		if(mXmppManager != null){
			mXmppManager.disconnect();			
		}
	}
	
	/**
	 * Unlike the other server calls there is no connectivity check; any exception from the
	 * download becomes error 1000012. The listener is called without a null check on that path, so
	 * callers must pass one.
	 */
	public void downloadFile(final String url, final String path, final FileDownloadListener listener){
		new Thread(){

			@Override
			public void run() {
				try {
					SocketHttpRequester.downloadFile(mContext, url, path, listener);
				} catch (Exception e) {
					TCError error = new TCError();
					error.errorCode = 1000012;
					error.errorMessage = "文件下载失败";
					listener.onError(error);
				}
			}
			
		}.start();
	}

}
