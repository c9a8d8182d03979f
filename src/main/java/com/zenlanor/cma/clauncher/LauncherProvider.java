/*
 * Serves the launcher's tables through a content URI. Every call first maps the URI to a table
 * with tableOf, which rejects any other name. whereOf and argsOf then narrow the selection to the
 * row id when the URI has one, and the SQL runs on a database helper that is opened on first use.
 * Writes that change rows notify observers of the URI through sendNotify. call routes one batch
 * method to addAppListIndex. onCreate registers the instance with the application so in-process
 * code can reach the id generators.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher's database (FavoritesDbHelper): the favorites, all_app and recommend_app tables
 * (recommend_app is made by RecommendDbUtil.createTable),
 * addressed as content://AUTHORITY/table[/id][?notify=false]. Every change notifies observers of
 * the table URI unless notify=false.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.zenlanor.cma.clauncher.settings";

    /** Notified when the database is rebuilt and the widget ids it held are gone. */
    static final Uri APPWIDGET_RESET_URI = Uri.parse("content://" + AUTHORITY + "/appWidgetReset");

    /** Per device model components of built-in apps, keyed by Build.MODEL followed by the code. */
    static final HashMap<String, ComponentName> modelComponents = new HashMap<String, ComponentName>();

    /**
     * Static, so it holds for the whole process. onFirstCreate only ever sets it and nothing shown
     * clears it.
     */
    private static boolean newDatabase;

    /**
     * Stays null until the first data call, so onCreate opens no database.
     */
    private FavoritesDbHelper dbHelper;

    @Override
    public boolean onCreate() {
        Context app = getContext().getApplicationContext();
        // When the application is not a LauncherApplication, no instance is registered and the id
        // methods can only be reached through a direct reference.
        if (app instanceof LauncherApplication) {
            ((LauncherApplication) app).launcherProvider = this;
        }
        // Returns true even though the database is not opened yet.
        return true;
    }

    /** The database is opened (and created from the default layout) on first use. */
    private synchronized FavoritesDbHelper getHelper() {
        // The method is synchronized, so concurrent binder threads end up sharing one helper
        // rather than each creating one.
        if (dbHelper == null) {
            dbHelper = new FavoritesDbHelper(getContext());
        }
        return dbHelper;
    }

    /** True when this process created the database file. */
    static boolean isNewDatabase() {
        return newDatabase;
    }

    static void onFirstCreate() {
        newDatabase = true;
    }

    /** A new id for an all_app row. */
    public long generateNewId() {
        return getHelper().nextAllAppId();
    }

    /** A new id for a favorites row. */
    public long generateFavoriteId() {
        return getHelper().nextFavoriteId();
    }

    /** Reads the all_app id counter again after rows were inserted with ids of their own. */
    public void resetAllAppId() {
        getHelper().resetAllAppId();
    }

    private static String tableOf(Uri uri) {
        String table = uri.getPathSegments().get(0);
        // Only the three known tables pass, so a wrong path throws IllegalArgumentException before
        // any SQL runs.
        if (!LauncherFavorites.TABLE_FAVORITES.equals(table) && !LauncherFavorites.TABLE_ALL_APP.equals(table)
                && !LauncherFavorites.TABLE_RECOMMEND.equals(table)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return table;
    }

    /** The selection, narrowed to the row id when the URI names one. */
    private static String whereOf(Uri uri, String where) {
        if (uri.getPathSegments().size() < 2) {
            return where;
        }
        // Example: favorites/7 with where "container=-100" gives "_id=? AND (container=-100)". The
        // parentheses keep an OR in the caller's where from escaping the id test.
        return TextUtils.isEmpty(where) ? "_id=?" : "_id=? AND (" + where + ")";
    }

    private static String[] argsOf(Uri uri, String[] args) {
        if (uri.getPathSegments().size() < 2) {
            return args;
        }
        // The id goes first to match the leading "_id=?" placeholder, so args {"5"} become
        // {"7","5"}. A last segment that is not a number makes parseId throw.
        String id = String.valueOf(ContentUris.parseId(uri));
        if (args == null || args.length == 0) {
            return new String[] { id };
        }
        String[] all = new String[args.length + 1];
        all[0] = id;
        System.arraycopy(args, 0, all, 1, args.length);
        return all;
    }

    private void sendNotify(Uri uri) {
        // Any value other than exactly "false", including an absent parameter, sends the
        // notification.
        if (!"false".equals(uri.getQueryParameter("notify"))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public String getType(Uri uri) {
        String table = tableOf(uri);
        // Example: ".../favorites" gives "vnd.android.cursor.dir/favorites" and ".../favorites/3"
        // gives "vnd.android.cursor.item/favorites".
        return (uri.getPathSegments().size() < 2 ? "vnd.android.cursor.dir/" : "vnd.android.cursor.item/") + table;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(tableOf(uri));
        // Reads also use the writable database. Grouping and having are always null.
        Cursor result = qb.query(getHelper().getWritableDatabase(), projection, whereOf(uri, selection),
                argsOf(uri, selectionArgs), null, null, sortOrder);
        // Registering the requested URI lets observers of it refetch when sendNotify fires for the
        // same URI.
        result.setNotificationUri(getContext().getContentResolver(), uri);
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = insertAndCheck(getHelper().getWritableDatabase(), tableOf(uri), values);
        // SQLiteDatabase.insert returns -1 on failure. A result of 0 is treated as failure too,
        // and neither case sends a notification.
        if (rowId <= 0) {
            return null;
        }
        // The query is stripped so "notify=false" does not stick to the returned row URI. The
        // notification still uses the original URI, which keeps the caller's notify flag.
        Uri rowUri = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), rowId);
        sendNotify(uri);
        return rowUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        String table = tableOf(uri);
        SQLiteDatabase db = getHelper().getWritableDatabase();
        db.beginTransaction();
        try {
            for (ContentValues row : values) {
                // A row that fails to insert returns 0 before setTransactionSuccessful, so
                // endTransaction rolls back every row and nothing is notified. A favorites row
                // without _id throws instead, and the finally block still ends the transaction.
                if (insertAndCheck(db, table, row) < 0) {
                    return 0;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        sendNotify(uri);
        // The count is every row given, since reaching this line means none failed.
        return values.length;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = getHelper().getWritableDatabase().delete(tableOf(uri), whereOf(uri, selection),
                argsOf(uri, selectionArgs));
        // Observers are told only when rows were actually removed.
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = getHelper().getWritableDatabase().update(tableOf(uri), values, whereOf(uri, selection),
                argsOf(uri, selectionArgs));
        if (count > 0) {
            sendNotify(uri);
        }
        return count;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Any other method name is ignored, and the result is always null.
        if ("addAppListIndexByOne".equals(method)) {
            addAppListIndex(method, extras);
        }
        return null;
    }

    /**
     * Writes app_index and container of each item of extras' "app_list", from "start_index" on,
     * to its all_app row, in one transaction.
     */
    final void addAppListIndex(String method, Bundle extras) {
        ArrayList<?> items = (ArrayList<?>) extras.getSerializable("app_list");
        // Items before start are left untouched. A start at or past the list size writes nothing
        // but still commits and notifies.
        int start = extras.getInt("start_index", 0);
        if (items == null) {
            return;
        }
        SQLiteDatabase db = getHelper().getWritableDatabase();
        // One ContentValues is reused for every row. Clearing it each pass keeps one item's values
        // from carrying over to the next.
        ContentValues values = new ContentValues();
        db.beginTransaction();
        try {
            for (int i = start; i < items.size(); i++) {
                // Every element must be an ItemInfo, or the cast throws and the transaction is
                // rolled back.
                ItemInfo item = (ItemInfo) items.get(i);
                values.clear();
                values.put("app_index", item.appIndex);
                values.put("container", item.container);
                // An id with no all_app row updates nothing and raises no error.
                db.update(LauncherFavorites.TABLE_ALL_APP, values, "_id=?", new String[] { String.valueOf(item.id) });
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Notifies ITEMS_URI rather than the table URI, and it does so regardless of any notify
        // parameter once the transaction has ended.
        getContext().getContentResolver().notifyChange(LauncherFavorites.ITEMS_URI, null);
    }

    /** Inserts one row; values must carry its _id, except for tables that number their rows. */
    static long insertAndCheck(SQLiteDatabase db, String table, ContentValues values) {
        // Only favorites rows must carry _id. Rows of all_app and recommend_app may omit it.
        if (LauncherFavorites.TABLE_FAVORITES.equals(table) && !values.containsKey("_id")) {
            throw new RuntimeException("Error: attempting to add item without specifying an id");
        }
        return db.insert(table, null, values);
    }

    static void deleteItemById(SQLiteDatabase db, long id) {
        db.delete(LauncherFavorites.TABLE_FAVORITES, "_id=?", new String[] { String.valueOf(id) });
    }

    /** "column IN (v1,v2,...)" for a list of int values. */
    static String buildWhereClause(String column, int[] values) {
        // Example: ("screen", {1,3}) gives "screen IN (1,3)". An empty array gives "screen IN ()".
        // The values are ints, so they need no quoting.
        StringBuilder where = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                where.append(',');
            }
            where.append(values[i]);
        }
        return where.append(')').toString();
    }
}
