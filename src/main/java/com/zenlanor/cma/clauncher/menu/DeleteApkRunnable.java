/*
 * Deletes downloaded APKs for one package: it scans the download directory on external storage,
 * reads each file's package name from its archive, and deletes the files whose name equals the
 * given package. MenuUtils runs it on a new thread.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zenlanor.cma.cache.PicwallConstants;

import java.io.File;

final class DeleteApkRunnable implements Runnable {
	final Context context;
	final String packageName;

	DeleteApkRunnable(Context context, String packageName) {
		this.context = context;
		this.packageName = packageName;
	}

	public final void run() {
		String path = Environment.getExternalStorageDirectory()
				+ File.separator + PicwallConstants.apkDir;
		File target = new File(path);
		// If the path is missing or is not a directory, nothing is deleted.
		if (target.isDirectory()) {
			File[] files = target.listFiles();
			File[] children = files;
			int count = files.length;
			for (int i = 0; i < count; i++) {
				File child = children[i];
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageArchiveInfo(
						child.getAbsolutePath(), 1);
				String filePackageName = "";
				if (pi != null) {
					filePackageName = pi.applicationInfo.packageName;
				}

				if (filePackageName.equals(packageName)) {
					child.delete();
				}
			}
		}
	}
}
