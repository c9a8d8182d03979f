/*
 * Hands batches of download task updates from the engine to the callbacks that DownloadManager
 * registered. Each message carries a DownloadTaskList, and each task's status selects progress,
 * delayed retry, success or error. Success and error remove the task's entries from
 * DownloadManager's maps, and once none remain the handler detaches and releases the engine, so
 * the next enqueue creates a fresh handler.
 */
package com.zenlanor.cma.download.core;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zenlanor.cma.download.engine.DownloadTask;
import com.zenlanor.cma.download.engine.DownloadTaskList;

import java.io.File;

final class DownloadHandler extends Handler {
	public final void handleMessage(Message msg) {
		DownLoadCallback callback;
		super.handleMessage(msg);
		try {
			DownloadTaskList data = (DownloadTaskList) msg.obj;

			for (DownloadTask task : data) {

				switch (task.status) {
				// in progress
				case 2:
					callback = DownloadManager.callbacks.get(task.key);
					long loadedSize = task.progress;
					long totalSize = task.total;
					String url = task.key;
					callback.onProgress(loadedSize, totalSize, url);
					break;
				// retry after the task's delay
				case 401:
				case 405:
					// postDelayed takes retryDelay as milliseconds; RetryRunnable then asks the
					// engine to download the stored url and name again.
					postDelayed(new RetryRunnable(this, task), task.retryDelay);
					break;
				// finished
				case 4:
					// The finished file is named after the key, the MD5 hash of the path, with
					// ".apk", inside the directory stored in names for that key.
					File file = new File(DownloadManager.names.get(task.key), String.valueOf(task.key) + ".apk");
					callback = DownloadManager.callbacks.get(task.key);
					String key = task.key;
					callback.onSuccess(file, key);
					DownloadManager.urls.remove(task.key);
					DownloadManager.names.remove(task.key);
					DownloadManager.callbacks.remove(task.key);
					if ((DownloadManager.urls.size() == 0) && (DownloadManager.names.size() == 0)) {
						DownloadManager.downloader.removeHandler(DownloadManager.handler);
						DownloadManager.downloader.release();
						DownloadManager.handler = null;
					}
					break;
				default:
					Log.e("-------->", String.valueOf(task.key) + ":" + "status" + "------>" + task.status);
					callback = DownloadManager.callbacks.get(task.key);
					callback.onError(task.status, task.key);
					DownloadManager.urls.remove(task.key);
					DownloadManager.names.remove(task.key);
					DownloadManager.callbacks.remove(task.key);
					if ((DownloadManager.urls.size() == 0) && (DownloadManager.names.size() == 0)) {
						DownloadManager.downloader.removeHandler(DownloadManager.handler);
						DownloadManager.downloader.release();
						DownloadManager.handler = null;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
