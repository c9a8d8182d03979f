/*
 * Reads and writes the picture wall's SQLite tables through MoboDatabaseHelper, opening a new
 * helper for each call and closing it in finally. The new, hot and child tables grow by whole
 * pages from the loading tasks and are read back in full, and categories are replaced as a whole
 * set. Downloaded pictures and icon backgrounds are keyed by URL or id, and any old row is deleted
 * before the insert, so each appears once. All work runs on the calling thread.
 */
package com.zenlanor.cma.picwall.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlanor.cma.cache.MoboDatabaseHelper;
import com.zenlanor.cma.clauncher.iconbg.IconBgItem;
import com.zenlanor.cma.picwall.model.PicItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture wall's rows in cyou_nad_picwall.db (MoboDatabaseHelper): the last loaded new, hot and
 * category lists, the downloaded pictures, and the downloaded icon backgrounds.
 */
public class IconBgDataManager {
	private final Context context;

	public IconBgDataManager(Context context) {
		this.context = context;
	}

	/** The downloaded icon backgrounds, oldest first. */
	public ArrayList loadIconItems() {
		ArrayList<IconBgItem> items = new ArrayList<IconBgItem>();
		// Closing the helper in finally closes the database even when the query throws.
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query("mobo_icon_tb_download", new String[] { "icon_id",
					"iconName", "iconURL1", "iconURL2", "iconURL3", "iconorderNum" }, null, null, null, null, null);
			// Column indexes follow the projection order: 0 is icon_id and 5 is iconorderNum.
			while (c.moveToNext()) {
				items.add(new IconBgItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
						c.getString(4), c.getString(5)));
			}
			c.close();
		} finally {
			helper.close();
		}
		return items;
	}

	/** Records a downloaded icon background (once per id). */
	public void saveIconItem(IconBgItem item) {
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deleting any row with this id first turns the insert into a replace, so saving the
			// same background twice leaves one row.
			db.delete("mobo_icon_tb_download", "icon_id=?", new String[] { item.id });
			ContentValues values = new ContentValues();
			values.put("icon_id", item.id);
			values.put("iconName", item.name);
			// resId goes into iconURL1, maskUrl into iconURL2 and coverUrl into iconURL3.
			// loadIconItems reads those columns back in the same order.
			values.put("iconURL1", item.resId);
			values.put("iconURL2", item.maskUrl);
			values.put("iconURL3", item.coverUrl);
			values.put("iconorderNum", item.orderNum);
			db.insert("mobo_icon_tb_download", null, values);
		} finally {
			helper.close();
		}
	}

	/**
	 * Deletes by id within one open database. Every element must be an IconBgItem, and an empty
	 * list deletes nothing.
	 */
	public void deleteIconItems(List items) {
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			for (Object item : items) {
				db.delete("mobo_icon_tb_download", "icon_id=?", new String[] { ((IconBgItem) item).id });
			}
		} finally {
			helper.close();
		}
	}

	/**
	 * Table names of the paged lists, which the loading tasks pass to savePics.
	 */
	public static final String NEW = "mobo_pic_tb_new";
	public static final String HOT = "mobo_pic_tb_hot";
	public static final String CHILD = "mobo_pic_tb_child";

	public ArrayList getNewPics() {
		return getPics(NEW);
	}

	public ArrayList getHotPics() {
		return getPics(HOT);
	}

	public ArrayList getCategoryPics() {
		return getPics(CHILD);
	}

	public ArrayList getSearchPics() {
		return getPics("mobo_pic_tb_search");
	}

	/**
	 * Reads every row of the table in the database's own order, with no sort, and maps the six
	 * columns to PicItem's constructor one to one. An empty table gives an empty list.
	 */
	private ArrayList getPics(String table) {
		ArrayList<PicItem> items = new ArrayList<PicItem>();
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query(table, new String[] { "pic_id", "name", "path", "iconPath",
					"wallpapertype", "wallpapertypename" }, null, null, null, null, null);
			while (c.moveToNext()) {
				items.add(new PicItem(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
						c.getString(5)));
			}
			c.close();
		} finally {
			helper.close();
		}
		return items;
	}

	/** Appends a loaded page to one of the lists (NEW, HOT, CHILD). */
	public void savePics(String table, List<PicItem> page) {
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Each item is inserted as it is, with no delete, so the table collects pages in load
			// order.
			for (PicItem item : page) {
				ContentValues values = new ContentValues();
				values.put("pic_id", item.id);
				values.put("name", item.title);
				values.put("path", item.directory);
				values.put("iconPath", item.iconPath);
				values.put("wallpapertype", item.type);
				values.put("wallpapertypename", item.typeName);
				db.insert(table, null, values);
			}
		} finally {
			helper.close();
		}
	}

	/** The categories: title, type and iconPath (the category image). */
	public ArrayList getCategories() {
		ArrayList<PicItem> items = new ArrayList<PicItem>();
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query("mobo_pic_tb_category", new String[] { "wallpapertype",
					"wallpapername", "categoryUrl" }, null, null, null, null, null);
			while (c.moveToNext()) {
				// A category fills both title and typeName from wallpapername, iconPath from
				// categoryUrl and type from wallpapertype, leaving id and directory null.
				items.add(new PicItem(null, c.getString(1), null, c.getString(2), c.getString(0), c.getString(1)));
			}
			c.close();
		} finally {
			helper.close();
		}
		return items;
	}

	public void saveCategories(List<PicItem> categories) {
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			SQLiteDatabase db = helper.getWritableDatabase();
			// Clearing the table first makes each save replace the whole category list; an empty
			// list leaves the table empty.
			db.delete("mobo_pic_tb_category", null, null);
			for (PicItem item : categories) {
				ContentValues values = new ContentValues();
				values.put("wallpapertype", item.type);
				values.put("wallpapername", item.title);
				values.put("categoryUrl", item.iconPath);
				db.insert("mobo_pic_tb_category", null, values);
			}
		} finally {
			helper.close();
		}
	}

	/** The downloaded pictures, oldest first. */
	public ArrayList getItems() {
		ArrayList<PicItem> items = new ArrayList<PicItem>();
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			Cursor c = helper.getReadableDatabase().query("mobo_pic_tb_download", new String[] { "wallpaperurl",
					"wallpicsmall" }, null, null, null, null, null);
			while (c.moveToNext()) {
				// Each item is rebuilt from its wallpaper URL, so only directory and iconPath are
				// set. PicItem.fromUrl expects a URL that starts with HOST and ends in
				// wallpaper_l.jpg.
				items.add(PicItem.fromUrl(c.getString(0), c.getString(1)));
			}
			c.close();
		} finally {
			helper.close();
		}
		return items;
	}

	public void addDownloaded(PicItem item) {
		// Removing the URL's old row first keeps one row per picture. deleteByUrl opens and closes
		// its own helper before this insert opens another.
		deleteByUrl(item.getUrl());
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			ContentValues values = new ContentValues();
			values.put("wallpaperurl", item.getUrl());
			values.put("wallpicsmall", item.iconPath);
			helper.getWritableDatabase().insert("mobo_pic_tb_download", null, values);
		} finally {
			helper.close();
		}
	}

	public void deleteByUrl(String url) {
		MoboDatabaseHelper helper = new MoboDatabaseHelper(context);
		try {
			helper.getWritableDatabase().delete("mobo_pic_tb_download", "wallpaperurl=?", new String[] { url });
		} finally {
			helper.close();
		}
	}

	/**
	 * Opens one helper per item, because each deleteByUrl opens its own. Every element must be a
	 * PicItem.
	 */
	public void deleteItems(List items) {
		for (Object item : items) {
			deleteByUrl(((PicItem) item).getUrl());
		}
	}
}
