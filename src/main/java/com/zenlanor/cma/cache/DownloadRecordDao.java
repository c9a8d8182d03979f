/*
 * Reads every row of the wallpaper download table into PicwallItem objects. Each call opens a
 * fresh readable database through MoboDatabaseHelper and closes both the database and the helper
 * before returning. The method is synchronized because the database field is shared across calls.
 */
package com.zenlanor.cma.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 已下载图片记录
 *
 */
public final class DownloadRecordDao {
	private Context context = null;
	MoboDatabaseHelper dbHelper;//打开数据库
	SQLiteDatabase database;//数据库
	/**
	 * 构造方法
	 * 
	 * @param context 上下文
	 */
	public DownloadRecordDao(Context context) {
		this.context = context;
		dbHelper = new MoboDatabaseHelper(this.context);
	}
	
	/**
	 * 查询下载的数据
	 * 
	 * @return 查询下载的数据
	 */
	public synchronized ArrayList<PicwallItem> queryDownloadItems(){
		ArrayList<PicwallItem> list = new ArrayList<PicwallItem>();
		try {
			//打开数据库
			database = dbHelper.getReadableDatabase();
			//查询mobo_pic_tb_download表
			String table = "mobo_pic_tb_download";
			String[]columns = new String[]{"wallpaperurl","wallpicsmall"};
			String selection = null;
			String[]selectionArgs = null;
			String groupBy = null;
			String having = null;
			String orderBy = null;
			Cursor cursor = database.query(table,columns,selection,
					selectionArgs,groupBy,having,orderBy);
			
			// wallpaperurl is stored in themeId and wallpicsmall in title. An empty table yields
			// an empty list.
			for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
				PicwallItem dataSet = new PicwallItem();
				dataSet.themeId = cursor.getString(0);
				dataSet.title = cursor.getString(1);
				list.add(dataSet);
			}
			cursor.close();
		} catch (Exception e) {
		}
		// Any query exception is swallowed above, so the caller gets the rows collected before the
		// failure. Closing runs regardless, and its own exceptions are only printed.
		try {
			database.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
	}
}
