/*
 * Stores and reads a per-account list of User records in an SQLite table, with one row per contact
 * uid and logged-in account. Static methods build the create-table and delete-table statements
 * through SqlHelper and cache them. Each instance wraps a SQLiteDatabase supplied by the caller.
 * On write it maps User objects to ContentValues, and on read it maps cursor rows back to User or
 * MainSearchEntity objects. Every statement limits its rows to the current login id from
 * Common.getUid, either in its WHERE clause or in the loginId value it writes, so one database can
 * hold lists for several accounts side by side. Inserts delete any existing row for the same uid
 * and account first.
 */
package com.eltador.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.eltador.EltaDorApp;
import com.eltador.entity.MainSearchEntity;
import com.eltador.entity.User;
import com.eltador.global.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:好友相关数据表
 */
public class FocusTable {
	public static final String TABLE_NAME = "FocusTable";

	public static final String COLUMN_UID = "uid"; // 好友id
	public static final String COLUMN_NAME = "name"; // 好友昵称
	public static final String COLUMN_HEAD_SMALL = "headSmall"; // 头像地址
	public static final String COLUMN_PHONE = "phone"; //号码
	public static final String COLUMN_LOGIN_ID = "loginId"; //登录用户id
	public static final String COLUMN_REMARK = "remark"; // 备注名称
	public static final String COLUMN_SIGN = "sign"; // 个性签名
	public static final String COLUMN_CREATE_TIME = "createTime"; // 创建时间
	public static final String COLUMN_GENDER = "gender"; // 性别
	public static final String COLUMN_CITYID = "cityid"; // 城市id
	public static final String COLUMN_SORT = "sort"; // 首字母
	public static final String COLUMN_SORT_TITILE = "sortTitle"; // 首字母显示
	public static final String COLUMN_ISGETMSG = "isGetMsg"; //是否接收好友消息	
	public static final String COLUMN_IS_FRIEND = "isFriend"; //是否是好友
	public static final String COLUMN_USER_TYPE = "user_type"; //用户类型
	public static final String COLUMN_ROOM_TYPE = "room_type"; //是否是公共聊天室
	public static final String COLUMN_USER_NAME_TYPE = "user_name_type"; //昵称显示类型

	
	/**
	 * Column type names and the opening of a primary key clause. They are used only as text when
	 * the create statement is assembled, and the clause is closed with ")" in
	 * getCreateTableSQLString.
	 */
	public static final String COLUMN_TEXT_TYPE = "text";
	public static final String COLUMN_INTEGER_TYPE = "integer";
	public static final String PRIMARY_KEY_TYPE = "primary key(";

	/**
	 * Cached SQL text, built on first request and reused after that. Because it is static, every
	 * instance and caller shares the same string.
	 */
	private static String mSQLCreateTable = null;

	private static String mSQLDeleteTable = null;

	/**
	 * Database handle passed in by the caller. This class never opens or closes it, so its
	 * lifetime belongs to whoever constructed the table object.
	 */
	private SQLiteDatabase mDBStore;

	public FocusTable(SQLiteDatabase sqlLiteDatabase) {
		mDBStore = sqlLiteDatabase;
	}

