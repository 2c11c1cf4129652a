/*
 * Keeps notification records in one SQLite table, and tags each row with the login id that
 * TCChatManager reports when it is written. Every read, update and delete filters on that same id,
 * so one account never sees another account's rows. Writing a notification also stores its related
 * user and room through TCNotifyUserTable and TCNotifyRoomTable, keyed by the notification id, and
 * the read methods rebuild those objects from the same tables. All of these helpers share the
 * database handed to the constructor, while the create and drop statements are built once and
 * cached in static fields.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCNotifyVo;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCNotifyTable {
	public static final String TABLE_NAME 		= "TCNotifyTable";// 表名

	public static final String COLUMN_USERID 	= "userID";		// 邀请人
	public static final String COLUMN_ROOMID 	= "roomID";		// 群ID
	public static final String COLUMN_ID 		= "id";			// id
	public static final String COLUMN_CONTENT 	= "content";

	public static final String COLUMN_TYPE 		= "type";
	public static final String COLUMN_TIME 		= "time";		// 时间
	public static final String COLUMN_PROCESSED = "processed";
	public static final String COLUMN_READ_STATE = "read_state";// 0未读
	public static final String COLUMN_EXTEND = "extend";

	public static final String COLUMN_TEXT_TYPE = "text";			// 字符型
	public static final String COLUMN_INTEGER_TYPE = "integer";	// 整数型
	public static final String PRIMARY_KEY_TYPE = "primary key("; // 主键type

	/**
	 * Filled from the current login uid on insert and used as a filter by every other statement,
	 * so changing the login switches which rows are visible.
	 */
	public static final String COLUMN_LOGINID = "loginID";// 登录用户ID

	/**
	 * Both statements are built on first request and reused afterwards by every instance.
	 */
	private static String mSQLCreateTable = null;
	private static String mSQLDeleteTable = null;
	/**
	 * Passed on to the user and room tables that the methods below create for each call.
	 */
	private SQLiteDatabase mDBStore;

	public TCNotifyTable(SQLiteDatabase sqlLiteDatabase) {
		this.mDBStore = sqlLiteDatabase;
	}
	/**
	 * Maps each column to its SQL type and hands the map to TCSqlHelper. HashMap iteration order
	 * decides the column order in the statement, which does no harm because every read looks
	 * columns up by name. Putting userID twice just rewrites the same entry, so the table gets ten
	 * columns.
	 */
	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			HashMap<String, String> columnNameAndType = new HashMap<String, String>();
			columnNameAndType.put(COLUMN_ID, COLUMN_TEXT_TYPE);// 通知id
			columnNameAndType.put(COLUMN_TYPE, COLUMN_INTEGER_TYPE);// 通知类型
			columnNameAndType.put(COLUMN_CONTENT, COLUMN_TEXT_TYPE);// 通知类容
			columnNameAndType.put(COLUMN_USERID, COLUMN_TEXT_TYPE);// 邀请人
			columnNameAndType.put(COLUMN_ROOMID, COLUMN_TEXT_TYPE);// 群id
			columnNameAndType.put(COLUMN_TIME, COLUMN_INTEGER_TYPE);// 时间
			columnNameAndType.put(COLUMN_READ_STATE, COLUMN_INTEGER_TYPE);// 已读或未读
			columnNameAndType.put(COLUMN_PROCESSED, COLUMN_INTEGER_TYPE);// 是否已处理
			columnNameAndType.put(COLUMN_USERID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_EXTEND, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);// 登录用户


			// Produces "primary key(id)", so the notification id alone must be unique across all
			// login users.
			String key = PRIMARY_KEY_TYPE + COLUMN_ID + ")";
			mSQLCreateTable = TCSqlHelper.formCreateTableSqlString(
					TABLE_NAME, columnNameAndType, key);
		}
		return mSQLCreateTable;
	}

	public static String getDeleteTableSQLString() {
		if (mSQLDeleteTable == null) {
			mSQLDeleteTable = TCSqlHelper
					.formDeleteTableSqlString(TABLE_NAME);
		}
		return mSQLDeleteTable;
	}

	/**
	 * Upserts the related user and room first, each only when its id is non-empty. An existing row
	 * for this notification and id is updated; otherwise the object carried by the notification is
	 * inserted. The notification row itself is then inserted, stamped with the login id.
	 */
	public boolean insert(TCNotifyVo notify) {
		TCNotifyUserTable notifyUserTable = new TCNotifyUserTable(this.mDBStore);
		TCNotifyRoomTable notifyRoomTable = new TCNotifyRoomTable(this.mDBStore);
		if (!TextUtils.isEmpty(notify.getUserId())) {
			TCUser roomUser = notifyUserTable.query(notify.getNotifyID(),
					notify.getUserId());
			if (roomUser == null) {
				roomUser = notify.getUser();
				notifyUserTable.insert(notify.getNotifyID(), roomUser);
			} else {
				TCUser newUser = notify.getUser();
				notifyUserTable.update(notify.getNotifyID(), newUser);
			}
		}
		if (!TextUtils.isEmpty(notify.getRoomID())) {
			TCGroup room = notifyRoomTable.query(notify.getNotifyID(),
					notify.getRoomID());
			if (room == null) {
				room = notify.getRoom();
				notifyRoomTable.insert(notify.getNotifyID(), notify.getRoom());
			} else {
				TCGroup newroom = notify.getRoom();
				notifyRoomTable.update(notify.getNotifyID(), newroom);
			}
		}
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_ID, notify.getNotifyID());
		allPromotionInfoValues.put(COLUMN_TYPE, notify.getType());
		allPromotionInfoValues.put(COLUMN_CONTENT, notify.getContent());
		allPromotionInfoValues.put(COLUMN_USERID, notify.getUserId());
		allPromotionInfoValues.put(COLUMN_ROOMID, notify.getRoomID());
		allPromotionInfoValues.put(COLUMN_TIME, notify.getTime());
		allPromotionInfoValues.put(COLUMN_PROCESSED, notify.getProcessed());
		allPromotionInfoValues.put(COLUMN_READ_STATE,
				notify.getNotifyReadState());
		allPromotionInfoValues.put(COLUMN_LOGINID,
				TCChatManager.getInstance().getLoginUid());
		allPromotionInfoValues.put(COLUMN_EXTEND, notify.getExtendStr());

		// Returns false only on a constraint violation, for example a second insert with an
		// existing id. Other database errors are not caught here and reach the caller.
		boolean flag = true;
		try {
			mDBStore.insertOrThrow(TABLE_NAME, null, allPromotionInfoValues);
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;

	}

	/**
	 * Changes only the processed flag and the read state of the row with this id under the current
	 * login. Other fields, such as content or time, stay as first inserted. A missing row changes
	 * nothing and still yields true, since the updated-row count is ignored.
	 */
	public boolean update(TCNotifyVo notify) {

		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_PROCESSED, notify.getProcessed());
		allPromotionInfoValues.put(COLUMN_READ_STATE,
				notify.getNotifyReadState());

		boolean flag = true;
		try {
			mDBStore.update(TABLE_NAME, allPromotionInfoValues, COLUMN_ID
					+ " = ?" + " AND "
					+ COLUMN_LOGINID + "=?",
					new String[] { String.valueOf(notify.getNotifyID()),
							String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;

	}

	/**
	 * Removes rows that match type, user, time and login together. Type and time are written into
	 * the SQL text as quoted literals, while login and user are bound. A null user id is bound as
	 * the string "null" by String.valueOf. The related user and room rows are left in place,
	 * unlike in deleteByID.
	 */
	public boolean delete(TCNotifyVo notify) {
		boolean flag = true;
		try {
			mDBStore.delete(TABLE_NAME, COLUMN_TYPE + " = '" + notify.getType()
					+ "' AND " + COLUMN_LOGINID + "=? AND "
					+ COLUMN_USERID + "=? AND "
					+ COLUMN_TIME + "='" + notify.getTime() + "'",
					new String[] {
							String.valueOf(TCChatManager.getInstance().getLoginUid()),
							String.valueOf(notify.getUserId()) });
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	 * 按id删除一条通知
	 * @param notify
	 * @return
	 */
	public boolean deleteByID(TCNotifyVo notify) {
		// Clears the related user and room rows first, each only when the notification carries
		// that object, then removes the main row by id and login. Any exception along the way
		// turns the result into false.
		boolean ret = true;
		try {
			// -----------user---------//
			TCNotifyUserTable userDB = new TCNotifyUserTable(this.mDBStore);
			if (notify.getUser() != null) {
				userDB.delete(notify.getNotifyID(), notify.getUser());
			}
			// -----------room---------//
			TCNotifyRoomTable roomDB = new TCNotifyRoomTable(this.mDBStore);
			if (notify.getRoom() != null) {
				roomDB.delete(notify.getNotifyID(), notify.getRoom());
			}
			// -----------delete---------//
			mDBStore.delete(TABLE_NAME, COLUMN_ID + " = ? AND "
					+ COLUMN_LOGINID + "=?",
					new String[] { String.valueOf(notify.getNotifyID()),
							String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * 删除相同相同的.将相同的但是未处理的都删除.
	 * @param notify
	 * @return
	 */
	public boolean deleteSame(TCNotifyVo notify) {
		// Keeps rows that have already been handled. For example, with type 2 and user u1, a row
		// with processed 0 is removed while one with processed 1 stays. Rows of other users or
		// other types are untouched, and so are the related user and room tables.
		boolean ret = true;
		try {
			// -----------delete---------//
			mDBStore.delete(TABLE_NAME, COLUMN_LOGINID + "=? AND "
					+ COLUMN_USERID + "=? AND "
					+ COLUMN_TYPE + "=" + notify.getType() + " AND "
					+ COLUMN_PROCESSED + "=0",
					new String[] {
							String.valueOf(TCChatManager.getInstance().getLoginUid()),
							String.valueOf(notify.getUserId()) });

		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * Looks up the notifications that share this login, user and type, newest first, and returns
	 * the newest one with its user and room filled in. Every matching row is built before the
	 * first is picked. Null comes back when nothing matches or an exception occurs.
	 */
	public TCNotifyVo query(TCNotifyVo notify) {
		Cursor c = null;
		List<TCNotifyVo> allInfo = new ArrayList<TCNotifyVo>();
		try {
			String sql = "SELECT * FROM TCNotifyTable WHERE "
					+ COLUMN_LOGINID + "=? AND "
					+ COLUMN_USERID + "=? AND "
					+ COLUMN_TYPE + "=" + notify.getType()
					+ " ORDER BY " + COLUMN_TIME + " DESC ";

			c = mDBStore.rawQuery(sql, new String[] {
					String.valueOf(TCChatManager.getInstance().getLoginUid()),
					String.valueOf(notify.getUserId()) });
			// An empty result ends here with null, before any column index is read.
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			// Indexes are resolved once by name and reused for every row of the cursor.
			int indexID = c.getColumnIndex(COLUMN_ID);
			int indexType = c.getColumnIndex(COLUMN_TYPE);
			int indexContent = c.getColumnIndex(COLUMN_CONTENT);
			int indexUid = c.getColumnIndex(COLUMN_USERID);
			int indexTime = c.getColumnIndex(COLUMN_TIME);
			int indexProccessed = c.getColumnIndex(COLUMN_PROCESSED);
			int indexRoomID = c.getColumnIndex(COLUMN_ROOMID);
			int indexReadState = c.getColumnIndex(COLUMN_READ_STATE);
			int indexExtend = c.getColumnIndex(COLUMN_EXTEND);
			do {
				TCNotifyVo notifiyVo = new TCNotifyVo();
				notifiyVo.setType(c.getInt(indexType));
				notifiyVo.setContent(c.getString(indexContent));
				notifiyVo.setUserId(c.getString(indexUid));
				notifiyVo.setProcessed(c.getInt(indexProccessed));
				notifiyVo.setTime(c.getLong(indexTime));
				notifiyVo.setNotifyID(c.getString(indexID));
				notifiyVo.setRoomID(c.getString(indexRoomID));
				notifiyVo.setNotifyReadState(c.getInt(indexReadState));
				// ---userTable 赋值 ---/
				if (!TextUtils.isEmpty(notifiyVo.getUserId())) {
					TCNotifyUserTable userDB = new TCNotifyUserTable(
							this.mDBStore);
					// The user comes from the user table, looked up by notification id and user
					// id, not from the notification row itself.
					TCUser user = userDB.query(notifiyVo.getNotifyID(),
							notifiyVo.getUserId());
					notifiyVo.setUser(user);
				}
				// ---groupTable 赋值 ---/
				if (!TextUtils.isEmpty(notifiyVo.getRoomID())) {
					TCNotifyRoomTable roomDB = new TCNotifyRoomTable(
							this.mDBStore);
					TCGroup room = roomDB.query(notifiyVo.getNotifyID(),
							notifiyVo.getRoomID());
					notifiyVo.setRoom(room);
					// Replaces the stored room id with the group id of the room just loaded.
					notifiyVo.setRoomID(notifiyVo.getRoom().getGroupID());
				}
				notifiyVo.setExtendStr(c.getString(indexExtend));
				allInfo.add(notifiyVo);
			} while (c.moveToNext());

			if (allInfo.size() == 0) {
				return null;
			}
			return allInfo.get(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally also covers the early returns inside the try block.
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Returns every notification of the current login, newest time first, each with its user and
	 * room loaded. The list is never null: no rows gives an empty list, and an exception part way
	 * through returns the rows built before it.
	 */
	public List<TCNotifyVo> query() {
		Cursor c = null;
		List<TCNotifyVo> allInfo = new ArrayList<TCNotifyVo>();
		try {
			String sql = "SELECT * FROM TCNotifyTable WHERE " + COLUMN_LOGINID
					+ "=?"
					+ " ORDER BY " + COLUMN_TIME + " DESC ";
			c = mDBStore.rawQuery(sql, new String[] {
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			// A null cursor returns the list while it is still empty.
			if (c == null) {
				return allInfo;
			}
			if (c.moveToFirst()) {
				int indexID = c.getColumnIndex(COLUMN_ID);
				int indexType = c.getColumnIndex(COLUMN_TYPE);
				int indexContent = c.getColumnIndex(COLUMN_CONTENT);
				int indexUid = c.getColumnIndex(COLUMN_USERID);
				int indexTime = c.getColumnIndex(COLUMN_TIME);
				int indexProccessed = c.getColumnIndex(COLUMN_PROCESSED);
				int indexRoomID = c.getColumnIndex(COLUMN_ROOMID);
				int indexReadState = c.getColumnIndex(COLUMN_READ_STATE);
				int indexExtend = c.getColumnIndex(COLUMN_EXTEND);
				do {
					TCNotifyVo notifiyVo = new TCNotifyVo();
					notifiyVo.setType(c.getInt(indexType));
					notifiyVo.setContent(c.getString(indexContent));
					notifiyVo.setUserId(c.getString(indexUid));
					notifiyVo.setProcessed(c.getInt(indexProccessed));
					notifiyVo.setTime(c.getLong(indexTime));
					notifiyVo.setTime(c.getLong(indexTime));
					notifiyVo.setNotifyID(c.getString(indexID));
					notifiyVo.setRoomID(c.getString(indexRoomID));
					notifiyVo.setNotifyReadState(c.getInt(indexReadState));

					// ---userTable 赋值 ---/
					if (!TextUtils.isEmpty(notifiyVo.getUserId())) {
						TCNotifyUserTable userDB = new TCNotifyUserTable(this.mDBStore);
						TCUser user = userDB.query(notifiyVo.getNotifyID(),notifiyVo.getUserId());
						notifiyVo.setUser(user);
					}
					// ---groupTable 赋值 ---/
					if (!TextUtils.isEmpty(notifiyVo.getRoomID())) {
						TCNotifyRoomTable roomDB = new TCNotifyRoomTable(this.mDBStore);
						TCGroup room = roomDB.query(notifiyVo.getNotifyID(),
								notifiyVo.getRoomID());
						notifiyVo.setRoom(room);
						notifiyVo.setRoomID(notifiyVo.getRoom().getGroupID());
					}
					notifiyVo.setExtendStr(c.getString(indexExtend));
					allInfo.add(notifiyVo);
				} while (c.moveToNext());
				return allInfo;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return allInfo;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return allInfo;
	}

	/**
	 * 返回最新的一条.
	 */
	public TCNotifyVo queryNewNotify() {
		Cursor c = null;
		TCNotifyVo notify = null;
		try {
			// LIMIT 0,1 条件是只获取第一个
			String sql = "SELECT * FROM TCNotifyTable WHERE " + COLUMN_LOGINID
					+ "=?"
					+ " ORDER BY " + COLUMN_TIME + " DESC LIMIT 0,1";
			c = mDBStore.rawQuery(sql, new String[] {
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (c == null) {
				return notify;
			}
			if (c.moveToFirst()) {
				int indexID = c.getColumnIndex(COLUMN_ID);
				int indexType = c.getColumnIndex(COLUMN_TYPE);
				int indexContent = c.getColumnIndex(COLUMN_CONTENT);
				int indexUid = c.getColumnIndex(COLUMN_USERID);
				int indexTime = c.getColumnIndex(COLUMN_TIME);
				int indexProccessed = c.getColumnIndex(COLUMN_PROCESSED);
				int indexRoomID = c.getColumnIndex(COLUMN_ROOMID);
				int indexReadState = c.getColumnIndex(COLUMN_READ_STATE);
				int indexExtend = c.getColumnIndex(COLUMN_EXTEND);
				notify = new TCNotifyVo();
				notify.setType(c.getInt(indexType));
				notify.setContent(c.getString(indexContent));
				notify.setUserId(c.getString(indexUid));
				notify.setProcessed(c.getInt(indexProccessed));
				notify.setTime(c.getLong(indexTime));
				notify.setTime(c.getLong(indexTime));
				notify.setNotifyID(c.getString(indexID));
				notify.setRoomID(c.getString(indexRoomID));
				notify.setNotifyReadState(c.getInt(indexReadState));
				// ---userTable 赋值 ---/
				if (!TextUtils.isEmpty(notify.getUserId())) {
					TCNotifyUserTable userDB = new TCNotifyUserTable(
							this.mDBStore);
					TCUser user = userDB.query(notify.getNotifyID(),
							notify.getUserId());
					notify.setUser(user);
				}
				// ---groupTable 赋值 ---/
				if (!TextUtils.isEmpty(notify.getRoomID())) {
					TCNotifyRoomTable roomDB = new TCNotifyRoomTable(
							this.mDBStore);
					TCGroup room = roomDB.query(notify.getNotifyID(),
							notify.getRoomID());
					notify.setRoom(room);
					notify.setRoomID(notify.getRoom().getGroupID());
				}
				notify.setExtendStr(c.getString(indexExtend));
				return notify;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}

	/**
	 * Counts the current login's unread rows (read state 0) by selecting them and taking the
	 * cursor's row count. Returns zero when none match, the cursor is null or the query fails.
	 */
	public int queryUnread() {
		Cursor c = null;
		int num = 0;
		try {
			c = mDBStore
					.rawQuery("SELECT * FROM TCNotifyTable WHERE "
							+ COLUMN_LOGINID + "=?"
							+ " AND " + COLUMN_READ_STATE + "=0",
							new String[] { String.valueOf(
									TCChatManager.getInstance().getLoginUid()) });

			if (c == null) {
				return num;
			}
			// moveToFirst is false for an empty result, which falls through to return zero.
			if (c.moveToFirst()) {
				num = c.getCount();
				return num;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return num;
	}
}
