/*
 * Content provider over elegant.db that exposes two tables through four URI codes: 1 lists
 * native_theme, 2 selects one theme by unique_id, 3 lists wallpaper and 4 selects one wallpaper by
 * only_id. query serves all four codes, insert and update accept only the list codes, and delete
 * works only on the theme list. Each method gets its database from the helper created in onCreate.
 * Writes that change rows call notifyChange, and query registers its URI on the returned cursor
 * for change notifications.
 */
package com.zenlanor.elegant.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;

public final class ElegantProvider extends ContentProvider {
	/**
	 * Unmatched URIs yield -1, which each method treats as unknown or unsupported.
	 */
	private static final UriMatcher uriMatcher; // UriMatcher for querying data
	/**
	 * Identity maps naming the columns callers may request; SQLiteQueryBuilder throws
	 * IllegalArgumentException for a projection column missing from the map.
	 */
	private static HashMap<String, String> themeProjection;
	private static HashMap<String, String> wallpaperProjection;
	private ElegantDbHelper dbHelper;

	static {
		// Match uris for data querying.
		uriMatcher = new UriMatcher(-1);
		uriMatcher.addURI("com.zenlanor.providers.elegantprovider", "native_theme",
				1);
		uriMatcher.addURI("com.zenlanor.providers.elegantprovider",
				"native_theme/*", 2);
		uriMatcher.addURI("com.zenlanor.providers.elegantprovider", "wallpaper", 3);
		uriMatcher.addURI("com.zenlanor.providers.elegantprovider", "wallpaper/*", 4);

		// Set up the projection map for native theme table.
		themeProjection = new HashMap<String, String>();
		themeProjection.put("_id", "_id");
		themeProjection.put("unique_id", "unique_id");
		themeProjection.put("title", "title");
		themeProjection.put("author", "author");
		themeProjection.put("description", "description");
		themeProjection.put("path", "path");
		themeProjection.put("thumbnail", "thumbnail");
		themeProjection.put("previews", "previews");
		themeProjection.put("amr", "amr");
		themeProjection.put("size", "size");
		themeProjection.put("source", "source");
		themeProjection.put("time", "time");
		themeProjection.put("status", "status");

		wallpaperProjection = new HashMap<String, String>();
		wallpaperProjection.put("_id", "_id");
		wallpaperProjection.put("only_id", "only_id");
		wallpaperProjection.put("url_base", "url_base");
		wallpaperProjection.put("icon", "icon");
		wallpaperProjection.put("name", "name");
		wallpaperProjection.put("path", "path");
		wallpaperProjection.put("time", "time");
		wallpaperProjection.put("isDownloading", "isDownloading");
	}

	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		// Only the theme list URI deletes; others change nothing and report 0 rows.
		int count = ElegantProvider.uriMatcher.match(uri) != 1 ? 0
				: this.dbHelper.getWritableDatabase().delete("native_theme", selection, selectionArgs);
		// Observers are notified only when at least one row was removed; a null selection passed
		// through deletes every theme row.
		if (count > 0) {
			this.getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}

	@Override
	public final String getType(Uri uri) {
		// Query the URI type
		switch (ElegantProvider.uriMatcher.match(uri)) {
		// Only codes 1 to 3 get a MIME type; every other code throws.
		case 1:
			return "vnd.android.cursor.dir/vnd.com.cyou.providers.elegantprovider.native_theme";
		case 2:
			return "vnd.android.cursor.item/vnd.com.cyou.providers.elegantprovider.native_theme";
		case 3:
			return "vnd.android.cursor.dir/vnd.com.cyou.providers.elegantprovider.wallpaper";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		SQLiteDatabase writableDatabase = this.dbHelper.getWritableDatabase();
		Uri tableUri = null;
		// Stays -1 for unmatched URIs, so they fail with the same SQLException as a rejected
		// insert.
		long id = -1;
		switch (ElegantProvider.uriMatcher.match(uri)) {
		case 1:
			// Passing title as the null-column hack lets an empty ContentValues still insert a
			// row, with a null title.
			id = writableDatabase.insert("native_theme", "title", values);
			// Theme row URIs append the id to the bare authority URI, so id 7 gives authority/7;
			// wallpaper rows append the id to the request URI instead.
			tableUri = ThemeUris.AUTHORITY_URI;
			break;
		case 3:
			id = writableDatabase.insert("wallpaper", "name", values);
			tableUri = uri;
			break;
		}
		// SQLiteDatabase.insert returns -1 on failure, for instance on a duplicate unique_id or
		// only_id.
		if (id <= 0) {
			throw new SQLException("Failed to insert row into " + uri);
		}
		Uri uri3 = ContentUris.withAppendedId(tableUri, id);
		this.getContext().getContentResolver().notifyChange(uri3, null);

		return uri3;
	}

	@Override
	public final boolean onCreate() {
		this.dbHelper = new ElegantDbHelper(getContext());
		return true;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		switch (ElegantProvider.uriMatcher.match(uri)) {
		case 1:
			builder.setTables("native_theme");
			builder.setProjectionMap(ElegantProvider.themeProjection);
			// A caller's sort order is kept; only an empty one falls back to newest first by time.
			if (!TextUtils.isEmpty(sortOrder)) {
				break;
			}
			sortOrder = "time DESC";
			break;
		case 2:
			builder.setTables("native_theme");
			builder.setProjectionMap(ElegantProvider.themeProjection);
			builder.setDistinct(true);
			String id = uri.getLastPathSegment();
			// The escaped literal cannot change the WHERE clause, and the builder ANDs it with any
			// caller selection.
			builder.appendWhere("unique_id=");
			builder.appendWhereEscapeString(id);
			Log.i("ElegantProvider", "Query native theme with unique id.");
			break;
		case 3:
			builder.setTables("wallpaper");
			builder.setProjectionMap(ElegantProvider.wallpaperProjection);
			if (TextUtils.isEmpty(sortOrder)) {
				sortOrder = "time DESC";
			}
			break;
		case 4:
			builder.setTables("wallpaper");
			builder.setProjectionMap(ElegantProvider.wallpaperProjection);
			builder.appendWhere("only_id=");
			builder.appendWhereEscapeString(uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		SQLiteDatabase readableDatabase = this.dbHelper.getReadableDatabase();
		Cursor cursor = builder.query(readableDatabase, projection, selection,
				selectionArgs, null, null, sortOrder);
		// Ties the cursor to change notifications on the request URI, so an observer registered on
		// the cursor is told when data under that URI changes.
		cursor.setNotificationUri(this.getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public final int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int match = ElegantProvider.uriMatcher.match(uri);
		// Codes 1 and 3 choose the table; item URIs and unmatched ones update nothing and return
		// 0.
		int count = match != 1 && match != 3 ? 0
				: this.dbHelper.getWritableDatabase().update(match == 1 ? "native_theme" : "wallpaper", values, selection, selectionArgs);
		if (count > 0) {
			this.getContext().getContentResolver().notifyChange(uri, null);
		}
		return count;
	}
}
