/*
 * One SQLiteOpenHelper for the app database, built on the application context so the shared
 * instance holds no Activity. Creating the database builds only the FocusTable table; any version
 * change drops that table and builds it again, which discards its cached rows.
 */
package com.eltador.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用本地数据库（好友缓存表），全局一个实例。
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "eltador.db";
	private static final int DB_VERSION = 1;

	private static DBHelper mInstance;

	private DBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * synchronized, so two threads calling at the same moment cannot create two helpers.
	 */
	public static synchronized DBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DBHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(FocusTable.getCreateTableSQLString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(FocusTable.getDeleteTableSQLString());
		onCreate(db);
	}
}
