/*
 * Keeps a short history of saved logins in the user table of wl_userlogin.db through one shared
 * DBHelper. saveUserLoginInfo is the write path: it deletes any row with the same name, inserts a
 * fresh row, then trims the oldest row once the count passes five. getUserInfoLast and
 * getUserLoginInfo read from the cursor's last row and take it as the newest. Every write and read
 * passes usernames through formatUsername, and each method opens and closes its own database
 * handle.
 */
package com.braronix.sdk.service.db.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.braronix.sdk.bean.account.UserEntity;
import com.braronix.sdk.service.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

public class UserLoginInfoDao {

	public DBHelper dbHelper = null;
	/**
	 * Created by the first getInstance call, after which the Context argument of later calls is
	 * ignored.
	 */
	public static UserLoginInfoDao instance;
	public UserLoginInfoDao(Context ctx){
		this.dbHelper = new DBHelper(ctx, "wl_userlogin.db", null, 1);
	}

	public static UserLoginInfoDao getInstance(Context context){
		if(instance == null){
			instance = new UserLoginInfoDao(context);
		}
		return instance;
	}

	// 以"0"开头的用户名存储时加"|"前缀，读取时去掉该前缀
	public final String formatUsername(String username) {

		// Toggles the prefix in both directions: 0123 becomes |0123 and |0123 becomes 0123, while
		// names starting with neither character pass through unchanged. Under the column's numeric
		// affinity, the prefix keeps a name with a leading zero stored as text. A null username
		// throws here.
		if(username.startsWith("|")) {
			username = username.substring(1);
		}
		else if(username.startsWith("0")) {
			username = "|" + username;
		}
		return username;
	}


	public void deleteUserLoginByName(String username)
	{
		username= formatUsername(username);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()){
			String sql = "delete from user where username=? ";
			db.execSQL(sql,new String[]{username});
		}
		db.close();
	}


	public  void findAndDeleteLast(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		SQLiteDatabase db2 = dbHelper.getWritableDatabase();
		if (db.isOpen())
		{
			// Counts the rows; an empty cursor reads as zero.
			Cursor c = db.rawQuery("select count(*) from user",new String[]{});
			int user_number = c.moveToFirst() ? c.getInt(0) : 0;
			c.close();

			// This runs after each single insert, so one deletion per call takes six rows back to
			// five. The lowest _id is the oldest insert, because autoincrement ids only grow.
			if (user_number > 5)
			{
				if(db2.isOpen()){
					String sql = "delete from user where _id = (select min(_id) from user)";
					db2.execSQL(sql);
					db2.close();
				}
			}
		}
		db.close();
	}

	public boolean findUserLoginInfoByName(String username)
	{
		boolean success = false;
		username= formatUsername(username);

		//建立数据库对象并链接建立好的底层数据库
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()){
			Cursor cursor = db.rawQuery("select * from user where username=?",new String[]{username});

			// True when at least one row matches the stored form of the name.
			if (cursor.moveToNext())
				success = true;

			cursor.close();
		}
		db.close();
		return success;

	}

	public String getPwdByUsername(String username)
	{
		String pwd = "";
		username= formatUsername(username);

		//建立数据库对象并链接建立好的底层数据库
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()){
			Cursor cursor = db.rawQuery("select * from user where username =?",new String[]{username});

			// Returns an empty string when no row matches, and the first cursor row when several
			// match.
			if (cursor.moveToNext()){
				int passwordIndex = cursor.getColumnIndex("password");
				pwd = cursor.getString(passwordIndex);
			}

			cursor.close();
		}

		db.close();
		return pwd;
	}

	public UserEntity getUserInfoLast(){

		// This object is returned even when the table is empty, with its username and password
		// left unset.
		UserEntity userEntity = new UserEntity();

		SQLiteDatabase db = dbHelper.getReadableDatabase();

		if (db.isOpen()){
			Cursor cursor = db.rawQuery("select * from  user", null);
			// moveToLast lands on the final row of an unordered select, normally the highest
			// rowid, which saveUserLoginInfo makes the latest save.
			if (cursor.moveToLast()){

				int usernameIndex = cursor.getColumnIndex("username");
				String username = cursor.getString(usernameIndex);
				int passwordIndex = cursor.getColumnIndex("password");
				String pwd = cursor.getString(passwordIndex);
				// Strips the stored | prefix before the name is handed back.
				username= formatUsername(username);

				userEntity.username = username;
				userEntity.password = pwd;

			}
			cursor.close();
		}
		db.close();
		return userEntity;

	}


 	public List<UserEntity> getUserLoginInfo()
	{

		//建立数据库对象并链接建立好的底层数据库
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays null only when the handle is not open; an empty table gives an empty list.
		List<UserEntity> userlogins = null;
		if (db.isOpen()){
			Cursor cursor = db.rawQuery("select * from user", null);

			userlogins = new ArrayList<UserEntity>();
			try
			{
				// The last row is read first and moveToPrevious then walks backwards, so the list
				// runs from newest to oldest.
				if (cursor.moveToLast())
				{
					UserEntity userlogin = new UserEntity();

					int usernameIndex = cursor.getColumnIndex("username");
					String username = cursor.getString(usernameIndex);
					int passwordIndex = cursor.getColumnIndex("password");
					String pwd = cursor.getString(passwordIndex);
					username= formatUsername(username);

					userlogin.username = username;
					userlogin.password = pwd;
					userlogins.add(userlogin);
				}
			}
			catch (Exception e)
			{

			}


			//从最后一条记录开始遍历
			while (cursor.moveToPrevious()){
				UserEntity userlogin = new UserEntity();

				int usernameIndex = cursor.getColumnIndex("username");
				String username = cursor.getString(usernameIndex);
				int passwordIndex = cursor.getColumnIndex("password");
				String pwd = cursor.getString(passwordIndex);
				username= formatUsername(username);

				userlogin.username = username;
				userlogin.password = pwd;

				userlogins.add(userlogin);
			}
			cursor.close();
		}

		db.close();
		return userlogins;
	}


	public void saveUserLoginInfo(String username,String password) {
		// Both lookups format the raw name themselves, so the unformatted name is passed to them.
		boolean find = findUserLoginInfoByName(username);
		if (find)
		{
			deleteUserLoginByName(username);
		}


		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (db.isOpen()){
			ContentValues values = new ContentValues();
			// Formatted here as well, so the inserted name matches the form the lookups search
			// for.
			values.put("username", formatUsername(username));
			values.put("password", password);
			//参数1:表名 参数2:空行时填null的列 参数3:要插入的值
			db.insert("user", null, values);
		}
		db.close();
		// Trimming after the insert counts the new row toward the limit, and the new row is never
		// the one removed because it holds the highest _id.
		findAndDeleteLast();
	}
	
}
