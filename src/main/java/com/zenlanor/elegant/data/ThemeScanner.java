/*
 * Walks each storage path's theme resources directory and loads every theme folder's meta file
 * into one shared Properties object. The method keeps no results and returns nothing.
 */
package com.zenlanor.elegant.data;

import android.content.Context;
import android.util.Log;

import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.util.PathUtils;
import com.zenlanor.elegant.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

public final class ThemeScanner {

	public static void scanThemes(final Context context) {
		Log.i("ElegantScanner", "Start scanning themes files");
		List<String> storagePaths = StorageUtils.getStoragePaths(context);
		Properties properties = new Properties();
		for (String storagePath: storagePaths) {
			File baseDir = new File(
					PathUtils.normalizePath(storagePath)
							+ StoragePaths.themeResourcesPrefix);
			if (baseDir.exists()) {
				File[] themeDirs = baseDir.listFiles();

				for (File themeDir: themeDirs) {
					// Cleared first so keys from the previous folder do not carry over.
					properties.clear();
					String metaPath = PathUtils.normalizePath(themeDir
							.getAbsolutePath()) + StoragePaths.metaFileName;
					try {
						properties.load(new FileInputStream(metaPath));
					} catch (IOException localIOException) {
						localIOException.printStackTrace();
					}
				}
			}
		}
	}
}
