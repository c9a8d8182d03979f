package com.zenlanor.cma.download.engine;

/**
 * State of one download as DownloadEngine reports it: key is the MD5 of the URL; status is
 * DownloadEngine.STATUS_LOADING (progress and total in bytes, total -1 when unknown),
 * STATUS_DONE, or the HTTP status or -1 when it failed; retryDelay is in the engine's time unit.
 */
public final class DownloadTask {
	public final String key;
	public int status;
	public long progress;
	public long total = -1;
	public long retryDelay;

	DownloadTask(String key) {
		this.key = key;
	}

	DownloadTask copy() {
		DownloadTask copy = new DownloadTask(key);
		copy.status = status;
		copy.progress = progress;
		copy.total = total;
		copy.retryDelay = retryDelay;
		return copy;
	}
}
