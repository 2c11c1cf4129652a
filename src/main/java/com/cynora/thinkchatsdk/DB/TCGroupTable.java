/*
 * Stores group records in one SQLite table through the SQLiteDatabase passed to the constructor.
 * Every read, update and delete is limited to rows with a given integer type and the login uid
 * that TCChatManager reports at call time. Writes replace rather than merge: each insert first
 * deletes the matching row and then inserts a full row, while the two update methods change one
 * column of an existing row and add nothing. The static create and drop statements are built on
 * first use and then reused.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TCGroupTable {

	/**
	 * Database handle supplied by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase mDBStore = null;

	public final static String TABLE_NAME = "TCGroupTable";
	public final static String COLUMN_TEXT_TYPE = "text";
	public final static String COLUMN_INTEGER_TYPE = "integer";
	public final static String COLUMN_GROUP_ID = "groupid";
	public final static String COLUMN_GROUP_TYPE = "grouptype";
	public final static String COLUMN_CONTENT = "content";
	public final static String COLUMN_GROUP_NAME = "groupName";
	public final static String COLUMN_CREATE_UID = "createUID";
	public final static String COLUMN_CREATE_NAME = "createName";
	public final static String COLUMN_CREATE_TIME = "createTime";
	public final static String COLUMN_GROUP_LOGO_SMALL = "logosmall";
	public final static String COLUMN_GROUP_LOGO_LARGE  = "logolarge";
	public final static String COLUMN_GROUP_ROLE = "groupRole";
	public final static String COLUMN_GROUP_MENBER_COUNT = "menberCount";
	public final static String COLUMN_GROUP_GETMSG = "getMsg";
	public final static String COLUMN_GROUP_IS_JOIN = "isJoin";

	public final static String COLUMN_LOGINID = "loginID";

	/**
	 * Built lazily by getCreateTableSQLString and shared by all instances.
	 */
	private static String mSQLCreateTable = null;

	private static String mSQLDeleteTable = null;

	public static final String PRIMARY_KEY_TYPE = "primary key(";

	public TCGroupTable(SQLiteDatabase dbStore) {
		mDBStore = dbStore;
	}

	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			// A HashMap keeps no order, so the column order in the generated statement is not
			// fixed; rows must be read by column name, as query and queryList do.
			HashMap<String, String> cmdSet = new HashMap<String, String>();
			cmdSet.put(COLUMN_GROUP_ID, COLUMN_TEXT_TYPE);
			cmdSet.put(COLUMN_GROUP_TYPE, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_CONTENT, COLUMN_TEXT_TYPE);
			cmdSet.put(COLUMN_GROUP_NAME, COLUMN_TEXT_TYPE);
			cmdSet.put(COLUMN_CREATE_UID, COLUMN_TEXT_TYPE);
			cmdSet.put(COLUMN_CREATE_NAME, COLUMN_TEXT_TYPE);
			cmdSet.put(COLUMN_CREATE_TIME, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_GROUP_LOGO_SMALL, COLUMN_TEXT_TYPE);
			cmdSet.put(COLUMN_GROUP_LOGO_LARGE, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_GROUP_ROLE, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_GROUP_MENBER_COUNT, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_GROUP_GETMSG, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_GROUP_IS_JOIN, COLUMN_INTEGER_TYPE);
			cmdSet.put(COLUMN_LOGINID, COLUMN_TEXT_TYPE);

			// The key clause names groupid alone, giving "primary key(groupid)". If TCSqlHelper
			// applies it as given, an id already stored under another type or login uid makes
			// insertOrThrow below fail with SQLiteConstraintException, which is caught and logged,
			// leaving that group unwritten.
			String primary_key = PRIMARY_KEY_TYPE + COLUMN_GROUP_ID
					+ ")";
			mSQLCreateTable = TCSqlHelper.formCreateTableSqlString(
					TABLE_NAME, cmdSet, primary_key);
		}
		return mSQLCreateTable;
	}

	/**
	 * Built once from the table name and cached like the create statement.
	 */
	public static String getDeleteTableSQLString() {
		if (mSQLDeleteTable == null) {
			mSQLDeleteTable = TCSqlHelper
					.formDeleteTableSqlString(TABLE_NAME);
		}
		return mSQLDeleteTable;
	}

	/**
	 * Loops over a copy of the list; a null list throws at addAll. Unlike the single-group insert,
	 * empty ids are not skipped. Each group is replaced on its own with no enclosing transaction,
	 * so a failure midway keeps the groups already written.
	 */
	public void insert(List<TCGroup> list, int type) {
		List<TCGroup> groups = new ArrayList<>();
		groups.addAll(list);

		for (TCGroup group:groups) {
			ContentValues allPromotionInfoValues = new ContentValues();
			// The owner uid is read at every insert, so rows are stored under whoever is logged in
			// at that moment.
			allPromotionInfoValues.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
			allPromotionInfoValues.put(COLUMN_GROUP_ID, group.getGroupID());
			allPromotionInfoValues.put(COLUMN_CONTENT, group.getGroupDescription());
			allPromotionInfoValues.put(COLUMN_GROUP_NAME, group.getGroupName());
			allPromotionInfoValues.put(COLUMN_GROUP_TYPE, type);
			allPromotionInfoValues.put(COLUMN_CREATE_UID, group.getCreatorID());
			allPromotionInfoValues.put(COLUMN_CREATE_NAME, group.getCreatorName());
			allPromotionInfoValues.put(COLUMN_CREATE_TIME, group.getGroupCreateTime());
			allPromotionInfoValues.put(COLUMN_GROUP_LOGO_SMALL, group.getGroupLogoSmall());
			allPromotionInfoValues.put(COLUMN_GROUP_LOGO_LARGE, group.getGroupLogoLarge());
			allPromotionInfoValues.put(COLUMN_GROUP_ROLE, group.getGroupRole());
			allPromotionInfoValues.put(COLUMN_GROUP_MENBER_COUNT, group.getGroupMenberCount());
			allPromotionInfoValues.put(COLUMN_GROUP_GETMSG, group.getGroupGetMsg());
			allPromotionInfoValues.put(COLUMN_GROUP_IS_JOIN, group.getGroupIsJoin());

			// Deleting the matching row first makes the insert act as a replace for the same id,
			// type and login uid.
			deleteGroup(group.getGroupID(),type);
			try {
				// Only constraint failures are caught and the loop goes on; any other SQL
				// exception leaves the loop.
				mDBStore.insertOrThrow(TABLE_NAME, null, allPromotionInfoValues);
			}
			catch(SQLiteConstraintException e){
				e.printStackTrace();
			}
		}
	}

	public void insert(TCGroup group,int type) {
		// Null or empty ids are dropped without any write.
		if (TextUtils.isEmpty(group.getGroupID()))
			return;
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_LOGINID, TCChatManager.getInstance().getLoginUid());
		allPromotionInfoValues.put(COLUMN_GROUP_ID, group.getGroupID());
		allPromotionInfoValues.put(COLUMN_CONTENT, group.getGroupDescription());
		allPromotionInfoValues.put(COLUMN_GROUP_NAME, group.getGroupName());
		allPromotionInfoValues.put(COLUMN_GROUP_TYPE, type);
		allPromotionInfoValues.put(COLUMN_CREATE_UID, group.getCreatorID());
		allPromotionInfoValues.put(COLUMN_CREATE_NAME, group.getCreatorName());
		allPromotionInfoValues.put(COLUMN_CREATE_TIME, group.getGroupCreateTime());
		allPromotionInfoValues.put(COLUMN_GROUP_LOGO_SMALL, group.getGroupLogoSmall());
		allPromotionInfoValues.put(COLUMN_GROUP_LOGO_LARGE, group.getGroupLogoLarge());
		allPromotionInfoValues.put(COLUMN_GROUP_ROLE, group.getGroupRole());
		allPromotionInfoValues.put(COLUMN_GROUP_MENBER_COUNT, group.getGroupMenberCount());
		allPromotionInfoValues.put(COLUMN_GROUP_GETMSG, group.getGroupGetMsg());
		allPromotionInfoValues.put(COLUMN_GROUP_IS_JOIN, group.getGroupIsJoin());

		deleteGroup(group.getGroupID(),type);
		try {
			mDBStore.insertOrThrow(TABLE_NAME, null, allPromotionInfoValues);
		}
		catch(SQLiteConstraintException e){
			e.printStackTrace();
		}
	}


	/**
	 * Changes only the getMsg column of the row matching type, id and login uid; if no such row
	 * exists, nothing is written and no error is raised.
	 */
	public void updateGroupGetMsg(TCGroup group,int type) {
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_GROUP_GETMSG, group.getGroupGetMsg());
		try {
			// ids are bound as arguments; String.valueOf keeps null as the text "null"
			mDBStore.update(TABLE_NAME, allPromotionInfoValues, COLUMN_GROUP_TYPE + "=" + type + " AND " + COLUMN_GROUP_ID
					+ "=?" + " AND " + COLUMN_LOGINID + "=?",
					new String[] { String.valueOf(group.getGroupID()),
							String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		}
		catch(SQLiteConstraintException e){
			e.printStackTrace();
		}
	}


	/**
	 * Matches rows the same way as updateGroupGetMsg but writes only the name.
	 */
	public void updateGroupName(TCGroup group,int type) {
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_GROUP_NAME, group.getGroupName());
		try {
			mDBStore.update(TABLE_NAME, allPromotionInfoValues, COLUMN_GROUP_TYPE + "=" + type + " AND " + COLUMN_GROUP_ID
					+ "=?" + " AND " + COLUMN_LOGINID + "=?",
					new String[] { String.valueOf(group.getGroupID()),
							String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		}
		catch(SQLiteConstraintException e){
			e.printStackTrace();
		}
	}

	public void deleteGroup(String groupID,int type){

		try{
			// type is an int, so inlining it adds only digits; with type 2 the clause reads
			// "grouptype=2 AND groupid=? AND loginID=?".
			String sql = "DELETE FROM " + TABLE_NAME + " WHERE " + COLUMN_GROUP_TYPE +  "=" + type + " AND " + COLUMN_GROUP_ID
					+ "=?" + " AND " + COLUMN_LOGINID + "=?";
			mDBStore.execSQL(sql, new Object[] { String.valueOf(groupID),
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
		}catch (Exception e){
			// Every failure is logged and swallowed, so a caller cannot tell a failed delete from
			// one that matched nothing.
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when no row matches, when the cursor is null or when any read throws; otherwise
	 * a group filled from the first matching row. The type and login uid are not copied into the
	 * group.
	 */
	public TCGroup query(String groupid,int type) {
		TCGroup group = new TCGroup();
		Cursor queryCursor = null;
		try {
			String queryAll = "SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_GROUP_TYPE +  "=" + type + " AND " + COLUMN_GROUP_ID
					+ "=?" + " AND " + COLUMN_LOGINID + "=?";

			queryCursor= mDBStore.rawQuery(queryAll, new String[] { String.valueOf(groupid),
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (queryCursor == null) {
				return null;
			}

			if (!queryCursor.moveToFirst())
				return null;
			// getColumnIndex returns -1 for a missing column, and reading index -1 throws, which
			// the catch below turns into a null result.
			int GroupIdIndex = queryCursor.getColumnIndex(COLUMN_GROUP_ID);
			int contentIndex = queryCursor.getColumnIndex(COLUMN_CONTENT);
			int groupNameIndex = queryCursor.getColumnIndex(COLUMN_GROUP_NAME);
			int createuidIndex = queryCursor.getColumnIndex(COLUMN_CREATE_UID);
			int createnameIndex = queryCursor.getColumnIndex(COLUMN_CREATE_NAME);
			int createtimeIndex = queryCursor.getColumnIndex(COLUMN_CREATE_TIME);
			int groupLogoSmallIndex = queryCursor.getColumnIndex(COLUMN_GROUP_LOGO_SMALL);
			int groupLogoLargeIndex = queryCursor.getColumnIndex(COLUMN_GROUP_LOGO_LARGE);
			int groupRoleIndex = queryCursor.getColumnIndex(COLUMN_GROUP_ROLE);
			int groupMenberCountIndex = queryCursor.getColumnIndex(COLUMN_GROUP_MENBER_COUNT);
			int groupGetMsgIndex = queryCursor.getColumnIndex(COLUMN_GROUP_GETMSG);
			int groupIsJoinIndex = queryCursor.getColumnIndex(COLUMN_GROUP_IS_JOIN);

			group.setGroupID(queryCursor.getString(GroupIdIndex));
			group.setGroupName(queryCursor.getString(groupNameIndex));
			group.setGroupDescription(queryCursor.getString(contentIndex));
			group.setGroupCreatorID(queryCursor.getString(createuidIndex));
			group.setGroupCreatorName(queryCursor.getString(createnameIndex));
			group.setGroupCreateTime(queryCursor.getLong(createtimeIndex));
			group.setGroupLogoSmall(queryCursor.getString(groupLogoSmallIndex));
			group.setGroupLogoLarge(queryCursor.getString(groupLogoLargeIndex));
			group.setGroupRole(queryCursor.getInt(groupRoleIndex));
			group.setGroupMenberCount(queryCursor.getInt(groupMenberCountIndex));
			group.setGroupGetMsg(queryCursor.getInt(groupGetMsgIndex));
			group.setGroupIsJoin(queryCursor.getInt(groupIsJoinIndex));

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {

			// Closes the cursor on every exit, including the early returns above.
			if (queryCursor != null) {
				queryCursor.close();
			}
		}

		return group;
	}


	/**
	 * Collects every row for the given type and the current login uid, in cursor order.
	 */
	public List<TCGroup> queryList(int type) {
		List<TCGroup> allInfo = new ArrayList<TCGroup>();
		Cursor queryCursor = null;
		try {
			String queryAll = "SELECT * FROM " + TABLE_NAME+" WHERE "  + COLUMN_GROUP_TYPE +  "=" + type +
					" AND " + COLUMN_LOGINID + "=?";

			queryCursor = mDBStore.rawQuery(queryAll, new String[] {
					String.valueOf(TCChatManager.getInstance().getLoginUid()) });
			if (queryCursor == null) {
				return allInfo;
			}

			if (queryCursor.moveToFirst()) {

				// Column indexes are looked up once, before the loop, and reused for every row.
				int GroupIdIndex = queryCursor.getColumnIndex(COLUMN_GROUP_ID);
				int contentIndex = queryCursor.getColumnIndex(COLUMN_CONTENT);
				int groupNameIndex = queryCursor.getColumnIndex(COLUMN_GROUP_NAME);
				int createuidIndex = queryCursor.getColumnIndex(COLUMN_CREATE_UID);
				int createnameIndex = queryCursor.getColumnIndex(COLUMN_CREATE_NAME);
				int createtimeIndex = queryCursor.getColumnIndex(COLUMN_CREATE_TIME);
				int groupLogoSmallIndex = queryCursor.getColumnIndex(COLUMN_GROUP_LOGO_SMALL);
				int groupLogoLargeIndex = queryCursor.getColumnIndex(COLUMN_GROUP_LOGO_LARGE);
				int groupRoleIndex = queryCursor.getColumnIndex(COLUMN_GROUP_ROLE);
				int groupMenberCountIndex = queryCursor.getColumnIndex(COLUMN_GROUP_MENBER_COUNT);
				int groupGetMsgIndex = queryCursor.getColumnIndex(COLUMN_GROUP_GETMSG);
				int groupIsJoinIndex = queryCursor.getColumnIndex(COLUMN_GROUP_IS_JOIN);

				do {
					TCGroup group = new TCGroup();
					group.setGroupID(queryCursor.getString(GroupIdIndex));
					group.setGroupName(queryCursor.getString(groupNameIndex));
					group.setGroupDescription(queryCursor.getString(contentIndex));
					group.setGroupCreatorID(queryCursor.getString(createuidIndex));
					group.setGroupCreatorName(queryCursor.getString(createnameIndex));
					group.setGroupCreateTime(queryCursor.getLong(createtimeIndex));
					group.setGroupLogoSmall(queryCursor.getString(groupLogoSmallIndex));
					group.setGroupLogoLarge(queryCursor.getString(groupLogoLargeIndex));
					group.setGroupRole(queryCursor.getInt(groupRoleIndex));
					group.setGroupMenberCount(queryCursor.getInt(groupMenberCountIndex));
					group.setGroupGetMsg(queryCursor.getInt(groupGetMsgIndex));
					group.setGroupIsJoin(queryCursor.getInt(groupIsJoinIndex));
					allInfo.add(group);
				} while (queryCursor.moveToNext());
				return allInfo;
			}
		} catch (Exception e) {
			// A failure partway through returns the groups read so far, not an empty list.
			e.printStackTrace();
			return allInfo;
		} finally {
			if (queryCursor != null) {
				queryCursor.close();
			}
		}
		return null;
	}

}
