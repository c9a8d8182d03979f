/*
 * processBitmap runs on ImageWorker's thread pool. An http URL is downloaded to the cache file
 * once and reused while that file exists, and any other value is read as a file path. The file is
 * then decoded at a power-of-two reduction that keeps both sides at least the requested size.
 */
package com.zenlanor.cma.bitmapfun.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An {@link ImageWorker} that downloads http URLs (or reads local paths) and scales them down to a size. */
public class ImageFetcher extends ImageWorker {
	private final int width;
	private final int height;

	public ImageFetcher(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
	}

	public ImageFetcher(Context context, int size) {
		this(context, size, size);
	}

	@Override
	protected Bitmap processBitmap(Object data, File cacheFile) {
		String url = String.valueOf(data);
		File file = url.startsWith("http") ? cacheFile : new File(url);
		if (url.startsWith("http") && !cacheFile.exists() && !download(url, cacheFile)) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions, so no pixels are held while the sample
		// factor is chosen.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int sample = 1;
		// Doubles the factor only while one more halving still reaches the target. For a 2000x1500
		// image and a 400x400 target it reaches 2, stops because 1500/4 = 375 is below 400, and
		// decodes 1000x750.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}

	private static boolean download(String url, File target) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			// Bytes are written to a .part file and renamed when complete, so an interrupted
			// download leaves nothing under the cache name.
			File part = new File(target.getPath() + ".part");
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(part);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return part.renameTo(target);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
