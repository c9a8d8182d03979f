/*
 * Keeps wallpaper download records in the mobo_pic_tb_download table and reads downloaded themes
 * from mobo_theme_tb_download, both through ResourceDbHelper. A wallpaper row is keyed by
 * wallpaperurl. saveDownloading sets isdownloading to 1 and markDownloadFinished sets it to 0;
 * getCompletedWallpapers then returns finished rows whose file is still on disk and deletes the
 * rest. Most methods fetch the shared database field again from getWritableDatabase before use,
 * and close releases it. Exceptions are caught and turned into an empty, false or null result.
 */
package com.zenlanor.elegant.wallpaper.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.database.ResourceDbHelper;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.util.ArrayList;

public final class WallPaperDownloadDatabase {

	/**
	 * Created on the first getInstance call with that call's Context; contexts passed later are
	 * ignored.
	 */
	private static volatile WallPaperDownloadDatabase instance;
	private SQLiteDatabase database = null;
	private ResourceDbHelper dbHelper;
	/**
	 * Used by saveDownloading to pick the preview file name for wallpicsmall.
	 */
	private Context context = null;

	private WallPaperDownloadDatabase(Context context) {
		this.context = context;
		this.dbHelper = new ResourceDbHelper(context);
	}

	public static WallPaperDownloadDatabase getInstance(Context context) {
		if (instance == null) {
			instance = new WallPaperDownloadDatabase(context);
		}
		return instance;
	}

	public final void close() {
		if ((this.database != null) && (this.database.isOpen())) {
			this.database.close();
			this.database = null;
		}
	}

