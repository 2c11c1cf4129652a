/*
 * Stores chat sessions in SQLite keyed by session id, chat type and the logged-in uid, and builds
 * TCSession objects by joining each stored row with the message table. Every read and write is
 * limited to the current login uid from TCChatManager, so rows saved under other accounts on the
 * same device stay out of view. queryList is the shared reader: it loads rows, takes the newest
 * message through TCMessageTable.query, counts unread messages with count, and sorts by last
 * message time. The create and drop SQL strings are built once and cached in static fields.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 会话，按会话id、聊天类型与登录用户保存。
 * 最后一条消息、时间与未读数（对方发来且未读的消息数）从消息表读出。
 */
public class TCSessionTable {
	public static final String TABLE_NAME = "TCSessionTable";// 表名

	public static final String COLUMN_FROM_ID = "fromid";		// 会话id：单聊为对方uid，群聊为群ID
	public static final String COLUMN_CHAT_TYPE = "chatType";	// 聊天类型
	public static final String COLUMN_NAME = "name";			// 会话名称
	public static final String COLUMN_HEAD = "head";			// 会话头像
	public static final String COLUMN_EXTEND = "extend";		// 会话扩展

	public static final String COLUMN_TEXT_TYPE = "text";			// 字符型
	public static final String COLUMN_INTEGER_TYPE = "integer";	// 整数型
	public static final String PRIMARY_KEY_TYPE = "primary key("; // 主键type

	public static final String COLUMN_LOGINID = "loginID";// 登录用户ID

	/**
	 * Built on the first call and then reused for the life of the process; getDeleteTableSQLString
	 * caches its string the same way.
	 */
	private static String mSQLCreateTable = null;
	private static String mSQLDeleteTable = null;
	private SQLiteDatabase mDBStore;

	public TCSessionTable(SQLiteDatabase sqlLiteDatabase) {
		this.mDBStore = sqlLiteDatabase;
	}

	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			HashMap<String, String> columnNameAndType = new HashMap<String, String>();
			columnNameAndType.put(COLUMN_FROM_ID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_CHAT_TYPE, COLUMN_INTEGER_TYPE);
			columnNameAndType.put(COLUMN_NAME, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_HEAD, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_EXTEND, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);

			// Composite key, so the same fromid may appear once per chat type per login user; one
			// id used under two chat types gives two separate rows.
			String key = PRIMARY_KEY_TYPE + COLUMN_FROM_ID + "," + COLUMN_CHAT_TYPE + "," + COLUMN_LOGINID + ")";
			mSQLCreateTable = TCSqlHelper.formCreateTableSqlString(TABLE_NAME, columnNameAndType, key);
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
	 * Converts the manager's login uid to text so it matches the text loginID column. It is read
	 * on every call, so a change of login takes effect at once.
	 */
	private static String loginUid() {
		return String.valueOf(TCChatManager.getInstance().getLoginUid());
	}

