/*
 * Downloads images over HTTP into the app cache's images folder. downloadBitmap empties that
 * folder, downloads to a file named by uptime, renames it, decodes it down-sampled to a box picked
 * from screen density, then deletes the file and returns the bitmap or null. download keeps the
 * file and returns it. downloadToFile makes up to two attempts, each with a fresh client and 10 s
 * timeouts, and throws once both fail.
 */
package com.zenlanor.cma.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.util.Log;

import com.zenlanor.cma.clauncher.LauncherApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public final class BitmapDownloader {
	public static Bitmap downloadBitmap(Context context, String url) {
		try {
			File cacheDir = context.getCacheDir();
			File dir = new File(cacheDir.getAbsolutePath() + "/images/");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Every file in the folder is deleted first, including files left by download.
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
			
			String row = String.valueOf(SystemClock.uptimeMillis());
			File file = new File(dir, row + ".img");
			downloadToFile(url, file);
			// The name always ends in .img here, so the file is renamed to the bare uptime string,
			// which the next line opens.
			if (!file.getName().equals(row)) {// 重命名
				file.renameTo(new File(file.getParent(), row));
			}
			file = new File(dir, row);
			
			Bitmap bitmap = decodeScaled(file.getAbsolutePath());
			// The temporary file is removed after decoding whether or not decoding produced a
			// bitmap.
			file.delete();
			return bitmap;
		} catch (Exception e) {
			Log.e("app", "downloadBitmap error", e);
			return null;
		}
	}

	private static Bitmap decodeScaled(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the image size, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);

		// Target box: 576x480 at density 160, 960x800 at 240 or 320, otherwise 1024x1024.
		int w = 1024, h = 1024;
		if (LauncherApplication.densityDpi == 160) {
			w = 576;
			h = 480;
		} else if (LauncherApplication.densityDpi == 240
				|| LauncherApplication.densityDpi == 320) {
			w = 960;
			h = 800;
		}

		double scaleW = (double) opts.outWidth / w;
		double scaleH = (double) opts.outHeight / h;

		// The sample size is the ceiling of the larger ratio; e.g. a 2000x1000 image at density
		// 160 gives 3.47 and 2.08, so 4, and an image inside the box gives 1.
		opts.inSampleSize = (int) Math
				.ceil(Math.max(scaleW, scaleH));
		opts.inJustDecodeBounds = false;
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeFile(path, opts);
		} catch (OutOfMemoryError e) {
			Log.e("app", path, e);
		}

		return bmp;
		
		
	}

	/** Downloads the url into the cache's images folder; null when it fails. */
	public static File download(Context context, String url) {
		try {
			File dir = new File(context.getCacheDir(), "images");
			dir.mkdirs();
			// Unlike downloadBitmap, the folder is not cleared and the file is kept; the caller
			// owns it.
			File file = new File(dir, String.valueOf(SystemClock.uptimeMillis()));
			downloadToFile(url, file);
			return file;
		} catch (Exception e) {
			Log.e("app", "download error", e);
			return null;
		}
	}

	private static void downloadToFile(String url, File f) throws Exception {
		// At most two attempts; a successful copy returns at once.
		for (int i = 0; i < 2; i++) {
			FileOutputStream fo = null;
			try {

				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpConnectionParams.setConnectionTimeout(get.getParams(), 10000);
				HttpConnectionParams.setSoTimeout(get.getParams(), 10000);
				// 发出请求
				HttpResponse response = client.execute(get);
				// 采集状态吗
				int statusCode = response.getStatusLine().getStatusCode();
				Log.i("app", "statusCode=" + statusCode);
				// Any status other than 200 counts as a failed attempt and moves on to the retry.
				if (statusCode != 200) {
					throw new Exception("server not response");
				}

				// 得到回应实体
				HttpEntity entity = response.getEntity();
				if (entity == null) {
					throw new Exception("entity==null");
				}

				// 读取响应内容
				InputStream is = entity.getContent();
				// FileOutputStream truncates, so a partial write from a failed first attempt is
				// replaced by the second.
				fo = new FileOutputStream(f);
				byte[] buf = new byte[20480];
				while (true) {
					int read = is.read(buf);
					if (read == -1) {
						break;
					}
					fo.write(buf, 0, read);
				}
				
				return;
			} catch (Exception e) {
				Log.i("app", "getInputStream 第" + (1 + i) + "失败 " + e);
			} finally {
				// The output stream is closed after each attempt, whether it succeeded or failed.
				if (fo != null) {
					fo.close();
				}
			}

		}

		// Reached only after both attempts fail, so callers take their catch path.
		throw new Exception();
		
	}
}
