package com.zenlanor.cma.picwall.activity;

import android.os.AsyncTask;
import android.view.View;

import com.zenlanor.cma.picwall.model.PicItem;
import com.zenlanor.cma.picwall.util.FileNameUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The preview's button. A downloaded picture becomes the wallpaper (remembered as in use) and the
 * home screen opens; otherwise the picture is downloaded into the picture folder and recorded,
 * with the screen locked meanwhile.
 */
final class ApplyClickListener implements View.OnClickListener {
	private final PicWallFlingActivity activity;

	ApplyClickListener(PicWallFlingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final PicItem item = (PicItem) activity.picList.get(activity.currentPosition);
		final File file = new File(activity.wallpaperStorage.getStoragePath(), FileNameUtil.getFileName(item.getUrl()));
		if (file.exists()) {
			try {
				FileInputStream in = new FileInputStream(file);
				activity.wallpaperManager.setStream(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			activity.inUsePrefs.edit().putString("inUsePosition", item.getBaseUrl() + "wallpaper_s.jpg").commit();
			activity.startLauncher();
			return;
		}
		activity.isLocked = true;
		activity.progressBar.setVisibility(View.VISIBLE);
		activity.downloadButton.setEnabled(false);
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				file.getParentFile().mkdirs();
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(item.getUrl()).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						return Boolean.FALSE;
					}
					File part = new File(file.getPath() + ".part");
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) != -1; ) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					if (!part.renameTo(file)) {
						return Boolean.FALSE;
					}
					activity.picRepository.addDownloaded(item);
					return Boolean.TRUE;
				} catch (Exception e) {
					e.printStackTrace();
					return Boolean.FALSE;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(Boolean done) {
				activity.isLocked = false;
				activity.progressBar.setVisibility(View.GONE);
				activity.downloadButton.setEnabled(true);
				activity.updatePreview(activity.imageFileName, activity.currentPosition);
			}
		}.execute();
	}
}
