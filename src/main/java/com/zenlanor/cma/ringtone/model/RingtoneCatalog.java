/*
 * Counts running downloads: RingtoneDownloader raises the counter when a download starts and
 * lowers it in the completion callback. The running list task is only held here, not started or
 * cancelled.
 */
package com.zenlanor.cma.ringtone.model;

import com.zenlanor.cma.ringtone.RingtoneLoadTask;

/** Holds the running list load and counts the running downloads. */
public class RingtoneCatalog {
	private RingtoneLoadTask task;
	private int downloads;

	public RingtoneLoadTask getTask() {
		return task;
	}

	public void setTask(RingtoneLoadTask task) {
		this.task = task;
	}

	public boolean isDownloading() {
		return downloads > 0;
	}

	public void clear() {
		task = null;
		downloads = 0;
	}

	void downloadStarted() {
		downloads++;
	}

	void downloadEnded() {
		downloads--;
	}
}