	public static String getCreateTableSQLString() {
		if (mSQLCreateTable == null) {
			// A HashMap keeps no insertion order, so the order of the puts below does not by
			// itself fix the column order. Every read in this class looks columns up by name, so
			// their position does not matter here.
			HashMap<String, String> columnNameAndType = new HashMap<String, String>();
			
			columnNameAndType.put(COLUMN_UID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_LOGIN_ID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_SORT, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_PHONE, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_HEAD_SMALL, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_NAME, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_SORT_TITILE, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_GENDER, COLUMN_INTEGER_TYPE);
			columnNameAndType.put(COLUMN_SIGN, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_CITYID, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_CREATE_TIME, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_REMARK, COLUMN_TEXT_TYPE);
			columnNameAndType.put(COLUMN_ISGETMSG, COLUMN_INTEGER_TYPE);
			columnNameAndType.put(COLUMN_IS_FRIEND, COLUMN_INTEGER_TYPE);
			columnNameAndType.put(COLUMN_USER_TYPE, COLUMN_INTEGER_TYPE);
			columnNameAndType.put(COLUMN_ROOM_TYPE, COLUMN_INTEGER_TYPE);
			columnNameAndType.put(COLUMN_USER_NAME_TYPE, COLUMN_INTEGER_TYPE);
			
			// The key is composite, giving "primary key(uid,loginId)". The same friend uid may
			// therefore appear once per login id, and two accounts on one device each keep their
			// own row for a shared contact.
			String primary_key = PRIMARY_KEY_TYPE + COLUMN_UID + ","
					+ COLUMN_LOGIN_ID + ")";
			mSQLCreateTable = SqlHelper.formCreateTableSqlString(
					TABLE_NAME, columnNameAndType, primary_key);
		}
		return mSQLCreateTable;
	}

	public static String getDeleteTableSQLString() {
		if (mSQLDeleteTable == null) {
			mSQLDeleteTable = SqlHelper
					.formDeleteTableSqlString(TABLE_NAME);
		}
		return mSQLDeleteTable;
	}

