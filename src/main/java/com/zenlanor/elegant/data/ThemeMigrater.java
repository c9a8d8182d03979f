/*
 * Moves themes from legacy storage into ElegantProvider. migrate opens the given database
 * read-only and treats the picwall path as version 1 (table mobo_theme_tb_download) and the
 * elegant.db path under the app directory as version 2 (table theme). It then hands the cursor to
 * migrateRows, which writes each row through ThemeDataWriter and, on success, calls moveResources
 * to copy version 1 files and write a meta file. Last, when canRemoveSource agrees,
 * cleanupLegacyData deletes the source database and the legacy folders. All paths are fixed once
 * in the static block.
 */
package com.zenlanor.elegant.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.StatFs;
import android.util.Log;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.util.PathUtils;
import com.zenlanor.elegant.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;

public final class ThemeMigrater {
   private static final String downloadTable;
   private static final String themeTable;
   private static final String themeRootDir;
   /**
    * ElegantDataService checks for this file to choose between migration and scanning.
    */
   public static final String picwallDbPath;
   public static final String elegantDbPath;

   static {
      themeRootDir = StorageUtils.getExternalStoragePath() + File.separator + StoragePaths.incDirPrefix;
      picwallDbPath = StorageUtils.getExternalStoragePath() + File.separator + "cyou_nad_picwall.db";
      elegantDbPath = StoragePaths.getElegantDir() + File.separator + "elegant.db";
      downloadTable = "mobo_theme_tb_download";
      themeTable = "theme";
   }

   /**
    * Returns the number of rows the provider accepted; a null cursor, or a version with no storage
    * path, returns 0. One ThemeRecord is reused for every row, so version 1 clears all fields
    * before reading each row.
    */
   private static int migrateRows(Context context, Cursor cursor, int fromVersion) {
      int count = 0;
      if(cursor != null) {
    	  ThemeRecord theme = new ThemeRecord();
    	  String defaultStoragePath = null;
    	  // Version 1 places themes on the storage volume with the most free bytes and version 2
    	  // on external storage; any other version leaves the path null and migrates nothing.
    	  if(fromVersion == 1) {
    		  long maxAvailableSize = -1L;

	          // Pick the storage with the most available space.
	          for(Iterator<String> pathIterator = StorageUtils.getStoragePaths(context).iterator(); pathIterator.hasNext();) {
	              String path = pathIterator.next();
	              StatFs statFs = new StatFs(path);
	              long blockSize = statFs.getBlockSize();
	              // blockSize is long, so the product is computed in long; for example 1000000
	              // blocks of 4096 bytes gives 4096000000 bytes, which would overflow int.
	              long availableSize = statFs.getAvailableBlocks() * blockSize;
	              // Starting from -1 lets even a volume with 0 free bytes be chosen; the strict
	              // comparison keeps the first of several equally sized volumes.
	              if(maxAvailableSize < availableSize) {
	            	  maxAvailableSize = availableSize;
	            	  defaultStoragePath = path;
	              }
	          }
	      } else if (fromVersion == 2) {
	    	  defaultStoragePath = StorageUtils.getExternalStoragePath();
	      }

        if(defaultStoragePath != null) {
          while(cursor.moveToNext()) {
			if (fromVersion == 1) {
				theme.uniqueId = null;
				theme.title = null;
				theme.description = null;
				theme.author = null;
				theme.path = null;
				theme.thumbnail = null;
				theme.previews = null;
				theme.time = 0L;
				theme.url = null;
				theme.size = null;
				theme.source = 0;
				theme.status = 0;
				theme.uniqueId = cursor.getString(cursor
						.getColumnIndex("only_id"));
				theme.title = cursor.getString(cursor.getColumnIndex("title"));
				theme.description = cursor.getString(cursor
						.getColumnIndex("description"));

				theme.author = cursor.getString(cursor
						.getColumnIndex("author"));
				theme.url = cursor.getString(cursor.getColumnIndex("url"));
				theme.thumbnail = cursor.getString(cursor
						.getColumnIndex("thumbnail"));
				theme.previews = cursor.getString(cursor
						.getColumnIndex("previewurl"));

				// The size column holds a byte count as text; for example 3670016 / 1048576 = 3.5,
				// formatted as 3.5m using the default locale's decimal mark. A null or non-numeric
				// size throws NumberFormatException, which migrate does not catch.
				float size_f = (float) ((float) Long.parseLong(cursor
						.getString(cursor.getColumnIndex("size"))) / 1048576.0f);
				theme.size = String.format("%.1fm", size_f);

				String from = cursor.getString(cursor
						.getColumnIndex("resource_from"));
				// resource_from maps actDownload to 1 and apkDownload to 2; anything else,
				// including null, maps to 0.
				int source = 0;
				if (from != null) {
					if (from.equals("actDownload")) {
						source = 1;
					} else if (from.equals("apkDownload")) {
						source = 2;
					}
				}
				theme.source = source;
				theme.status = 1;
				theme.time = System.currentTimeMillis();
			}
			// The target folder is the storage path, a separator, the theme resources prefix, the
			// unique id and a trailing separator, so id abc gives <storage>/<prefix>abc/. The
			// trailing separator lets moveResources append file names directly.
			theme.path = new StringBuilder(String.valueOf(defaultStoragePath))
					.append(File.separator)
					.append(StoragePaths.themeResourcesPrefix)
					.append(theme.uniqueId).append(File.separator).toString();
			long result = ThemeDataWriter.insertTheme(context, theme);
			// Files are moved only after the row is stored, and a failed move still counts the
			// theme as migrated.
			if (result > 0L) {
				count++;
				try {
					// Move the theme's resources to the new theme directory.
					moveResources(theme, fromVersion);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("Migrater", "Failed to move " + theme.title);
				} catch (NullPointerException e) {
					e.printStackTrace();
					Log.e("Migrater", "Failed to move " + theme.title);
				}
			}
          }
        }
      }

      return count;
   }

