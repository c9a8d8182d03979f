/*
 * Creates and migrates the launcher's SQLite database at PicwallConstants.getDbPath(), which holds
 * wallpaper, live wallpaper, theme, icon and download tables at schema version 21. onCreate builds
 * every table in its latest form. onUpgrade walks forward step by step, and each step raises
 * oldVersion so the following steps run in order. A downgrade from version 20 deletes the database
 * file and replays every upgrade step. Only the application context is kept.
 */
package com.zenlanor.cma.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.cma.DeviceUtils;

/**
 * Creates and upgrades the mobo launcher database.
 */
public final class MoboDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Read by onDowngrade to delete the database file by name.
	 */
	private Context context;

	/**
	 * @param context 上下文
	 * @param name db name
	 * @param version db version
	 */
	private MoboDatabaseHelper(Context context, String name, int version) {
		super(context.getApplicationContext(), name, null, version);
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Opens the database at version 21.
	 * @param context 上下文
	 */
	public MoboDatabaseHelper(Context context) {
		// 21 is the highest version onUpgrade has a step for.
		super(context.getApplicationContext(), PicwallConstants.getDbPath(), null, 21);
		this.context = context.getApplicationContext();
	}
	
	/**
	 * Every table gets all the columns that later upgrade steps add, including isdownloading, so a
	 * fresh install never runs onUpgrade. IF NOT EXISTS lets these statements run on a file that
	 * already holds some of the tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Set up the database schema
		String createTableTbHotPic = "CREATE TABLE IF NOT EXISTS mobo_pic_tb_hot"
		+ "(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))";

		String createTableTbNewPic = "CREATE TABLE IF NOT EXISTS mobo_pic_tb_new"
		+ "(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))";

		String createTableTbNewCategory = "CREATE TABLE IF NOT EXISTS mobo_pic_tb_category"
		+ "(wallpapertype varchar(50),categoryUrl varchar(100),wallpapername varchar(50))";

		String createTableTbDownPic = "CREATE TABLE IF NOT EXISTS mobo_pic_tb_download"
		+ "(wallpaperurl varchar(100),wallpicsmall varchar(100),isdownloading integer)";

		String createTableTbSearch = "CREATE TABLE IF NOT EXISTS mobo_pic_tb_search"
		+ "(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),wallpapertype varchar(50),downloadnum varchar(50),wallpapertypename varchar(50))";

		String createTableTbChild = "CREATE TABLE IF NOT EXISTS mobo_pic_tb_child"
		+"(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))";

		String createTableTbHotLive = "CREATE TABLE IF NOT EXISTS mobo_live_tb_hot"
		+"(live_id varchar(50),iconPath varchar(100),imagePath varchar(100),apkPath varchar(255),mtypeCode varchar(50),typeCode varchar(50),name varchar(50))";

		String createTableTbNewLive = "CREATE TABLE IF NOT EXISTS mobo_live_tb_new"
		+"(live_id varchar(50),iconPath varchar(100),imagePath varchar(100),apkPath varchar(255),mtypeCode varchar(50),typeCode varchar(50),name varchar(50))";

		String createTableTbThemeDownload = "CREATE TABLE IF NOT EXISTS mobo_theme_tb_download"
		+"(theme_id varchar(50),title varchar(50),thumbnail varchar(255),description varchar(50),author varchar(50),category varchar(50),tag varchar(50),downloads varchar(50),url varchar(100),size varchar(50),previewurl varchar(1000),only_id varchar(50),resource_from varchar(50))";
		
		String createTableTbIconMat = "CREATE TABLE IF NOT EXISTS mobo_icon_tb_mat"
		+"(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))";
		
		String createTableTbIconDownload = "CREATE TABLE IF NOT EXISTS mobo_icon_tb_download"
		+"(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))";
		
		String createTableTbIconLogo = "CREATE TABLE IF NOT EXISTS mobo_icon_tb_logo"
		+"(iconlogo1 varchar(255),iconlogo2 varchar(255),iconlogo3 varchar(255),iconlogo4 varchar(50))";

		String createTbLocalApkDeleted = "CREATE TABLE IF NOT EXISTS local_apk_theme_deleted"
		+"(theme_id varchar(50), only_id varchar(50), resource_from varchar(50))";

		db.execSQL(createTableTbHotPic);
		db.execSQL(createTableTbNewPic);
		db.execSQL(createTableTbNewCategory);
		db.execSQL(createTableTbDownPic);
		db.execSQL(createTableTbSearch);
		db.execSQL(createTableTbChild);
		db.execSQL(createTableTbHotLive);
		db.execSQL(createTableTbNewLive);
		db.execSQL(createTableTbThemeDownload);
		db.execSQL(createTableTbIconMat);
		db.execSQL(createTableTbIconDownload);
		db.execSQL(createTableTbIconLogo);
		db.execSQL(createTbLocalApkDeleted);
		
	}
	
	/**
	 * Only a stored version of 20 is handled; any other downgrade does nothing here. Passing 0 as
	 * the old version makes every step in onUpgrade run against db.
	 */
	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion == 20) {
			DeviceUtils.deleteDatabaseByName(context, PicwallConstants.getDbPath());
			new MoboDatabaseHelper(context, PicwallConstants.getDbPath(), newVersion);
			onUpgrade(db, 0, newVersion);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each step sets oldVersion to its own version. A database at 12 therefore passes through
		// 13, 19, 20 and 21 in turn, while one at 19 runs only the 20 and 21 steps.
		if (oldVersion < 13 && newVersion >= 13) {
			String createTableTbIconMat = "CREATE TABLE IF NOT EXISTS mobo_icon_tb_mat"
					+"(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))";
					
					String createTableTbIconDownload = "CREATE TABLE IF NOT EXISTS mobo_icon_tb_download"
					+"(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))";
					
					String createTableTbIconLogo = "CREATE TABLE IF NOT EXISTS mobo_icon_tb_logo"
					+"(iconlogo1 varchar(255),iconlogo2 varchar(255),iconlogo3 varchar(255),iconlogo4 varchar(50))";

			db.execSQL(createTableTbIconMat);
			db.execSQL(createTableTbIconDownload);
			db.execSQL(createTableTbIconLogo);
			oldVersion = 13;
		}

		// SQLite's ALTER TABLE adds one column per statement, hence a separate call for each
		// column.
		if (oldVersion < 19 && newVersion >= 19) {
			db.execSQL("ALTER TABLE mobo_theme_tb_download"
					+ " ADD only_id varchar(50)");
			db.execSQL("ALTER TABLE mobo_theme_tb_download"
					+ " ADD resource_from varchar(50)");
			db.execSQL("ALTER TABLE mobo_pic_tb_category"
					+ " ADD categoryUrl varchar(100)");
			oldVersion = 19;
		}
		
		if (oldVersion < 20 && newVersion >= 20) {
			db.execSQL("ALTER TABLE mobo_pic_tb_hot"
					+" ADD downloadscount varchar(50)");
			db.execSQL("ALTER TABLE mobo_pic_tb_hot"
					+" ADD recommendtime varchar(255)");
			db.execSQL("ALTER TABLE mobo_pic_tb_new"
					+" ADD downloadscount varchar(50)");
			db.execSQL("ALTER TABLE mobo_pic_tb_new"
					+" ADD recommendtime varchar(255)");
			db.execSQL("ALTER TABLE mobo_pic_tb_child"
					+" ADD downloadscount varchar(50)");
			db.execSQL("ALTER TABLE mobo_pic_tb_child"
					+" ADD recommendtime varchar(255)");
			oldVersion = 20;
		}

		// 版本21：下载表增加 isdownloading 字段，已存在则直接返回
		if (oldVersion < 21 && newVersion >= 21) {
			// LIMIT 0 returns no rows, but the cursor still reports column names, so
			// getColumnIndex shows whether isdownloading already exists.
			String sql = "SELECT * FROM mobo_pic_tb_download LIMIT 0";
			Cursor c = db.rawQuery(sql, null);
			if (c != null && c.getColumnIndex("isdownloading") != -1) {
				// Returning skips the setVersion block below. SQLiteOpenHelper still records the
				// new version itself after onUpgrade returns.
				return;
			}
			db.execSQL("ALTER TABLE mobo_pic_tb_download"
					+ " ADD isdownloading integer");
		}

		// This transaction nests inside the one SQLiteOpenHelper opens around onUpgrade. An
		// SQLiteException is printed rather than rethrown, and endTransaction always runs.
		try {
			db.beginTransaction();
			db.setVersion(newVersion);
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.endTransaction();
			}
		}
		
	}


}
