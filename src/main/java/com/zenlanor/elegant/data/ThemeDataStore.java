/*
 * Reads and writes themes and wallpapers through the app's content provider and turns rows into
 * ThemeInfoModel and WallPaperUnit. Themes are keyed by unique_id (remoteId): save checks whether
 * the row exists, then updates or inserts, and remove deletes by the same key. Each time
 * wallpapers are read, their local file is checked again. When it is missing, the file is looked
 * up by its URL in the .WallpaperResources storage folder, and that decides each unit's
 * downloadState.
 */
package com.zenlanor.elegant.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.ConnectivityUtil;
import com.zenlanor.elegant.util.FeatureUtil;
import com.zenlanor.elegant.wallpaper.dao.WallPaperUnit;

import java.io.File;
import java.util.ArrayList;

/**
 * The downloaded themes, kept by ElegantProvider in its native_theme table: one row per theme,
 * unique_id = the theme's remote id (_id), path = its package, <themes>/<theme id>/<md5 of url>.amr,
 * so the theme id is the name of the package's folder.
 */
public final class ThemeDataStore {

    /**
     * The content URI of the theme table; exists appends an id to it as a path segment.
     */
    public static final Uri THEMES = Uri.withAppendedPath(ProviderContract.AUTHORITY_URI, "native_theme");

    private ThemeDataStore() {
    }