	public void insert(TCSession session) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_FROM_ID, session.getFromId());
		values.put(COLUMN_CHAT_TYPE, session.getChatType());
		values.put(COLUMN_NAME, session.getSessionName());
		values.put(COLUMN_HEAD, session.getSessionHead());
		values.put(COLUMN_EXTEND, session.getSessionExtendStr());
		values.put(COLUMN_LOGINID, loginUid());
		// If a row with the same key already exists, insertOrThrow raises a constraint exception
		// that is only logged. The existing name, head and extend stay unchanged, so use update to
		// change them.
		try {
			mDBStore.insertOrThrow(TABLE_NAME, null, values);
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新会话名称、头像与扩展
	 */
	public void update(TCSession session, int chatType) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, session.getSessionName());
		values.put(COLUMN_HEAD, session.getSessionHead());
		values.put(COLUMN_EXTEND, session.getSessionExtendStr());
		// chatType is joined into the SQL as an int, while fromid and uid go through bound ?
		// arguments. Arguments bind in order, so the array must follow the order of the
		// placeholders.
		mDBStore.update(TABLE_NAME, values, COLUMN_FROM_ID + "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType
				+ " AND " + COLUMN_LOGINID + "=?", new String[] { String.valueOf(session.getFromId()), loginUid() });
	}

	public void delete(String fromID, int chatType) {
		mDBStore.delete(TABLE_NAME, COLUMN_FROM_ID + "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType
				+ " AND " + COLUMN_LOGINID + "=?", new String[] { String.valueOf(fromID), loginUid() });
	}

	/**
	 * 没有该会话时返回null
	 */
	public TCSession query(String fromID, int chatType) {
		// The base WHERE in queryList starts with loginID=?, so the uid comes first in args and
		// fromid second. Passing false keeps a session that has no messages yet.
		List<TCSession> list = queryList(" AND " + COLUMN_FROM_ID + "=? AND " + COLUMN_CHAT_TYPE + "=" + chatType,
				new String[] { loginUid(), String.valueOf(fromID) }, false);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 有消息的会话，最新的在前
	 */
	public List<TCSession> query() {
		// The empty fragment leaves only the uid filter, and passing true drops sessions that have
		// no message.
		return queryList("", new String[] { loginUid() }, true);
	}

	public List<TCSession> query(int chatType) {
		return queryList(" AND " + COLUMN_CHAT_TYPE + "=" + chatType, new String[] { loginUid() }, true);
	}

	/**
	 * where must start with " AND " because it is appended after loginID=?, and args[0] must be
	 * the login uid.
	 */
	private List<TCSession> queryList(String where, String[] args, boolean withMessageOnly) {
		List<TCSession> list = new ArrayList<TCSession>();
		TCMessageTable messageTable = new TCMessageTable(mDBStore);
		Cursor c = null;
		try {
			c = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LOGINID + "=?" + where, args);
			while (c.moveToNext()) {
				TCSession session = new TCSession();
				session.setFromId(c.getString(c.getColumnIndex(COLUMN_FROM_ID)));
				session.setChatType(c.getInt(c.getColumnIndex(COLUMN_CHAT_TYPE)));
				session.setSessionName(c.getString(c.getColumnIndex(COLUMN_NAME)));
				session.setSessionHead(c.getString(c.getColumnIndex(COLUMN_HEAD)));
				session.setSessionExtendStr(c.getString(c.getColumnIndex(COLUMN_EXTEND)));
				session.setExtendMap(TCMessageTable.toMap(session.getSessionExtendStr()));
				// The first element of the result is taken as the latest message, and its send
				// time becomes the sort key below.
				List<TCMessage> last = messageTable.query(session.getFromId(), -1, session.getChatType(), 1);
				if (!last.isEmpty()) {
					session.setTCMessage(last.get(0));
					session.setLastMessageTime(last.get(0).getSendTime());
				} else if (withMessageOnly) {
					continue;
				}
				// Counts unread incoming messages only for this session id and chat type; the
				// session id fills the third placeholder in count.
				session.setUnreadCount(count(" AND " + TCMessageTable.COLUMN_SESSION_ID + "=? AND "
						+ TCMessageTable.COLUMN_CHAT_TYPE + "=" + session.getChatType(), session.getFromId()));
				list.add(session);
			}
		} finally {
			// Closed in finally so the cursor is released even when reading a column throws.
			if (c != null) {
				c.close();
			}
		}
		// Sorts by last message time, newest first. Sessions without a message keep time 0 and end
		// up last; for example, times 300, 0, 500 sort to 500, 300, 0.
		Collections.sort(list, new Comparator<TCSession>() {
			@Override
			public int compare(TCSession a, TCSession b) {
				return Long.valueOf(b.getLastMessageTime()).compareTo(Long.valueOf(a.getLastMessageTime()));
			}
		});
		return list;
	}

	/**
	 * 全部未读消息数
	 */
	public int querySessionCount() {
		// A null session id leaves two placeholders, so the total covers every session and chat
		// type of the login user.
		return count("", null);
	}

	public int querySessionCount(int chatType) {
		// The chat type filter applies to the message table's own chatType column, not to the
		// session rows.
		return count(" AND " + TCMessageTable.COLUMN_CHAT_TYPE + "=" + chatType, null);
	}

	/**
	 * 对方发来且未读的消息数
	 */
	private int count(String where, String sessionID) {
		String uid = loginUid();
		// Arguments follow the placeholders: uid for loginID, uid again for fromid<>? (which
		// excludes messages the user sent), then the session id only when where adds a third ?.
		String[] args = sessionID == null ? new String[] { uid, uid } : new String[] { uid, uid, sessionID };
		Cursor c = null;
		try {
			c = mDBStore.rawQuery("SELECT COUNT(*) FROM " + TCMessageTable.TABLE_NAME + " WHERE "
					+ TCMessageTable.COLUMN_LOGINID + "=? AND " + TCMessageTable.COLUMN_FROM_ID + "<>? AND "
					+ TCMessageTable.COLUMN_READ_STATE + "=0" + where, args);
			// Returns 0 when the cursor has no row.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
