/*
 * Downloads one CSV over HTTP GET into a .tmp file beside its target file. The temp file is
 * renamed into place only if its checksum matches the expected MD5. On success, the new path and
 * creation time are saved in the csv_record preferences, the path is broadcast locally, and the
 * previously recorded file is deleted. On failure, the temp file is removed. The connection and
 * streams are released in finally.
 */
package com.zenlanor.elegant.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.zenlanor.elegant.util.ConnectionUtils;
import com.zenlanor.elegant.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class DownloadTask implements Runnable {
	private String url;
	private String md5;
	private long createTime;
	private Context context;
	final DownloadService service;

	public DownloadTask(DownloadService service, Context context, String url, String md5, long createTime) {
		this.service = service;
		this.context = context;
		this.url = url;
		this.md5 = md5;
		this.createTime = createTime;
	}

	public final void run() {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// 设置超时时间（1分钟）、(30秒)
			connection.setConnectTimeout(60 * 1000);
			connection.setReadTimeout(30 * 1000);
			connection.setRequestMethod("GET");
			// An error while connecting or reading the response lands in the outer catch before
			// any file is created.
			inputStream = connection.getInputStream();

			File downloadFile = null;
			try {
				String fileName = FileUtils.getFileName(url);
				downloadFile = FileUtils.getOrCreateFile(context, fileName);

				// 写到文件
				File tempFile = new File(downloadFile.getPath() + ".tmp");
				outputStream = new FileOutputStream(tempFile);

				byte[] buffer = new byte[8192];
				int count = -1;
				while ((count = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, count);
				}

				if (FileUtils.checksumMatches(tempFile, md5) && tempFile.renameTo(downloadFile)) {
					// 记录下文件路径和创建时间
					SharedPreferences prefs = context.getSharedPreferences("csv_record", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					// The old path is read before it is overwritten, so that file can still be
					// deleted after the broadcast.
					String oldFile = prefs.getString("csv_file_path", "");
					editor.putString("csv_file_path", downloadFile.getPath());
					editor.putLong("csv_file_time", createTime);
					editor.commit();

					// 发送广播
					Intent intent = new Intent();
					intent.setAction("cyou.elegant.search.download.callback");
					intent.putExtra("csv_file_path", downloadFile.getPath());
					LocalBroadcastManager.getInstance(service).sendBroadcast(intent);

					// 删除原有数据文件
					if (!TextUtils.isEmpty(oldFile) && !oldFile.equals(downloadFile.getPath())) {
						File oldCsvFile = new File(oldFile);
						if (oldCsvFile.exists()) {
							oldCsvFile.delete();
						}
					}
				} else {
					// 校验失败，删除下载文件
					tempFile.delete();
					String keptFile = context.getSharedPreferences("csv_record", Context.MODE_PRIVATE).getString("csv_file_path", "");
					// The target is kept if it is the recorded file, so a failed re-download under
					// the same name leaves the working copy in place.
					if (downloadFile != null && downloadFile.exists() && !downloadFile.getPath().equals(keptFile)) {
						downloadFile.delete();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			ConnectionUtils.disconnect(connection);
			FileUtils.closeQuietly(inputStream);
			FileUtils.closeQuietly(outputStream);
		}
	}
}
