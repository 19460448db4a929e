/*
 * Opens the boluolicai.db SQLite database and creates a gestures table holding an id, user name
 * and password.
 */
package com.mitalin.buluolicai.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

	public final static int VERSION = 12;
	public final static String DB_NAME = "boluolicai.db";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table gestures(_id integer ,user_name String, password String)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops the gestures table and recreates it empty, so stored rows are
		// lost on every upgrade.
		if (newVersion > oldVersion) {
			db.execSQL("drop table gestures");
			onCreate(db);
		}
	}
}
