/*
 * Reads and writes rows of the theme table through the shared database opened by DatabaseHolder,
 * mapping each row to a ThemeModel. Writes go through toContentValues, which copies only non-null
 * fields. Reads go through readThemes, which expects columns in the fixed order of the names
 * arrays in getAll and queryThemes. Every public database method is synchronized and swallows
 * exceptions, so queries return null on failure instead of throwing. Two static helpers work on
 * files instead: one deletes a theme's resource directory, the other reads sizes from a temporary
 * download file.
 */
package com.zenlanor.elegant.theme.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.util.TmpFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ThemeDao extends DatabaseHolder {

    public ThemeDao(Context context) {
        super(context);
    }

    /**
     * Reads column indices 0 to 12 by position, so the projection must list only_id, theme_id,
     * url, thumbnail, preview, title, description, author, category, totalsize, resource_from,
     * download_time and in_use in that order. Closes the cursor when done.
     */
    private synchronized ArrayList<ThemeModel> readThemes(Cursor cursor) {
        ArrayList<ThemeModel> themes = new ArrayList<ThemeModel>();

        ThemeModel theme = null;
        while (cursor.moveToNext()) {
            theme = new ThemeModel();
            theme.onlyId = cursor.getString(0);
            theme.themeId = cursor.getString(1);
            theme.url = cursor.getString(2);
            theme.thumbnail = cursor.getString(3);
            String preview = cursor.getString(4);
            // The preview column holds URLs each followed by a comma, e.g. "a.jpg,b.jpg," splits
            // into two entries because trailing empty strings are dropped; a null column gives an
            // empty list.
            String[] preview_arr = preview == null ? new String[0] : preview.split(",");
            List<String> preview_list = new ArrayList<String>();
            for (int i = 0; i < preview_arr.length; i++) {
                preview_list.add(preview_arr[i]);
            }

            theme.previews = preview_list;
            theme.title = cursor.getString(5);
            theme.description = cursor.getString(6);
            theme.author = cursor.getString(7);
            theme.category = cursor.getString(8);
            theme.totalSize = cursor.getString(9);
            theme.resourceFrom = cursor.getString(10);
            theme.downloadTime = cursor.getString(11);
            theme.inUse = cursor.getString(12);

            themes.add(theme);
        }
        cursor.close();
        return themes;
    }

    /**
     * Deletes the directory named after theme.onlyId under the theme resources directory, or after
     * themeInfo.remoteId when theme is null; nothing happens if the directory does not exist.
     */
    public static void deleteThemeFiles(ThemeModel theme, ThemeInfoModel themeInfo) {
        File file = null;
        if (theme != null) {
            file = new File(StoragePaths.getThemeResourcesDir() + File.separator + theme.onlyId);
        } else {
            file = new File(StoragePaths.getThemeResourcesDir() + File.separator + themeInfo.remoteId);
        }

        if (file.exists()) {
            TmpFileUtils.deleteRecursively(file);
        }
    }

    /**
     * Returns the two values read from the temporary file, or {0, 0} when the file does not exist.
     */
    public static long[] getSizes(File tmpFile) throws IOException {
        long[] size = new long[2];
        return tmpFile.exists() ? TmpFileUtils.readTmpFileInfo(tmpFile) : size;
    }

    /**
     * Puts only non-null fields, so an update leaves the columns of null fields untouched instead
     * of clearing them.
     */
    private synchronized ContentValues toContentValues(ThemeModel theme) {
        ContentValues values = new ContentValues();
        if (theme.onlyId != null) {
            values.put("only_id", theme.onlyId);
        }

        if (theme.themeId != null) {
            values.put("theme_id", theme.themeId);
        }

        if (theme.url != null) {
            values.put("url", theme.url);
        }

        if (theme.thumbnail != null) {
            values.put("thumbnail", theme.thumbnail);
        }

        // Puts a comma after each preview, the format readThemes splits; an empty list stores an
        // empty string.
        if (theme.previews != null) {
            String value = "";
            for (int i = 0; i < theme.previews.size(); i++) {
                value += theme.previews.get(i) + ",";
            }
            values.put("preview", value);
        }

        if (theme.title != null) {
            values.put("title", theme.title);
        }

        if (theme.description != null) {
            values.put("description", theme.description);
        }

        if (theme.author != null) {
            values.put("author", theme.author);
        }

        if (theme.category != null) {
            values.put("category", theme.category);
        }

        if (theme.totalSize != null) {
            values.put("totalsize", theme.totalSize);
        }

        if (theme.resourceFrom != null) {
            values.put("resource_from", theme.resourceFrom);
        }

        if (theme.downloadTime != null) {
            values.put("download_time", theme.downloadTime);
        }

        if (theme.inUse != null) {
            values.put("in_use", theme.inUse);
        }

        return values;
    }

    /**
     * Sets every row whose in_use is "1" back to "0"; errors are ignored.
     */
    private static void resetInUse() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("in_use", "0");
            database.update("theme", contentValues, "in_use=?", new String[] { "1" });
        } catch (Exception exc) {
        }
    }

    /**
     * Inserts only when no row already has this onlyId; if the lookup throws, the catch skips the
     * insert too.
     */
    public final synchronized void insert(ThemeModel theme) {
        try {
            if (queryThemes(theme.onlyId).size() <= 0) {
                database.insert("theme", null, toContentValues(theme));
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Clears every in_use mark first, then marks the row with this only_id as "1", so after a
     * successful call that row is the only one marked. A null id only clears the marks.
     */
    public final synchronized void setInUse(String uniqueId) {
        try {
            if (uniqueId == null) {
                resetInUse();
            } else {
                resetInUse();
                ContentValues contentValues = new ContentValues();
                contentValues.put("in_use", "1");
                database.update("theme", contentValues, "only_id=?", new String[] { uniqueId });
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Returns every row, newest download_time first, or null if the query fails; download_time is
     * TEXT, so rows are ordered by string comparison.
     */
    public final synchronized ArrayList<ThemeModel> getAll() {
        ArrayList<ThemeModel> themes = null;
        try {
            String[] names = { "only_id", "theme_id", "url", "thumbnail", "preview", "title", "description", "author", "category",
                    "totalsize", "resource_from", "download_time", "in_use" };
            Cursor cursor = database.query("theme", names, null, null, null, null, "download_time DESC");
            themes = readThemes(cursor);
        } catch (Exception e) {
        }
        return themes;
    }

    /**
     * Matches on only_id and writes only the non-null fields of theme.
     */
    public final synchronized void update(ThemeModel theme) {
        try {
            database.update("theme", toContentValues(theme), "only_id=?", new String[] { theme.onlyId });
        } catch (Exception exc) {
        }
    }

    public final synchronized void delete(String uniqueId) {
        try {
            database.delete("theme", "only_id=?", new String[] { uniqueId });
        } catch (Exception exc) {
        }
    }

    /**
     * A null id lists all rows, as getAll does. Otherwise it returns zero or one row with that
     * only_id, since only_id is the table's primary key.
     */
    @Deprecated
    public final synchronized ArrayList<ThemeModel> queryThemes(String uniqueId) {
        ArrayList<ThemeModel> themes = null;
        try {
            Cursor cursor;
            String[] names = { "only_id", "theme_id", "url", "thumbnail", "preview", "title", "description", "author", "category",
                    "totalsize", "resource_from", "download_time", "in_use" };
            if (uniqueId == null) {
                cursor = database.query("theme", names, null, null, null, null, "download_time DESC");
            } else {
                cursor = database.query("theme", names, "only_id=?", new String[] { uniqueId }, null, null,
                        "download_time DESC");
            }
            themes = readThemes(cursor);
        } catch (Exception e) {
        }
        return themes;
    }
}
