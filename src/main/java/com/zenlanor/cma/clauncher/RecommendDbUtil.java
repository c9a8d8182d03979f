/*
 * Static helpers for the recommend_app table: schema creation, plus insert, icon update, delete
 * and load of RecommendApp rows through the content resolver. Insert, icon update and load wrap
 * the work in a Runnable posted to LauncherModel's worker handler, so they return before it is
 * done and load answers through its callback. Delete runs on the calling thread. A null or empty
 * folderType makes update, delete and load do nothing, and load then reports onLoadFailed(1).
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendLoadCallback;

import java.util.ArrayList;
import java.util.Comparator;

public final class RecommendDbUtil {
	/**
	 * Sorts RecommendApp items by ascending appId and places them ahead of any other item kind.
	 */
	public static final Comparator<RecommendItem> appIdComparator = new AppIdComparator();

	public static void createTable(SQLiteDatabase db) {
		// Dropping first means any existing rows are discarded and the table is rebuilt empty.
		db.execSQL("DROP TABLE IF EXISTS recommend_app");
		db.execSQL("CREATE TABLE recommend_app" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"appId INTEGER," +
				"appName TEXT," +
				"description TEXT," +
				"appDownloadUrl TEXT," +
				"appSize INTEGER," +
				"packageName TEXT," +
				"versionCode TEXT," +
				"versionName TEXT," +
				"googlePlayUrl TEXT," +
				"iconUrl TEXT," +
				"sourceIcon BLOB," +
				"itemType INTEGER," +
				"olderIndex INTEGER," +
				"folderId TEXT," +
				"folderType TEXT," +
				"category TEXT," +
				"screen INTEGER," +
				"posX INTEGER," +
				"posY INTEGER," +
				"previews INTEGER," +
				"downloadUrl TEXT," + 
				"downloadType INTEGER);");
	}

	static void updateSourceIcon(Context context, String folderType, RecommendItem item) {
		if ((folderType == null) || ("".equals(folderType)))
			return;
		// item must be a RecommendApp, since this cast fails for other kinds; without a source
		// icon there is nothing to store, so nothing is posted.
		if ((((RecommendApp) item).getSourceIcon() == null))
			return;
		ContentResolver cr = context.getContentResolver();
		UpdateSourceIconTask task = new UpdateSourceIconTask(
				(RecommendApp) item, cr, folderType);
		LauncherModel.getWorkerHandler().post(task);
	}

	static void insertApp(Context context, RecommendItem item) {
		ContentResolver resolver = context.getContentResolver();
		context.getApplicationContext();
		ContentValues cv = new ContentValues();
		// The item writes its own columns into cv before the insert is queued.
		item.fillContentValues(cv);
		InsertAppTask insertAppTask = new InsertAppTask(resolver, cv);
		LauncherModel.getWorkerHandler().post(insertAppTask);
	}

	static void deleteApp(Context context, String folderType, RecommendItem appInfo) {
		if ((folderType == null) || ("".equals(folderType)))
			return;
		// Only RecommendApp items are deleted, matched by appId alone, so rows with that appId go
		// from every folderType.
		if ((appInfo instanceof RecommendApp)) {
			try {
				ContentResolver resolver = context.getContentResolver();
				Uri uri = LauncherFavorites.RECOMMEND_URI;
				String str = "appId=" + ((RecommendApp) appInfo).getAppId();
				resolver.delete(uri, str, null);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
	}

	static void loadApps(Context context, String folderType, RecommendLoadCallback callBack) {
		if ((folderType == null) || ("".equals(folderType))) {
			callBack.onLoadFailed(1);
			return;
		}
		ContentResolver resolver = context.getContentResolver();
		// A fresh list for each load, filled on the worker thread by LoadAppsTask.
		ArrayList<RecommendItem> appList = new ArrayList();
		LoadAppsTask task = new LoadAppsTask(resolver, folderType,context, appList, callBack);
		LauncherModel.getWorkerHandler().post(task);
	}
}
