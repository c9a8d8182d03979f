/*
 * Stores downloaded pictures as JPEG files in a folder under the app's base directory, named by
 * FileNameUtil, and reads them back through the shared bitmap cache by URL.
 */
package com.zenlanor.cma.picwall.cache;

import android.graphics.Bitmap;

import com.zenlanor.cma.AppStorage;
import com.zenlanor.cma.cache.BitmapCache;
import com.zenlanor.cma.cache.PicwallConstants;
import com.zenlanor.cma.picwall.util.FileNameUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The picture wall's folder of downloaded pictures (CYOUPicResources), files named by FileNameUtil. */
public class ImageCache {
	public static String getCacheDir() {
		return AppStorage.getBaseDir() + "/" + PicwallConstants.picDir;
	}

	public String getStoragePath() {
		return getCacheDir();
	}

	public static Bitmap getBitmap(String url) {
		return BitmapCache.loadBitmap(url);
	}

	public static void saveBitmap(Bitmap bitmap, String url) {
		File dir = new File(getCacheDir());
		// Runs on every save; mkdirs leaves an existing folder as it is.
		dir.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(dir, FileNameUtil.getFileName(url)));
			// Written at JPEG quality 90. An IOException is printed and swallowed, so the caller
			// gets no signal either way.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
