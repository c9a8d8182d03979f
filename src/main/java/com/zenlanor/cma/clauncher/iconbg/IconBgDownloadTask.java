/*
 * Runs off the UI thread to fetch up to three images of an icon background: the image, the mask
 * and the cover URL. They go into a folder named by the item id under the app's base directory,
 * each file named by the Md5Hash of its URL. Empty URLs are skipped, and the first failed download
 * ends the task with false before anything is saved. Only after every download succeeds is the
 * item stored through IconBgDataManager; onPostExecute, back on the UI thread, then broadcasts the
 * item's apply intent.
 */
package com.zenlanor.cma.clauncher.iconbg;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zenlanor.cma.AppStorage;
import com.zenlanor.cma.cache.Md5Hash;
import com.zenlanor.cma.cache.PicwallConstants;
import com.zenlanor.cma.picwall.data.IconBgDataManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an online icon background's images into CYOUIconBgLogo/&lt;id&gt;/ under the names
 * BitmapCache.loadBitmapFrom reads, records it with the downloaded ones, then applies it.
 */
final class IconBgDownloadTask extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final IconBgDataManager store;
	private final IconBgItem item;

	IconBgDownloadTask(Context context, IconBgDataManager store, IconBgItem item) {
		// The application context is kept, so the task holds no activity while the download runs.
		this.context = context.getApplicationContext();
		this.store = store;
		this.item = item;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File dir = new File(AppStorage.getBaseDir() + "/" + PicwallConstants.iconBgDir + item.id);
		// If the folder cannot be made, opening the output file throws and download returns false.
		dir.mkdirs();
		for (String url : new String[] { item.resId, item.maskUrl, item.coverUrl }) {
			if (!TextUtils.isEmpty(url) && !download(url, new File(dir, new Md5Hash(url).getHash()))) {
				return Boolean.FALSE;
			}
		}
		store.saveIconItem(item);
		return Boolean.TRUE;
	}

	private static boolean download(String url, File target) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Any status but 200 counts as failure, and nothing is written.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The connection is released on every path, whether the download succeeds or not.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean done) {
		// Only a fully downloaded and saved item is applied.
		if (done.booleanValue()) {
			context.sendBroadcast(item.applyIntent());
		}
	}
}
