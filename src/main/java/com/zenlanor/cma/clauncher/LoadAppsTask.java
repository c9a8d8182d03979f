/*
 * Queries every recommend row for one folderType, builds a RecommendApp from each row, decodes its
 * stored icon and a blurred copy, and appends it to the caller's list. RecommendDbUtil.loadApps
 * posts it to the worker handler, so the callback runs on that thread. onLoaded receives the
 * filled list when the cursor has rows, and onLoadFailed(1) runs when it is null or empty. The
 * finally block closes the cursor on every path.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlanor.cma.recommend.RecommendApp;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.recommend.RecommendLoadCallback;

import java.util.List;

final class LoadAppsTask implements Runnable {
	final ContentResolver resolver;
	final String folderType;
	final Context context;
	/**
	 * Filled in place and handed to onLoaded as the same list object.
	 */
	final List<RecommendItem> results;
	final RecommendLoadCallback callback;

	LoadAppsTask(ContentResolver resolver, String folderType,
			Context context, List<RecommendItem> results, RecommendLoadCallback callback) {
		this.resolver = resolver;
		this.folderType = folderType;
		this.context = context;
		this.results = results;
		this.callback = callback;
	}

	@Override
	public final void run() {
		Cursor c = this.resolver.query(LauncherFavorites.RECOMMEND_URI, null,
				"folderType=?", new String[] { this.folderType }, null);
		try {
			if (c != null && c.getCount() > 0) {
				while (c.moveToNext()) {
					// Column indices are looked up again for every row; getColumnIndex gives -1
					// for a column the cursor lacks.
					int appId = c.getColumnIndex("appId");
					int appName = c.getColumnIndex("appName");
					int description = c.getColumnIndex("description");
					int appDownloadUrl = c.getColumnIndex("appDownloadUrl");
					int appSize = c.getColumnIndex("appSize");
					int packageName = c.getColumnIndex("packageName");
					int versionCode = c.getColumnIndex("versionCode");
					int versionName = c.getColumnIndex("versionName");
					int googlePlayUrl = c.getColumnIndex("googlePlayUrl");
					int iconUrl = c.getColumnIndex("iconUrl");
					int downloadUrl = c.getColumnIndex("downloadUrl");
					int folderId = c.getColumnIndex("folderId");
					int folderType = c.getColumnIndex("folderType");
					int sourceIcon = c.getColumnIndex("sourceIcon");
					c.getColumnIndex("themeIcon");
					c.getColumnIndex("downloadType");

					RecommendApp appInfo = new RecommendApp();
					appInfo.setAppId(c.getInt(appId));
					appInfo.setAppName(c.getString(appName));
					appInfo.setDescription(c.getString(description));
					appInfo.setAppDownloadUrl(c.getString(appDownloadUrl));
					appInfo.setAppSize(c.getInt(appSize));
					appInfo.setPackageName(c.getString(packageName));
					appInfo.setVersionCode(c.getInt(versionCode));
					appInfo.setVersionName(c.getString(versionName));
					// Guarded on its own so a failing googlePlayUrl read leaves that field unset
					// but still keeps the row.
					try {
						appInfo.setGooglePlayUrl(c.getString(googlePlayUrl));
					} catch (Exception ignored) {
					}
					appInfo.setIconUrl(c.getString(iconUrl));
					appInfo.setDownloadUrl(c.getString(downloadUrl));
					appInfo.setFolderId(c.getString(folderId));
					appInfo.setFolderType(c.getString(folderType));
					try {
						// Any failure reading or decoding the blob, Errors such as out-of-memory
						// included, leaves sourceIcon unset and the row is still added.
						byte[] icon = c.getBlob(sourceIcon);
						if (icon != null) {
							try {
								Bitmap bmp = BitmapFactory.decodeByteArray(icon, 0, icon.length);
								appInfo.setSourceIcon(bmp);
							} catch (Error ignored) {
							} catch (Exception ignored) {
							}
						}
					} catch (Exception ignored) {
					}
					// The blurred copy is made only from a decoded icon; if blurring fails the app
					// keeps its source icon without a blurred one.
					Bitmap b = appInfo.getSourceIcon();
					if (b != null) {
						try {
							Bitmap blurB = BlurUtil.blur(b, this.context);
							appInfo.setBlurredIcon(blurB);
						} catch (Error ignored) {
						} catch (Exception ignored) {
						}
					}
					this.results.add(appInfo);
				}
				this.callback.onLoaded(this.results, true);
			} else {
				this.callback.onLoadFailed(1);
			}
		} catch (Exception exception) {
			// An exception outside the inner guards ends the task with neither callback called;
			// finally still closes the cursor.
			return;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
	}
}
