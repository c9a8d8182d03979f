package com.zenlanor.elegant.wallpaper.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.database.ResourceDbHelper;
import com.zenlanor.elegant.theme.model.ThemeInfoModel;

import java.util.ArrayList;

/**
 * Process-wide access to the download tables of ResourceDbHelper. Data methods are synchronized on
 * this one instance.
 */
public final class WallPaperDownloadDatabase {

	private static volatile WallPaperDownloadDatabase instance;
	private SQLiteDatabase database = null;
	private ResourceDbHelper dbHelper;
	private Context context = null;

	private WallPaperDownloadDatabase(Context paramContext) {
		this.context = paramContext;
		this.dbHelper = new ResourceDbHelper(paramContext);
	}

	public static WallPaperDownloadDatabase getInstance(Context paramContext) {
		if (instance == null) {
			instance = new WallPaperDownloadDatabase(paramContext);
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
	 * Records a wallpaper as downloading, keeping at most one row per wallpaperurl. Any existing
	 * row for the path is deleted before the insert.
	 */
	public synchronized final void saveDownloading(WallPaperUnit paramWallPaperUnit) {

		Cursor localCursor = null;
		try {
			this.database = this.dbHelper.getWritableDatabase();
			localCursor = this.database.query("mobo_pic_tb_download",
					new String[] { "wallpaperurl" }, "wallpaperurl=?",
					new String[] { paramWallPaperUnit.path }, null, null, null,
					null);
			if (localCursor.getCount() > 0) {
				deleteRow("wallpaperurl", paramWallPaperUnit.path);
			}
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("wallpaperurl", paramWallPaperUnit.path);
			// The small-picture column stores iconPath with the density-dependent preview file
			// name appended.
			String str = paramWallPaperUnit.iconPath
					+ WallPaperImageLoader.getPreviewFileName(context);
			localContentValues.put("wallpicsmall", str);
			// 1 marks the download as in progress. markDownloadFinished later sets it to 0.
			localContentValues.put("isdownloading", Integer.valueOf(1));
			this.database.insert("mobo_pic_tb_download", null, localContentValues);
			if (localCursor == null) {
				return;
			}
		} catch (Exception e) {
			if (localCursor != null) {
				localCursor.close();
			}
			return;
		} catch (Throwable e) {
			if (localCursor != null) {
				localCursor.close();
			}
			throw e;
		}
		localCursor.close();
	}

	public synchronized final void deleteRow(String key, String value) {
		try {
			this.database = this.dbHelper.getWritableDatabase();
			this.database.delete("mobo_pic_tb_download", key + "=?",
					new String[] { value });
		} catch (Exception localSQLException) {
			return;
		}
	}

	/**
	 * True only if a row exists for the url. Returns false when there is no helper or the query
	 * throws.
	 */
	public synchronized final boolean hasDownloadRecord(String paramString) {

		boolean bool = false;
		Cursor localCursor = null;
		if (this.dbHelper == null) {
			return bool;
		}
		try {
			this.database = this.dbHelper.getWritableDatabase();
			localCursor = this.database.query("mobo_pic_tb_download",
					new String[] { "wallpaperurl" }, "wallpaperurl=?",
					new String[] { paramString }, null, null, null);
			if ((localCursor != null) && (localCursor.getCount() != 0)) {
				bool = true;
			}
			return bool;
		} catch (Exception localException) {
			return false;
		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
	}

	/**
	 * Returns null only if the database cannot be opened. A read error ends the loop and returns
	 * the themes collected so far.
	 */
	public synchronized final ArrayList<ThemeInfoModel> queryThemeDownloads() {
		ArrayList<ThemeInfoModel> themes = null;
		Cursor localCursor = null;

		themes = new ArrayList<ThemeInfoModel>();
		if (this.database == null) {
			try {
				this.database = this.dbHelper.getWritableDatabase();
			} catch (Exception localException) {
				return null;
			}
		}
		if (!this.database.isOpen()) {
			this.dbHelper.onOpen(this.database);
		}
		try {
			localCursor = this.database
					.query("mobo_theme_tb_download", new String[] {
							StoragePaths.themeIdKey, "title",
							StoragePaths.thumbnailKey, "description", "author",
							"category", "tag", "downloads", "url", "size",
							"previewurl", "only_id", "resource_from" }, null,
							null, null, null, null);
			while (localCursor.moveToNext()) {
				ThemeInfoModel theme = new ThemeInfoModel();
				theme.themeId = localCursor.getString(0);
				theme.title = localCursor.getString(1);
				theme.thumbnail = localCursor.getString(2);
				theme.description = localCursor.getString(3);
				theme.author = localCursor.getString(4);
				theme.category = localCursor.getString(5);
				theme.tag = localCursor.getString(6);
				theme.downloads = localCursor.getString(7);
				theme.url = localCursor.getString(8);
				theme.size = localCursor.getString(9);
				String previewString = localCursor.getString(10);
				// previewurl holds a comma-separated list, and each entry becomes one Preview.
				String[] tempArray = previewString.split(",");
				if (tempArray != null) {
					ArrayList<ThemeInfoModel.Preview> previews = new ArrayList<ThemeInfoModel.Preview>();
					for (int i = 0; i < tempArray.length; i++) {
						ThemeInfoModel.Preview prev = new ThemeInfoModel.Preview(tempArray[i]);
						previews.add(prev);
					}
					theme.previews = previews;
				}
				theme.remoteId = localCursor.getString(11);
				// Rows whose theme equals one already collected, by ThemeInfoModel.equals, are
				// skipped.
				if (!themes.contains(theme)) {
					themes.add(theme);
				}
			}
		} catch (Exception e) {

		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return themes;
	}

	/**
	 * Clears the downloading flag for the unit's path. Errors are ignored.
	 */
	public synchronized final void markDownloadFinished(
			WallPaperUnit paramWallPaperUnit) {
		try {
			this.database = this.dbHelper.getWritableDatabase();
			ContentValues localContentValues = new ContentValues();
			localContentValues.put("isdownloading", Integer.valueOf(0));
			this.database.update("mobo_pic_tb_download", localContentValues,
					"wallpaperurl=?", new String[] { paramWallPaperUnit.path });
			return;
		} catch (Exception localException) {
		}
	}

	/**
	 * Lists finished downloads, where isdownloading is 0 or null, in reverse of query order. Rows
	 * whose file is no longer on disk are deleted as a side effect.
	 */
	public synchronized final ArrayList<WallPaperUnit> getCompletedWallpapers() {

		ArrayList<WallPaperUnit> localArrayList = new ArrayList<WallPaperUnit>();
		new WallPaperFileCache();
		Cursor localCursor = null;
		try {
			this.database = this.dbHelper.getWritableDatabase();
			localCursor = this.database.query("mobo_pic_tb_download",
					new String[] { "wallpaperurl" },
					"isdownloading=? or isdownloading is null",
					new String[] { "0" }, null, null, null);

			if ((localCursor == null) || (localCursor.getCount() == 0)) {
				if (localCursor != null) {
					localCursor.close();
				}
				return localArrayList;
			}
			// Walks the cursor from last to first so the list comes out reversed.
			localCursor.moveToLast();
			do {

				WallPaperUnit localWallPaperUnit = new WallPaperUnit();
				localWallPaperUnit.path = localCursor.getString(0);
				String localObject = WallPaperFileCache
						.findCachedFile(localWallPaperUnit.path);
				if (localObject != null) {
					localArrayList.add(localWallPaperUnit);
				} else {
					deleteRow("wallpaperurl", localWallPaperUnit.path);
				}
			} while (localCursor.moveToPrevious());
		} catch (Exception e) {

		} finally {
			if (localCursor != null) {
				localCursor.close();
			}
		}
		return localArrayList;
	}
}
