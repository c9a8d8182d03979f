/*
 * Installs a theme that is shipped as a separate app into local storage and the theme database.
 * installTheme derives a short id from the package name and opens the theme app's assets through a
 * package context. It reads metadata from customize_theme.properties, copies 320.amr and the
 * preview directory into a per-theme folder, builds a thumbnail from the copied desktop.jpg, and
 * inserts the resulting ThemeModel through ThemeDao. removeTheme derives the same id and passes it
 * to ThemeDao.setInUse.
 */
package com.zenlanor.elegant.theme.asset;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;

import com.zenlanor.elegant.Dimens;
import com.zenlanor.elegant.StoragePaths;
import com.zenlanor.elegant.theme.model.ThemeModel;
import com.zenlanor.elegant.theme.store.ThemeDao;
import com.zenlanor.elegant.util.BitmapUtils;
import com.zenlanor.elegant.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class AssetThemeInstaller {
	private Context context;
	/**
	 * Stays null if the ThemeDao constructor throws, because the constructor ignores that
	 * exception.
	 */
	private ThemeDao themeDatabase;

	public AssetThemeInstaller(Context context) {
		this.context = context;
		try {
			this.themeDatabase = new ThemeDao(context);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed here,
	 * so the caller owns both.
	 */
	private static void copyStream(InputStream is, OutputStream os) throws IOException {
		final byte[] buffer = new byte[1024];
		while (true) {
			final int count = is.read(buffer);
			if (count == -1) {
				break;
			}
			os.write(buffer, 0, count);
		}
	}
	
	/**
	 * Returns true only for a non-null name that starts with the fixed theme package prefix; null
	 * gives false.
	 */
	public static boolean isClauncherThemePackage(String packageName) {
		if (packageName == null) {
			return false;
		}
		
		return packageName.startsWith("com.zenlanor.cma.clauncher.theme");
	}
	
	/**
	 * Copies one asset into outputDir under the same name. It returns a two-element array: index 0
	 * is the asset length reported by its file descriptor, and index 1 is the absolute path of the
	 * copy. openFd works only for assets stored uncompressed, so a compressed asset makes this
	 * throw.
	 */
	private static String[] copyAssetFile(AssetManager assetManager, String themeAppId, String outputDir) throws IOException {
		String[] result = new String[2];
		AssetFileDescriptor assetFileDescriptor = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			assetFileDescriptor = assetManager.openFd(themeAppId);
			File file = new File(outputDir, themeAppId);
			is = assetManager.open(themeAppId);
			os = new FileOutputStream(file);
			copyStream(is, os);
			// The size comes from the descriptor, not from the bytes counted during the copy.
			result[0] =  String.valueOf(assetFileDescriptor.getLength());
			result[1] = file.getAbsolutePath();
			
			return result;
		} catch (Exception e) {
			throw e;
		} finally {
			if (assetFileDescriptor != null) {
				assetFileDescriptor.close();
			}
			if (is != null) {
				is.close();
			}
			if (os != null) {
				os.close();
			}
		}
	}
	
	/**
	 * Copies every entry listed under the asset directory from into the flat directory to. It
	 * returns the absolute paths of successful copies in listing order, or null when listing
	 * fails.
	 */
	private static List<String> copyAssetDirectory(AssetManager assetManager, String from, String to) throws IOException {
		String fileNames[] = null;
		try {
			fileNames = assetManager.list(from);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (fileNames == null) {
			return null;
		}
		
		List<String> outputList = new ArrayList<String>();
		for (String fileName : fileNames) {
			OutputStream os = null;
			InputStream is = null;
			try {
				is = assetManager.open(from + File.separator + fileName);
				File file = new File(to, fileName);
				os = new FileOutputStream(file);
				copyStream(is, os);
				os.flush();
				outputList.add(file.getAbsolutePath());
			} catch (IOException e) {
				// A file that fails to copy is logged and skipped, so the returned list can be
				// shorter than the listing; its streams are still closed in the finally block.
				Log.e("tag", "Failed to copy asset file: " + fileName, e);
			} finally {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			}
		}
		
		return outputList;
	}
	
	/**
	 * The copy order matters. The thumbnail step reads desktop.jpg from outputDir, and that file
	 * exists only if the preview asset directory contains it, so previews must be copied first. A
	 * NameNotFoundException from createPackageContext, or an IOException from copyAssetFile, ends
	 * the install before anything is inserted.
	 */
	public final void installTheme(String packageName) throws PackageManager.NameNotFoundException, IOException {
		// The +2 skips the last dot and one character after it. For
		// com.zenlanor.cma.clauncher.theme.x42 this gives 42.
		String themeAppId = packageName.substring(packageName.lastIndexOf(".") + 2);
		// Each theme gets its own folder named by the id, for example the theme resources
		// directory plus /42.
		String outputDir = StoragePaths.getThemeResourcesDir().concat(File.separator).concat(themeAppId);
		File dir = new File(outputDir);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent folders, so the later FileOutputStreams have
			// a directory to write into.
			dir.mkdirs();
		}
		// CONTEXT_IGNORE_SECURITY loads the other package's context without security restrictions,
		// so its assets can be read. The call throws NameNotFoundException if that package is not
		// installed.
		Context targetContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
		AssetManager assetManager = targetContext.getAssets();
		
		ThemeModel theme = new ThemeModel();
		AssetProperties assetProperties = new AssetProperties();
		// Missing keys become empty strings through AssetProperties, so the install continues even
		// without the properties file.
		assetProperties.loadFromAssets(assetManager, "customize_theme.properties");
		theme.author = assetProperties.getValue("author");
		theme.title = assetProperties.getValue("title");
		theme.description = assetProperties.getValue("description");
		theme.themeId = assetProperties.getValue("theme_id");
		// Category, price and recommendTime are set here: every asset-installed theme is marked
		// DIY and free, and stamped with the install time in milliseconds.
		theme.category = "DIY";
		theme.recommendTime = String.valueOf(System.currentTimeMillis());
		theme.price = "0";
		// name holds the short id, the same value that removeTheme later derives from the package
		// name.
		theme.name = themeAppId;
		
		// size and path describe the copied theme file, in the index order that copyAssetFile
		// returns.
		String[] fileOutputs = copyAssetFile(assetManager, "320.amr", outputDir);
		theme.size = fileOutputs[0];
		theme.path = fileOutputs[1];
		// This is null when the preview directory cannot be listed.
		List<String> previews = copyAssetDirectory(assetManager, "preview", outputDir);
		theme.previews = previews;

		Resources r = context.getResources();
		// The thumbnail is decoded from the copied desktop.jpg within these pixel bounds and saved
		// as thumbnail.jpg in the same folder, and that path goes into the model.
		int maxWidth = r.getDimensionPixelSize(Dimens.thumbnailWidth);
		int maxHeight = r.getDimensionPixelSize(Dimens.thumbnailHeight);
		Bitmap o = BitmapUtils.decodeSampledFile(outputDir + File.separatorChar + "desktop.jpg", maxWidth, maxHeight);
		BitmapUtils.saveBitmap(outputDir, "thumbnail.jpg", o);
		theme.thumbnail = outputDir + File.separator + "thumbnail.jpg";

		//插入到数据库
		themeDatabase.insert(theme);
	}
	
	public final void removeTheme(String packageName) {
		Logger.log(AssetThemeInstaller.class, "应用的ID:" + packageName);

		// Uses the same id derivation as installTheme, so the value matches the stored theme's
		// name.
		String themeAppId = packageName.substring(packageName.lastIndexOf(".") + 2);
		
		themeDatabase.setInUse(themeAppId);
	}
}