	/**
	 * Writes each user with a non-empty uid as a fresh row owned by the current account. The loop
	 * walks a copy of users taken at entry, so later changes to the caller's list do not reach it.
	 * If the list holds uid "7" twice, the second delete removes the first row, and the later
	 * entry's values are what remain. A constraint failure on one insert is printed, and the
	 * remaining users are still written.
	 */
	public void insert(List<User> users) {
		List<User> list = new ArrayList<User>();
		list.addAll(users);
		for (User allPromotionEntity : list) {
			// Null or empty uids are skipped because uid is half of the primary key and the only
			// per-user part of the delete's WHERE clause.
			if (allPromotionEntity.uid == null
					|| allPromotionEntity.uid.equals("")) {
				continue;
			}
			ContentValues allPromotionInfoValues = new ContentValues();
			allPromotionInfoValues.put(COLUMN_UID, allPromotionEntity.uid);
			// Each row is stamped with the current account's uid, the same value every WHERE
			// clause in this class compares against. Rows written under one login are therefore
			// not returned by queries made under another.
			allPromotionInfoValues.put(COLUMN_LOGIN_ID, Common.getUid(EltaDorApp.getInstance()));
			allPromotionInfoValues.put(COLUMN_SORT, allPromotionEntity.sort);
			allPromotionInfoValues.put(COLUMN_PHONE,
					allPromotionEntity.phone);
			allPromotionInfoValues.put(COLUMN_HEAD_SMALL,
					allPromotionEntity.head);
			allPromotionInfoValues.put(COLUMN_NAME,
					allPromotionEntity.name);
			allPromotionInfoValues.put(COLUMN_SORT_TITILE,
					allPromotionEntity.sortTitle);
			allPromotionInfoValues.put(COLUMN_GENDER, allPromotionEntity.gender);
			allPromotionInfoValues.put(COLUMN_SIGN,allPromotionEntity.sign);
			allPromotionInfoValues.put(COLUMN_CREATE_TIME, allPromotionEntity.createtime);
			allPromotionInfoValues.put(COLUMN_IS_FRIEND, allPromotionEntity.isfriend);
			allPromotionInfoValues.put(COLUMN_REMARK, allPromotionEntity.remark);
			allPromotionInfoValues.put(COLUMN_USER_TYPE, allPromotionEntity.userType);
			allPromotionInfoValues.put(COLUMN_ROOM_TYPE, allPromotionEntity.mIsRoom);
			allPromotionInfoValues.put(COLUMN_USER_NAME_TYPE, allPromotionEntity.nameType);
			allPromotionInfoValues.put(COLUMN_ISGETMSG, allPromotionEntity.isGetMsg);
			// Deleting first frees the (uid, loginId) key, so insertOrThrow acts as a replace.
			// Without the delete, a second insert for the same user would raise
			// SQLiteConstraintException and the old values would stay.
			delete(allPromotionEntity);
			try {
				mDBStore.insertOrThrow(TABLE_NAME, null, allPromotionInfoValues);
			} catch (SQLiteConstraintException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rewrites the stored fields of an existing row for this uid under the current account. If no
	 * such row exists, nothing is written and no row is created. isGetMsg, uid and loginId are not
	 * among the values, so they keep what is stored. A null or empty uid returns without any
	 * database call.
	 */
	public void update(User allPromotionEntity) {
		if (allPromotionEntity.uid == null
				|| allPromotionEntity.uid.equals("")) {
			return;
		}
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_SORT, allPromotionEntity.sort);
		allPromotionInfoValues.put(COLUMN_PHONE,
				allPromotionEntity.phone);
		allPromotionInfoValues.put(COLUMN_HEAD_SMALL,
				allPromotionEntity.head);
		allPromotionInfoValues.put(COLUMN_NAME,
				allPromotionEntity.name);
		allPromotionInfoValues.put(COLUMN_SORT_TITILE,
				allPromotionEntity.sortTitle);
		allPromotionInfoValues.put(COLUMN_GENDER, allPromotionEntity.gender);
		allPromotionInfoValues.put(COLUMN_SIGN,allPromotionEntity.sign);
		allPromotionInfoValues.put(COLUMN_CREATE_TIME, allPromotionEntity.createtime);
		allPromotionInfoValues.put(COLUMN_IS_FRIEND, allPromotionEntity.isfriend);
		allPromotionInfoValues.put(COLUMN_REMARK, allPromotionEntity.remark);
		allPromotionInfoValues.put(COLUMN_USER_TYPE, allPromotionEntity.userType);
		allPromotionInfoValues.put(COLUMN_ROOM_TYPE, allPromotionEntity.mIsRoom);
		allPromotionInfoValues.put(COLUMN_USER_NAME_TYPE, allPromotionEntity.nameType);
		try {
			mDBStore.update(
					TABLE_NAME,
					allPromotionInfoValues,
					COLUMN_UID + " = ?" + " AND "
							+ COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"'",
					new String[] { allPromotionEntity.uid });
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Changes only the isGetMsg column of one contact under the current account and leaves every
	 * other field as it is. If no row matches, nothing changes. uid must not be null, since
	 * Android rejects null bind arguments with IllegalArgumentException.
	 */
	public void updateIsGetMsg(String uid,int isGetMsg ){
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_ISGETMSG, isGetMsg);
		try {
			mDBStore.update(
					TABLE_NAME,
					allPromotionInfoValues,
					COLUMN_UID + " = ?" + " AND "
							+ COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"'",
					new String[] { uid });
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Single-user form of the list insert. It skips a null or empty uid, deletes any existing row
	 * for that uid under the current account, then inserts. Repeated calls for one uid therefore
	 * leave a single row holding the latest values.
	 */
	public void insert(User allPromotionEntity, int groupId) {
		if (allPromotionEntity.uid == null
				|| allPromotionEntity.uid.equals("")) {
			return;
		}
		ContentValues allPromotionInfoValues = new ContentValues();
		allPromotionInfoValues.put(COLUMN_UID, allPromotionEntity.uid);
		allPromotionInfoValues.put(COLUMN_LOGIN_ID, Common.getUid(EltaDorApp.getInstance()));
		allPromotionInfoValues.put(COLUMN_SORT, allPromotionEntity.sort);
		allPromotionInfoValues.put(COLUMN_PHONE,
				allPromotionEntity.phone);
		allPromotionInfoValues.put(COLUMN_HEAD_SMALL,
				allPromotionEntity.head);
		allPromotionInfoValues.put(COLUMN_NAME,
				allPromotionEntity.name);
		allPromotionInfoValues.put(COLUMN_SORT_TITILE,
				allPromotionEntity.sortTitle);
		allPromotionInfoValues.put(COLUMN_GENDER, allPromotionEntity.gender);
		allPromotionInfoValues.put(COLUMN_SIGN,allPromotionEntity.sign);
		allPromotionInfoValues.put(COLUMN_CREATE_TIME, allPromotionEntity.createtime);
		allPromotionInfoValues.put(COLUMN_IS_FRIEND, allPromotionEntity.isfriend);
		allPromotionInfoValues.put(COLUMN_REMARK, allPromotionEntity.remark);
		allPromotionInfoValues.put(COLUMN_USER_TYPE, allPromotionEntity.userType);
		allPromotionInfoValues.put(COLUMN_ROOM_TYPE, allPromotionEntity.mIsRoom);
		allPromotionInfoValues.put(COLUMN_USER_NAME_TYPE, allPromotionEntity.nameType);
		delete(allPromotionEntity);
		try {
			mDBStore.insertOrThrow(TABLE_NAME, null, allPromotionInfoValues);
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过ID删除信息
	 * 
	 * @param allPromotionEntity
	 */
	public void delete(User allPromotionEntity) {
		// Only a null uid skips the delete. An empty uid still runs it and matches rows stored
		// with an empty uid. At most one row goes, since (uid, loginId) is the primary key.
		if (allPromotionEntity.uid != null) {

			mDBStore.delete(TABLE_NAME, COLUMN_UID + "=?" + " AND " + COLUMN_LOGIN_ID
					+ "='" + Common.getUid(EltaDorApp.getInstance())+"'",
					new String[] { allPromotionEntity.uid });
		}
	}

	/**
	 * Returns the current account's row for uid as a new User. The result is null when no row
	 * matches, when the cursor is null, or when reading throws. A null uid makes the bind fail,
	 * and the catch turns that into null as well. The cursor is closed in finally on every path.
	 */
	public User queryByUid(String uid) {
		Cursor cursor = null;
		User entity = new User();
		try {
			cursor = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME
					+ " WHERE " + COLUMN_UID + "=?" + " AND "
					+ COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"'",
					new String[] { uid });
			if (null == cursor) {
				return null;
			}
			if (cursor.moveToFirst()) {
				// With SELECT * every named column is present, so each index lookup finds its
				// column whatever the table's column order.
				int uidIndex = cursor.getColumnIndex(COLUMN_UID);
				int sortIndex = cursor.getColumnIndex(COLUMN_SORT);
				int phoneIndex = cursor.getColumnIndex(COLUMN_PHONE);
				int headSmallIndex = cursor.getColumnIndex(COLUMN_HEAD_SMALL);
				int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				int sortTitleIndex = cursor.getColumnIndex(COLUMN_SORT_TITILE);
				int genderIndex = cursor.getColumnIndex(COLUMN_GENDER);
				int signIndex = cursor.getColumnIndex(COLUMN_SIGN);
				int createIndex = cursor.getColumnIndex(COLUMN_CREATE_TIME);
				int isfriendIndex = cursor.getColumnIndex(COLUMN_IS_FRIEND);
				int remarkIndex = cursor.getColumnIndex(COLUMN_REMARK);
				int nameTypeIndex = cursor.getColumnIndex(COLUMN_USER_NAME_TYPE);
				int userTypeIndex = cursor.getColumnIndex(COLUMN_USER_TYPE);
				int roomTypeIndex = cursor.getColumnIndex(COLUMN_ROOM_TYPE);
				int isGetMsgIndex = cursor.getColumnIndex(COLUMN_ISGETMSG);
				entity.uid = cursor.getString(uidIndex);
				entity.sort = cursor.getString(sortIndex);
				entity.phone = cursor.getString(phoneIndex);
				entity.head = cursor.getString(headSmallIndex);
				entity.name = cursor.getString(nameIndex);
				entity.sortTitle = cursor.getString(sortTitleIndex);
				entity.gender = cursor.getString(genderIndex);
				entity.sign = cursor.getString(signIndex);
				entity.createtime = cursor.getLong(createIndex);
				entity.isfriend = cursor.getInt(isfriendIndex);
				entity.remark = cursor.getString(remarkIndex);
				entity.userType = cursor.getInt(userTypeIndex);
				entity.mIsRoom = cursor.getInt(roomTypeIndex);
				entity.nameType = cursor.getInt(nameTypeIndex);
				entity.isGetMsg = cursor.getInt(isGetMsgIndex);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return entity;
	}
	/**
	 * Returns the first row the cursor yields among the current account's rows, mapped to a User.
	 * It returns null if the account has no rows or an error occurs. There is no ORDER BY, so
	 * SQLite decides which row comes first.
	 */
	public User query(String groupName) {
		Cursor cursor = null;
		User entity = new User();
		try {
			cursor = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME
					 + " WHERE " 
					+  COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"'", null);
			if (null == cursor) {
				return null;
			}
			if (cursor.moveToFirst()) {
				int uidIndex = cursor.getColumnIndex(COLUMN_UID);
				int sortIndex = cursor.getColumnIndex(COLUMN_SORT);
				int phoneIndex = cursor.getColumnIndex(COLUMN_PHONE);
				int headSmallIndex = cursor.getColumnIndex(COLUMN_HEAD_SMALL);
				int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				int sortTitleIndex = cursor.getColumnIndex(COLUMN_SORT_TITILE);
				int genderIndex = cursor.getColumnIndex(COLUMN_GENDER);
				int signIndex = cursor.getColumnIndex(COLUMN_SIGN);
				int createIndex = cursor.getColumnIndex(COLUMN_CREATE_TIME);
				int isfriendIndex = cursor.getColumnIndex(COLUMN_IS_FRIEND);
				int remarkIndex = cursor.getColumnIndex(COLUMN_REMARK);
				int nameTypeIndex = cursor.getColumnIndex(COLUMN_USER_NAME_TYPE);
				int userTypeIndex = cursor.getColumnIndex(COLUMN_USER_TYPE);
				int roomTypeIndex = cursor.getColumnIndex(COLUMN_ROOM_TYPE);
				int isGetMsgIndex = cursor.getColumnIndex(COLUMN_ISGETMSG);
				entity.uid = cursor.getString(uidIndex);
				entity.sort = cursor.getString(sortIndex);
				entity.phone = cursor.getString(phoneIndex);
				entity.head = cursor.getString(headSmallIndex);
				entity.name = cursor.getString(nameIndex);
				entity.sortTitle = cursor.getString(sortTitleIndex);
				entity.gender = cursor.getString(genderIndex);
				entity.sign = cursor.getString(signIndex);
				entity.createtime = cursor.getLong(createIndex);
				entity.isfriend = cursor.getInt(isfriendIndex);
				entity.remark = cursor.getString(remarkIndex);
				entity.userType = cursor.getInt(userTypeIndex);
				entity.mIsRoom = cursor.getInt(roomTypeIndex);
				entity.nameType = cursor.getInt(nameTypeIndex);
				entity.isGetMsg = cursor.getInt(isGetMsgIndex);
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return entity;
	}
	
	/**
	 * Finds the current account's contacts whose name or remark contains nickname, leaving out
	 * rows whose user_type is 1. The text is wrapped as %nickname%, so "li" matches "Lili", and
	 * SQLite's LIKE ignores case for ASCII letters. A "%" or "_" typed in nickname acts as a
	 * wildcard. An empty nickname gives "%%", which matches every non-null name or remark.
	 */
	public List<MainSearchEntity> queryListByNickName(String nickname) {
		Cursor cursor = null;
		List<MainSearchEntity> entitys = new ArrayList<MainSearchEntity>();
		try {
			cursor = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME
					 + " WHERE " 
					+  COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"'"+" AND "+   "(" +COLUMN_NAME +" like ?"+" or "+COLUMN_REMARK +" like ?)"+" AND "+COLUMN_USER_TYPE+"!=1",
					new String[] { "%" + nickname + "%", "%" + nickname + "%" });
			if (null == cursor) {
				return entitys;
			}
			if (cursor.moveToFirst()) {
				int uidIndex = cursor.getColumnIndex(COLUMN_UID);
				int sortIndex = cursor.getColumnIndex(COLUMN_SORT);
				int headSmallIndex = cursor.getColumnIndex(COLUMN_HEAD_SMALL);
				int remarkIndex = cursor.getColumnIndex(COLUMN_REMARK);
				int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				int sortTitleIndex = cursor.getColumnIndex(COLUMN_SORT_TITILE);
				do {
					// Each match becomes a MainSearchEntity carrying its name, avatar, uid and
					// remark together with the search text. The other arguments are fixed values,
					// the same for every row.
					MainSearchEntity entity = new MainSearchEntity("通讯录",100, cursor.getString(nameIndex), "", cursor.getString(headSmallIndex),0, 1, cursor.getString(uidIndex), nickname, cursor.getString(remarkIndex));
					entitys.add(entity);
				} while (cursor.moveToNext());
				return entitys;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return entitys;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Reached only when the cursor exists but has no rows. So no matches returns null, while a
		// null cursor or an exception returns an empty list, and callers must handle both.
		return null;
	}
	
	
	/**
	 * 得到好友列表
	 * @return
	 */
	public List<User> queryList() {
		// Lists all contacts of the current account except rows whose user_type is 1. In SQL a
		// NULL user_type also fails "!= 1", so such rows are left out too.
		Cursor cursor = null;
		List<User> entitys = new ArrayList<User>();
		try {
			cursor = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME
					 + " WHERE " 
					+  COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"'"+" AND "+COLUMN_USER_TYPE+"!=1", null);
			if (null == cursor) {
				return entitys;
			}
			if (cursor.moveToFirst()) {
				int uidIndex = cursor.getColumnIndex(COLUMN_UID);
				int sortIndex = cursor.getColumnIndex(COLUMN_SORT);
				int phoneIndex = cursor.getColumnIndex(COLUMN_PHONE);
				int headSmallIndex = cursor.getColumnIndex(COLUMN_HEAD_SMALL);
				int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				int sortTitleIndex = cursor.getColumnIndex(COLUMN_SORT_TITILE);
				int isGetMsgIndex = cursor.getColumnIndex(COLUMN_ISGETMSG);
				int genderIndex = cursor.getColumnIndex(COLUMN_GENDER);
				int signIndex = cursor.getColumnIndex(COLUMN_SIGN);
				int createIndex = cursor.getColumnIndex(COLUMN_CREATE_TIME);
				int isfriendIndex = cursor.getColumnIndex(COLUMN_IS_FRIEND);
				int remarkIndex = cursor.getColumnIndex(COLUMN_REMARK);
				int nameTypeIndex = cursor.getColumnIndex(COLUMN_USER_NAME_TYPE);
				int userTypeIndex = cursor.getColumnIndex(COLUMN_USER_TYPE);
				int roomTypeIndex = cursor.getColumnIndex(COLUMN_ROOM_TYPE);
				
				// moveToFirst has already placed the cursor on row one, so the do-while reads it
				// before advancing. A plain while on moveToNext would skip that first row.
				do {
					User entity = new User();
					entity.uid = cursor.getString(uidIndex);
					entity.sort = cursor.getString(sortIndex);
					entity.phone = cursor.getString(phoneIndex);
					entity.head = cursor.getString(headSmallIndex);
					entity.name = cursor.getString(nameIndex);
					entity.sortTitle = cursor.getString(sortTitleIndex);
					entity.isGetMsg = cursor.getInt(isGetMsgIndex);
					entity.gender = cursor.getString(genderIndex);
					entity.sign = cursor.getString(signIndex);
					entity.createtime = cursor.getLong(createIndex);
					entity.isfriend = cursor.getInt(isfriendIndex);
					entity.remark = cursor.getString(remarkIndex);
					entity.userType = cursor.getInt(userTypeIndex);
					entity.mIsRoom = cursor.getInt(roomTypeIndex);
					entity.nameType = cursor.getInt(nameTypeIndex);
					entitys.add(entity);
				} while (cursor.moveToNext());
				return entitys;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return entitys;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// A cursor with no rows ends here with null. A null cursor or an exception returns the
		// empty list instead.
		return null;
	}
	
	
	/**
	 * 得到好友列表
	 * @param type
	 * @return
	 */
	public List<User> queryList(int type) {
		// Uses the same mapping as queryList() but with no user_type filter, so every row stored
		// for the current account is returned, including those with user_type 1.
		Cursor cursor = null;
		List<User> entitys = new ArrayList<User>();
		try {
			cursor = mDBStore.rawQuery("SELECT * FROM " + TABLE_NAME
					 + " WHERE " 
					+  COLUMN_LOGIN_ID + "='" + Common.getUid(EltaDorApp.getInstance())+"' "
					, null);
			if (null == cursor) {
				return entitys;
			}
			if (cursor.moveToFirst()) {
				int uidIndex = cursor.getColumnIndex(COLUMN_UID);
				int sortIndex = cursor.getColumnIndex(COLUMN_SORT);
				int phoneIndex = cursor.getColumnIndex(COLUMN_PHONE);
				int headSmallIndex = cursor.getColumnIndex(COLUMN_HEAD_SMALL);
				int nameIndex = cursor.getColumnIndex(COLUMN_NAME);
				int sortTitleIndex = cursor.getColumnIndex(COLUMN_SORT_TITILE);
				int isGetMsgIndex = cursor.getColumnIndex(COLUMN_ISGETMSG);
				int genderIndex = cursor.getColumnIndex(COLUMN_GENDER);
				int signIndex = cursor.getColumnIndex(COLUMN_SIGN);
				int createIndex = cursor.getColumnIndex(COLUMN_CREATE_TIME);
				int isfriendIndex = cursor.getColumnIndex(COLUMN_IS_FRIEND);
				int remarkIndex = cursor.getColumnIndex(COLUMN_REMARK);
				int nameTypeIndex = cursor.getColumnIndex(COLUMN_USER_NAME_TYPE);
				int userTypeIndex = cursor.getColumnIndex(COLUMN_USER_TYPE);
				int roomTypeIndex = cursor.getColumnIndex(COLUMN_ROOM_TYPE);
				
				do {
					User entity = new User();
					entity.uid = cursor.getString(uidIndex);
					entity.sort = cursor.getString(sortIndex);
					entity.phone = cursor.getString(phoneIndex);
					entity.head = cursor.getString(headSmallIndex);
					entity.name = cursor.getString(nameIndex);
					entity.sortTitle = cursor.getString(sortTitleIndex);
					entity.isGetMsg = cursor.getInt(isGetMsgIndex);
					entity.gender = cursor.getString(genderIndex);
					entity.sign = cursor.getString(signIndex);
					entity.createtime = cursor.getLong(createIndex);
					entity.isfriend = cursor.getInt(isfriendIndex);
					entity.remark = cursor.getString(remarkIndex);
					entity.userType = cursor.getInt(userTypeIndex);
					entity.mIsRoom = cursor.getInt(roomTypeIndex);
					entity.nameType = cursor.getInt(nameTypeIndex);
					entitys.add(entity);
				} while (cursor.moveToNext());
				return entitys;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return entitys;
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// As in queryList(): no rows gives null, while a null cursor or an exception gives an
		// empty list.
		return null;
	}
	
	
	
}
