/*
 * Follows one download, identified by the MD5 hash of its URL, and mirrors its progress into the
 * notification and into the shared maps of DeviceUtils. Those maps tie a download key to a desktop
 * item id, and that id to its progress value and its icon view. onProgress writes to the maps.
 * onSuccess and onError both run finish, which removes the key from every map, so progress
 * reported later no longer reaches the icon.
 */
package com.zenlanor.cma;

import android.content.Context;

import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.download.core.DownLoadCallback;
import com.zenlanor.cma.download.core.DownLoadNotify;

import java.io.File;

/**
 * Follows a recommended app's download that DeviceUtils.startRecommendDownload started: shows the
 * progress in the notification and on the app's desktop icon, and when the download ends stops the
 * icon's animation and forgets the download. A finished apk is saved as saveFile/appName.apk and
 * offered for install. Events of other downloads are ignored.
 */
final class DownloadListener extends DownLoadCallback<File> {
	final String url;
	final String appSource;
	final boolean isFolder;
	final String masterSource;
	final Context context;
	final String appName;
	final File saveFile;
	final String version;
	private final String taskKey;

	DownloadListener(String url, String appSource, boolean isFolder, String masterSource,
			Context context, String appName, File saveFile, String version) {
		this.url = url;
		this.appSource = appSource;
		this.isFolder = isFolder;
		this.masterSource = masterSource;
		this.context = context;
		this.appName = appName;
		this.saveFile = saveFile;
		this.version = version;
		// The download core tags each event with a key, and this listener acts only on events
		// whose key equals this hash of url, so the task must be started under the same hash.
		taskKey = new Md5Hash(url).getHash();
	}

	@Override
	public void onProgress(long progressed, long total, String key) {
		// Totals of zero or less are skipped, since they would divide by zero. For example, 3,000
		// of 12,000 bytes gives 100 * 3000 / 12000 = 25 percent, which the icon receives as 0.25.
		if (taskKey.equals(key) && total > 0) {
			int percent = (int) (100L * progressed / total);
			DownLoadNotify.updateProgress(key, percent);
			Long id = DeviceUtils.downloadViewIds.get(key);
			if (id != null) {
				DeviceUtils.downloadProgress.put(id, percent / 100f);
				BubbleTextView view = DeviceUtils.downloadViews.get(id);
				if (view != null) {
					view.setProgress(percent / 100f);
				}
			}
		}
	}

	@Override
	public void onSuccess(File file, String key) {
		if (taskKey.equals(key)) {
			// The file is renamed into saveFile under the app name before the success notice, and
			// the notice is given the new path.
			File apk = new File(saveFile, appName + ".apk");
			file.renameTo(apk);
			finish(key);
			DownLoadNotify.showDownloadSuccess(key, apk);
		}
	}

	@Override
	public void onError(int error, String key) {
		if (taskKey.equals(key)) {
			finish(key);
			DownLoadNotify.showDownloadFailed(key);
		}
	}

	/**
	 * Clears the entries by key first and then by the item id the key mapped to; the animation is
	 * stopped only if a view is still registered for that id.
	 */
	private void finish(String key) {
		DeviceUtils.downloadUrls.remove(key);
		Long id = DeviceUtils.downloadViewIds.remove(key);
		if (id != null) {
			DeviceUtils.downloadProgress.remove(id);
			BubbleTextView view = DeviceUtils.downloadViews.remove(id);
			if (view != null) {
				view.stopAnimation();
			}
		}
	}
}
