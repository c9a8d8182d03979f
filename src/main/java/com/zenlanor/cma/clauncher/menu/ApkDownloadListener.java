/*
 * Receives progress, success and error callbacks from the download manager for one APK download
 * and acts only on those whose key matches the MD5 hash of its URL. Progress updates the
 * notification as a percentage. Success renames the file into the target directory, shows the
 * finished notification and passes the archive's package name to the search callback. Errors
 * cancel the notification and hand the URL back to the callback.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchCallback;
import com.zenlanor.cma.download.core.DownLoadNotify;
import com.zenlanor.cma.download.core.DownLoadCallback;
import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;

final class ApkDownloadListener extends DownLoadCallback<File> {
	final File targetFile;
	/**
	 * The same MD5 hash of the URL that MenuUtils.startDownload uses to key the notification, so
	 * callbacks for other downloads are ignored here.
	 */
	String taskKey;
	final String url;
	final String fileName;
	final Context context;
	final SearchCallback callback;

	ApkDownloadListener(String url, File targetFile, String fileName,
			Context context, SearchCallback searchCallback) {
		this.url = url;
		this.targetFile = targetFile;
		this.fileName = fileName;
		this.context = context;
		callback = searchCallback;
		taskKey = new Md5Hash(url).getHash();
	}

	@Override
	public final void onSuccess(File object, String downKey) {
		super.onSuccess(object, downKey);
		if (downKey.equals(taskKey)) {
			File dest = new File(targetFile.toString(), fileName + ".apk");
			object.renameTo(dest);
			DownLoadNotify.showDownloadSuccess(downKey, dest);
			String filePackageName = "";
			PackageManager pm = context.getPackageManager();
			// The package name is read from the renamed path; if no readable archive is found
			// there, pi is null and an empty name is passed on.
			PackageInfo pi = pm.getPackageArchiveInfo(targetFile.toString()
					+ File.separator + fileName + ".apk", 1);
			if (pi != null) {
				filePackageName = pi.applicationInfo.packageName;
			}

			if (callback != null) {
				callback.onFailure(url, filePackageName);
			}
		}
	}

	@Override
	public final void onProgress(long total, long current, String downKey) {
		super.onProgress(total, current, downKey);
		if (downKey.equals(taskKey)) {
			// The multiplication happens in long before the division, so the percentage is not
			// lost to integer rounding, e.g. current 512 of total 2048 gives 51200 / 2048 = 25.
			int progress = (int) (100L * current / total);
			DownLoadNotify.updateProgress(downKey, progress);
		}
	}

	@Override
	public final void onError(int stateCode, String downKey) {
		super.onError(stateCode, downKey);
		if (downKey.equals(taskKey)) {
			// A 404 state code also shows a toast; for any matching error the notification is then
			// cancelled and the callback gets the URL through onResult.
			if (stateCode == 404) {
				Toast.makeText(context, R.string.app_not_exsit_in_google_play,
						Toast.LENGTH_LONG).show();
			}
			DownLoadNotify.cancelNotification(url);
			if (callback != null) {
				callback.onResult(url);
			}
		}
	}
}
