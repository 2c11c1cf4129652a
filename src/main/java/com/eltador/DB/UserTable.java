/*
 * Uses the same table and behaviour as FocusTable under another name, and adds nothing.
 */
package com.eltador.DB;

import android.database.sqlite.SQLiteDatabase;

/**
 * 好友数据表：即 FocusTable（按登录用户区分的好友缓存）。
 */
public class UserTable extends FocusTable {

	public UserTable(SQLiteDatabase sqlLiteDatabase) {
		super(sqlLiteDatabase);
	}
}
