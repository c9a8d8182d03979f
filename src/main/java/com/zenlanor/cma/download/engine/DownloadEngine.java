package com.zenlanor.cma.download.engine;

import android.os.Handler;
import android.os.Message;

import com.zenlanor.cma.cache.Md5Hash;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Downloads a URL into dir/key.apk (key = MD5 of the URL) on a background thread and sends each
 * change of the task's state to the added handlers as a DownloadTaskList in msg.obj.
 */
public final class DownloadEngine {
	public static final int STATUS_LOADING = 2;
	public static final int STATUS_DONE = 4;
	private static final long RETRY_DELAY_MS = 3000L;
	private static DownloadEngine instance;

	private final ArrayList<Handler> handlers = new ArrayList<Handler>();
	private TimeUnit timeUnit = TimeUnit.MILLISECONDS;
	private ExecutorService executor;

	public static synchronized DownloadEngine getInstance() {
		if (instance == null) {
			instance = new DownloadEngine();
		}
		return instance;
	}

	/** The unit of the tasks' retryDelay. */
	public void setTimeUnit(TimeUnit unit) {
		timeUnit = unit;
	}

	public synchronized void addHandler(Handler handler) {
		if (!handlers.contains(handler)) {
			handlers.add(handler);
		}
	}

	public synchronized void removeHandler(Handler handler) {
		handlers.remove(handler);
	}

	public synchronized void download(final String url, final String dir) {
		if (executor == null) {
			executor = Executors.newCachedThreadPool();
		}
		executor.execute(new Runnable() {
			public void run() {
				load(url, dir);
			}
		});
	}

	public void retry(String url, String dir) {
		download(url, dir);
	}

	/** Stops the download threads once no download is left. */
	public synchronized void release() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	private void load(String url, String dir) {
		DownloadTask task = new DownloadTask(new Md5Hash(url).getHash());
		task.retryDelay = timeUnit.convert(RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				task.status = code;
				post(task);
				return;
			}
			task.status = STATUS_LOADING;
			task.total = connection.getContentLength();
			post(task);
			File file = new File(dir, task.key + ".apk");
			file.getParentFile().mkdirs();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				long lastPercent = 0;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					task.progress += n;
					// One report per whole percent (or per buffer when the size is unknown).
					long percent = task.total > 0 ? 100 * task.progress / task.total : task.progress;
					if (percent != lastPercent) {
						lastPercent = percent;
						post(task);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			task.status = STATUS_DONE;
			post(task);
		} catch (Exception e) {
			task.status = -1;
			post(task);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private synchronized void post(DownloadTask task) {
		for (Handler handler : handlers) {
			DownloadTaskList list = new DownloadTaskList();
			list.add(task.copy());
			Message msg = handler.obtainMessage();
			msg.obj = list;
			handler.sendMessage(msg);
		}
	}
}
