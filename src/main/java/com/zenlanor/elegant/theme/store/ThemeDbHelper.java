/*
 * Opens the SQLite file at StoragePaths.elegantDbPath as schema version 1 and defines the single
 * theme table used by ThemeDao. getInstance hands out one shared helper, created on the first call
 * with the first context passed. Creation and any version change both build the same table, with
 * only_id as primary key and every column stored as TEXT.
 */
package com.zenlanor.elegant.theme.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.elegant.StoragePaths;

public final class ThemeDbHelper extends SQLiteOpenHelper {

	/** The instance. */
	private static ThemeDbHelper instance;

	/** The Constant DATABASE_NAME. */
	private static final String DATABASE_NAME = StoragePaths.elegantDbPath;

	/**
	 * Instantiates the helper.
	 *
	 * @param context
	 *            the context
	 */
	private ThemeDbHelper(Context context) {
		// Raising this version makes Android call onUpgrade on an existing file, which discards
		// every stored theme.
		super(context, DATABASE_NAME, null, 1);
	}

	/**
	 * Gets the single instance of the helper.
	 *
	 * @param context
	 *            the context
	 * @return single instance of the helper
	 */
	public static ThemeDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ThemeDbHelper(context);
		}
		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// Column names and order must match the projection and ContentValues keys in ThemeDao.
		sb.append("CREATE TABLE theme(");
		sb.append("only_id TEXT PRIMARY KEY,");
		sb.append("theme_id TEXT,");
		sb.append("url TEXT,");
		sb.append("thumbnail TEXT,");
		sb.append("preview TEXT,");
		sb.append("title TEXT,");
		sb.append("description TEXT,");
		sb.append("author TEXT,");
		sb.append("category TEXT,");
		sb.append("totalsize TEXT,");
		sb.append("resource_from TEXT,");
		sb.append("download_time TEXT,");
		sb.append("in_use TEXT)");

		db.execSQL(sb.toString());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onDowngrade(android.database.
	 * sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Handles a downgrade like an upgrade, so the table is rebuilt instead of Android's
		// default behaviour of throwing.
		onUpgrade(db, oldVersion, newVersion);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
	 * sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops the table with all its rows before recreating it with the same schema as onCreate;
		// no data is migrated.
		db.execSQL("DROP TABLE IF EXISTS theme");
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE theme(");
		sb.append("only_id TEXT PRIMARY KEY,");
		sb.append("theme_id TEXT,");
		sb.append("url TEXT,");
		sb.append("thumbnail TEXT,");
		sb.append("preview TEXT,");
		sb.append("title TEXT,");
		sb.append("description TEXT,");
		sb.append("author TEXT,");
		sb.append("category TEXT,");
		sb.append("totalsize TEXT,");
		sb.append("resource_from TEXT,");
		sb.append("download_time TEXT,");
		sb.append("in_use TEXT)");

		db.execSQL(sb.toString());
	}
}
