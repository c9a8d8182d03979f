/*
 * Runs on a worker thread and deletes downloaded APK archives from the APK folder on external
 * storage when the package an archive declares equals the package name it was given. The install
 * receiver starts it, so archives for apps that are now installed are removed.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.zenlanor.cma.cache.PicwallConstants;

import java.io.File;

final class ApkCleanupTask implements Runnable {
	private final Context context;
	private final String packageName;
	
	ApkCleanupTask(Context context, String name) {
		this.context = context;
		packageName = name;
	}
	
	@Override
	public final void run() {
		// The folder is the external storage root joined with PicwallConstants.apkDir. Nothing is
		// done when that path is not a directory.
		String dirPath = (new StringBuilder()).append(Environment.getExternalStorageDirectory()).append(File.separator).append(PicwallConstants.apkDir).toString();
		File file = new File(dirPath);
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			int i = files.length;
			int j = 0;
			while (j < i)  {
				File file1 = files[j];
				// Each file is parsed as a package archive. A file that does not parse leaves
				// archivePackage empty, so it is kept unless packageName is itself empty.
				PackageInfo pkgInfo = context.getPackageManager().getPackageArchiveInfo(file1.getAbsolutePath(), 1);
				String archivePackage = "";
				if (pkgInfo != null)
					archivePackage = pkgInfo.applicationInfo.packageName;
				if (archivePackage.equals(packageName)) {
					file1.delete();
				}
				j++;
				
			}
		}
	}
}