   /**
    * Version 1 deletes the picwall database and the three legacy resource folders; version 2
    * deletes only the database at elegantDbPath. From API 16, SQLiteDatabase.deleteDatabase also
    * removes the journal and companion files; earlier releases delete only the main file.
    */
   @SuppressLint("NewApi")
   private static void cleanupLegacyData(int version) {
	   File source = null;
	   if (version == 1) {
		   source = new File(picwallDbPath);
		   PathUtils.deleteFileOrDir(new File(new StringBuilder(
				   String.valueOf(themeRootDir)).append(
						   "CYOUThemeResources").toString()));
		   PathUtils.deleteFileOrDir(new File(new StringBuilder(String
				   .valueOf(themeRootDir)).append("CYOUPicResources")
				   .toString()));
		   PathUtils.deleteFileOrDir(new File(new StringBuilder(String
				   .valueOf(themeRootDir)).append("CYOUThemePreviews")
				   .toString()));
	   } else if (version == 2) {
		   source = new File(elegantDbPath);
	   }
	   if (source != null && source.exists()) {
		   if (Build.VERSION.SDK_INT >= 16) {
			   SQLiteDatabase.deleteDatabase(source);
		   } else {
			   source.delete();
		   }
	   }
   }

   /**
    * Does nothing for a null name. Any path other than the two known ones opens the database but
    * queries nothing, logs 0 themes and skips cleanup, because the cursor stays null.
    */
   public static void migrate(Context context, String databaseName) {
      if(databaseName != null) {
         Log.i("Migrater", "Migrate old themes to Elegant");
         SQLiteDatabase database = null;
         Cursor cursor = null;
         int fromVersion = -1;
         
         try {
        	 database = SQLiteDatabase.openDatabase(databaseName, null, SQLiteDatabase.OPEN_READONLY);
        	 if (databaseName.equals(ThemeMigrater.picwallDbPath)) {
        		 fromVersion = 1;
        		 cursor = database.query(ThemeMigrater.downloadTable, null, null, null, null, null, null);
        	 } else if (databaseName.equals(ThemeMigrater.elegantDbPath)) {
        		 fromVersion = 2;
        		 cursor = database.query(ThemeMigrater.themeTable, null, null, null, null, null, null);
        	 }

        	 int migratedThemes = 0;
        	 if (fromVersion != -1) {
        		 migratedThemes = migrateRows(context, cursor, fromVersion);
        	 }
        	 Log.i("Migrater", "Migrate " + migratedThemes + " themes from the old version.");
         } catch (SQLiteException localSQLiteException) {
        	 Log.e("Migrater", "Aborting migrate for failing to open database " + databaseName + ":" + localSQLiteException.getMessage());
         } catch (NullPointerException localNullPointerException) {
        	 Log.e("Migrater", "Aborting migrate for finding no sd card in device");
         } finally {
        	 if (database != null) {
        		 database.close();
        	 }
        	 if (cursor != null) {
        		 // Cleanup sits in finally, so it also runs after an exception thrown once the
        		 // query has returned. It still needs a cursor and canRemoveSource's approval.
        		 if (canRemoveSource(fromVersion)) {
        			 cleanupLegacyData(fromVersion);
        		 }
        		 cursor.close();
        	 }
         }
      }
   }

