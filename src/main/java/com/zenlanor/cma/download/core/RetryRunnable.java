/*
 * Posted by DownloadHandler for a retryable status; when run it gives the task's stored url and
 * name back to the engine to download again.
 */
package com.zenlanor.cma.download.core;

import com.zenlanor.cma.download.engine.DownloadTask;

final class RetryRunnable implements Runnable {
	final DownloadHandler handler;
	private final DownloadTask task;

	RetryRunnable(DownloadHandler handler, DownloadTask task) {
		this.handler = handler;
		this.task = task;
	}

	public final void run() {
		DownloadManager.downloader.retry(DownloadManager.urls.get(this.task.key), DownloadManager.names.get(this.task.key));
	}
}
