/*
 * Shares one helper and one writable SQLite database across every instance through static fields.
 * Each constructor opens them only when they are absent or closed, and close() shuts both and
 * clears them so the next constructor reopens them. An SQLiteException while opening is swallowed,
 * leaving database null for subclasses.
 */
package com.zenlanor.elegant.theme.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenlanor.elegant.util.Logger;

public class DatabaseHolder {
	protected static SQLiteDatabase database;
	protected static ThemeDbHelper helper;

	public DatabaseHolder(Context context) {
		try {
			if (helper == null) {
				helper = ThemeDbHelper.getInstance(context);
				Logger.log("开启数据库的mDbHelper");
			}
			if (database == null || !database.isOpen()) {
				database = helper.getWritableDatabase();
				Logger.log("开启数据库的mDb");
			}
		} catch (SQLiteException e) {
		}
	}

	public static void close() {
		try {
			if (database != null && database.isOpen()) {
				database.close();
			}
			if (database != null) {
				database = null;
			}
			if (helper != null) {
				helper.close();
				helper = null;
			}
			Logger.log("关闭数据库");
		} catch (Exception e) {
		}
	}
}
