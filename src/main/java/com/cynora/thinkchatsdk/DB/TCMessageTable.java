/*
 * Stores chat messages in one SQLite table, one row per message, scoped to the logged-in user
 * whose uid every statement writes or matches. getContentValues flattens the message header and
 * whichever typed bodies it carries into columns, and several body types share columns. getMessage
 * rebuilds only the body named by the message type. Single-message writes find rows by tag;
 * deletes go by session, server id or a LIKE on toextend. Reads page backwards by auto id and
 * return messages oldest first.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.FileMessageBody;
import com.cynora.thinkchatsdk.entity.ImageMessageBody;
import com.cynora.thinkchatsdk.entity.LocationMessageBody;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageType;
import com.cynora.thinkchatsdk.entity.TextMessageBody;
import com.cynora.thinkchatsdk.entity.VideoMessageBody;
import com.cynora.thinkchatsdk.entity.VoiceMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息，按登录用户与会话（单聊为对方uid，其他为toid）保存。
 * 带tag的消息以tag为本地唯一标识：再次写入同一tag时更新原记录。
 * 消息体各字段与消息JSON同名：content；url；urlsmall、urllarge、width、height；lat、lng、address；name、size；bodytime
 */
public class TCMessageTable {
	public static final String TABLE_NAME = "TCMessageTable";// 表名

	public static final String COLUMN_AUTO_ID = "auto_id";		// 自增id
	public static final String COLUMN_ID = "id";				// 服务器消息id
	public static final String COLUMN_TAG = "tag";				// 本地唯一标识
	public static final String COLUMN_SESSION_ID = "sessionID";	// 会话id
	public static final String COLUMN_CHAT_TYPE = "typechat";	// 聊天类型
	public static final String COLUMN_MSG_TYPE = "typefile";	// 消息类型
	public static final String COLUMN_FROM_ID = "fromid";
	public static final String COLUMN_FROM_NAME = "fromname";
	public static final String COLUMN_FROM_HEAD = "fromhead";
	public static final String COLUMN_FROM_EXTEND = "fromextend";
	public static final String COLUMN_TO_ID = "toid";
	public static final String COLUMN_TO_NAME = "toname";
	public static final String COLUMN_TO_HEAD = "tohead";
	public static final String COLUMN_TO_EXTEND = "toextend";
	public static final String COLUMN_EXTEND = "extend";		// 消息扩展
	public static final String COLUMN_TIME = "time";			// 发送时间
	public static final String COLUMN_SEND_STATE = "sendState";	// 0失败 1成功 2发送中
	public static final String COLUMN_READ_STATE = "readState";	// 0未读
	public static final String COLUMN_VOICE_READ_STATE = "voiceReadState";
	public static final String COLUMN_BODY_EXTEND = "bodyextend";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_URL_SMALL = "urlsmall";
	public static final String COLUMN_URL_LARGE = "urllarge";
	public static final String COLUMN_WIDTH = "width";
	public static final String COLUMN_HEIGHT = "height";
	public static final String COLUMN_LAT = "lat";
	public static final String COLUMN_LNG = "lng";
	public static final String COLUMN_ADDRESS = "address";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_SIZE = "size";
	public static final String COLUMN_BODY_TIME = "bodytime";	// 语音、视频时长

	public static final String COLUMN_TEXT_TYPE = "text";			// 字符型
	public static final String COLUMN_INTEGER_TYPE = "integer";	// 整数型
	public static final String COLUMN_REAL_TYPE = "real";

	public static final String COLUMN_LOGINID = "loginID";// 登录用户ID

