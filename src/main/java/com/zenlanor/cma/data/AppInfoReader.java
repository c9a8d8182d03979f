/*
 * Reads this device's built-in app entries from an SQLite database in two steps. First it finds
 * the manufacturer's key in tb_factory by a partial name match, then it reads every tb_appinfo row
 * that refers to that key. The result is a list of code, package and class triples, or null when
 * the manufacturer does not match exactly once or a query throws. Both cursors are closed in the
 * finally block on every path.
 */
package com.zenlanor.cma.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 从数据库读入APP信息核心类
 * 
 * 
 */
public final class AppInfoReader implements AppInfoSource {
	
	/**
	 * 数据库
	 */
	private SQLiteDatabase database;

	public AppInfoReader(SQLiteDatabase database) {
		this.database = database;
	}

	@Override
	public final List<AppEntry> queryApps() {
		Cursor factoryCursor = null;
		Cursor appCursor = null;
		try {

			// 根据Build.MANUFACTURER，在数据库中查询厂商PK
			factoryCursor = this.database.query("tb_factory", new String[] { "pk_fac_id" },
					"fac_name like ?", new String[] { "%" + Build.MANUFACTURER + "%" }, null,
					null, null);

			// 如果数据库中只存在一个此PK，进入判断
			if (factoryCursor.getCount() == 1) {
				factoryCursor.moveToFirst();
				int pk = factoryCursor.getInt(0);

				// 根据PK在数据库中查询符合条件的Code项
				appCursor = this.database.query("tb_appinfo", new String[] { "ai_code",
						"ai_pkg_name", "ai_clz_name" }, "fk_fac_id = ?",
						new String[] { String.valueOf(pk) }, null, null, null);

				// 读取并封装符合条件的Code项
				appCursor.moveToFirst();
				List<AppEntry> list = new ArrayList<AppEntry>();
				while (!appCursor.isAfterLast()) {
					AppEntry entity = new AppEntry();
					entity.code = appCursor.getString(0);
					entity.packageName = appCursor.getString(1);
					entity.className = appCursor.getString(2);
					list.add(entity);
					appCursor.moveToNext();
				}

				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			if (factoryCursor != null) {
				factoryCursor.close();
			}
			if (appCursor != null) {
				appCursor.close();
			}
		}

		return null;
	}

	@Override
	public final void close() {
		if (this.database != null) {
			this.database.close();
		}
	}
}
