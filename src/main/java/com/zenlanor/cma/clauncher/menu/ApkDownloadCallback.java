/*
 * Receives download manager events for one APK download. It reacts only to events whose
 * responseBody equals the MD5 hash of this download's URL and ignores those of other downloads.
 * Progress updates the notification. An error reports failure to the DownloadCallback. Success
 * renames the finished file to fileName + ".apk" in targetDir, reads the archive's package name
 * and passes it on.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.widget.Toast;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.download.core.DownLoadCallback;
import com.zenlanor.cma.download.core.DownLoadNotify;

import java.io.File;

final class ApkDownloadCallback extends DownLoadCallback {
	private final File targetDir;
	private final String fileName;
	private final Context context;
	private final DownloadCallback callback;
	/**
	 * The original URL, handed back to the DownloadCallback. downloadKey is its MD5 hash, the same
	 * key DownloadClickListener uses to start the notification.
	 */
	private final String key;
	String downloadKey;

	ApkDownloadCallback(String url, File file, String name,
			Context context1, DownloadCallback downloadcallback) {
		key = url;
		targetDir = file;
		fileName = name;
		context = context1;
		callback = downloadcallback;
		downloadKey = new Md5Hash(url).getHash();
	}

	@Override
	public final void onError(int errorCode, String responseBody) {
		super.onError(errorCode, responseBody);
		if (responseBody.equals(downloadKey)) {
			// A 404 also shows a long toast before the common failure steps.
			if (errorCode == 404) {
				Toast.makeText(context, R.string.txt_download_recommend_insufficient, Toast.LENGTH_LONG).show();
			}
			DownLoadNotify.showDownloadFailed(responseBody);
			if (callback != null) {
				callback.onFailure(key);
			}
		}
	}

	@Override
	public final void onProgress(long total, long current, String responseBody) {
		super.onProgress(total, current, responseBody);
		if (responseBody.equals(downloadKey)) {
			// The percentage is current * 100 / total in long arithmetic, so 3000000 of 12000000
			// bytes gives 25.
			DownLoadNotify.updateProgress(responseBody, (int) (current * 100L / total));
		}
	}

	@Override
	public final void onSuccess(Object aObjt, String responseBody) {
		Object obj = (File) aObjt;
		super.onSuccess(obj, responseBody);
		if (responseBody.equals(downloadKey)) {
			// The file is moved to the path that apkPath rebuilds below, which is the path
			// DownloadClickListener checks before it installs instead of downloading.
			obj = new File(targetDir.toString(), (new StringBuilder()).append(fileName).append(".apk").toString());
			((File) aObjt).renameTo(((File) (obj)));
			DownLoadNotify.showDownloadSuccess(responseBody, ((File) (obj)));
			String apkPath = (new StringBuilder()).append(targetDir.toString()).append(File.separator).append(fileName).append(".apk").toString();
			obj = "";
			// If the archive cannot be parsed, the callback receives an empty package name.
			PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPath, 1);
			if (packageInfo != null)
				obj = packageInfo.applicationInfo.packageName;
			if (callback != null)
				callback.onSuccess(key, ((String) (obj)));
		}
	}
}
