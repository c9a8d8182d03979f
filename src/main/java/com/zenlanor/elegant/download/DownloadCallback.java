/*
 * Empty default handlers, so a listener overrides only the events it needs. FileDownloader calls
 * onError for a cancelled download and onErrorNotify for a failed one.
 */
package com.zenlanor.elegant.download;

/**
 * Events of one download, each with the download's key (the MD5 of its URL): progress (total,
 * loaded, bytes per second), completion with the file, and errors (a failed transfer, or a
 * failure the user is told about).
 */
public abstract class DownloadCallback {
    public void onProgress(long total, long loaded, long speed, String key) {
    }

    public void onComplete(Object file, String key) {
    }

    public void onError(int error, String key) {
    }

    public void onErrorNotify(int error, String key) {
    }
}
