/*
 * One-shot asynchronous bitmap fetch over HttpURLConnection.
 */
package com.zenlanor.cma.clauncher.theme.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads an image off the UI thread and hands it (null on failure) to a callback on the UI thread. */
public class ImageDownloader {
	public interface Callback {
		void onImageLoaded(String url, Bitmap bitmap);
	}

	public void download(final String url, final Callback callback) {
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				HttpURLConnection connection = null;
				try {
					connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					// decodeStream returns null for undecodable data, which the callback sees the
					// same as a failure.
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// The URL is passed back so one callback can tell its requests apart.
				callback.onImageLoaded(url, bitmap);
			}
		}.execute();
	}
}
