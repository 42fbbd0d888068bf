/*
 * Opens the SQLite database through SQLiteOpenHelper and creates the single user table the first
 * time it is used.
 */
package com.braronix.sdk.service.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * 重载构造方法
	 * @param context 上下文
	 * @param name 数据库名
	 * @param factory 游标工厂（未使用）
	 * @param version 数据库版本
	 */
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		// The factory argument is dropped and null is passed, so the default cursor is always
		// used.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建用户表
		String authTabSql = "create table if not exists user(_id integer primary key autoincrement,username String,password String)";
		// The declared type String gives these columns numeric affinity in SQLite, so values that
		// look like numbers may be stored as numbers.
		db.execSQL(authTabSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
