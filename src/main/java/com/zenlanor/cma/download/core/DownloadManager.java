/*
 * Registers downloads with the shared engine and keeps each one's url, packageName (used as the
 * directory of the finished file) and callback under the MD5 hash of the path, where
 * DownloadHandler and RetryRunnable read them. The handler is created and attached on the first
 * enqueue and dropped by DownloadHandler once the maps are empty.
 */
package com.zenlanor.cma.download.core;

import android.content.Context;
import android.os.Handler;

import com.zenlanor.cma.download.engine.DownloadEngine;
import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.clauncher.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class DownloadManager {
	static final DownloadEngine downloader = DownloadEngine.getInstance();
	static Map<String, String> urls = new HashMap();
	static Map<String, String> names = new HashMap();
	static Map<String, DownLoadCallback<File>> callbacks = new HashMap();
	static Handler handler;
	private static String currentKey;

	public static void startDownload(Context context, String path, String packageName, DownLoadCallback<File> callback) {
		context.getString(R.string.application_name);
		enqueueDownload(path, packageName, callback);
	}

	public static void enqueueDownload(String path, String packageName, DownLoadCallback<File> callback) {
		if (handler == null) {
			handler = new DownloadHandler();
			downloader.setTimeUnit(TimeUnit.MILLISECONDS);
			downloader.addHandler(handler);
		}
		// Enqueuing the same path again overwrites its entries, so only the newest callback is
		// told about the download.
		currentKey = new Md5Hash(path).getHash();
		urls.put(currentKey, path);
		names.put(currentKey, packageName);
		callbacks.put(currentKey, callback);
		downloader.download(path, packageName);
	}

	/**
	 * True while the url's hash still has an entry; DownloadHandler removes it on success or
	 * error.
	 */
	public static boolean isDownloading(String url) {
		url = new Md5Hash(url).getHash();
		return urls.get(url) != null;
	}
}
