/*
 * Opens the chat database as one process-wide helper built on the application context, and creates
 * six tables (session, message, group, notify, notify-user and notify-room) from the SQL each
 * table class builds. When the version rises it drops all six tables and recreates them, so an
 * upgrade discards every stored row.
 */
package com.cynora.thinkchatsdk.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库：会话、消息、群组与通知表
 */
public class TCDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "thinkchat.db";
	private static final int DB_VERSION = 1;
	private static TCDBHelper mInstance;

	private TCDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized TCDBHelper getInstance(Context context) {
		if (mInstance == null) {
			// The application context keeps an Activity passed in here from being held by the
			// static instance.
			mInstance = new TCDBHelper(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(TCSessionTable.getCreateTableSQLString());
		db.execSQL(TCMessageTable.getCreateTableSQLString());
		db.execSQL(TCGroupTable.getCreateTableSQLString());
		db.execSQL(TCNotifyTable.getCreateTableSQLString());
		db.execSQL(TCNotifyUserTable.getCreateTableSQLString());
		db.execSQL(TCNotifyRoomTable.getCreateTableSQLString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(TCSessionTable.getDeleteTableSQLString());
		db.execSQL(TCMessageTable.getDeleteTableSQLString());
		db.execSQL(TCGroupTable.getDeleteTableSQLString());
		db.execSQL(TCNotifyTable.getDeleteTableSQLString());
		db.execSQL(TCNotifyUserTable.getDeleteTableSQLString());
		db.execSQL(TCNotifyRoomTable.getDeleteTableSQLString());
		onCreate(db);
	}
}
