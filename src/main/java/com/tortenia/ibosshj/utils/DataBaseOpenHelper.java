/*
 * SQLiteOpenHelper for the app database at schema version 1; onCreate and onUpgrade are empty, so
 * the database opens with no tables.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库(当前没有表)
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "ibosshj.db";
	/**
	 * Raising this makes the helper call onUpgrade on the next open.
	 */
	private static final int VERSION = 1;

	public DataBaseOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
