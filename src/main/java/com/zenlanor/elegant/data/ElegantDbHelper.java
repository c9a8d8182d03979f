/*
 * Opens the app's elegant.db at schema version 1 and, when the database is first created, builds
 * two tables: native_theme for theme records and wallpaper for wallpaper entries. Each has an
 * integer _id primary key plus a unique text key, unique_id or only_id, which ElegantProvider
 * matches for single-item queries.
 */
package com.zenlanor.elegant.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

final class ElegantDbHelper extends SQLiteOpenHelper {

	public ElegantDbHelper(Context context) {
		super(context, "elegant.db", null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		StringBuilder buildSql = new StringBuilder();
		buildSql.append("CREATE TABLE native_theme (");
		buildSql.append("_id INTEGER PRIMARY KEY,");
		// UNIQUE makes a second insert with the same key fail, and ElegantProvider.insert turns
		// that failure into an SQLException.
		buildSql.append("unique_id TEXT UNIQUE,");
		buildSql.append("title TEXT,");
		buildSql.append("description TEXT,");
		buildSql.append("author TEXT,");
		buildSql.append("path TEXT,");
		buildSql.append("size TEXT,");
		buildSql.append("time INTEGER,");
		buildSql.append("source INTEGER,");
		buildSql.append("thumbnail TEXT,");
		buildSql.append("previews TEXT,");
		buildSql.append("amr TEXT,");
		buildSql.append("status INTEGER)");
		String sqlStatement = buildSql.toString();
		db.execSQL(sqlStatement);
		Log.e("jdoe", "create native_theme");

		StringBuilder buildSql2 = new StringBuilder();
		buildSql2.append("CREATE TABLE wallpaper (");
		buildSql2.append("_id INTEGER PRIMARY KEY,");
		buildSql2.append("only_id TEXT UNIQUE,");
		buildSql2.append("url_base TEXT,");
		buildSql2.append("icon TEXT,");
		buildSql2.append("name TEXT,");
		buildSql2.append("path TEXT,");
		buildSql2.append("time INTEGER,");
		buildSql2.append("isDownloading INTEGER)");
		String sqlStatement2 = buildSql2.toString();
		db.execSQL(sqlStatement2);
	}

	/**
	 * Empty; with the version passed to super fixed at 1, there is no upgrade step.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {

	}
}
