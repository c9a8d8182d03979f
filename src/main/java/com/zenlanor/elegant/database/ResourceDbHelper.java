/*
 * Opens the wallpaper, live-wallpaper, theme and icon database at the path from StoragePaths, at
 * schema version 21. onCreate builds every table in its version 21 form, so a fresh install skips
 * onUpgrade. onUpgrade brings older files forward in one transaction, one version step at a time,
 * adding tables and columns. All columns are varchar text except the download flag.
 */
package com.zenlanor.elegant.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlanor.elegant.StoragePaths;

public final class ResourceDbHelper extends SQLiteOpenHelper {
  private Context context;

  public ResourceDbHelper(Context context) {
    super(context, StoragePaths.getPicwallDbPath(), null, 21);
    this.context = context;
  }

  @Override
  public final void onCreate(SQLiteDatabase db) {
    // IF NOT EXISTS lets this run on a file that already has some of the tables without failing.
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_hot(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_new(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_category(wallpapertype varchar(50),categoryUrl varchar(100),wallpapername varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_download(wallpaperurl varchar(100),wallpicsmall varchar(100),isdownloading integer)");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_search(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),wallpapertype varchar(50),downloadnum varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_pic_tb_child(pic_id varchar(50),iconPath varchar(100),name varchar(50),path varchar(255),downloadscount varchar(50),recommendtime varchar(255),wallpapertype varchar(50),wallpapertypename varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_live_tb_hot(live_id varchar(50),iconPath varchar(100),imagePath varchar(100),apkPath varchar(255),mtypeCode varchar(50),typeCode varchar(50),name varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_live_tb_new(live_id varchar(50),iconPath varchar(100),imagePath varchar(100),apkPath varchar(255),mtypeCode varchar(50),typeCode varchar(50),name varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_theme_tb_download(theme_id varchar(50),title varchar(50),thumbnail varchar(255),description varchar(50),author varchar(50),category varchar(50),tag varchar(50),downloads varchar(50),url varchar(100),size varchar(50),previewurl varchar(1000),only_id varchar(50),resource_from varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_mat(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_download(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_logo(iconlogo1 varchar(255),iconlogo2 varchar(255),iconlogo3 varchar(255),iconlogo4 varchar(50))");
    db.execSQL("CREATE TABLE IF NOT EXISTS local_apk_theme_deleted(theme_id varchar(50), only_id varchar(50), resource_from varchar(50))");
  }

  @Override
  public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    try {
      // All steps commit together, so a failure in any step leaves none of them applied.
      db.beginTransaction();
      // each step raises oldVersion so the following steps see the migrated schema
      if (oldVersion < 13 && newVersion >= 13) {
        db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_mat(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
        db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_download(icon_id varchar(50),iconName varchar(50),iconURL1 varchar(255),iconURL2 varchar(255),iconURL3 varchar(255),iconorderNum varchar(50))");
        db.execSQL("CREATE TABLE IF NOT EXISTS mobo_icon_tb_logo(iconlogo1 varchar(255),iconlogo2 varchar(255),iconlogo3 varchar(255),iconlogo4 varchar(50))");
        oldVersion = 13;
      }
      if (oldVersion < 19 && newVersion >= 19) {
        db.execSQL("ALTER TABLE mobo_theme_tb_download ADD only_id varchar(50)");
        db.execSQL("ALTER TABLE mobo_theme_tb_download ADD resource_from varchar(50)");
        db.execSQL("ALTER TABLE mobo_pic_tb_category ADD categoryUrl varchar(100)");
        oldVersion = 19;
      }
      if (oldVersion < 20 && newVersion >= 20) {
        db.execSQL("ALTER TABLE mobo_pic_tb_hot ADD downloadscount varchar(50)");
        db.execSQL("ALTER TABLE mobo_pic_tb_hot ADD recommendtime varchar(255)");
        db.execSQL("ALTER TABLE mobo_pic_tb_new ADD downloadscount varchar(50)");
        db.execSQL("ALTER TABLE mobo_pic_tb_new ADD recommendtime varchar(255)");
        db.execSQL("ALTER TABLE mobo_pic_tb_child ADD downloadscount varchar(50)");
        db.execSQL("ALTER TABLE mobo_pic_tb_child ADD recommendtime varchar(255)");
        oldVersion = 20;
      }
      if (oldVersion < 21 && newVersion >= 21) {
        // add the column only if the existing table does not have it yet
        Cursor cursor = db.rawQuery("SELECT * FROM mobo_pic_tb_download LIMIT 0", null);
        // A null cursor counts as a missing column. Adding a column that already exists would
        // raise an SQLiteException and abort the whole upgrade.
        if ((cursor == null || cursor.getColumnIndex("isdownloading") == -1)) {
          db.execSQL("ALTER TABLE mobo_pic_tb_download ADD isdownloading integer");
        }
      }

      db.setVersion(newVersion);
      db.setTransactionSuccessful();
    } catch (SQLiteException e) {
      e.printStackTrace();
    } finally {
      if (db != null) {
        db.endTransaction();
      }
    }

  }

}