	/**
	 * Built on the first call and cached for later ones.
	 */
	private static String mSQLCreateTable = null;
	private static String mSQLDeleteTable = null;
	/**
	 * Handle supplied by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase mDBStore;

	public TCMessageTable(SQLiteDatabase sqlLiteDatabase) {
		this.mDBStore = sqlLiteDatabase;
	}

	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			HashMap<String, String> columnNameAndType = new HashMap<String, String>();
			// The auto id is the primary key, and queries compare and order by it, so it serves as
			// insertion order for paging.
			columnNameAndType.put(COLUMN_AUTO_ID, "integer primary key autoincrement");
			// Width and height are text columns and are read back with getString.
			String[] texts = { COLUMN_ID, COLUMN_TAG, COLUMN_SESSION_ID, COLUMN_FROM_ID, COLUMN_FROM_NAME,
					COLUMN_FROM_HEAD, COLUMN_FROM_EXTEND, COLUMN_TO_ID, COLUMN_TO_NAME, COLUMN_TO_HEAD,
					COLUMN_TO_EXTEND, COLUMN_EXTEND, COLUMN_BODY_EXTEND, COLUMN_CONTENT, COLUMN_URL,
					COLUMN_URL_SMALL, COLUMN_URL_LARGE, COLUMN_WIDTH, COLUMN_HEIGHT, COLUMN_ADDRESS,
					COLUMN_NAME, COLUMN_LOGINID };
			for (String column : texts) {
				columnNameAndType.put(column, COLUMN_TEXT_TYPE);
			}
			// Time, size and bodytime are integer columns read back with getLong, so values beyond
			// the int range keep their full size.
			String[] integers = { COLUMN_CHAT_TYPE, COLUMN_MSG_TYPE, COLUMN_TIME, COLUMN_SEND_STATE,
					COLUMN_READ_STATE, COLUMN_VOICE_READ_STATE, COLUMN_SIZE, COLUMN_BODY_TIME };
			for (String column : integers) {
				columnNameAndType.put(column, COLUMN_INTEGER_TYPE);
			}
			// Coordinates are real columns, read back with getDouble.
			columnNameAndType.put(COLUMN_LAT, COLUMN_REAL_TYPE);
			columnNameAndType.put(COLUMN_LNG, COLUMN_REAL_TYPE);
			mSQLCreateTable = TCSqlHelper.formCreateTableSqlString(TABLE_NAME, columnNameAndType, null);
		}
		return mSQLCreateTable;
	}

	public static String getDeleteTableSQLString() {
		if (mSQLDeleteTable == null) {
			mSQLDeleteTable = TCSqlHelper.formDeleteTableSqlString(TABLE_NAME);
		}
		return mSQLDeleteTable;
	}

	/**
	 * Every written row and every where clause carries this value, so rows of different logged-in
	 * users never mix in one query.
	 */
	private static String loginUid() {
		return String.valueOf(TCChatManager.getInstance().getLoginUid());
	}

	/**
	 * 会话id：单聊中对方发来的消息为发送者，其余为接收者
	 */
	private static String sessionID(TCMessage msg) {
		// For chat type 100, a message from the other side is filed under the sender and the
		// user's own message under the recipient, so both directions share one session id; every
		// other chat type always uses toid. Example: login 7 receiving from 9 gives session 9, and
		// login 7 sending to 9 also gives 9.
		if (msg.getChatType() == 100 && !loginUid().equals(msg.getFromId())) {
			return msg.getFromId();
		}
		return msg.getToId();
	}

