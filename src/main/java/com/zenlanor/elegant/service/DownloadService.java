/*
 * Runs CSV downloads in the background. onStartCommand reads an action code from the start intent.
 * For action 1 it builds a DownloadTask from the URL, MD5 and creation-time extras and hands it to
 * the thread pool. The pool is created in onCreate and shut down in onDestroy. Binding is not
 * supported.
 */
package com.zenlanor.elegant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载csv的服务
 * 
 */
public class DownloadService extends Service {

	private static ExecutorService executor;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newCachedThreadPool();
	}

	@Override
	public void onDestroy() {
		if (executor != null) {
			executor.shutdown();
		}
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			int actionType = intent.getIntExtra("action", 0);
			DownloadTask task = null;
			switch (actionType) {
			case 1:
				String url = intent.getStringExtra("csv_url");
				String md5 = intent.getStringExtra("csv_md5");
				long createTime = intent.getLongExtra("create_time", 0);
				
				// 下载csv文件
				task = new DownloadTask(this, this, url, md5, createTime);
				break;
			}
			if (task != null) {
				executor.execute(task);
			}
		}

		// Not sticky: after being killed, the service is not recreated unless start intents are
		// still pending.
		return Service.START_NOT_STICKY;
	}
}
