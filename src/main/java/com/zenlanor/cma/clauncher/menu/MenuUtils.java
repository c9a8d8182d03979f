/*
 * Static helpers for the menu: deleting downloaded APKs of a package on a background thread,
 * finding the icon and label of the settings app, and starting an APK download whose progress is
 * shown in a notification and handled by ApkDownloadListener.
 */
package com.zenlanor.cma.clauncher.menu;

import com.zenlanor.cma.NetworkUtils;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.cma.AppUtils;
import com.zenlanor.cma.ToastUtil;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchCallback;
import com.zenlanor.cma.data.AppEntry;
import com.zenlanor.cma.data.ConfigStore;
import com.zenlanor.cma.cache.PicwallConstants;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.download.core.DownloadManager;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;

public final class MenuUtils {

	public static void deleteDownloadedApks(Context context, String packageName) {
		new Thread(new DeleteApkRunnable(context, packageName)).start();
	}

	public static Bitmap getSettingsIcon(Launcher dock) {
		// Defaults to the system Settings activity; a stored "setting" config replaces it only
		// when both its package and class names are non-empty.
		Intent intent = new Intent();
		intent.setClassName("com.android.settings",
				"com.android.settings.Settings");
		AppEntry configEntry = ConfigStore.INSTANCE
				.loadConfig("setting");
		if (configEntry != null && !TextUtils.isEmpty(configEntry.packageName)
				&& !TextUtils.isEmpty(configEntry.className)) {
			intent.setClassName(configEntry.packageName, configEntry.className);
		}
		Bitmap bitmap = dock.getIconCache().getIconForIntent(intent);
		return bitmap;
	}

	public static String getSettingsAppLabel(Context context) {
		String label = "";
		PackageManager pm = context.getPackageManager();
		AppEntry data = ConfigStore.INSTANCE
				.loadConfig("setting");
		if (data == null) {
			data = new AppEntry();
			data.packageName = "com.android.settings";
			data.className = "com.android.settings.Settings";
		}
		ApplicationInfo ai;
		// The label is read from the system settings package; if that package is not installed, a
		// string resource is used instead.
		try {
			ai = pm.getApplicationInfo("com.android.settings", 0);
			if (ai != null) {
				label = ai.loadLabel(pm).toString();
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			label = context.getResources().getString(R.string.cyou_battery);
		}

		return label;
	}
	
	/**
	 * Every early exit passes the URL to searchCallback.onResult, so the callback must not be
	 * null; a started download calls onComplete first.
	 */
	public static void startDownload(Context context, String fileName,
			final String title, final String downloadUrl,
			final SearchCallback searchCallback) {
		if (!NetworkUtils.isSdCardAvailable()) {
			ToastUtil.show(context, R.string.text_no_sdcard, Toast.LENGTH_LONG);
			searchCallback.onResult(downloadUrl);
		} else if (!AppUtils.hasEnoughStorage(context)) {
			ToastUtil.show(context, R.string.text_system_storage_not_enough,
					Toast.LENGTH_LONG);
			searchCallback.onResult(downloadUrl);
		} else {
			final File targetFile = new File(Environment
					.getExternalStorageDirectory()
					+ File.separator
					+ PicwallConstants.apkDir);
			// The target directory must already exist or be created here; otherwise the no-SD-card
			// message is shown.
			if (targetFile.exists() || targetFile.mkdirs()) {
				// A URL that is already downloading is not queued again.
				if (DownloadManager.isDownloading(downloadUrl)) {
					Toast.makeText(context, R.string.text_downloading,
							Toast.LENGTH_SHORT).show();
					searchCallback.onResult(downloadUrl);
				} else {
					searchCallback.onComplete();
					// The notification key is the MD5 hash of the URL, the same key
					// ApkDownloadListener computes to pick out its own callbacks.
					final String taskKey = new Md5Hash(downloadUrl).getHash();
					DownLoadNotify.startNamedNotification(context, taskKey, title);
					DownloadManager.enqueueDownload(downloadUrl, targetFile.toString(), 
					new ApkDownloadListener(downloadUrl, targetFile, fileName,
							context, searchCallback));
				}
			} else {
				ToastUtil.show(context, R.string.text_no_sdcard, Toast.LENGTH_LONG);
				searchCallback.onResult(downloadUrl);
			}
		}
	}
}