   /**
    * Version 1 copies the amr file, the thumbnail and every preview from the legacy folders into
    * record.path, naming each by the Md5Hash of its URL, then writes meta.properties there;
    * version 2 copies nothing.
    */
   private static void moveResources(ThemeRecord record, int version) throws IOException {
	   
	   if(version == 1) {
		   File themePath = new File(record.path);
		   if (!themePath.exists() && !themePath.mkdirs()) {
			   throw new IOException();
		   }

		   String amrUrl = new Md5Hash(record.url).getHash();
		   // The legacy .act file is copied under the same hashed name with an .amr extension.
		   PathUtils.copyFile(themeRootDir + "CYOUThemeResources"
				   + File.separator + record.uniqueId + File.separator
				   + amrUrl + ".act", record.path + amrUrl + ".amr");

		   String thumbnailUrl = new Md5Hash(record.thumbnail).getHash();
		   PathUtils.copyFile(themeRootDir + "CYOUPicResources"
				   + File.separator + thumbnailUrl, record.path
				   + thumbnailUrl);
		   // previews is a comma-separated URL list, so two URLs copy two files, each named by its
		   // hash in both folders.
		   String[] previews = record.previews.split(",");
		   String previewDir = themeRootDir + "CYOUThemePreviews"
				   + File.separator;
		   String[] previewUrls = previews;
		   int j = previewUrls.length;
		   for (int i = 0; i < j; i++) {
			   String preview = previewUrls[i];
			   String previewPic = new Md5Hash(preview).getHash();
			   PathUtils.copyFile(
					   new StringBuilder(String.valueOf(previewDir))
					   .append(previewPic).toString(),
					   new StringBuilder(String.valueOf(record.path))
					   .append(previewPic).toString());
		   }
		   // Properties rejects null values with NullPointerException, so any null field here
		   // stops the move before meta.properties is written.
		   Properties properties = new Properties();
		   properties.setProperty("unique_id", record.uniqueId);
		   properties.setProperty("title", record.title);
		   properties.setProperty("description", record.description);
		   properties.setProperty("author", record.author);
		   properties.setProperty("path", record.path);
		   properties.setProperty("amr", record.url);
		   properties.setProperty("thumbnail", record.thumbnail);
		   properties.setProperty("previews", record.previews);
		   properties.setProperty("size", record.size);
		   properties.setProperty("source", String.valueOf(record.source));
		   properties.setProperty("status", String.valueOf(record.status));
		   properties.setProperty("time", String.valueOf(record.time));
		   
		   FileOutputStream stream = null;
		   String metaPath = record.path + "meta.properties";
		   //Write file.
		   try {
			   stream = new FileOutputStream(metaPath);
			   properties.store(stream, "Create thie file automatically at " + new Date().toString());
		   } catch (IOException e) {
			   throw e;
		   } finally {
			   if(stream != null) {
				   stream.close();
			   }
			   properties.clear();
		   }
	   } else if (version == 2) {
		   Log.i("Migrater", "Do nothing while migrating theme resource for 2.6+");
	   }
	   Log.i("Migrater", "Move theme resources for " + record.uniqueId);
   }

   /**
    * Version 1 allows removal only when the legacy previews folder exists and is empty; version 2
    * always allows it; any other version never does.
    */
   private static boolean canRemoveSource(int version) {
      boolean canRemove = false;
      if(version == 1) {
        String themePreviewDirPath = themeRootDir + "CYOUThemePreviews" + File.separator;
        File file = new File(themePreviewDirPath);
        if(file.exists()) {
          if(file.listFiles().length == 0) {
        	  canRemove = true;
          }
        }
      } else if (version == 2) {
          canRemove = true;
        }

      return canRemove;
  }
}
