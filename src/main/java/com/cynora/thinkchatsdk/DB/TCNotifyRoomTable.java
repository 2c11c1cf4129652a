/*
 * Keeps the name and small logo of each group tied to a notification. Each row is keyed by notify
 * id, room id and login uid, which together form the primary key. Insert adds a row and returns
 * false instead of throwing when that key already exists. Update, delete and query find the row by
 * the same three values, so a caller that gets false from insert can call update to refresh the
 * stored name and logo.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCGroup;

import java.util.HashMap;

/**
 * 通知相关的群，按通知id、群id与登录用户保存
 */
public class TCNotifyRoomTable {
	public static final String TABLE_NAME = "TCNotifyRoomTable";// 表名

	public static final String COLUMN_NOTIFY_ID = "notifyID";	// 通知id
	public static final String COLUMN_ROOMID = "roomID";		// 群id
	public static final String COLUMN_NAME = "name";			// 群名称
	public static final String COLUMN_LOGO = "logosmall";	// 群头像

	public static final String COLUMN_TEXT_TYPE = "text";			// 字符型
	/**
	 * Opening of a table-level primary key clause; the key string below closes it after listing
	 * the three key columns.
	 */
	public static final String PRIMARY_KEY_TYPE = "primary key("; // 主键type

	public static final String COLUMN_LOGINID = "loginID";// 登录用户ID

	private static String mSQLCreateTable = null;
	private static String mSQLDeleteTable = null;
	private SQLiteDatabase mDBStore;

	public TCNotifyRoomTable(SQLiteDatabase sqlLiteDatabase) {
		this.mDBStore = sqlLiteDatabase;
	}

	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			HashMap<String, String> columnNameAndType = new HashMap<String, String>();
			columnNameAndType.put(COLUMN_NOTIFY_ID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_ROOMID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_NAME, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_LOGO, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);

			// With this composite key, a room is stored once per notification and per login, and
			// the same room may appear under many notifications.
			String key = PRIMARY_KEY_TYPE + COLUMN_NOTIFY_ID + "," + COLUMN_ROOMID + "," + COLUMN_LOGINID + ")";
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

	public boolean insert(String notifyID, TCGroup room) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NOTIFY_ID, notifyID);
		values.put(COLUMN_ROOMID, room.getGroupID());
		values.put(COLUMN_NAME, room.getGroupName());
		values.put(COLUMN_LOGO, room.getGroupLogoSmall());
		// Ties the row to the current login, so other users' rows under the same notify id stay
		// separate.
		values.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
		try {
			// insertOrThrow raises SQLiteConstraintException on a key clash, which is turned into
			// false; other SQL errors still propagate to the caller.
			mDBStore.insertOrThrow(TABLE_NAME, null, values);
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public void update(String notifyID, TCGroup room) {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, room.getGroupName());
		values.put(COLUMN_LOGO, room.getGroupLogoSmall());
		// Only name and logo change and the key columns stay as they are; when no row matches,
		// nothing happens and nothing is reported.
		mDBStore.update(TABLE_NAME, values, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_ROOMID + "=? AND "
				+ COLUMN_LOGINID + "=?", new String[] { String.valueOf(notifyID),
				String.valueOf(room.getGroupID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
	}

	public void delete(String notifyID, TCGroup room) {
		mDBStore.delete(TABLE_NAME, COLUMN_NOTIFY_ID + "=? AND " + COLUMN_ROOMID + "=? AND "
				+ COLUMN_LOGINID + "=?", new String[] { String.valueOf(notifyID),
				String.valueOf(room.getGroupID()), String.valueOf(TCChatManager.getInstance().getLoginUid()) });
	}

	/**
	 * 没有记录时返回null
	 */
	public TCGroup query(String notifyID, String roomID) {
		Cursor c = null;
		try {
			// At most one row can match, because the three conditions cover the whole primary key.
			c = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_NOTIFY_ID + "=? AND "
					+ COLUMN_ROOMID + "=? AND " + COLUMN_LOGINID + "=?", new String[] {
					String.valueOf(notifyID), String.valueOf(roomID),
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (!c.moveToFirst()) {
				return null;
			}
			// The notify id is not set on the returned group; only room id, name and logo are
			// restored.
			TCGroup room = new TCGroup();
			room.setGroupID(c.getString(c.getColumnIndex(COLUMN_ROOMID)));
			room.setGroupName(c.getString(c.getColumnIndex(COLUMN_NAME)));
			room.setGroupLogoSmall(c.getString(c.getColumnIndex(COLUMN_LOGO)));
			return room;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}
}
