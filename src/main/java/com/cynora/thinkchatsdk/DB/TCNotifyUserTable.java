/*
 * Keeps the nickname and avatar of each user tied to a notification. Each row is keyed by notify
 * id, user id and login uid, which together form the primary key. Insert reports a duplicate key
 * as false rather than an exception. Update, delete and query locate the row with the same three
 * values, so false from insert can be followed by update to refresh the stored name and head.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.util.HashMap;

/**
 * 通知相关的用户，按通知id、用户id与登录用户保存
 */
public class TCNotifyUserTable {
	public static final String TABLE_NAME = "TCNotifyUserTable";// 表名

	public static final String COLUMN_NOTIFY_ID = "notifyID";	// 通知id
	public static final String COLUMN_USERID = "userID";		// 用户id
	public static final String COLUMN_NAME = "name";			// 昵称
	public static final String COLUMN_HEAD = "head";			// 头像

	public static final String COLUMN_TEXT_TYPE = "text";			// 字符型
	/**
	 * Start of a table-level primary key clause, which the key string below completes with the
	 * three key columns.
	 */
	public static final String PRIMARY_KEY_TYPE = "primary key("; // 主键type

	public static final String COLUMN_LOGINID = "loginID";// 登录用户ID

	private static String mSQLCreateTable = null;
	private static String mSQLDeleteTable = null;
	private SQLiteDatabase mDBStore;

	public TCNotifyUserTable(SQLiteDatabase sqlLiteDatabase) {
		this.mDBStore = sqlLiteDatabase;
	}

	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			HashMap<String, String> columnNameAndType = new HashMap<String, String>();
			columnNameAndType.put(COLUMN_NOTIFY_ID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_USERID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_NAME, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_HEAD, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);

			// With this composite key, the same user can be stored under several notifications and
			// for several logins, but only once for each pair.
			String key = PRIMARY_KEY_TYPE + COLUMN_NOTIFY_ID + "," + COLUMN_USERID + "," + COLUMN_LOGINID + ")";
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

	public boolean insert(String notifyID, TCUser user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NOTIFY_ID, notifyID);
		values.put(COLUMN_USERID, user.getUserID());
		values.put(COLUMN_NAME, user.getName());
		values.put(COLUMN_HEAD, user.getHead());
		// Ties the row to the current login, so rows of other users under the same notify id stay
		// apart.
		values.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
		try {
			// A key clash raises SQLiteConstraintException, which becomes false; any other SQL
			// error still propagates.
			mDBStore.insertOrThrow(TABLE_NAME, null, values);
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void update(String notifyID, TCUser user) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, user.getName());
		values.put(COLUMN_HEAD, user.getHead());
		// Changes only name and head, never the key columns; a missing row is silently left
		// missing.
		mDBStore.update(TABLE_NAME, values, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_USERID + "=? AND "
				+ COLUMN_LOGINID + "=?", new String[] { String.valueOf(notifyID),
				String.valueOf(user.getUserID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
	}

	public void delete(String notifyID, TCUser user) {
		mDBStore.delete(TABLE_NAME, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_USERID + "=? AND "
				+ COLUMN_LOGINID + "=?", new String[] { String.valueOf(notifyID),
				String.valueOf(user.getUserID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
	}

	/**
	 * 没有记录时返回null
	 */
	public TCUser query(String notifyID, String userID) {
		Cursor c = null;
		try {
			// The three conditions cover the whole primary key, so at most one row comes back.
			c = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_NOTIFY_ID + "=? AND "
					+ COLUMN_USERID + "=? AND " + COLUMN_LOGINID + "=?", new String[] {
					String.valueOf(notifyID), String.valueOf(userID),
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (!c.moveToFirst()) {
				return null;
			}
			// The returned user carries no notify id; only user id, name and head are read back.
			TCUser user = new TCUser();
			user.setUserID(c.getString(c.getColumnIndex(COLUMN_USERID)));
			user.setName(c.getString(c.getColumnIndex(COLUMN_NAME)));
			user.setHead(c.getString(c.getColumnIndex(COLUMN_HEAD)));
			return user;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
