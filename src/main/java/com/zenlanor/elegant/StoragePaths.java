/*
 * Builds the absolute and relative paths used for theme data on external storage. The getters
 * create each directory with a single-level mkdir when it is missing. Every nested path
 * initializer calls its parent's getter first, so the root, "elegant" and "ThemeResources"
 * directories are created top-down during class initialization.
 */
package com.zenlanor.elegant;

import com.zenlanor.elegant.util.BitmapUtils;

import java.io.File;

public final class StoragePaths {
	// Root dir for all external storage data.
	public static String themeKey = "theme";
	public static String themeIdKey = "theme_id";
	public static String thumbnailKey = "thumbnail";
	/**
	 * Must stay declared before the fields that call getExternalRootDir. Static initializers run
	 * in textual order, so a later position would leave it null when those fields are built.
	 */
	private static final String externalRootDir = BitmapUtils.getExternalStoragePath() 
			+ File.separator
			+ "clauncher.cyou.inc";
	private static final String elegantDir = getExternalRootDir() + File.separator + "elegant";
	private static final String themeResourcesDir = getElegantDir() + File.separator + "ThemeResources";
	/**
	 * Ends with a separator so ThemeManager can append subfolders such as "json/theme" directly.
	 */
	public static final String volleyDir = getElegantDir() + File.separator + "volley" + File.separator;
	public static final String elegantDbPath = getElegantDir() + File.separator + "elegant.db";
	public static final String cyouThemeResourcesDir = getExternalRootDir() 
			+ File.separator
			+ "CYOUThemeResources";
	public static final String cyouPicResourcesDir = getExternalRootDir() 
			+ File.separator
			+ "CYOUPicResources";
	public static final String cyouThemePreviewsDir = getExternalRootDir() 
			+ File.separator
			+ "CYOUThemePreviews";
	public static boolean initialized = false;
	/**
	 * These prefixes are relative to the external storage root, unlike the absolute directories
	 * above.
	 */
	public static final String incDirPrefix = "clauncher.cyou.inc" + File.separator;
	public static final String elegantDirPrefix = incDirPrefix + "elegant" + File.separator;
	public static final String themeResourcesPrefix = elegantDirPrefix + "ThemeResources" + File.separator;
    public static final String metaFileName = "meta.properties";

	public static String getPicwallDbPath() {
		return BitmapUtils.getExternalStoragePath() + File.separator + "cyou_nad_picwall.db";
	}

	/**
	 * mkdir creates only the last level, so this relies on the root directory already existing,
	 * which the static initializers ensure.
	 */
	public static String getElegantDir() {
		File f = new File(elegantDir);
		if (!f.exists())
			f.mkdir();
		return elegantDir;
	}

	public static String getThemeResourcesDir() {
		File f = new File(themeResourcesDir);
		if (!f.exists())
			f.mkdir();
		return themeResourcesDir;
	}
	
	private static String getExternalRootDir() {
		File f = new File(externalRootDir);
		if (!f.exists())
			f.mkdir();
		return externalRootDir;
	}

}