    /** The stored themes that match the selection (all for null), newest first. */
    public static ArrayList<ThemeInfoModel> query(Context context, String selection, String[] args) {
        ArrayList<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();
        // A null context, like a null cursor from the resolver, gives an empty list rather than an
        // error.
        if (context == null) {
            return themes;
        }
        Cursor cursor = context.getContentResolver().query(THEMES, null, selection, args, null);
        if (cursor == null) {
            return themes;
        }
        // The cursor is closed in finally even when a row fails to convert; getColumnIndexOrThrow
        // throws on a missing column.
        try {
            while (cursor.moveToNext()) {
                themes.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return themes;
    }

    /**
     * Another name for query with the same arguments and result.
     */
    public static ArrayList<ThemeInfoModel> queryThemes(Context context, String selection, String[] args) {
        return query(context, selection, args);
    }

    /** Adds the theme's row, or updates it when it is stored already. */
    public static void save(Context context, ThemeInfoModel theme) {
        // Two provider calls, a check and then a write. theme.remoteId is the key for both the
        // existence check and the update's unique_id match.
        if (exists(context, THEMES, theme.remoteId)) {
            update(context, theme);
        } else {
            context.getContentResolver().insert(THEMES, toValues(theme));
        }
    }

    public static void update(Context context, ThemeInfoModel theme) {
        context.getContentResolver().update(THEMES, toValues(theme), "unique_id = ?", new String[]{theme.remoteId});
    }

    public static void remove(Context context, String remoteId) {
        context.getContentResolver().delete(THEMES, "unique_id = ?", new String[]{remoteId});
    }

    public static boolean exists(Context context, Uri uri, String id) {
        // Queries the id appended to uri, fetching only _id. The result is true when any row comes
        // back, and false also when the resolver returns no cursor.
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(uri, id), new String[]{"_id"}, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /** The theme in use (null = the default theme). */
    public static void setCurrentTheme(Context context, String themeId) {
        // A null id clears the theme features through FeatureUtil instead of storing a theme id.
        if (themeId == null) {
            FeatureUtil.clearFeatures(context);
        } else {
            FeatureUtil.setCurrentTheme(context, themeId);
        }
    }

    public static final Uri WALLPAPERS = Uri.withAppendedPath(ProviderContract.AUTHORITY_URI, "wallpaper");

    /**
     * The stored wallpapers, newest first; localPath is the downloaded file (null while there is
     * none), downloadState 3 while downloading and 2 once the file is there.
     */
    public static ArrayList<WallPaperUnit> getWallpapers(Context context) {
        ArrayList<WallPaperUnit> units = new ArrayList<WallPaperUnit>();
        Cursor cursor = context.getContentResolver().query(WALLPAPERS, null, null, null, null);
        if (cursor == null) {
            return units;
        }
        try {
            while (cursor.moveToNext()) {
                WallPaperUnit unit = new WallPaperUnit();
                unit.wallpaperId = cursor.getString(cursor.getColumnIndexOrThrow("only_id"));
                unit.id = unit.wallpaperId;
                unit.path = cursor.getString(cursor.getColumnIndexOrThrow("url_base"));
                unit.iconPath = cursor.getString(cursor.getColumnIndexOrThrow("icon"));
                unit.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                unit.localPath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
                // The stored path is kept only while it still names a file. Otherwise the file is
                // looked up under .WallpaperResources by its remote URL (url_base), so a file
                // whose row was never updated is still found, and a deleted file gives null.
                if (unit.localPath == null || !new File(unit.localPath).isFile()) {
                    File file = ConnectivityUtil.findStorageFile(context, ".WallpaperResources", unit.path);
                    unit.localPath = file == null ? null : file.getAbsolutePath();
                }
                // A found file gives 2 whatever isDownloading says. No file and isDownloading 1
                // gives 3; no file otherwise gives 0.
                unit.downloadState = unit.localPath != null ? 2
                        : cursor.getInt(cursor.getColumnIndexOrThrow("isDownloading")) == 1 ? 3 : 0;
                units.add(unit);
            }
        } finally {
            cursor.close();
        }
        return units;
    }

    /** Makes the wallpaper's downloaded file the system wallpaper (nothing while there is no file). */
    public static void updateWallpaper(Context context, WallPaperUnit unit) {
        // Uses the same lookup as getWallpapers: the stored path first, then a search of the
        // storage folder by the remote URL.
        File file = unit.localPath == null ? null : new File(unit.localPath);
        if (file == null || !file.isFile()) {
            file = ConnectivityUtil.findStorageFile(context, ".WallpaperResources", unit.path);
        }
        if (file != null) {
            ConnectivityUtil.setWallpaper(context, file);
        }
    }

    private static ContentValues toValues(ThemeInfoModel theme) {
        ContentValues values = new ContentValues();
        values.put("unique_id", theme.remoteId);
        values.put("title", theme.title);
        values.put("description", theme.description);
        values.put("author", theme.author);
        values.put("path", theme.localPath);
        values.put("size", theme.size);
        // time is the write time, so every save or update stamps the row again.
        values.put("time", System.currentTimeMillis());
        // resourceFrom is stored as a number: DIY is 1, OLD is 2, anything else (null too) is 0.
        // fromCursor reads 0 back as AMR.
        values.put("source", "DIY".equals(theme.resourceFrom) ? 1 : "OLD".equals(theme.resourceFrom) ? 2 : 0);
        values.put("thumbnail", theme.thumbnail);
        StringBuilder previews = new StringBuilder();
        if (theme.previews != null) {
            for (ThemeInfoModel.Preview preview : theme.previews) {
                // Preview URLs are joined with commas and none before the first, e.g. a,b;
                // fromCursor splits the same string on commas.
                previews.append(previews.length() == 0 ? "" : ",").append(preview.url);
            }
        }
        // With no previews an empty string is stored, and fromCursor then adds no previews.
        values.put("previews", previews.toString());
        values.put("amr", theme.url);
        values.put("status", theme.status);
        return values;
    }

    private static ThemeInfoModel fromCursor(Cursor cursor) {
        ThemeInfoModel theme = new ThemeInfoModel();
        theme.remoteId = cursor.getString(cursor.getColumnIndexOrThrow("unique_id"));
        theme.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
        theme.description = cursor.getString(cursor.getColumnIndexOrThrow("description"));
        theme.author = cursor.getString(cursor.getColumnIndexOrThrow("author"));
        theme.localPath = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        // path and localPath both come from the path column.
        theme.path = theme.localPath;
        // The theme id is the name of the folder that holds the package: .../themes/42/abc.amr
        // gives 42, and an empty path gives an empty id.
        theme.themeId = TextUtils.isEmpty(theme.localPath) ? "" : new File(theme.localPath).getParentFile().getName();
        theme.size = cursor.getString(cursor.getColumnIndexOrThrow("size"));
        int source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
        theme.resourceFrom = source == 1 ? "DIY" : source == 2 ? "OLD" : "AMR";
        theme.thumbnail = cursor.getString(cursor.getColumnIndexOrThrow("thumbnail"));
        String previews = cursor.getString(cursor.getColumnIndexOrThrow("previews"));
        if (!TextUtils.isEmpty(previews)) {
            for (String url : previews.split(",")) {
                theme.previews.add(new ThemeInfoModel.Preview(url));
            }
        }
        theme.url = cursor.getString(cursor.getColumnIndexOrThrow("amr"));
        theme.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        return theme;
    }
}