	private static ContentValues getContentValues(TCMessage msg) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_ID, msg.getMessageID());
		values.put(COLUMN_TAG, msg.getMessageTag());
		values.put(COLUMN_SESSION_ID, sessionID(msg));
		values.put(COLUMN_CHAT_TYPE, msg.getChatType());
		values.put(COLUMN_MSG_TYPE, msg.getMessageType());
		values.put(COLUMN_FROM_ID, msg.getFromId());
		values.put(COLUMN_FROM_NAME, msg.getFromName());
		values.put(COLUMN_FROM_HEAD, msg.getFromHead());
		values.put(COLUMN_FROM_EXTEND, msg.getFromExtendStr());
		values.put(COLUMN_TO_ID, msg.getToId());
		values.put(COLUMN_TO_NAME, msg.getToName());
		values.put(COLUMN_TO_HEAD, msg.getToHead());
		values.put(COLUMN_TO_EXTEND, msg.getToExtendStr());
		values.put(COLUMN_EXTEND, msg.getMessageExtendStr());
		values.put(COLUMN_TIME, msg.getSendTime());
		values.put(COLUMN_SEND_STATE, msg.getSendState());
		values.put(COLUMN_READ_STATE, msg.getReadState());
		values.put(COLUMN_VOICE_READ_STATE, msg.getVoiceReadState());
		values.put(COLUMN_LOGINID, loginUid());
		// 按消息体写入，未解析出消息体的消息只存消息头
		TextMessageBody text = msg.getTextMessageBody();
		if (text != null) {
			values.put(COLUMN_CONTENT, text.getContent());
			values.put(COLUMN_BODY_EXTEND, text.getExtendStr());
		}
		// Voice, file and video all write url, image and video share urlsmall, width and height,
		// and every body writes bodyextend; with several bodies present, the last block checked
		// wins.
		VoiceMessageBody voice = msg.getVoiceMessageBody();
		if (voice != null) {
			values.put(COLUMN_URL, voice.getVoiceUrl());
			values.put(COLUMN_BODY_TIME, voice.getVoiceTime());
			values.put(COLUMN_BODY_EXTEND, voice.getExtendStr());
		}
		ImageMessageBody image = msg.getImageMessageBody();
		if (image != null) {
			values.put(COLUMN_URL_SMALL, image.getImageUrlS());
			values.put(COLUMN_URL_LARGE, image.getImageUrlL());
			values.put(COLUMN_WIDTH, image.getImageSWidth());
			values.put(COLUMN_HEIGHT, image.getImageSHeight());
			values.put(COLUMN_BODY_EXTEND, image.getExtendStr());
		}
		LocationMessageBody location = msg.getLocationMessageBody();
		if (location != null) {
			values.put(COLUMN_LAT, location.getLocaitonLat());
			values.put(COLUMN_LNG, location.getLocaitonLng());
			values.put(COLUMN_ADDRESS, location.getLocationAddr());
			values.put(COLUMN_BODY_EXTEND, location.getExtendStr());
		}
		FileMessageBody file = msg.getFileMessageBody();
		if (file != null) {
			values.put(COLUMN_NAME, file.getFileName());
			values.put(COLUMN_SIZE, file.getFileLen());
			values.put(COLUMN_URL, file.getFileUrl());
			values.put(COLUMN_BODY_EXTEND, file.getExtendStr());
		}
		VideoMessageBody video = msg.getVideoMessageBody();
		if (video != null) {
			values.put(COLUMN_URL, video.getFileUrl());
			values.put(COLUMN_URL_SMALL, video.getVideoThumbUrl());
			values.put(COLUMN_BODY_TIME, video.getVideoLen());
			values.put(COLUMN_WIDTH, video.getThumbWidth());
			values.put(COLUMN_HEIGHT, video.getThumbHeight());
			values.put(COLUMN_BODY_EXTEND, video.getExtendStr());
		}
		return values;
	}

	/**
	 * Rebuilds a message from the current cursor row. The header is always filled, but only the
	 * body matching typefile is built, and the shared columns are read back with that body's
	 * meaning: url is the voice address for VOICE and the video address for VIDEO. A type outside
	 * the six cases gives a message with no body.
	 */
	private static TCMessage getMessage(Cursor c) {
		TCMessage msg = new TCMessage();
		msg.setAutoID(c.getInt(c.getColumnIndex(COLUMN_AUTO_ID)));
		msg.setMessageID(c.getString(c.getColumnIndex(COLUMN_ID)));
		msg.setMessageTag(c.getString(c.getColumnIndex(COLUMN_TAG)));
		msg.setChatType(c.getInt(c.getColumnIndex(COLUMN_CHAT_TYPE)));
		msg.setMessageType(c.getInt(c.getColumnIndex(COLUMN_MSG_TYPE)));
		msg.setFromId(c.getString(c.getColumnIndex(COLUMN_FROM_ID)));
		msg.setFromName(c.getString(c.getColumnIndex(COLUMN_FROM_NAME)));
		msg.setFromHead(c.getString(c.getColumnIndex(COLUMN_FROM_HEAD)));
		msg.setFromExtendMap(toMap(c.getString(c.getColumnIndex(COLUMN_FROM_EXTEND))));
		msg.setToId(c.getString(c.getColumnIndex(COLUMN_TO_ID)));
		msg.setToName(c.getString(c.getColumnIndex(COLUMN_TO_NAME)));
		msg.setToHead(c.getString(c.getColumnIndex(COLUMN_TO_HEAD)));
		msg.setToExtendMap(toMap(c.getString(c.getColumnIndex(COLUMN_TO_EXTEND))));
		msg.setMsgExtendMap(toMap(c.getString(c.getColumnIndex(COLUMN_EXTEND))));
		// Read as a long to match the integer column; getInt would cut values above 2^31-1.
		msg.setSendTime(c.getLong(c.getColumnIndex(COLUMN_TIME)));
		msg.setSendState(c.getInt(c.getColumnIndex(COLUMN_SEND_STATE)));
		msg.setReadState(c.getInt(c.getColumnIndex(COLUMN_READ_STATE)));
		msg.setVoiceReadState(c.getInt(c.getColumnIndex(COLUMN_VOICE_READ_STATE)));
		// Read once and given to whichever body is built, both as the raw string and as the map
		// toMap makes from it.
		String bodyExtend = c.getString(c.getColumnIndex(COLUMN_BODY_EXTEND));
		switch (msg.getMessageType()) {
		case TCMessageType.TEXT:
			TextMessageBody text = new TextMessageBody(c.getString(c.getColumnIndex(COLUMN_CONTENT)));
			text.setExtendStr(bodyExtend);
			text.setExtendMap(toMap(bodyExtend));
			msg.setTextMessageBody(text);
			break;
		case TCMessageType.VOICE:
			VoiceMessageBody voice = new VoiceMessageBody(c.getString(c.getColumnIndex(COLUMN_URL)),
					c.getInt(c.getColumnIndex(COLUMN_BODY_TIME)));
			voice.setExtendStr(bodyExtend);
			voice.setExtendMap(toMap(bodyExtend));
			msg.setVoiceMessageBody(voice);
			break;
		case TCMessageType.PICTURE:
			ImageMessageBody image = new ImageMessageBody();
			image.setImageUrlS(c.getString(c.getColumnIndex(COLUMN_URL_SMALL)));
			image.setImageUrlL(c.getString(c.getColumnIndex(COLUMN_URL_LARGE)));
			image.setImageSWidth(c.getString(c.getColumnIndex(COLUMN_WIDTH)));
			image.setImageSHeight(c.getString(c.getColumnIndex(COLUMN_HEIGHT)));
			image.setExtendStr(bodyExtend);
			image.setExtendMap(toMap(bodyExtend));
			msg.setImageMessageBody(image);
			break;
		case TCMessageType.MAP:
			LocationMessageBody location = new LocationMessageBody(c.getDouble(c.getColumnIndex(COLUMN_LAT)),
					c.getDouble(c.getColumnIndex(COLUMN_LNG)), c.getString(c.getColumnIndex(COLUMN_ADDRESS)));
			location.setExtendStr(bodyExtend);
			location.setExtendMap(toMap(bodyExtend));
			msg.setLocationMessageBody(location);
			break;
		case TCMessageType.FILE:
			FileMessageBody file = new FileMessageBody();
			file.setFileName(c.getString(c.getColumnIndex(COLUMN_NAME)));
			file.setFileLen(c.getLong(c.getColumnIndex(COLUMN_SIZE)));
			file.setFileUrl(c.getString(c.getColumnIndex(COLUMN_URL)));
			file.setExtendStr(bodyExtend);
			file.setExtendMap(toMap(bodyExtend));
			msg.setFileMessageBody(file);
			break;
		case TCMessageType.VIDEO:
			VideoMessageBody video = new VideoMessageBody();
			video.setVideoUrl(c.getString(c.getColumnIndex(COLUMN_URL)));
			video.setVideoThumbUrl(c.getString(c.getColumnIndex(COLUMN_URL_SMALL)));
			video.setVideoLen(c.getLong(c.getColumnIndex(COLUMN_BODY_TIME)));
			video.setThumbWidth(c.getString(c.getColumnIndex(COLUMN_WIDTH)));
			video.setThumbHeight(c.getString(c.getColumnIndex(COLUMN_HEIGHT)));
			video.setExtendStr(bodyExtend);
			video.setExtendMap(toMap(bodyExtend));
			msg.setVideoMessageBody(video);
			break;
		}
		return msg;
	}

	/**
	 * 扩展JSON字符串转为属性表，空串或无效时为空表
	 */
	static HashMap<String, String> toMap(String extend) {
		// Always returns a new map, even on failure, so callers never receive null.
		HashMap<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(extend)) {
			return map;
		}
		// Invalid JSON is only logged. If getString fails on a key, the loop stops and the map
		// keeps only the keys read before it.
		try {
			JSONObject json = new JSONObject(extend);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, json.getString(key));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * 写入消息并记下其自增id；已有同一tag的消息时更新该记录
	 */
	public void insert(TCMessage msg) {
		// Built before the tag check so the same row data serves either the update or the insert.
		ContentValues values = getContentValues(msg);
		// A tagged message first tries to overwrite its row for this login. A new row is inserted
		// only when no row matched or the tag is empty. Example: inserting tag t1 twice leaves one
		// row; the second call updates it and leaves the autoID on msg untouched.
		if (!TextUtils.isEmpty(msg.getMessageTag()) && updateByTag(msg, values)) {
			return;
		}
		// The row id equals auto_id because that column is the integer primary key;
		// SQLiteDatabase.insert gives -1 on failure, and the long is narrowed to int.
		msg.setAutoID((int) mDBStore.insert(TABLE_NAME, null, values));
	}

	/**
	 * Matches rows by tag and login uid and reports whether any row changed; every single-message
	 * update below goes through it. A null tag is bound as the text "null" by String.valueOf.
	 */
	private boolean updateByTag(TCMessage msg, ContentValues values) {
		return mDBStore.update(TABLE_NAME, values, COLUMN_TAG + "=? AND " + COLUMN_LOGINID + "=?",
				new String[] { String.valueOf(msg.getMessageTag()), loginUid() }) > 0;
	}

	/**
	 * 以服务器返回的消息替换本地同一tag的消息
	 */
	public void updateMessage(TCMessage msg) {
		// Rewrites every column of the row with this tag, session id and bodies included; nothing
		// is inserted when no row has the tag.
		updateByTag(msg, getContentValues(msg));
	}

	/**
	 * 更新发送、已读与语音已读状态
	 */
	public void update(TCMessage msg) {
		// Only the three state columns are written, so ids, content and bodies stay as stored.
		ContentValues values = new ContentValues();
		values.put(COLUMN_SEND_STATE, msg.getSendState());
		values.put(COLUMN_READ_STATE, msg.getReadState());
		values.put(COLUMN_VOICE_READ_STATE, msg.getVoiceReadState());
		updateByTag(msg, values);
	}

	public void updateMessageSendState(TCMessage msg) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_SEND_STATE, msg.getSendState());
		updateByTag(msg, values);
	}

	public void updateVoiceReadState(TCMessage msg) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_VOICE_READ_STATE, msg.getVoiceReadState());
		updateByTag(msg, values);
	}

	/**
	 * True only when a row with this tag was found for the current login.
	 */
	public boolean updateMessageReadState(TCMessage msg) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_READ_STATE, msg.getReadState());
		return updateByTag(msg, values);
	}

	/**
	 * 会话内未读消息置为已读，有消息被更新时返回true
	 */
	public boolean updateReadState(String sessionID, int chatType) {
		ContentValues values = new ContentValues();
		// Only rows still at 0 match, so the result is false when the session was already fully
		// read.
		values.put(COLUMN_READ_STATE, 1);
		// chatType is an int and goes into the SQL text directly, while the string values are
		// bound as arguments.
		return mDBStore.update(TABLE_NAME, values, COLUMN_SESSION_ID + "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType
				+ " AND " + COLUMN_LOGINID + "=? AND " + COLUMN_READ_STATE + "=0",
				new String[] { String.valueOf(sessionID), loginUid() }) > 0;
	}

	/**
	 * Removes a whole conversation for this login; true when at least one row was deleted.
	 */
	public boolean delete(String sessionID, int chatType) {
		return mDBStore.delete(TABLE_NAME, COLUMN_SESSION_ID + "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType
				+ " AND " + COLUMN_LOGINID + "=?", new String[] { String.valueOf(sessionID), loginUid() }) > 0;
	}

	/**
	 * Deletes by server message id; rows whose id column is NULL never match.
	 */
	public void delete(String msgID) {
		mDBStore.delete(TABLE_NAME, COLUMN_ID + "=? AND " + COLUMN_LOGINID + "=?",
				new String[] { String.valueOf(msgID), loginUid() });
	}

	/**
	 * 删除会话内接收者扩展中含有extendId（如投票ID）的消息
	 */
	public boolean deleteByExtend(String sessionID, int chatType, String extendId) {
		// The pattern wraps extendId in %, so it matches any toextend text that contains it; for
		// example, extendId 12 also matches text holding 123.
		return mDBStore.delete(TABLE_NAME, COLUMN_SESSION_ID + "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType
				+ " AND " + COLUMN_LOGINID + "=? AND " + COLUMN_TO_EXTEND + " LIKE ?",
				new String[] { String.valueOf(sessionID), loginUid(), "%" + extendId + "%" }) > 0;
	}

	/**
	 * 会话内自增id小于autoID（autoID不大于0时为最新）的loadSize条消息，按时间先后排列
	 */
	public List<TCMessage> query(String sessionID, int autoID, int chatType, int loadSize) {
		// Paging backwards: pass 0 for the newest loadSize messages, then the auto id of the first
		// (oldest) message returned to get the page before it.
		return queryList(COLUMN_CHAT_TYPE + "=" + chatType, sessionID, autoID, loadSize, null);
	}

	public List<TCMessage> queryPreviousPageMessageList(String sessionID, int autoID, int chatType, int loadSize) {
		// Another name for query, with the same arguments and result.
		return query(sessionID, autoID, chatType, loadSize);
	}

	public List<TCMessage> queryUnreadMessageList(String sessionID, int autoID, int chatType, int loadSize) {
		// Unread messages only, paged the same way as query.
		return queryList(COLUMN_CHAT_TYPE + "=" + chatType + " AND " + COLUMN_READ_STATE + "=0",
				sessionID, autoID, loadSize, null);
	}

	/**
	 * 会话内接收者扩展中含有voteID的消息
	 */
	public List<TCMessage> queryByToExtend(String sessionID, int autoID, int loadSize, String voteID) {
		// Unlike the other list queries, this one does not filter by chat type.
		return queryList(COLUMN_TO_EXTEND + " LIKE ?", sessionID, autoID, loadSize, "%" + voteID + "%");
	}

	/**
	 * 第page页（从1开始，第1页为最新）的消息，按时间先后排列
	 */
	public List<TCMessage> queryMessageListByPage(String sessionID, int chatType, int page, int pageSize) {
		// Offset paging counted from the newest: page 1 skips 0 rows, and page 3 with pageSize 20
		// skips 40 and takes rows 41 to 60.
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_SESSION_ID + "=? AND " + COLUMN_LOGINID
				+ "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType + " ORDER BY " + COLUMN_AUTO_ID + " DESC LIMIT "
				+ pageSize + " OFFSET " + (page - 1) * pageSize;
		return read(sql, new String[] { String.valueOf(sessionID), loginUid() });
	}

	/**
	 * Session and login are always the first two bound arguments, then the where fragment follows.
	 * An autoID above 0 adds an upper bound; for example, autoID 50 with loadSize 20 returns the
	 * 20 highest ids below 50. whereArg, when given, binds the third ? that a LIKE fragment adds.
	 */
	private List<TCMessage> queryList(String where, String sessionID, int autoID, int loadSize, String whereArg) {
		String sql = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_SESSION_ID + "=? AND " + COLUMN_LOGINID
				+ "=? AND " + where + (autoID > 0 ? " AND " + COLUMN_AUTO_ID + "<" + autoID : "")
				+ " ORDER BY " + COLUMN_AUTO_ID + " DESC LIMIT " + loadSize;
		String[] args = whereArg == null ? new String[] { String.valueOf(sessionID), loginUid() }
				: new String[] { String.valueOf(sessionID), loginUid(), whereArg };
		return read(sql, args);
	}

	/**
	 * 读出按自增id倒序查询的消息，翻转为时间先后
	 */
	private List<TCMessage> read(String sql, String[] args) {
		List<TCMessage> list = new ArrayList<TCMessage>();
		Cursor c = null;
		try {
			// Rows arrive newest first from the DESC order; the cursor is closed in finally even
			// when a row fails to map.
			c = mDBStore.rawQuery(sql, args);
			while (c.moveToNext()) {
				list.add(getMessage(c));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		// Reversed so callers get oldest first; for example, ids 49, 48, 47 become 47, 48, 49.
		Collections.reverse(list);
		return list;
	}
}