	/**
	 * Replaces any row for unit.path with a new one that has isdownloading=1, so saving the same
	 * URL twice leaves one row. wallpicsmall is iconPath plus the density preview name; for
	 * example, iconPath "a/b/" on a non-160 dpi screen gives "a/b/wallpaper_m.jpg".
	 */
	public synchronized final void saveDownloading(WallPaperUnit unit) {

		Cursor cursor = null;
		try {
			this.database = this.dbHelper.getWritableDatabase();
			cursor = this.database.query("mobo_pic_tb_download",
					new String[] { "wallpaperurl" }, "wallpaperurl=?",
					new String[] { unit.path }, null, null, null,
					null);
			if (cursor.getCount() > 0) {
				// deleteRow synchronizes on this same instance, so the call re-enters the lock
				// this thread already holds instead of blocking.
				deleteRow("wallpaperurl", unit.path);
			}
			ContentValues values = new ContentValues();
			values.put("wallpaperurl", unit.path);
			String smallPicture = unit.iconPath
					+ WallPaperImageLoader.getPreviewFileName(context);
			values.put("wallpicsmall", smallPicture);
			values.put("isdownloading", Integer.valueOf(1));
			this.database.insert("mobo_pic_tb_download", null, values);
			if (cursor == null) {
				return;
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			return;
		} catch (Throwable e) {
			if (cursor != null) {
				cursor.close();
			}
			throw e;
		}
		cursor.close();
	}

	/**
	 * Removes every row whose column named by key equals value; key is put into the where clause
	 * as text, and only value is bound as an argument.
	 */
	public synchronized final void deleteRow(String key, String value) {
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.delete("mobo_pic_tb_download", key + "=?",
					new String[] { value });
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Returns true when at least one row has wallpaperurl equal to url; a null helper or any query
	 * error gives false, and the finally block closes the cursor on every path.
	 */
	public synchronized final boolean hasDownloadRecord(String url) {

		boolean found = false;
		Cursor cursor = null;
		if (this.dbHelper == null) {
			return found;
		}
		try {
			this.database = this.dbHelper.getWritableDatabase();
			cursor = this.database.query("mobo_pic_tb_download",
					new String[] { "wallpaperurl" }, "wallpaperurl=?",
					new String[] { url }, null, null, null);
			if ((cursor != null) && (cursor.getCount() != 0)) {
				found = true;
			}
			return found;
		} catch (Exception e) {
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Builds one ThemeInfoModel per row of mobo_theme_tb_download. Returns null when the database
	 * cannot be opened; a failure partway through returns the themes already built.
	 */
	public synchronized final ArrayList<ThemeInfoModel> queryThemeDownloads() {
		ArrayList<ThemeInfoModel> themes = null;
		Cursor cursor = null;

		themes = new ArrayList<ThemeInfoModel>();
		if (this.database == null) {
			try {
				this.database = this.dbHelper.getWritableDatabase();
			} catch (Exception e) {
				return null;
			}
		}
		if (!this.database.isOpen()) {
			this.dbHelper.onOpen(this.database);
		}
		try {
			// The positions in this column array are the indexes read below, so reordering it
			// means renumbering the getString calls.
			cursor = this.database
					.query("mobo_theme_tb_download", new String[] {
							StoragePaths.themeIdKey, "title",
							StoragePaths.thumbnailKey, "description", "author",
							"category", "tag", "downloads", "url", "size",
							"previewurl", "only_id", "resource_from" }, null,
							null, null, null, null);
			while (cursor.moveToNext()) {
				ThemeInfoModel theme = new ThemeInfoModel();
				theme.themeId = cursor.getString(0);
				theme.title = cursor.getString(1);
				theme.thumbnail = cursor.getString(2);
				theme.description = cursor.getString(3);
				theme.author = cursor.getString(4);
				theme.category = cursor.getString(5);
				theme.tag = cursor.getString(6);
				theme.downloads = cursor.getString(7);
				theme.url = cursor.getString(8);
				theme.size = cursor.getString(9);
				String previewString = cursor.getString(10);
				// previewurl holds comma-separated entries, so "a.jpg,b.jpg" gives two Preview
				// objects. A null value throws here, and the catch ends the loop.
				String[] tempArray = previewString.split(",");
				if (tempArray != null) {
					ArrayList<ThemeInfoModel.Preview> previews = new ArrayList<ThemeInfoModel.Preview>();
					for (int i = 0; i < tempArray.length; i++) {
						ThemeInfoModel.Preview prev = new ThemeInfoModel.Preview(tempArray[i]);
						previews.add(prev);
					}
					theme.previews = previews;
				}
				theme.remoteId = cursor.getString(11);
				// Rows that ThemeInfoModel.equals treats as equal are added once, and the first
				// one is kept.
				if (!themes.contains(theme)) {
					themes.add(theme);
				}
			}
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return themes;
	}

	/**
	 * Sets isdownloading to 0 on every row for unit.path, which lets getCompletedWallpapers return
	 * it; errors are ignored.
	 */
	public synchronized final void markDownloadFinished(
			WallPaperUnit unit) {
		try {
			this.database = this.dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("isdownloading", Integer.valueOf(0));
			this.database.update("mobo_pic_tb_download", values,
					"wallpaperurl=?", new String[] { unit.path });
			return;
		} catch (Exception e) {
		}
	}

	/**
	 * Returns rows with isdownloading 0 or null, walking the cursor from its last row to its
	 * first, so the list is in reverse query order. A row whose file WallPaperFileCache cannot
	 * find is deleted from the table and left out.
	 */
	public synchronized final ArrayList<WallPaperUnit> getCompletedWallpapers() {

		ArrayList<WallPaperUnit> wallpapers = new ArrayList<WallPaperUnit>();
		Cursor cursor = null;
		try {
			this.database = this.dbHelper.getWritableDatabase();
			cursor = this.database.query("mobo_pic_tb_download",
					new String[] { "wallpaperurl" },
					"isdownloading=? or isdownloading is null",
					new String[] { "0" }, null, null, null);

			// Without this early return, the do block would read from a cursor that has no row.
			if ((cursor == null) || (cursor.getCount() == 0)) {
				if (cursor != null) {
					cursor.close();
				}
				return wallpapers;
			}
			cursor.moveToLast();
			do {

				WallPaperUnit unit = new WallPaperUnit();
				unit.path = cursor.getString(0);
				String cachedFile = WallPaperFileCache
						.findCachedFile(unit.path);
				if (cachedFile != null) {
					wallpapers.add(unit);
				} else {
					// Re-enters this instance's lock to remove the record of a file that is no
					// longer on disk.
					deleteRow("wallpaperurl", unit.path);
				}
			} while (cursor.moveToPrevious());
		} catch (Exception e) {

		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return wallpapers;
	}
}
